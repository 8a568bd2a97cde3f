package unnamed;

import android.content.Context;

import com.ralravel.tv.androidtv2.R;

/**
 * The server's answer that the session has expired (code 115).
 */
public class SessionExpiredException extends LocalizedException {
    public static final int CODE = 115;

    public SessionExpiredException(Context context) {
        super(context, R.string.session_exipred, CODE);
    }
}
