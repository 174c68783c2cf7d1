/*
 * Lets a vertical or horizontal LinearLayout pull its first child past the child's scroll edge and
 * spring it back. It does this by translating the child as a nested-scrolling parent, with the
 * SpringScroller animating the return. onNestedPreScroll first takes back any existing pull, and
 * onNestedScroll turns the child's unconsumed delta into a damped translation. onStopNestedScroll
 * springs a pulled child back to rest, while a fling is tracked in computeScroll until the child
 * can no longer scroll and is then turned into a velocity-driven spring. mMoveDistance holds the
 * current translation and is shared by all these paths. onFinishInflate must run first, because it
 * creates both the content view and the scroller.
 */
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.springkit.ResourceIds;
import com.vivo.springkit.scroller.SpringScroller;
import com.vivo.springkit.utils.LogUtils;

public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent {
    private final String TAG = "NestedScrollLayout";

    //拉动的距离
    private float mMoveDistance;
    /**
     * The first child; it is the only view that is positioned, translated and tested for
     * scrollability.
     */
    private View mContentLayout;

    //快速滑动的时候记录上一个的偏移量
    private int mLastScrollY;
    private int mLastScrollX;

    /**
     * Each limit is named for the finger's pull direction: down is the top edge, up the bottom,
     * left the right edge and right the left edge. A value of 0 blocks that direction in onScroll.
     */
    private int mMaxPullUpDistance;
    private int mMaxPullDownDistance;
    private int mMaxPullLeftDistance;
    private int mMaxPullRightDistance;

    private SpringScroller mScroller;

    /**
     * Passed to overScroll/doSpringBack; doSpringBack uses them only to check that they belong to
     * the layout's axis.
     */
    private final int ORIENTATION_UP = 0;
    private final int ORIENTATION_DOWN = 1;
    private final int ORIENTATION_LEFT = 2;
    private final int ORIENTATION_RIGHT = 3;

    private final int MAX_PULL_VERTICAL_DISTANCE = 700;
    private final int MAX_PULL_HORIZONTAL_DISTANCE = 500;
    //滚动因子
    private final float SCROLL_FACTOL = -1f;

    /**
     * True while the scroller drives a spring rather than a fling; computeScroll then applies the
     * scroller position directly as the translation.
     */
    private boolean mIsOverScrollTriggered = false;
    private boolean mIsTopOverScrollEnabled = true;
    private boolean mIsBottomOverScrollEnabled = true;
    private boolean mIsLeftOverScrollEnabled = true;
    private boolean mIsRightOverScrollEnabled = true;
    private float mLastX = 0;
    private float mLastY = 0;

    /**
     * After three MOVE events the parent-intercept decision is frozen for the rest of the gesture.
     */
    private boolean mConsumeMoveEvent = false;
    private int mMoveIndex = 0;
    private boolean mIsTouchEnable = true;
    private boolean mIsDisalowInteceptEnable = false;

    /**
     * Set on each DOWN so that only the first MOVE aborts a running spring.
     */
    private boolean mNeedStartScroll = false;

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
        }

        // Only attributes present in the XML are visited, so absent ones keep the field defaults:
        // intercept blocking off, touch on.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.NestedScrollLayout, defStyleAttr, 0);
        try {
            final int count = ta.getIndexCount();
            for(int i = 0; i < count; i++) {
                final int attr = ta.getIndex(i);
                if (attr == ResourceIds.Styleable.NestedScrollLayout_disallowintercept_enable) {
                    boolean enable = ta.getBoolean(attr, false);
                    setDisallowInterceptEnable(enable);
                } else if (attr == ResourceIds.Styleable.NestedScrollLayout_touch_enable) {
                    boolean enable = ta.getBoolean(attr, true);
                    setTouchEnable(enable);
                }
            }
        } finally {
            ta.recycle();
        }
    }

    /**
     * Creates the scroller once; repeated calls keep the existing instance.
     */
    private void initScroller() {
        if (mScroller != null) {
            return;
        }
        if (mContentLayout instanceof RecyclerView){
            mScroller = new SpringScroller(getContext());
        }else {
            mScroller = new SpringScroller(getContext());
        }
    }

    /**
     * 初始化ContentView，内容View
     */
    private void initContentView() {
        // Throws when the layout has no child, since every later step assumes mContentLayout is
        // set.
        mContentLayout = getChildAt(0);
        if (mContentLayout == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
        if (mContentLayout instanceof RecyclerView) {
            // When RecyclerViewHelper.trySetup returns false, RecyclerViewConfigurator.setup is
            // used instead.
            if (!RecyclerViewHelper.trySetup(getContext(), mContentLayout, true)) {
                RecyclerViewConfigurator.setup(getContext(), mContentLayout, true);
            }
        }
    }

    /**
     * 移动View
     * @param distance
     */
    private void transContent(float distance) {

        LogUtils.debug(TAG, "transContent : distance = " + distance);
        // Positive offsets (top or left pull) are refused when either the left or top edge is
        // disabled. Negative offsets are refused likewise for right or bottom, and a refused value
        // leaves mMoveDistance unchanged.
        if (!mIsLeftOverScrollEnabled || !mIsTopOverScrollEnabled) {
            if (distance > 0) {
                return;
            }
        }

        if (!mIsRightOverScrollEnabled || !mIsBottomOverScrollEnabled) {
            if (distance < 0) {
                return;
            }
        }

        // Offsets beyond the larger of the two axis limits are dropped rather than clamped, so the
        // translation stays at its last accepted value.
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (Math.abs(distance) > Math.max(mMaxPullDownDistance, mMaxPullUpDistance)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(mMaxPullLeftDistance, mMaxPullRightDistance)) {
                return;
            }
        }

        // mMoveDistance and the view translation are always updated together, so later damping and
        // consume decisions read the visible offset.
        mMoveDistance = distance;
        if (mContentLayout != null) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                mContentLayout.setTranslationY(mMoveDistance);
            } else {
                mContentLayout.setTranslationX(mMoveDistance);
            }
        }

    }

    /**
     * 内容View移动时的距离改变
     * @param distance
     */
    private void onScroll(float distance) {
        if (distance == 0) {
            return;
        }

        // A positive distance is unconsumed scroll toward the end, so the bottom (or right) edge
        // is being pulled and the matching limit applies.
        final float maxPullFactor = getOrientation() == LinearLayout.VERTICAL ?
                (distance > 0 ? mMaxPullUpDistance : mMaxPullDownDistance) :
                (distance > 0 ? mMaxPullLeftDistance : mMaxPullRightDistance);
        if (maxPullFactor == 0) {
            return;
        }
        // Resistance grows with the square of how far the child is already pulled. For example,
        // with a limit of 700 and mMoveDistance -350 the ratio is 0.5, damping is 2+4*0.25=3, and
        // a delta of 30 moves only 10; at rest the damping is 2.
        final float damping = 2f + 4f * (float) Math.pow(mMoveDistance / maxPullFactor, 2);
        distance /= damping;
        // The int cast truncates toward zero, so a single pixel (1/2=0.5) adds nothing and tiny
        // deltas never accumulate.
        final float dy = (int) distance;
        LogUtils.debug(TAG, "distance = " + dy  + ", mMoveDistance = " + mMoveDistance
                + " , damping = " + damping);
        // The factor of -1 turns an unconsumed scroll toward the end into a negative translation,
        // moving the child up or left. For example, 0 + 15*-1 = -15.
        transContent(mMoveDistance + dy * SCROLL_FACTOL);
    }

    /**
     * 回弹时移动内容View
     * @param distance
     */
    private void onSpringScroll(float distance) {
        // Skips redundant translation updates when the spring frame did not move.
        if (distance == mMoveDistance) {
            return;
        }

        transContent(distance);
    }

    /**
     * Stops any spring or fling still running from the previous gesture before the new drag
     * begins.
     */
    private void onStartScroll() {
        abortScroller();

        mNeedStartScroll = false;
    }


    /**
     * 快速滑动时的距离计算
     * @param velocityX
     * @param velocityY
     */
    private void onPreFling(float velocityX, float velocityY) {
        // The fling starts at 0 with unbounded limits on the active axis and a zero range on the
        // other. Resetting mLastScrollY/X to 0 keeps computeScroll's first delta correct.
        if (getOrientation() == LinearLayout.VERTICAL) {
            mLastScrollY = 0;
            mScroller.fling(0, 0, 0,  (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            mLastScrollX = 0;
            mScroller.fling(0, 0,  (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }

        invalidate();
    }

    /**
     * 快速滑动前的偏移量处理
     * @param dx
     * @param dy
     * @param consumed
     */
    private void onPreScroll(int dx, int dy, int[] consumed) {
        // Scroll back toward rest is taken out of the pull before the child sees it. For example,
        // mMoveDistance 40 and dy 15 consumes 15 and leaves 25. With dy 60, it consumes 40
        // (compound assignment truncates the float) and falls through to reset to 0, leaving 20
        // for the child. Same-sign checks ensure only movement toward rest is taken.
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (dy > 0 && mMoveDistance > 0) {
                if (dy > mMoveDistance) {
                    consumed[1] += mMoveDistance;
                } else {
                    consumed[1] += dy;
                    transContent(mMoveDistance - dy);
                    return;
                }
            } else if (dy < 0 && mMoveDistance < 0) {
                if (dy < mMoveDistance) {
                    consumed[1] += mMoveDistance;
                } else {
                    consumed[1] += dy;
                    transContent(mMoveDistance - dy);
                    return;
                }
            } else {
                return;
            }
        } else {
            if (dx > 0 && mMoveDistance > 0) {
                if (dx > mMoveDistance) {
                    consumed[0] += mMoveDistance;
                } else {
                    consumed[0] += dx;
                    transContent(mMoveDistance - dx);
                    return;
                }
            } else if (dx < 0 && mMoveDistance < 0) {
                if (dx < mMoveDistance) {
                    consumed[0] += mMoveDistance;
                } else {
                    consumed[0] += dx;
                    transContent(mMoveDistance - dx);
                    return;
                }
            } else {
                return;
            }
        }

        // Reached only when the whole pull was consumed, so the child returns exactly to 0.
        transContent(0);
    }

    /**
     * Converts the fling's current velocity into a spring around 0 by passing it negated to
     * springBackY/X. The distance argument is only logged.
     */
    private void doSpringBack(int orientation, float distance) {
        LogUtils.debug(TAG, "doSpringBack orientation=" + orientation + " , offset = " + distance);
        int vel;
        if (getOrientation() == LinearLayout.VERTICAL) {
            vel = (int) mScroller.getCurrVelocityY();
            LogUtils.debug(TAG, "doSpringBack velocity=" + vel);
            if (orientation == ORIENTATION_UP || orientation == ORIENTATION_DOWN) {
                mScroller.springBackY(0, 0, -vel);
            }
        } else {
            vel = (int) mScroller.getCurrVelocityX();
            LogUtils.debug(TAG, "doSpringBack velocity=" + vel);
            if (orientation == ORIENTATION_RIGHT || orientation == ORIENTATION_LEFT) {
                mScroller.springBackX(0, 0, -vel);
            }
        }

        // Schedules computeScroll for the next frame, and computeScrollOffset advances the new
        // spring once straight away.
        postInvalidateOnAnimation();
        mScroller.computeScrollOffset();
    }

    private void overScroll(int orientation, int distance) {
        LogUtils.debug(TAG, "overScroll, orientation = " + orientation + ", offset = " + distance);
        // Setting the flag before starting the spring makes computeScroll follow the spring from
        // the next frame on.
        mIsOverScrollTriggered = true;
        doSpringBack(orientation, distance);
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is called here, so each frame advances the scroller exactly once
        // before reading positions. When it ends, the else branch clears the spring flag.
        boolean finish = mScroller == null || mScroller.isFinished() || !mScroller.computeScrollOffset();
        if (!finish) {
            int currX;
            int offsetX;
            int currY;
            int offsetY;

            if (getOrientation() == LinearLayout.VERTICAL) {
                currY = mScroller.getCurrY();
                // The delta since the previous frame gives the fling's current direction.
                // mLastScrollY must start at 0, as set in onPreFling.
                offsetY = currY - mLastScrollY;
                mLastScrollY = currY;

                // A fling heading to the top while the child is not pulled toward the bottom, and
                // the child cannot scroll up any further, becomes a downward overscroll at the top
                // edge. The next branch mirrors this at the bottom.
                if (!mIsOverScrollTriggered && offsetY < 0 && mMoveDistance >= 0
                        && !OverScrollHelper.canScrollUp(mContentLayout)) {
                    LogUtils.debug(TAG, "ORIENTATION_DOWN overScroll");
                    overScroll(ORIENTATION_DOWN, offsetY);
                } else if (!mIsOverScrollTriggered && offsetY > 0 && mMoveDistance <= 0
                        && !OverScrollHelper.canScrollDown(mContentLayout)) {
                    LogUtils.debug(TAG, "ORIENTATION_UP overScroll");
                    overScroll(ORIENTATION_UP, offsetY);
                } else if (mIsOverScrollTriggered) {
                    LogUtils.debug(TAG, "currY=" + currY);
                    // During a spring the scroller position is the translation itself, not a
                    // delta.
                    onSpringScroll(currY);
                }
            } else {
                currX = mScroller.getCurrX();
                offsetX = currX - mLastScrollX;
                mLastScrollX = currX;

                if (!mIsOverScrollTriggered && offsetX < 0 && mMoveDistance >= 0
                        && !OverScrollHelper.canScrollLeft(mContentLayout)) {
                    LogUtils.debug(TAG, "ORIENTATION_RIGHT overScroll");
                    overScroll(ORIENTATION_RIGHT, offsetX);
                } else if (!mIsOverScrollTriggered && offsetX > 0 && mMoveDistance <= 0
                        && !OverScrollHelper.canScrollRight(mContentLayout)) {
                    LogUtils.debug(TAG, "ORIENTATION_LEFT overScroll");
                    overScroll(ORIENTATION_LEFT, offsetX);
                } else if (mIsOverScrollTriggered) {
                    LogUtils.debug(TAG, "currX=" + currX);
                    onSpringScroll(currX);
                }
            }
            // 需要继续执行
            invalidate();
        } else {
            // Once the scroller stops, the next scroller run is treated as a fling again.
            mIsOverScrollTriggered = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initContentView();
        initScroller();

        int maxPullVerticalDistance = OverScrollHelper.getMaxPullVerticalDistance(getContext());
        int maxPullHorizontalDistance = OverScrollHelper.getMaxPullHorizontalDistance(getContext());

        // Each edge flag enables the limit named for the pull direction at that edge, which
        // matches the setters below.
        mMaxPullDownDistance = mIsTopOverScrollEnabled ? maxPullVerticalDistance : 0;
        mMaxPullUpDistance = mIsBottomOverScrollEnabled ? maxPullVerticalDistance : 0;
        mMaxPullLeftDistance = mIsRightOverScrollEnabled ? maxPullHorizontalDistance : 0;
        mMaxPullRightDistance = mIsLeftOverScrollEnabled ? maxPullHorizontalDistance : 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the first child is placed, at padding plus margin; its translation then shifts it
        // visually. The MarginLayoutParams cast relies on LinearLayout params extending it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContentLayout.getLayoutParams();
        mContentLayout.layout(getPaddingLeft() + layoutParams.leftMargin,
                getPaddingTop() + layoutParams.topMargin,
                getPaddingLeft() + layoutParams.leftMargin + mContentLayout.getMeasuredWidth(),
                getPaddingTop() + layoutParams.topMargin + mContentLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured against the full spec with no space marked as used, so its size
        // does not depend on siblings.
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running animation so no frames are requested after detachment.
        abortScroller();
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Below Lollipop the fling is reported as consumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.onNestedFling(target, velocityX, velocityY, consumed);
        }
        return true;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtils.debug(TAG, "onNestedPreFling, velocityX = " + velocityX
                + ", velocityY = " + velocityY
                + ", moveDistance = " + mMoveDistance);

            // At rest, a fling toward a disabled edge is declined early, without starting the
            // scroller.
            if (mMoveDistance == 0) {
                if (getOrientation() == LinearLayout.VERTICAL) {
                    if (!mIsTopOverScrollEnabled && velocityY < 0) return false;
                    if (!mIsBottomOverScrollEnabled && velocityY > 0) return false;
                } else {
                    if (!mIsLeftOverScrollEnabled && velocityX < 0) return false;
                    if (!mIsRightOverScrollEnabled && velocityX > 0) return false;
                }
            }

            // The scroller also runs when the fling goes to the child, so computeScroll can detect
            // when the child hits its edge.
            onPreFling(velocityX, velocityY);
            boolean hasFling;
            if (getOrientation() == LinearLayout.VERTICAL) {
                // The fling is consumed only when the child is pulled and the fling moves it back
                // toward rest, so the child does not scroll during that return.
                hasFling = velocityY > 0f && mMoveDistance > 0 || velocityY < 0f && mMoveDistance < 0;
            } else {
                hasFling = velocityX > 0f && mMoveDistance > 0 || velocityX < 0f && mMoveDistance < 0;
            }

            if (hasFling) {
                return true;
            }
        }
        return  false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Runs before the child scrolls, so an existing pull is reduced first.
            onPreScroll(dx, dy, consumed);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtils.debug(TAG, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
            // Only the delta on the layout's axis is used; the unconsumed part reaches onScroll.
            onScroll(getOrientation() == LinearLayout.VERTICAL ? dyUnconsumed : dxUnconsumed);
        }
    }

    /**
     * Records the accepted nested-scroll axes for this parent.
     */
    private final NestedScrollingParentHelper mParentHelper = new NestedScrollingParentHelper(this);
    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mParentHelper.onNestedScrollAccepted(child, target, axes);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Accepts a nested scroll only when its axes include the layout's own orientation
            // axis.
            if (getOrientation() == LinearLayout.VERTICAL) {
                return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
            } else {
                return (axes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
            }
        }
        return false;
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtils.debug(TAG, "onStopNestedScroll, mMoveDistance = " + mMoveDistance);

            // A pull left when the finger lifts springs from the truncated current offset back to
            // 0 with zero velocity. The flag makes computeScroll apply each spring position.
            if (mMoveDistance != 0) {
                mIsOverScrollTriggered = true;
                if (getOrientation() == LinearLayout.VERTICAL) {
                    mScroller.springBackY((int)mMoveDistance, 0, 0);
                } else {
                    mScroller.springBackX((int)mMoveDistance, 0, 0);
                }
                postInvalidateOnAnimation();
            }
        }
    }

    private void abortScroller() {
        if (mScroller != null && !mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
    }

    /**
     * Requires mScroller, so this must be called after onFinishInflate.
     */
    public void setBounceConfig(double bounciness, double speed) {
        mScroller.setBounceConfig(bounciness, speed);
    }

    public void setSpringConfig(double tension, double friction) {
        mScroller.setSpringConfig(tension, friction);
    }

    public void setTopOverScrollEnable(boolean enable) {
        // Disabling sets the limit to 0, which makes onScroll ignore that direction; re-enabling
        // reloads the helper's distance.
        mMaxPullDownDistance = enable ? OverScrollHelper.getMaxPullVerticalDistance(getContext()) : 0;
        mIsTopOverScrollEnabled = enable;
    }

    public void setBottomOverScrollEnable(boolean enable) {
        mMaxPullUpDistance = enable? OverScrollHelper.getMaxPullVerticalDistance(getContext()) : 0;
        mIsBottomOverScrollEnabled = enable;
    }

    public void setLeftOverScrollEnable(boolean enable) {
        mMaxPullRightDistance = enable ? OverScrollHelper.getMaxPullHorizontalDistance(getContext()) : 0;
        mIsLeftOverScrollEnabled = enable;
    }

    public void setRightOverScrollEnable(boolean enable) {
        mMaxPullLeftDistance = enable ? OverScrollHelper.getMaxPullHorizontalDistance(getContext()) : 0;
        mIsRightOverScrollEnabled = enable;
    }

    /**
     * 是否阻止父View对自己滑动事件的拦截
     * @param enable
     */
    public void setDisallowInterceptEnable(boolean enable) {
        LogUtils.debug(TAG, "setDisalowInterceptEnable, enable = " + enable);
        mIsDisalowInteceptEnable = enable;
    }

    /**
     * NestedScrollLayout是否可以响应用户的Touch事件
     * @param enable
     */
    public void setTouchEnable(boolean enable) {
        mIsTouchEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true swallows every event, so neither this layout nor its children react.
        if (!mIsTouchEnable) {
            return true;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw screen coordinates are stored so that deltas stay valid while the child is
                // translated.
                mNeedStartScroll = true;
                mMoveIndex = 0;
                mConsumeMoveEvent = false;
                mLastX = ev.getRawX();
                mLastY = ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The first MOVE of a gesture stops any spring still running.
                if (mNeedStartScroll) {
                    onStartScroll();
                }
                // Deltas are measured from the DOWN point, not the previous MOVE, giving the
                // overall gesture direction.
                float deltaX = ev.getRawX() - mLastX;
                float deltaY = ev.getRawY() - mLastY;
                // While undecided, the parent is asked not to intercept when the gesture's
                // dominant axis matches the orientation. For example, in a horizontal layout
                // deltaX 20 and deltaY 5 disallows interception.
                if (!mConsumeMoveEvent && mIsDisalowInteceptEnable){
                    ViewParent parent = getParent();
                    boolean disallowIntercept = true;
                    if (getOrientation() == LinearLayout.HORIZONTAL) {
                        disallowIntercept = Math.abs(deltaX) >= Math.abs(deltaY);
                    } else {
                        disallowIntercept = Math.abs(deltaX) < Math.abs(deltaY);
                    }
                    parent.requestDisallowInterceptTouchEvent(disallowIntercept);
                }
                mMoveIndex++;
                // The counter reaches 3 on the third MOVE, so three decisions are made and the
                // last one stays in force.
                if (mMoveIndex > 2) {
                    mConsumeMoveEvent = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Lifting or cancelling returns intercept control to the parent for the next
                // gesture.
                if (mIsDisalowInteceptEnable){
                    ViewParent parent = getParent();
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }
}
