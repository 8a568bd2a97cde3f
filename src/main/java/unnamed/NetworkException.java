/*
 * Failure carrying the no-connection message string and the caller's error code.
 */
package unnamed;

import android.content.Context;

import com.ralravel.tv.androidtv2.R;

/**
 * No network connection (10113).
 */
public class NetworkException extends LocalizedException {
    public NetworkException(Context context, int errorCode) {
        super(context, R.string.error_no_connection, errorCode);
    }
}
