/*
 * Blends two packed ARGB colors for property animations. Each channel is decoded to 0..1, and red,
 * green and blue go through a 2.2 power curve to approximately linear light. The blend is done
 * there, then re-encoded. Alpha is interpolated directly, without the curve.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class ColorGammaEvaluator implements TypeEvaluator {

    public static final ColorGammaEvaluator INSTANCE = new ColorGammaEvaluator();

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be Integer colors in 0xAARRGGBB layout; any other type throws
        // ClassCastException.
        final int startInt = (Integer) startValue;
        final float startA = ((startInt >> 24) & 0xff) / 255.0f;
        float startR = ((startInt >> 16) & 0xff) / 255.0f;
        float startG = ((startInt >> 8) & 0xff) / 255.0f;
        float startB = (startInt & 0xff) / 255.0f;

        // Convert to linear space.
        startR = (float) Math.pow(startR, 2.2);
        startG = (float) Math.pow(startG, 2.2);
        startB = (float) Math.pow(startB, 2.2);

        final int endInt = (Integer) endValue;
        final float endA = ((endInt >> 24) & 0xff) / 255.0f;
        float endR = ((endInt >> 16) & 0xff) / 255.0f;
        float endG = ((endInt >> 8) & 0xff) / 255.0f;
        float endB = (endInt & 0xff) / 255.0f;

        // Convert to linear space.
        endR = (float) Math.pow(endR, 2.2);
        endG = (float) Math.pow(endG, 2.2);
        endB = (float) Math.pow(endB, 2.2);

        // Compute the interpolated color in linear space.
        float a = startA + fraction * (endA - startA);
        float r = startR + fraction * (endR - startR);
        float g = startG + fraction * (endG - startG);
        float b = startB + fraction * (endB - startB);

        // Convert back to sRGB in the [0..255] range.
        a = a * 255.0f;
        r = (float) Math.pow(r, 1.0 / 2.2) * 255.0f;
        g = (float) Math.pow(g, 1.0 / 2.2) * 255.0f;
        b = (float) Math.pow(b, 1.0 / 2.2) * 255.0f;

        // Example: halfway from opaque black to opaque white, each linear channel is 0.5. Then
        // 0.5^(1/2.2)×255 ≈ 186.1, which rounds to 186 (0xBA), giving 0xFFBABABA instead of the
        // roughly 0xFF808080 a plain sRGB blend gives.
        return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }
}
