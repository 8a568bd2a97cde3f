package unnamed;

import android.content.Context;

import com.ralravel.tv.androidtv2.R;

/**
 * The server answered with an HTTP error (10114) or could not be reached (10116).
 */
public class ServerException extends LocalizedException {
    public ServerException(Context context, int errorCode) {
        super(context, R.string.error_server, errorCode);
    }
}
