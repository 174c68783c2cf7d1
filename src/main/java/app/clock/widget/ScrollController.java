/*
 * Runs a scroll animation, or a queue of them in sequence, on top of ScrollerBase's position
 * fields. startScrollQueue starts the first ScrollItem, and the owner then calls computeScroll
 * each frame. computeScroll moves mCurrX and mCurrY along the interpolator. When an item's time
 * runs out, it starts the next item through startItem and beginScroll and notifies the
 * ScrollCallback, which also supplies the current x as each item's starting point. Once the queue
 * is used up, the position snaps to the final point, the queue is cleared and the scroller marks
 * itself finished.
 */
package app.clock.widget;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.vivo.doubletimezoneclock.superx.ui.viewpager.ScrollerBase;

import java.util.ArrayList;
import java.util.List;

public class ScrollController extends ScrollerBase {
    public ScrollCallback scrollCallback;
    public int duration = 600;
    private float durationReciprocal;
    /** Distance of a fling (mode 1); this controller starts none, so it stays 0. */
    private float distance;
    /**
     * -100 means no queue. scrollNext then increments to a negative index and reports that there
     * is no next item.
     */
    private int index = -100;
    private List<ScrollItem> items = new ArrayList();

    public ScrollController(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    private void clearQueue() {
        this.items.clear();
        this.index = -100;
    }

    public static ScrollItem create(int i, int i2, int i3, int i4, int i5, int i6, int i7, boolean z, boolean z2, TimeInterpolator timeInterpolator) {
        ScrollItem scrollItem = new ScrollItem(i, i2, i3, i4, i5, i6, i7, z, z2, timeInterpolator);
        return scrollItem;
    }

    public static ScrollItem create(int i, int i2, int i3, int i4, int i5, TimeInterpolator timeInterpolator) {
        ScrollItem scrollItem = new ScrollItem(i, i2, i3, i4, i5, timeInterpolator);
        return scrollItem;
    }

    /** Starts the next queued item, if there is one. */
    private boolean scrollNext() {
        // The index advances before it is read, so after startScrollQueue sets 0 the first call
        // starts item 1.
        this.index++;
        int i = this.index;
        if (i < 0 || i >= this.items.size()) {
            return false;
        }
        startItem(this.items.get(this.index));
        return true;
    }

    /**
     * Updates the current position; when the running item ends, the next queued item
     * is started and the callback is told about it.
     */
    public boolean computeScroll() {
        // Returns false only once finished. The call that completes the animation still returns
        // true.
        if (this.mFinished) {
            return false;
        }
        int currentAnimationTimeMillis = (int) (AnimationUtils.currentAnimationTimeMillis() - this.mStartTime);
        int i3 = this.duration;
        if (currentAnimationTimeMillis < i3) {
            if (this.mMode == 0) {
                // Mode 0 is set by beginScroll. For example, with duration 600 and 300 ms elapsed
                // the input is 0.5, and with a linear interpolator and mDeltaX 200, mCurrX becomes
                // mStartX + 100.
                float interpolation = this.mInterpolator.getInterpolation(currentAnimationTimeMillis * this.durationReciprocal);
                this.mCurrX = this.mStartX + Math.round(this.mDeltaX * interpolation);
                this.mCurrY = this.mStartY + Math.round(interpolation * this.mDeltaY);
                return true;
            }
            if (this.mMode != 1) {
                return true;
            }
            float f = ((float) currentAnimationTimeMillis) / ((float) i3);
            // Percent of elapsed time, used to index the spline table. For example, 0.503 gives
            // 50, so samples 50 and 51 are blended, with velocityCoef as their slope per 0.01.
            int i4 = (int) (f * 100.0f);
            float distanceCoef = 1.0f;
            float velocityCoef = 0.0f;
            if (i4 < 100) {
                // linear interpolation between the two nearest spline samples
                float f2 = ((float) i4) / 100.0f;
                int i5 = i4 + 1;
                float[] fArr = ScrollerBase.SPLINE_POSITION;
                float f3 = fArr[i4];
                velocityCoef = (fArr[i5] - f3) / ((((float) i5) / 100.0f) - f2);
                distanceCoef = f3 + (f - f2) * velocityCoef;
            }
            this.mCurrVelocity = velocityCoef * this.distance / i3 * 1000.0f;
            // Clamped to the min and max bounds. A target outside them is then never reached
            // exactly, so the item runs until its time is up.
            this.mCurrX = Math.max(Math.min(this.mStartX + Math.round((this.mFinalX - this.mStartX) * distanceCoef), this.mMaxX), this.mMinX);
            this.mCurrY = Math.max(Math.min(this.mStartY + Math.round(distanceCoef * (this.mFinalY - this.mStartY)), this.mMaxY), this.mMinY);
            if (this.mCurrX != this.mFinalX || this.mCurrY != this.mFinalY) {
                return true;
            }
            if (scrollNext()) {
                ScrollCallback scrollCallback = this.scrollCallback;
                if (scrollCallback == null) {
                    return true;
                }
                scrollCallback.doNextScroll();
                return true;
            }
        } else {
            // This item's time is up. The next item starts if one is queued; otherwise the
            // position snaps to the exact end, since interpolation may stop short of it.
            if (scrollNext()) {
                ScrollCallback scrollCallback = this.scrollCallback;
                if (scrollCallback == null) {
                    return true;
                }
                scrollCallback.doNextScroll();
                return true;
            }
            this.mCurrX = this.mFinalX;
            this.mCurrY = this.mFinalY;
        }
        // Clears the stored list in place, which for a multi-item queue is the caller's own list.
        clearQueue();
        this.mFinished = true;
        return true;
    }

    public void setDuration(int i) {
        this.duration = i;
    }

    public void beginScroll(int i, int i2, int i3, int i4, int i5) {
        this.mMode = 0;
        this.mFinished = false;
        this.duration = i5;
        this.mStartTime = AnimationUtils.currentAnimationTimeMillis();
        this.mStartX = i;
        this.mStartY = i2;
        this.mFinalX = i + i3;
        this.mFinalY = i2 + i4;
        this.mDeltaX = i3;
        this.mDeltaY = i4;
        // Precomputed for mode 0. A duration of 0 still works, because the first computeScroll
        // sees elapsed >= 0 and jumps to the end without using this value.
        this.durationReciprocal = 1.0f / ((float) this.duration);
    }

    public void startItem(ScrollItem scrollItem) {
        int i = scrollItem.startX;
        if (this.scrollCallback != null) {
            // With a callback, the live scroll x replaces the item's stored startX, so queued
            // items continue from wherever the previous one left off.
            i = this.scrollCallback.getNowScrollX();
        }
        int i2 = scrollItem.deltaX;
        int i3 = scrollItem.deltaY;
        if (scrollItem.relativeX) {
            // relativeX aims at an absolute endX: current x 120 and endX 0 give a delta of -120.
            // relativeY uses targetY minus the item's own startY.
            i2 = scrollItem.endX - i;
        }
        if (scrollItem.relativeY) {
            i3 = scrollItem.targetY - scrollItem.startY;
        }
        beginScroll(i, scrollItem.startY, i2, i3, scrollItem.duration);
    }

    public void startScrollQueue(List<ScrollItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // A single item is not stored, so it runs without a queue. Longer lists are kept by
        // reference, and index 0 marks the item started below.
        if (list.size() != 1) {
            this.index = 0;
            this.items = list;
        }
        startItem(list.get(0));
    }

    public static class ScrollItem {
        private int deltaX;
        private int deltaY;
        private int duration;
        private int endX;
        private TimeInterpolator interpolator;
        private boolean relativeX = false;
        private boolean relativeY = false;

        private int startX;
        private int startY;
        private int targetY;

        public ScrollItem(int i, int i2, int i3, int i4, int i5, int i6, int i7, boolean z, boolean z2, TimeInterpolator timeInterpolator) {
            this.startX = i;
            this.startY = i2;
            this.deltaX = i3;
            this.deltaY = i4;
            this.endX = i6;
            this.targetY = i7;
            this.relativeX = z;
            this.relativeY = z2;
            this.duration = i5;
            this.interpolator = timeInterpolator;
        }

        public ScrollItem(int i, int i2, int i3, int i4, int i5, TimeInterpolator timeInterpolator) {
            this.startX = i;
            this.startY = i2;
            this.deltaX = i3;
            this.deltaY = i4;
            this.duration = i5;
            this.interpolator = timeInterpolator;
        }
    }

    public interface ScrollCallback {
        void doNextScroll();

        int getNowScrollX();
    }
}
