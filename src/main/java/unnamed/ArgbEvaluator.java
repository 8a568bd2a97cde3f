/*
 * Interpolates between two packed ARGB colors for property animation, blending the color channels
 * in linear light rather than on the stored values.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class ArgbEvaluator
        implements TypeEvaluator
{
    /**
     * Holds no state, so one shared instance serves all callers.
     */
    public static final ArgbEvaluator sInstance = new ArgbEvaluator();

    public static ArgbEvaluator getInstance()
    {
        return sInstance;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue)
    {
        int startInt = ((Integer)startValue).intValue();
        float startA = (startInt >> 24 & 0xFF) / 255.0F;
        // Each color channel is scaled from 0–255 to 0–1 and raised to the power 2.2 to
        // approximate linear light; alpha stays linear.
        float startR = (float)Math.pow((startInt >> 16 & 0xFF) / 255.0F, 2.2);
        float startG = (float)Math.pow((startInt >> 8 & 0xFF) / 255.0F, 2.2);
        float startB = (float)Math.pow((startInt & 0xFF) / 255.0F, 2.2);

        int endInt = ((Integer)endValue).intValue();
        float endA = (endInt >> 24 & 0xFF) / 255.0F;
        float endR = (float)Math.pow((endInt >> 16 & 0xFF) / 255.0F, 2.2);
        float endG = (float)Math.pow((endInt >> 8 & 0xFF) / 255.0F, 2.2);
        float endB = (float)Math.pow((endInt & 0xFF) / 255.0F, 2.2);

        // Plain linear blend: fraction 0 gives the start value and 1 gives the end, e.g. alpha 0.0
        // to 1.0 at fraction 0.5 gives 0.5.
        startA += fraction * (endA - startA);
        startR += fraction * (endR - startR);
        startG += fraction * (endG - startG);
        startB += fraction * (endB - startB);

        startA *= 255.0F;
        // Raises back by 1/2.2 and rescales to 0–255. Example: red 0 to 255 at fraction 0.5 blends
        // linear 0 and 1 to 0.5, then 0.5^(1/2.2) ≈ 0.73, times 255 ≈ 186, brighter than a direct
        // blend's 128.
        startR = (float)Math.pow(startR, 0.45454545454545453) * 255.0F;
        startG = (float)Math.pow(startG, 0.45454545454545453) * 255.0F;
        startB = (float)Math.pow(startB, 0.45454545454545453) * 255.0F;

        // Each channel is rounded and shifted into place; alpha lands in the top byte, so the int
        // can be negative.
        return Integer.valueOf(Math.round(startA) << 24 | Math.round(startR) << 16 | Math.round(startG) << 8 | Math.round(startB));
    }
}
