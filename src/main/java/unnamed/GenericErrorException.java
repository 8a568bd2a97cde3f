/*
 * Failure carrying the generic unknown-error message and the caller's error code.
 */
package unnamed;

import android.content.Context;

import com.ralravel.tv.androidtv2.R;

/**
 * Any other failure of a request (10117).
 */
public class GenericErrorException extends LocalizedException {
    public GenericErrorException(Context context, int errorCode) {
        super(context, R.string.unknow_error, errorCode);
    }
}
