/*
 * Wraps LocalizedException with the fixed timed-out string resource and passes the caller's error
 * code through unchanged.
 */
package unnamed;

import android.content.Context;

import com.ralravel.tv.androidtv2.R;

/**
 * The request timed out (10115).
 */
public class ConnectionException extends LocalizedException {
    public ConnectionException(Context context, int errorCode) {
        super(context, R.string.error_timed_out, errorCode);
    }
}
