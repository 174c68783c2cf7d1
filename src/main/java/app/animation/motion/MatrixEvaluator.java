/*
 * Evaluator that blends two matrices entry by entry across their nine values, reusing scratch
 * arrays and one result matrix on every call.
 */
package app.animation.motion;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public class MatrixEvaluator implements TypeEvaluator<Matrix> {
    private final float[] tempStartValues = new float[9];
    private final float[] tempEndValues = new float[9];
    private final Matrix tempMatrix = new Matrix();

    @Override
    public Matrix evaluate(float fraction, Matrix startValue, Matrix endValue) {
        startValue.getValues(this.tempStartValues);
        endValue.getValues(this.tempEndValues);
        // Each blended entry overwrites tempEndValues, for example start 1 and end 3 at fraction
        // 0.5 give 2. The same tempMatrix instance is returned each time, so a caller must copy it
        // before the next evaluate.
        for (int i = 0; i < 9; i++) {
            float diff = this.tempEndValues[i] - this.tempStartValues[i];
            float[] endValues = this.tempEndValues;
            float[] startValues = this.tempStartValues;
            endValues[i] = startValues[i] + (fraction * diff);
        }
        this.tempMatrix.setValues(this.tempEndValues);
        return this.tempMatrix;
    }
}
