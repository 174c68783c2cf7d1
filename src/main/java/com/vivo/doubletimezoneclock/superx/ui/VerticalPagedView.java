package com.vivo.doubletimezoneclock.superx.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import com.vivo.doubletimezoneclock.superx.ui.utils.PageIndicator;

/**
 * Vertical paging engine: each child is one page the size of this view, stacked top to bottom.
 * A vertical drag moves the pages and, on release, snaps to the page the drag or fling points at;
 * snapToPage/snapToPageRoute scroll there from code. Each snap is framed by onPageBeginTransition
 * and onPageEndTransition.
 */
public class VerticalPagedView<T extends View & PageIndicator> extends BasePagedView {
    /**
     * REST while no drag owns the gesture; SCROLLING while the pages follow the finger.
     */
    protected static final int TOUCH_STATE_REST = 0;
    protected static final int TOUCH_STATE_SCROLLING = 1;
    protected static final int INVALID_PAGE = -1;

    /**
     * Milliseconds every snap takes, whatever the distance.
     */
    private static final int PAGE_SNAP_ANIMATION_DURATION = 450;
    /** Fling speed, in dp per second, above which a release goes on to the next page. */
    private static final int MIN_FLING_VELOCITY = 500;
    /** Share of a page a slow drag must cover to move on to the next page. */
    private static final float SIGNIFICANT_MOVE_THRESHOLD = 0.4f;
    private static final float MAX_SCROLL_PROGRESS = 1.0f;

    protected int mTouchState = TOUCH_STATE_REST;
    /**
     * Target of the snap under way, or INVALID_PAGE; computeScroll makes it current once the
     * scroller finishes.
     */
    protected int mNextPage = INVALID_PAGE;
    protected int mCurrentPage;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinFlingVelocity;
    private int mMaximumVelocity;
    private float mDownMotionX;
    private float mDownMotionY;
    private float mLastMotionY;
    /** 1 while the pages move toward higher indices (content goes up), -1 toward lower ones. */
    private int mYDirection;
    /**
     * This flag pairs the begin and end callbacks, one of each per transition.
     */
    private boolean mIsPageInTransition;
    private boolean mIsManualTransition;

    public VerticalPagedView(Context context) {
        super(context);
        init(context);
    }

    public VerticalPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerticalPagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context, new MotionInterpolators().getInterpolator(6));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // dp to pixels: at density 3, 500 dp/s becomes 1500 px/s.
        mMinFlingVelocity = (int) (MIN_FLING_VELOCITY * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the parent's sizes whatever the mode; each visible child gets exactly the padded
        // size, so every page is one view high.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageHeight = getPageHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Pages stack one page height apart; with height 800 and no padding, page 2 starts at
            // 1600.
            int top = getPaddingTop() + i * pageHeight;
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        // Pages may have come or gone since the last layout: keep the current page in range and
        // in view unless a scroll is under way.
        mCurrentPage = validateNewPage(mCurrentPage);
        if (mScroller.isFinished() && mTouchState == TOUCH_STATE_REST) {
            scrollTo(0, getScrollForPage(mCurrentPage));
        }
    }

    private int getPageHeight() {
        return getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getScrollForPage(int page) {
        // Scroll offset that shows the page; page 3 at height 600 is 1800.
        return page * getPageHeight();
    }

    private int getMaxScroll() {
        // Scroll of the last page, or 0 with no pages.
        return getChildCount() > 0 ? getScrollForPage(getChildCount() - 1) : 0;
    }

    private int validateNewPage(int page) {
        // Clamps into 0 to childCount - 1; with no children the result is 0.
        return Math.max(0, Math.min(page, getChildCount() - 1));
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Direction of the latest page movement: 1 toward the next page, -1 toward the previous one,
     * 0 before any movement.
     */
    public int getYDirection() {
        return mYDirection;
    }

    public int getScreenCenter() {
        return getScrollY() + getPageHeight() / 2;
    }

    @Override
    public float getScrollProgress(View view, int page) {
        return getScrollProgress(getScreenCenter(), view, page);
    }

    /**
     * How far the page is from the centre of the screen, in pages: 0 when it fills the view,
     * positive while it moves out upward, negative while it is below the centre; clamped to +-1.
     */
    @Override
    public float getScrollProgress(int screenCenter, View view, int page) {
        int halfScreenSize = getPageHeight() / 2;
        // Example: height 800, scrollY 400, page 0: centre 800 against page middle 400 gives delta
        // 400, neighbour page 1 is 800 away, progress 0.5.
        int delta = screenCenter - (getScrollForPage(page) + halfScreenSize);
        int adjacentPage = delta < 0 ? page - 1 : page + 1;
        int totalDistance;
        if (adjacentPage < 0 || adjacentPage > getChildCount() - 1) {
            // Past the first or last page the view's own height is used as the distance.
            totalDistance = view.getMeasuredHeight();
        } else {
            totalDistance = Math.abs(getScrollForPage(adjacentPage) - getScrollForPage(page));
        }
        // Avoids dividing by zero while nothing is measured yet.
        if (totalDistance == 0) {
            return 0f;
        }
        float scrollProgress = delta / (totalDistance * 1.0f);
        scrollProgress = Math.min(scrollProgress, MAX_SCROLL_PROGRESS);
        return Math.max(scrollProgress, -MAX_SCROLL_PROGRESS);
    }

    /**
     * First and last page that overlap the view; with widen set, one more page on each side, for
     * pages that transforms may move into view.
     */
    protected void getVisiblePages(int[] range, boolean widen) {
        int count = getChildCount();
        range[0] = -1;
        range[1] = -1;
        int pageHeight = getPageHeight();
        // Both ends stay -1 with no pages or no height yet.
        if (count <= 0 || pageHeight <= 0) {
            return;
        }
        int top = getScrollY();
        int bottom = top + pageHeight;
        for (int i = 0; i < count; i++) {
            int pageTop = getScrollForPage(i);
            if (pageTop < bottom && pageTop + pageHeight > top) {
                if (range[0] < 0) {
                    range[0] = i;
                }
                range[1] = i;
            }
        }
        // When no page overlaps the view, the current page is used.
        if (range[0] < 0) {
            range[0] = range[1] = mCurrentPage;
        }
        if (widen) {
            range[0] = Math.max(0, range[0] - 1);
            range[1] = Math.min(count - 1, range[1] + 1);
        }
    }

    public int getPageNearestToCenterOfScreen() {
        int screenCenter = getScreenCenter();
        int minDistance = Integer.MAX_VALUE;
        int nearest = mCurrentPage;
        for (int i = 0; i < getChildCount(); i++) {
            int distance = Math.abs(getScrollForPage(i) + getPageHeight() / 2 - screenCenter);
            // Strict less-than: on a tie the lower page wins.
            if (distance < minDistance) {
                minDistance = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    /**
     * Jumps to the page at once, ending any snap under way (and its transition).
     */
    public void setCurrentPage(int currentPage) {
        // Clearing mNextPage keeps computeScroll from switching to the old target afterwards.
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
            mNextPage = INVALID_PAGE;
        }
        if (getChildCount() == 0) {
            return;
        }
        int prevPage = mCurrentPage;
        mCurrentPage = validateNewPage(currentPage);
        scrollTo(0, getScrollForPage(mCurrentPage));
        notifyPageSwitchListener(prevPage);
        // Ends a transition opened by a drag or snap; with none open, nothing is called.
        pageEndTransition();
        invalidate();
    }

    /**
     * Records the page as current without moving the view.
     */
    public void setCurrentPageWithoutUpdateScroll(int currentPage) {
        // Scroll and transitions are left alone; the next layout at rest scrolls to this page.
        if (getChildCount() == 0) {
            return;
        }
        int prevPage = mCurrentPage;
        mCurrentPage = validateNewPage(currentPage);
        notifyPageSwitchListener(prevPage);
    }

    /**
     * Called each time the current page changes; prevPage is the page before.
     */
    protected void notifyPageSwitchListener(int prevPage) {
    }

    /**
     * Called once when pages start to move, by a drag or a snap.
     */
    protected void onPageBeginTransition() {
    }

    /**
     * Called once when the pages have come to rest on a page; isManual is true when a drag led
     * there.
     */
    protected void onPageEndTransition(boolean isManual) {
    }

    private void pageBeginTransition() {
        if (!mIsPageInTransition) {
            mIsPageInTransition = true;
            onPageBeginTransition();
        }
    }

    private void pageEndTransition() {
        if (mIsPageInTransition) {
            mIsPageInTransition = false;
            onPageEndTransition(mIsManualTransition);
        }
    }

    public void snapToPage(int whichPage) {
        snapToPageRoute(whichPage, false);
    }

    /**
     * Scrolls smoothly to the page; isManual tells onPageEndTransition whether a drag started
     * the move.
     */
    public void snapToPageRoute(int whichPage, boolean isManual) {
        if (getChildCount() == 0) {
            return;
        }
        whichPage = validateNewPage(whichPage);
        // Measured from the present scroll, so a snap after a drag covers only the rest of the
        // way.
        int delta = getScrollForPage(whichPage) - getScrollY();
        // A zero delta keeps the previous direction.
        if (delta != 0) {
            mYDirection = delta > 0 ? 1 : -1;
        }
        mNextPage = whichPage;
        mIsManualTransition = isManual;
        // Opens the transition only if none is open; a drag has already opened it. computeScroll
        // closes it.
        pageBeginTransition();
        // Drops any snap under way, so the new one starts from where the pages are now.
        mScroller.forceFinished(true);
        mScroller.startScroll(0, getScrollY(), 0, delta, PAGE_SNAP_ANIMATION_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            if (!mScroller.isFinished()) {
                invalidate();
                return;
            }
        }
        // Reached once the scroller has finished: the snap target becomes the current page.
        if (mNextPage != INVALID_PAGE) {
            int prevPage = mCurrentPage;
            mCurrentPage = validateNewPage(mNextPage);
            mNextPage = INVALID_PAGE;
            notifyPageSwitchListener(prevPage);
            // While a new drag holds the pages the transition stays open, and the snap after that
            // drag ends it.
            if (mTouchState == TOUCH_STATE_REST) {
                pageEndTransition();
            }
        }
    }

    private void addMovement(MotionEvent ev) {
        if (mVelocityTracker == null) {
            // Obtained lazily and recycled by resetTouchState at the end of each gesture.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void resetTouchState() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mTouchState = TOUCH_STATE_REST;
    }

    /**
     * A move counts as paging once it goes further than the touch slop and more up or down than
     * sideways; a sideways move is left to the pages (the horizontal clock pager).
     */
    private void determineScrollingStart(MotionEvent ev) {
        // With one page or none there is nothing to page to, so no drag starts.
        if (getChildCount() <= 1) {
            return;
        }
        float dx = Math.abs(ev.getX() - mDownMotionX);
        float dy = ev.getY() - mDownMotionY;
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > dx) {
            mTouchState = TOUCH_STATE_SCROLLING;
            mLastMotionY = ev.getY();
            // A finger moving up (dy < 0) pages toward the next page.
            mYDirection = dy < 0 ? 1 : -1;
            mIsManualTransition = true;
            pageBeginTransition();
            ViewParent parent = getParent();
            if (parent != null) {
                // Once paging starts, ancestors may not intercept the rest of the gesture.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() <= 0) {
            return super.onInterceptTouchEvent(ev);
        }
        addMovement(ev);
        int action = ev.getActionMasked();
        // A drag under way takes every later move away from the children.
        if (action == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_STATE_SCROLLING) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownMotionX = ev.getX();
                mDownMotionY = ev.getY();
                mLastMotionY = mDownMotionY;
                // A finger that lands on pages still settling takes them over.
                boolean finishedScrolling = mScroller.isFinished()
                        || Math.abs(mScroller.getFinalY() - mScroller.getCurrY()) < mTouchSlop;
                if (finishedScrolling) {
                    mTouchState = TOUCH_STATE_REST;
                } else {
                    mScroller.forceFinished(true);
                    mTouchState = TOUCH_STATE_SCROLLING;
                }
                // With somewhere to page to, keep the moves of this gesture from ancestors that
                // would take them (the content container intercepts every move).
                if (getChildCount() > 1 && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                determineScrollingStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouchState();
                break;
            default:
                break;
        }
        // Intercepts only while dragging, including after a down that stopped a snap.
        return mTouchState != TOUCH_STATE_REST;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() <= 1) {
            // Nothing to page to: leave the touch to the views around.
            return super.onTouchEvent(ev);
        }
        addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownMotionX = ev.getX();
                mDownMotionY = ev.getY();
                mLastMotionY = mDownMotionY;
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                    mTouchState = TOUCH_STATE_SCROLLING;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // dy > 0 when the finger moves up, which scrolls toward the next page.
                    float dy = mLastMotionY - ev.getY();
                    mLastMotionY = ev.getY();
                    if (dy != 0) {
                        mYDirection = dy > 0 ? 1 : -1;
                    }
                    // Clamped so a drag never scrolls above the first page or below the last.
                    int newScroll = Math.max(0, Math.min(getMaxScroll(), getScrollY() + Math.round(dy)));
                    scrollTo(0, newScroll);
                    invalidate();
                } else {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // Pixels per second, capped at the system's maximum fling speed.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    float velocityY = mVelocityTracker.getYVelocity();
                    float delta = ev.getY() - mDownMotionY;
                    // A fling needs speed and a move beyond touch slop, measured from the down
                    // point, not from the last move.
                    boolean isFling = Math.abs(velocityY) > mMinFlingVelocity && Math.abs(delta) > mTouchSlop;
                    boolean isSignificantMove = Math.abs(delta) > getPageHeight() * SIGNIFICANT_MOVE_THRESHOLD;
                    int finalPage;
                    // Negative velocity or delta means the finger went up, so the next page.
                    // finalPage may fall outside the range; snapToPageRoute clamps it.
                    if ((isFling && velocityY < 0) || (!isFling && isSignificantMove && delta < 0)) {
                        finalPage = mCurrentPage + 1;
                    } else if ((isFling && velocityY > 0) || (!isFling && isSignificantMove && delta > 0)) {
                        finalPage = mCurrentPage - 1;
                    } else {
                        // A slow, short move settles on the page nearest the centre.
                        finalPage = getPageNearestToCenterOfScreen();
                    }
                    // The touch state must be REST before the snap, or computeScroll would leave
                    // the transition open.
                    resetTouchState();
                    snapToPageRoute(finalPage, true);
                } else {
                    resetTouchState();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    resetTouchState();
                    // A cancelled drag settles on the nearest page, never one further on.
                    snapToPageRoute(getPageNearestToCenterOfScreen(), true);
                } else {
                    resetTouchState();
                }
                break;
            default:
                break;
        }
        // Consumes every event so the rest of the gesture keeps coming here.
        return true;
    }
}
