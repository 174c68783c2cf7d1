package app.animation.motion;

import android.animation.TypeEvaluator;

/**
 * Stateless, so one shared instance serves every animation.
 */
public class ArgbEvaluator implements TypeEvaluator<Integer> {
    private static final ArgbEvaluator instance = new ArgbEvaluator();

    public static ArgbEvaluator getInstance() {
        return instance;
    }

    @Override
    public Integer evaluate(float fraction, Integer startArgb, Integer endArgb) {
        // Extract start and end alpha.
        float startA = ((startArgb >> 24) & 0xFF) / 255.0f;
        float endA = ((endArgb >> 24) & 0xFF) / 255.0f;

        // Apply gamma correction to convert to linear values and interpolate.

        // Extract and convert start R, G and B values.
        float startR = (float) Math.pow(((startArgb >> 16) & 0xFF) / 255.0f, 2.2);
        float startG = (float) Math.pow(((startArgb >> 8) & 0xFF) / 255.0f, 2.2);
        float startB = (float) Math.pow((startArgb & 0xFF) / 255.0f, 2.2);

        // Extract and convert end R, G and B values.
        float endR = (float) Math.pow(((endArgb >> 16) & 0xFF) / 255.0f, 2.2);
        float endG = (float) Math.pow(((endArgb >> 8) & 0xFF) / 255.0f, 2.2);
        float endB = (float) Math.pow((endArgb & 0xFF) / 255.0f, 2.2);

        // Compute the interpolated color.
        float resultR = (float) Math.pow(startR + (endR - startR) * fraction, 1.0 / 2.2);
        float resultG = (float) Math.pow(startG + (endG - startG) * fraction, 1.0 / 2.2);
        float resultB = (float) Math.pow(startB + (endB - startB) * fraction, 1.0 / 2.2);
        // Alpha is not gamma-encoded and is interpolated directly.
        float resultA = startA + (endA - startA) * fraction;

        // Convert back to sRGB in the [0..255] range.
        int rgb = Math.round(resultR * 255) << 16
                | Math.round(resultG * 255) << 8
                | Math.round(resultB * 255);
        // Alpha above 127 sets the sign bit, which is expected for packed ARGB ints.
        return (Math.round(resultA * 255) << 24) | rgb;
    }
}
