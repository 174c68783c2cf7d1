/*
 * Lays its children out side by side and lets horizontal drags scroll between them. On release it
 * snaps to a neighbouring page or to the nearest one through CustomScroller. onTouchEvent scrolls
 * directly while the finger moves. snapToScreen starts a timed scroll that computeScroll applies
 * frame by frame. mCurScreen records the target page, and onMeasure uses it to restore the scroll
 * offset. When drawing, dispatchDraw shifts each child upward in proportion to its horizontal
 * distance from the current scroll position.
 */
package com.vivo.doubletimezoneclock.superx.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import app.clock.widget.Logger;

@RemoteViews.RemoteView
public class SuperXCustomSwitchPager extends ViewGroup implements ViewGroup.OnHierarchyChangeListener {
    private static final String TAG = "SuperXCustomSwitchPager";
    protected static final int TOUCH_STATE_REST = 0;
    protected static final int TOUCH_STATE_SCROLLING = 1;
    protected static final int TOUCH_STATE_PREV_PAGE = 2;
    protected static final int TOUCH_STATE_NEXT_PAGE = 3;
    protected static final int TOUCH_STATE_PRE_SCROLLING = 4;
    protected static final int TOUCH_STATE_REORDERING = 5;

    // The velocity at which a fling gesture will cause us to snap to the next page
    private static final int SNAP_VELOCITY = 10;
    /**
     * onLayout positions children only while this holds the rest value; the ACTION_UP and
     * ACTION_CANCEL paths set it back to rest.
     */
    protected int mTouchState = TOUCH_STATE_REST;

    /**
     * Page index set when a snap starts; onMeasure scrolls to this index times the measured width.
     */
    private int mCurScreen;
    private VelocityTracker mVelocityTracker;
    float mLastDownMotionX;
    float mLastDownMotionY;
    CustomScroller mScroller;
    private Context mContext;

    public SuperXCustomSwitchPager(Context context) {
        super(context);
        init(context);
    }

    public SuperXCustomSwitchPager(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SuperXCustomSwitchPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuperXCustomSwitchPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        this.mContext = context;
        mScroller = new CustomScroller(mContext);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The outer save brings the canvas back to its original state after the loop, while each
        // child's translation is undone by its own save and restore.
        final int count = canvas.save();
        int len = getChildCount();
        int width = getWidth();

        int scrollx = getScrollX();
        for (int i = 0; i < len; i++) {
            canvas.save();
            View child = getChildAt(i);
            // The offset grows with horizontal distance: width 400, height 200, scrollX 100 and
            // child left 0 give 100, so percent is 0.25 and the child is drawn 50 px higher.
            int translatex = Math.abs(scrollx - child.getLeft());
            if (translatex <= width) {
                float percent = translatex * 1.0f / width;
                float rotat = -percent * getHeight() ;
                canvas.translate(0,rotat);
                Logger.logDevInfo("heigh",getHeight() + "----------");
            } else {
                // Children more than one width away are shifted up by the full height, the same as
                // a child exactly one width away.
                float translate = getHeight() * -1.0f;
                canvas.translate(0, translate);
            }
            drawChild(canvas, child, getDrawingTime());
            canvas.restore();
        }
        canvas.restoreToCount(count);
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mTouchState == TOUCH_STATE_REST) {
            final int childCount = getChildCount();
            // Each visible child is placed at the running left edge with its measured size, and
            // GONE children take no space, so pages sit edge to edge.
            int childLeft = 0;
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    final int childWidth = child.getMeasuredWidth();
                    child.layout(childLeft, 0, childLeft + childWidth,
                            child.getMeasuredHeight());
                    childLeft += childWidth;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Each child is measured with this view's own specs, so every page gets the same space
            // as the pager.
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }

        scrollTo(mCurScreen * width, 0);
    }

    /**
     * The tracker is created lazily and fed on every touch event; ACTION_UP reads it and then
     * discards it.
     */
    private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }


    /**
     * 手指拖动View会产生效果
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        acquireVelocityTrackerAndAddMovement(ev); // 设置一个TracKerVelocity对象
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        Logger.logDevDebug(TAG, "onTouchEvent action=" + action + ";x=" + x + ";y+" + y);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mLastDownMotionX = x;
                mLastDownMotionY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls the content toward later
                // pages; the last X is updated each move, so each step scrolls by the distance
                // since the previous event.
                int deltaX = (int) (mLastDownMotionX - x);
                mLastDownMotionX = x;
                scrollBy(deltaX, 0);
                break;
            case MotionEvent.ACTION_UP:
                VelocityTracker velocityTracker = mVelocityTracker;
                // Units of 1000 give pixels per second; a positive X velocity means the finger
                // moved right.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                // Moving faster than SNAP_VELOCITY to the right goes to the previous page, and
                // faster to the left goes to the next; slower releases, or flings past the first
                // or last page, snap to the nearest page.
                if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
                    snapToScreen(mCurScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY
                        && mCurScreen < getChildCount() - 1) {
                    snapToScreen(mCurScreen + 1);
                } else {
                    snapToDestination();
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
            // ACTION_UP has no break, so after snapping it also runs this reset of the touch
            // state.
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_STATE_REST;
                break;
        }
        // Every event is consumed, including ACTION_DOWN, so the view keeps receiving the rest of
        // the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the view along the snap that snapToScreen started.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    public void snapToDestination() {
        // 首先要获得当前屏幕的索引值
        int screenWidth = getWidth();
        // Rounds to the nearest page: scrollX 170 with width 300 gives (170 + 150) / 300 = 1.
        int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
        snapToScreen(destScreen);
    }

    private void snapToScreen(int whichScreen) {
        Logger.logDevDebug(TAG, "snapToScreen:" + whichScreen + ";getChildCount:" + getChildCount());
        // Clamped to the valid page range; nothing happens if the view is already at that page's
        // offset, and in that case mCurScreen is left unchanged.
        whichScreen = Math.max(0,
                Math.min(whichScreen, getChildCount() - 1));
        if (getScrollX() != (whichScreen * getWidth())) {
            int deltaX = whichScreen * getWidth() - getScrollX();
            // Duration is twice the distance in milliseconds: width 300, scrollX 120 and target
            // page 1 give deltaX 180 over 360 ms.
            mScroller.startScroll(getScrollX(), 0, deltaX, 0,
                    Math.abs(deltaX) * 2);
            mCurScreen = whichScreen;
            invalidate();
        }
    }
}
