/*
 * Drives a time-based scroll from a start point by a fixed offset, easing positions with a
 * viscous-fluid curve unless an interpolator is both set and enabled. A caller starts a scroll
 * with startScroll, then calls computeScrollOffset once per frame and reads getCurrX;
 * abortAnimation jumps straight to the end. A static block also fills two spline lookup tables
 * from a cubic Bezier curve when the class loads, and each instance derives deceleration values
 * from screen density and friction.
 */
package com.vivo.doubletimezoneclock.superx.ui;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import app.clock.widget.Logger;

public class CustomScroller {
    // This controls the viscous fluid effect (how much of it)
    private static float VISCOUS_FLUID_SCALE;
    /**
     * Set in the static block so that viscousFluid(1.0f) returns exactly 1.
     */
    private static float VISCOUS_FLUID_NORMALIZE;

    // Control points of the cubic Bezier curve used to build the spline tables
    private static final float X1 = 0.175f;
    private static final float X2 = 0.35000002f;

    /**
     * Entry i holds the curve value for progress i/100, so 101 entries cover 0 to 1 inclusive.
     */
    private static final float[] SPLINE_POSITION = new float[101];
    private static final float[] SPLINE_TIME = new float[SPLINE_POSITION.length];

    private static float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));

    private int mStartX;
    private int mStartY;
    private int mFinalX;
    private int mFinalY;

    private int mCurrX;
    private int mCurrY;

    private long mStartTime;
    private int mDuration;
    /**
     * Kept so each frame multiplies instead of divides; it is 1 when the duration is zero or
     * negative.
     */
    private float mDurationReciprocal;
    private float mDx;
    private float mDy;
    private boolean mStartedFlag = false;
    private boolean mFinished;
    private int mMode;
    private Interpolator mInterpolator;

    private boolean mUseInterpolator = false;

    /**
     * Pixels per inch for this display: density times 160, so a density of 2.0 gives 320.
     */
    private final float mPhysicalScale;
    private float mScrollFriction = ViewConfiguration.getScrollFriction();
    private float mFlingDeceleration;

    private boolean mFlywheel;
    private float mDecelerationTuning;

    static {
        // The lower bounds carry over from one step to the next instead of resetting, because
        // alpha only grows and so each solution lies at or above the previous one.
        float x_min = 0.0f;
        float y_min = 0.0f;
        // Only entries 0 to 99 are solved here; entry 100 is fixed to 1 after the loop.
        for (int i = 0; i < 100; i++) {
            float alpha = (float) i / 100;

            float x_max = 1.0f;
            float x, tx, coef;
            // Bisection on [x_min, x_max] until the curve built from X1 and X2 is within 1E-5 of
            // alpha.
            while (true) {
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * X1 + x * X2) + x * x * x;
                if (Math.abs(tx - alpha) < 1E-5) break;
                if (tx > alpha) x_max = x;
                else x_min = x;
            }
            // Evaluates the companion coordinate of the same Bezier point, whose control values
            // are 0.5 and 1, at the parameter just found.
            SPLINE_POSITION[i] = coef * ((1.0f - x) * 0.5f + x) + x * x * x;

            // Same search with the roles swapped: solve the 0.5/1 curve for alpha, then read the
            // X1/X2 curve at that parameter.
            float y_max = 1.0f;
            float y, dy;
            while (true) {
                y = y_min + (y_max - y_min) / 2.0f;
                coef = 3.0f * y * (1.0f - y);
                dy = coef * ((1.0f - y) * 0.5f + y) + y * y * y;
                if (Math.abs(dy - alpha) < 1E-5) break;
                if (dy > alpha) y_max = y;
                else y_min = y;
            }
            SPLINE_TIME[i] = coef * ((1.0f - y) * X1 + y * X2) + y * y * y;
        }
        SPLINE_POSITION[100] = SPLINE_TIME[100] = 1.0f;
        VISCOUS_FLUID_SCALE = 8.0f;
        VISCOUS_FLUID_NORMALIZE = 1.0f;
        // NORMALIZE must be 1 during this call, since viscousFluid multiplies by it; the raw value
        // at input 1 is about 0.99942, so NORMALIZE becomes about 1.00058.
        VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
    }

    public CustomScroller(Context context) {
        this(context, null);
    }

    /**
     * Enables flywheel only when the app targets Honeycomb or later.
     */
    public CustomScroller(Context context, Interpolator interpolator) {
        this(context, interpolator,
                context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB);
    }

    public CustomScroller(Context context, Interpolator interpolator, boolean flywheel) {
        mFinished = true;
        mInterpolator = interpolator;
        // Must be set before computeDeceleration runs, since both deceleration values below scale
        // with it.
        mPhysicalScale = context.getResources().getDisplayMetrics().density * 160.0f;
        mFlingDeceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        mFlywheel = flywheel;

        mDecelerationTuning = computeDeceleration(0.84f);
    }

    /**
     * Deceleration in pixels per second squared: pixels per inch times gravity in inches per
     * second squared times friction.
     */
    private float computeDeceleration(float friction) {
        // 386.0878 is the Earth's gravity in inches per second squared
        return mPhysicalScale * 386.0878f * friction;
    }

    /**
     * Maps progress 0..1 to eased progress 0..1; for example 0.05 becomes 0.4 after scaling, 0.4 -
     * (1 - e^-0.4) is about 0.0703, and normalizing gives about 0.0704.
     */
    static float viscousFluid(float x)
    {
        x *= VISCOUS_FLUID_SCALE;
        // Below 1 after scaling the curve starts slowly; from 1 on, the second branch begins at
        // start (1 - e^0 is 0) and rises toward 1 as x grows.
        if (x < 1.0f) {
            x -= (1.0f - (float)Math.exp(-x));
        } else {
            float start = 0.36787945f;
            x = 1.0f - (float)Math.exp(1.0f - x);
            x = start + x * (1.0f - start);
        }
        // Scales the result so an input of 1 lands exactly on 1.
        x *= VISCOUS_FLUID_NORMALIZE;
        return x;
    }

    /**
     * Leaves the position at the target and marks the scroll finished, so the next
     * computeScrollOffset returns false.
     */
    public void abortAnimation() {
        Logger.logDevDebug("Launcher.CustomizeScroller", "abortAnimation...");
        mCurrX = mFinalX;
        mCurrY = mFinalY;
        mFinished = true;
    }

    public final boolean isFinished() {
        return mFinished;
    }

    public final int getCurrX() {
        return mCurrX;
    }

    /**
     * Moves the current position along the scroll from startScroll for the time passed since it
     * started, and ends at the final position once the duration is over. Returns false when the
     * scroll had already finished.
     */
    public boolean computeScrollOffset() {
        if (mFinished) {
            return false;
        }
        // Measured from the animation clock, the same clock startScroll used for mStartTime.
        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);
        if (timePassed < mDuration) {
            // Example: startScroll(0, 0, 300, 0, 250) read at 125 ms gives x = 0.5, viscousFluid
            // turns it into about 0.969, and mCurrX becomes round(0.969 * 300) = 291.
            float x = timePassed * mDurationReciprocal;
            x = (mInterpolator != null && mUseInterpolator) ? mInterpolator.getInterpolation(x) : viscousFluid(x);
            mCurrX = mStartX + Math.round(x * mDx);
            mCurrY = mStartY + Math.round(x * mDy);
        } else {
            mCurrX = mFinalX;
            mCurrY = mFinalY;
            // Still returns true on this frame, so the caller draws the final position once before
            // the next call returns false.
            mFinished = true;
        }
        return true;
    }

    /**
     * Sets up the scroll from the current time; with a duration of zero or less, the first
     * computeScrollOffset call lands straight on the final position.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        if (Logger.logEnabled) {
            Logger.logDevDebug("PagedView", "startScroll : startX = " + startX + "; dx = " + dx);
        }
        mMode = 0;
        mFinished = false;
        mDuration = duration;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = startX;
        mStartY = startY;
        mFinalX = startX + dx;
        mFinalY = startY + dy;
        mDx = dx;
        mDy = dy;
        mStartedFlag = false;
        if (mDuration > 0) {
            mDurationReciprocal = 1.0f / mDuration;
        } else {
            mDurationReciprocal = 1.0f;
        }
        mCurrX = mStartX;
        mCurrY = mStartY;
        // When the interpolator is in use, the end point is where that interpolator puts progress
        // 1, truncated to int, rather than simply start plus offset.
        if (mInterpolator != null && mUseInterpolator) {
            mFinalX = (int)(startX + mDx * mInterpolator.getInterpolation(1.0f));
            mFinalY = (int)(startY + mDy * mInterpolator.getInterpolation(1.0f));
        }
    }
    
    
}
