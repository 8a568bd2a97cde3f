/*
 * Interpolates 3x3 matrices for animation by blending each of the nine values independently.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public class MatrixEvaluator implements TypeEvaluator {
    public final float[] startValues = new float[9];
    public final float[] endValues = new float[9];
    /**
     * Reused on every call, so each evaluate overwrites the Matrix returned by the previous one;
     * callers must copy it to keep it.
     */
    public final Matrix result = new Matrix();

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        Matrix start = (Matrix) startValue;
        Matrix end = (Matrix) endValue;
        start.getValues(startValues);
        end.getValues(endValues);
        for (int i = 0; i < 9; i++) {
            final float diff = endValues[i] - startValues[i];
            // endValues is overwritten in place with the blended value, e.g. a scale going from 1
            // to 3 at fraction 0.25 gives 1.5.
            endValues[i] = startValues[i] + (fraction * diff);
        }
        result.setValues(endValues);
        return result;
    }
}
