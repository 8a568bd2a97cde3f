package unnamed;

import android.content.Context;

import com.ralravel.tv.androidtv2.R;

/**
 * The server answered with a code other than 0 and 115; the message is the server's when it sent one.
 */
public class ApiErrorException extends LocalizedException {
    public ApiErrorException(Context context, int errorCode) {
        super(context, R.string.error_api, errorCode);
    }

    public ApiErrorException(Context context, String message, int errorCode) {
        super(context, message, errorCode);
    }
}
