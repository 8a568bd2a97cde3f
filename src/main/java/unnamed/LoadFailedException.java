/*
 * Failure carrying the load-failed message string and the caller's error code.
 */
package unnamed;

import android.content.Context;

import com.ralravel.tv.androidtv2.R;

/**
 * The response could not be read (10110).
 */
public class LoadFailedException extends LocalizedException {
    public LoadFailedException(Context context, int errorCode) {
        super(context, R.string.error_load_failed, errorCode);
    }
}
