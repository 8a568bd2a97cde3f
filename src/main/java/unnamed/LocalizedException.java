/*
 * Exception whose text comes either from a string resource looked up through the stored Context or
 * from a literal message, always paired with a numeric code.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class LocalizedException extends Exception {
    public Context context;
    public int messageResId;
    public String message;
    public int errorCode;

    public LocalizedException(Context context, int messageResId, int errorCode) {
        this.context = context;
        this.messageResId = messageResId;
        this.errorCode = errorCode;
    }

    public LocalizedException(Context context, String message, int errorCode) {
        this.context = context;
        // A resource id of -1 marks the literal-message form; getMessage and toString both test
        // for it.
        this.messageResId = -1;
        this.errorCode = errorCode;
        this.message = message;
    }

    /**
     * Returns the custom message, or the text of the message string resource.
     * @return string
     */
    @Override
    public String getMessage() {
        if (messageResId == -1 && !TextUtils.isEmpty(message)) {
            return message;
        } else if (messageResId != -1) {
            return context.getResources().getString(messageResId);
        }
        // An empty literal falls back to the parent message, which is null because no message is
        // passed to Exception.
        return super.getMessage();
    }

    @Override
    public String toString() {
        String str;
        if (messageResId != -1) {
            str = context.getResources().getString(messageResId);
        } else {
            str = message;
        }
        // For example, the text "Timeout" with code 10115 gives "Timeout (Code: 10115)."; a null
        // literal prints as "null".
        return str + String.format(" (Code: %d).", errorCode);
    }
}
