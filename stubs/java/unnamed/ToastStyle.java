/*
 * Builds every kind of toast as a padded TextView on a rounded background, differing only in
 * colour, from the shared static style fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the coloured-toast library: each kind of toast is a plain text toast on a rounded
 * background of that kind's colour, styled by the static settings.
 */
public final class ToastStyle {
    public static int textColor = Color.WHITE;
    public static int errorColor = 0xFFD50000;
    public static int infoColor = 0xFF3F51B5;
    public static int successColor = 0xFF388E3C;
    public static int warningColor = 0xFFFFA900;
    public static Typeface typeface = Typeface.DEFAULT;
    public static int textSize = 16;
    public static boolean tintIcon = true;

    private ToastStyle() {
    }

    /**
     * withIcon is ignored in this stub, so no icon is ever shown, unlike the library, which adds
     * one when withIcon is true.
     */
    public static Toast makeError(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, errorColor);
    }

    public static Toast makeInfo(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, infoColor);
    }

    public static Toast makeSuccess(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, successColor);
    }

    public static Toast makeWarning(Context context, CharSequence message, int duration, boolean withIcon) {
        return make(context, message, duration, warningColor);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return makeWarning(context, message, duration, withIcon);
    }

    private static Toast make(Context context, CharSequence message, int duration, int color) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(textColor);
        text.setTypeface(typeface);
        text.setTextSize(textSize);
        text.setPadding(32, 16, 32, 16);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24);
        text.setBackground(background);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(text);
        return toast;
    }
}
