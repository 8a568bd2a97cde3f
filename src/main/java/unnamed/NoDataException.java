/*
 * Failure carrying the no-data message string and the caller's error code.
 */
package unnamed;

import android.content.Context;

import com.ralravel.tv.androidtv2.R;

/**
 * A response carried no data.
 */
public class NoDataException extends LocalizedException {
    public NoDataException(Context context, int errorCode) {
        super(context, R.string.error_no_data, errorCode);
    }
}
