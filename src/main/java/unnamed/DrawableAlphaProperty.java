/*
 * Exposes a Drawable's alpha as an Integer Property named "drawableAlphaCompat", so Property-based
 * code such as ObjectAnimator can read and animate it; ALPHA is the shared instance.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Property;

import java.util.WeakHashMap;

public class DrawableAlphaProperty extends Property {
    public static final Property<Drawable, Integer> ALPHA = new DrawableAlphaProperty();
    public final WeakHashMap<Drawable, Integer> alphaCache = new WeakHashMap();

    public DrawableAlphaProperty() {
        super(Integer.class, "drawableAlphaCompat");
    }

    @Override
    public Object get(Object target) {
        Drawable drawable = (Drawable) target;
        int sdkVersion = Build.VERSION.SDK_INT;
        return drawable.getAlpha();
    }

    @Override
    public void set(Object target, Object arg) {
        Drawable drawable = (Drawable) target;
        Integer num = (Integer) arg;
        int sdkVersion = Build.VERSION.SDK_INT;
        // A null value fails on unboxing; Drawable alpha is expected in the 0-255 range.
        drawable.setAlpha(num);
    }
}
