package com.vivo.doubletimezoneclock.superx.ui.viewpager;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

/**
 * Holds the state of a scroll: start, current and final positions and
 * whether the scroll has finished.
 */
public class ScrollerBase {
    /**
     * About 2.358, which is ln 0.78 divided by ln 0.9.
     */
    private static float DECELERATION_EXPONENT = (float) (Math.log(0.78) / Math.log(0.9));
    protected static final float[] SPLINE_POSITION = new float[101];
    private static final float[] SPLINE_VELOCITY = new float[101];

    private float mFlingDeceleration;
    private boolean mFlywheel;

    /*
     * Friction and deceleration state
     */
    private float mFriction;
    private float mSplineDeceleration;

    protected int mCurrX;
    protected int mCurrY;
    protected int mFinalX;
    protected int mFinalY;
    protected int mMode;
    protected int mStartX;
    protected int mStartY;
    protected int mMinX;
    protected int mMaxX;
    protected int mMinY;
    protected int mMaxY;
    protected int mDuration;
    protected float mDeltaX;
    protected float mDeltaY;

    protected long mStartTime;
    protected float mVelocity;
    protected float mCurrVelocity;
    protected boolean mFinished;

    protected final Interpolator mInterpolator;
    private final float mPpi;

    /**
     * Converts a friction coefficient into pixels per second squared. For example, at density 3
     * (480 ppi) with x = 0.84 this gives 480 * 386.0878 * 0.84, about 155,671.
     */
    private float physicalCoeff(float x) {
        // earth's gravity in inches per second squared
        return mPpi * 386.0878f * x;
    }

    // Precomputed spline tables for position and velocity
    static {
        // Lower bounds for the two bisection searches. They carry over between iterations because
        // the target i/100 only increases, so each search starts where the previous one ended.
        float f = 0.0f;
        float f2 = 0.0f;
        for (int i = 0; i < 100; i++) {
            float y = i / 100.0f;
            float x = 1.0f;
            float coef;
            float cubic;
            float tCubed;
            float tangent;
            // Bisects the spline parameter until the curve with control values 0.175 and 0.35 is
            // within 1e-5 of i/100. The table then stores the other curve, with control values 0.5
            // and 1, at that parameter.
            while (true) {
                coef = (x - f) / 2.0f + f;
                cubic = coef * 3.0f * (1.0f - coef);
                tCubed = coef * coef * coef;
                float f4 = ((1.0f - coef) * 0.175f + coef * 0.35000002f) * cubic + tCubed;
                if (Math.abs(f4 - y) < 1E-5) {
                    break;
                }
                if (f4 > y) {
                    x = coef;
                } else {
                    f = coef;
                }
            }
            SPLINE_POSITION[i] = cubic * ((1.0f - coef) * 0.5f + coef) + tCubed;
            x = 1.0f;
            // The same search with the roles of the two curves swapped, which fills the velocity
            // table.
            while (true) {
                coef = (x - f2) / 2.0f + f2;
                cubic = coef * 3.0f * (1.0f - coef);
                tCubed = coef * coef * coef;
                tangent = ((1.0f - coef) * 0.5f + coef) * cubic + tCubed;
                if (Math.abs(tangent - y) < 1E-5) {
                    break;
                }
                if (tangent > y) {
                    x = coef;
                } else {
                    f2 = coef;
                }
            }
            SPLINE_VELOCITY[i] = cubic * ((1.0f - coef) * 0.175f + coef * 0.35000002f) + tCubed;
        }
        // Both tables end exactly at 1 rather than at a bisection approximation.
        SPLINE_VELOCITY[100] = 1.0f;
        SPLINE_POSITION[100] = 1.0f;
    }

    public ScrollerBase(Context context, Interpolator interpolator) {
        // Apps targeting API level 11 or higher get flywheel behaviour by default.
        this(context, interpolator, context.getApplicationInfo().targetSdkVersion >= 11);
    }

    public ScrollerBase(Context context, Interpolator interpolator, boolean isFlywheel) {
        mFriction = ViewConfiguration.getScrollFriction();
        mFinished = true;
        // A null interpolator falls back to the viscous-fluid curve, so mInterpolator is never
        // null.
        mInterpolator = interpolator == null ? new ViscousFluidInterpolator() : interpolator;
        // Converts density to dots per inch. For example, density 2.75 gives 440.
        mPpi = context.getResources().getDisplayMetrics().density * 160.0f;
        mFlingDeceleration = physicalCoeff(ViewConfiguration.getScrollFriction());
        mFlywheel = isFlywheel;
        mSplineDeceleration = physicalCoeff(0.84f);
    }

    /**
     * Stops the animation, moves the current position to the final x and y
     * position and marks the scroll as finished.
     */
    public void abortAnimation() {
        // Jumps straight to the end position. The start values are left unchanged.
        mCurrX = mFinalX;
        mCurrY = mFinalY;
        mFinished = true;
    }

    /**
     * Returns the current X offset in the scroll.
     *
     * @return The new X offset as an absolute distance from the origin.
     */
    public final int getCurrX() {
        return mCurrX;
    }

    /**
     * Returns the current Y offset in the scroll.
     *
     * @return The new Y offset as an absolute distance from the origin.
     */
    public final int getCurrY() {
        return mCurrY;
    }

    /**
     * Returns the final X offset in the scroll.
     *
     * @return The final X offset as an absolute distance from the origin.
     */
    public final int getFinalX() {
        return mFinalX;
    }

    /**
     * Returns the start X offset in the scroll.
     *
     * @return The start X offset as an absolute distance from the origin.
     */
    public final int getStartX() {
        return mStartX;
    }

    /**
     * Returns whether the scroller has finished scrolling.
     *
     * @return True if the scroller has finished scrolling, false otherwise.
     */
    public final boolean isFinished() {
        return mFinished;
    }

    /**
     * Sets the final X position and marks the scroll as not finished.
     *
     * @param x The new final X position.
     */
    public void setFinalX(int x) {
        this.mFinalX = x;
        // The delta is recomputed from the current start, so retargeting a running scroll keeps
        // start plus delta equal to the new final X.
        mDeltaX = mFinalX - mStartX;
        // Marked unfinished even when x equals the current final position.
        mFinished = false;
    }

    static class ViscousFluidInterpolator implements Interpolator {
        /** Controls the viscous fluid effect (how much of it). */
        private static final float VISCOUS_FLUID_SCALE = 8.0f;

        private static final float VISCOUS_FLUID_NORMALIZE;
        private static final float VISCOUS_FLUID_OFFSET;

        // This controls the viscous fluid effect (how much of it)
        private static float viscousFluid(float x) {
            // With scale 8, inputs below 0.125 fall in the exponential-approach branch. Larger
            // inputs follow the decay branch, which starts at 1/e.
            x *= VISCOUS_FLUID_SCALE;
            if (x < 1.0f) {
                x -= (1.0f - (float)Math.exp(-x));
            } else {
                float start = 0.36787944117f; // 1 / e == exp(-1)
                x = 1.0f - (float)Math.exp(1.0f - x);
                x = start + x * (1.0f - start);
            }
            return x;
        }

        static {
            // Input 1 yields about 0.99942 (x = 8, 1/e + (1 - e^-7) * (1 - 1/e)), so the factor is
            // about 1.00058 and input 1 maps to 1.
            VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
            // offset so that the interpolation ends exactly at 1
            VISCOUS_FLUID_OFFSET = 1.0f - VISCOUS_FLUID_NORMALIZE * viscousFluid(1.0f);
        }

        @Override
        public float getInterpolation(float input) {
            final float interpolateValue = VISCOUS_FLUID_NORMALIZE * viscousFluid(input);
            // Zero and negative results skip the offset, so input 0 maps to exactly 0.
            if (interpolateValue > 0.0f) {
                return interpolateValue + VISCOUS_FLUID_OFFSET;
            }
            return interpolateValue;
        }
    }
}
