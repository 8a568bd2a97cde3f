/*
 * Wraps LocalizedException with the fixed empty-result string resource and the caller's error
 * code.
 */
package unnamed;

import android.content.Context;

import com.ralravel.tv.androidtv2.R;

/**
 * A request found nothing.
 */
public class EmptyResultException extends LocalizedException {
    public EmptyResultException(Context context, int errorCode) {
        super(context, R.string.error_empty_result, errorCode);
    }
}
