/*
 * Pages are kept in step with the scroll offset and the touch state. populate asks the adapter,
 * between startUpdate and finishUpdate, to create and remove pages around the current position.
 * onMeasure then sizes each page to the client area, and onLayout places it at its position times
 * the page span, so the scroll offset alone decides what is shown. onInterceptTouchEvent decides
 * whether a horizontal drag starts, onTouchEvent moves the content through performDrag, and on
 * release a target page is chosen from distance and velocity. A Scroller drives the settle frame
 * by frame through computeScroll, and completeScroll returns to idle and repopulates; before the
 * first layout a page change only records the item, and that layout jumps straight to it.
 */
package com.vivo.doubletimezoneclock.superx.ui.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The project's horizontal pager over a PagerAdapterBase: pages lie side by side, one page width
 * plus the page margin apart; the adapter creates the current page and up to the offscreen limit
 * on each side and removes the others. A sideways drag or fling settles on a page; listeners hear
 * scroll, selection and scroll-state changes, and a PageTransformer is applied on every scroll.
 */
public abstract class ViewPager extends ViewGroup {
    /** Scroll states: at rest, being dragged, settling on a page. */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** Adapter answers of getItemPosition: the page stays where it is / is gone. */
    private static final int POSITION_UNCHANGED = -1;
    private static final int POSITION_NONE = -2;

    private static final int DEFAULT_OFFSCREEN_PAGES = 1;
    /**
     * Upper bound for any settle animation, whatever the distance or velocity.
     */
    private static final int MAX_SETTLE_DURATION = 600; // ms
    private static final int MIN_DISTANCE_FOR_FLING = 25; // dips
    /**
     * In dips per second; initViewPager turns it into pixels per second, the unit VelocityTracker
     * reports.
     */
    private static final int MIN_FLING_VELOCITY = 400; // dips
    /**
     * A settle that is still farther than this from its target when touched is caught mid-flight
     * instead of being finished.
     */
    private static final int CLOSE_ENOUGH = 2; // dips

    /**
     * Quintic ease-out: with t shifted by -1 the result is (t-1)^5+1, giving 0 at t=0 and 1 at
     * t=1. At t=0.5 it is already 0.96875, so most of the travel happens early in the settle.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /**
     * Sorts mItems by ascending position, so the first and last entries bound dragging and the
     * target page.
     */
    private static final Comparator<ItemInfo> COMPARATOR = new Comparator<ItemInfo>() {
        @Override
        public int compare(ItemInfo lhs, ItemInfo rhs) {
            return lhs.position - rhs.position;
        }
    };

    /**
     * One live page: the object the adapter returned for it and the adapter position it shows.
     */
    static class ItemInfo {
        Object object;
        int position;
    }

    /**
     * Live pages; populate and dataSetChanged leave this list sorted by position.
     */
    private final ArrayList<ItemInfo> mItems = new ArrayList<>();
    private PagerAdapterBase mAdapter;
    private int mCurItem;
    private Scroller mScroller;
    private PagerObserver mObserver;
    private int mPageMargin;
    private int mOffscreenPageLimit = DEFAULT_OFFSCREEN_PAGES;
    /**
     * True until onLayout runs after an attach or setAdapter; while it holds,
     * setCurrentItemInternal only records the item.
     */
    private boolean mFirstLayout = true;
    /**
     * Set while populate runs inside onMeasure, so the adapter's addView and removeView calls use
     * the in-layout variants, which do not request another layout pass.
     */
    private boolean mInLayout;
    private int mScrollState = SCROLL_STATE_IDLE;
    private List<PageChangeListener> mOnPageChangeListeners;
    private PageTransformer mPageTransformer;
    private boolean mReverseDrawingOrder;
    /**
     * Children sorted by LayoutParams.position; rebuilt only when a transformer is set, and read
     * by getChildDrawingOrder.
     */
    private final ArrayList<View> mDrawingOrderedChildren = new ArrayList<>();

    private boolean mIsBeingDragged;
    /**
     * Set once a gesture moves vertically past the slop; interception is then skipped until
     * ACTION_UP or ACTION_CANCEL.
     */
    private boolean mIsUnableToDrag;
    private int mTouchSlop;
    /**
     * Last x applied to the scroll; performDrag moves by the difference from it.
     */
    private float mLastMotionX;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private VelocityTracker mVelocityTracker;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    /**
     * Minimum total horizontal travel, in pixels, for a release to count as a fling.
     */
    private int mFlingDistance;
    private int mCloseEnough;

    public ViewPager(Context context) {
        super(context);
        initViewPager();
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewPager();
    }

    private void initViewPager() {
        setWillNotDraw(false);
        setFocusable(true);
        Context context = getContext();
        mScroller = new Scroller(context, sInterpolator);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Dip constants are converted with the display density; at density 2.0, 400 dips/s becomes
        // 800 px/s, 25 dips becomes 50 px and 2 dips becomes 4 px.
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        mMinimumVelocity = (int) (MIN_FLING_VELOCITY * density);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mFlingDistance = (int) (MIN_DISTANCE_FOR_FLING * density);
        mCloseEnough = (int) (CLOSE_ENOUGH * density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The next layout is treated as the first, so the pager jumps to mCurItem without
        // animating.
        mFirstLayout = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any settle animation before the view leaves the window.
        mScroller.abortAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Replaces the adapter: pages of the old one are removed, the new one fills the pager at its
     * next layout.
     */
    public void setAdapter(PagerAdapterBase adapter) {
        // The old adapter's observer is unhooked first, then each live page is removed in one
        // update batch, and the scroll resets to page 0.
        if (mAdapter != null) {
            mAdapter.setDataSetObserver(null);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) {
                mAdapter.removeItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeAllViews();
            mCurItem = 0;
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            if (mObserver == null) {
                mObserver = new PagerObserver();
            }
            mAdapter.setDataSetObserver(mObserver);
            // Either way mFirstLayout ends up true, so the following onLayout jumps to mCurItem
            // without animation. Only an already laid-out pager populates at once; otherwise
            // layout does it.
            boolean wasFirstLayout = mFirstLayout;
            mFirstLayout = true;
            if (!wasFirstLayout) {
                populate();
            } else {
                requestLayout();
            }
        }
    }

    public void addOnPageChangeListener(PageChangeListener listener) {
        if (mOnPageChangeListeners == null) {
            mOnPageChangeListeners = new ArrayList<>();
        }
        mOnPageChangeListeners.add(listener);
    }

    /**
     * Sets the effect applied to every page on each scroll; with reverseDrawingOrder the pages of
     * higher positions are drawn first.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        mPageTransformer = transformer;
        mReverseDrawingOrder = reverseDrawingOrder;
        // Custom drawing order is used only with a transformer; populate re-sorts the children for
        // it.
        setChildrenDrawingOrderEnabled(transformer != null);
        if (!mFirstLayout) {
            populate();
        }
    }

    /**
     * Number of pages kept on each side of the current one; at least 1.
     */
    public void setOffscreenPageLimit(int limit) {
        // Values below one are raised to it; for example 0 becomes 1.
        if (limit < DEFAULT_OFFSCREEN_PAGES) {
            limit = DEFAULT_OFFSCREEN_PAGES;
        }
        if (limit != mOffscreenPageLimit) {
            mOffscreenPageLimit = limit;
            // Drops pages now outside the window and creates the ones now inside it.
            populate();
        }
    }

    /**
     * Gap between pages, in pixels.
     */
    public void setPageMargin(int marginPixels) {
        mPageMargin = marginPixels;
        if (!mFirstLayout && mScroller.isFinished()) {
            // Realigns the current page to the new span when no settle is running; with width
            // 1080, margin 20 and item 2 the scroll becomes 2200.
            scrollTo(mCurItem * (getClientWidth() + mPageMargin), 0);
        }
        requestLayout();
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /**
     * Shows the page, scrolling smoothly once the pager has been laid out.
     */
    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, !mFirstLayout, false, 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, false, 0);
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
        // With no adapter or no pages there is nothing to select.
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        // Same item with pages present is a no-op, unless always is set; touch release and data
        // changes set it to re-settle on the same page.
        if (!always && mCurItem == item && mItems.size() != 0) {
            return;
        }
        // Clamped to the adapter range; with count 3, item 5 becomes 2 and -1 becomes 0.
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean dispatchSelected = mCurItem != item;
        if (mFirstLayout) {
            // Laid out at the new page by the first layout.
            mCurItem = item;
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
            requestLayout();
        } else {
            // populate runs first so the destination page exists before the scroll reaches it.
            populate(item);
            scrollToItem(item, smoothScroll, velocity, dispatchSelected);
        }
    }

    private void scrollToItem(int item, boolean smoothScroll, int velocity, boolean dispatchSelected) {
        // Left edge of the page in scroll coordinates; item 3 with client width 1000 and margin 0
        // gives 3000.
        int destX = item * (getClientWidth() + mPageMargin);
        if (smoothScroll) {
            smoothScrollTo(destX, velocity);
            // On a smooth scroll the selection is reported once the settle has started, not when
            // it ends.
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
        } else {
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
            // Ends any running settle first, so the scroller cannot move the view away from destX
            // on a later frame.
            completeScroll();
            scrollTo(destX, 0);
            pageScrolled(destX);
        }
    }

    private void smoothScrollTo(int x, int velocity) {
        int sx = getScrollX();
        int dx = x - sx;
        // Already at the target: finish at once, repopulate and go idle without animating.
        if (dx == 0) {
            completeScroll();
            populate();
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        int width = getClientWidth();
        int duration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs((float) dx / velocity));
        } else {
            // Without velocity, 100 ms per page plus 100; one full page span takes 200 ms and half
            // a span takes 150.
            float pageDelta = (float) Math.abs(dx) / (width + mPageMargin);
            duration = (int) ((pageDelta + 1) * 100);
        }
        mScroller.startScroll(sx, 0, dx, 0, Math.min(duration, MAX_SETTLE_DURATION));
        // Starts the frames on which computeScroll advances the scroller.
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs on every draw. While the scroller runs, the view moves, listeners hear the offset
        // and the next frame is requested. After that, completeScroll ends the settle, and it acts
        // only in the settling state.
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            if (getScrollX() != x) {
                scrollTo(x, 0);
                pageScrolled(x);
            }
            invalidate();
            return;
        }
        completeScroll();
    }

    /**
     * Ends a settle: the pager rests on its page, the pages around it are refreshed.
     */
    private void completeScroll() {
        // abortAnimation jumps the scroller to its final x, so x is the settle's destination.
        if (mScrollState == SCROLL_STATE_SETTLING) {
            mScroller.abortAnimation();
            int x = mScroller.getCurrX();
            if (getScrollX() != x) {
                scrollTo(x, 0);
                pageScrolled(x);
            }
            setScrollState(SCROLL_STATE_IDLE);
            // Drops pages that are now outside the window around mCurItem.
            populate();
        }
    }

    private void setScrollState(int newState) {
        // A repeated state is not reported again.
        if (mScrollState == newState) {
            return;
        }
        mScrollState = newState;
        if (mOnPageChangeListeners != null) {
            // Iterates a copy, so a listener added during the callback does not disturb the loop.
            for (PageChangeListener listener : new ArrayList<>(mOnPageChangeListeners)) {
                listener.onPageScrollStateChanged(newState);
            }
        }
    }

    private void dispatchOnPageSelected(int position) {
        if (mOnPageChangeListeners != null) {
            for (PageChangeListener listener : new ArrayList<>(mOnPageChangeListeners)) {
                listener.onPageSelected(position);
            }
        }
    }

    /**
     * Tells the listeners which page is left of the view's left edge and by how much, then lets
     * the transformer move each page by its offset from the view in page widths.
     */
    private void pageScrolled(int xpos) {
        int width = getClientWidth();
        int pageSpan = width + mPageMargin;
        // Before measuring, the span can be zero; nothing is reported then, which also avoids
        // dividing by zero.
        if (pageSpan <= 0) {
            return;
        }
        // Page at the left edge and how far past it; with width 1000, margin 20 and xpos 1530, the
        // span is 1020, position 1, offsetPixels 510 and offset 0.51, divided by the width.
        int position = xpos / pageSpan;
        int offsetPixels = xpos - position * pageSpan;
        float offset = width > 0 ? (float) offsetPixels / width : 0f;
        if (mOnPageChangeListeners != null) {
            for (PageChangeListener listener : new ArrayList<>(mOnPageChangeListeners)) {
                listener.onPageScrolled(position, offset, offsetPixels);
            }
        }
        if (mPageTransformer != null && width > 0) {
            int scrollX = getScrollX();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Page offset in page widths; a page whose left is 1020 past the padding, seen at
                // scrollX 510 with width 1000, gets 0.51.
                float transformPos = (float) (child.getLeft() - getPaddingLeft() - scrollX) / width;
                mPageTransformer.transformPage(child, transformPos);
            }
        }
    }

    private int getClientWidth() {
        // Zero before the first measure.
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    void populate() {
        populate(mCurItem);
    }

    /**
     * Makes the adapter hold exactly the pages within the offscreen limit of newCurrentItem.
     */
    void populate(int newCurrentItem) {
        mCurItem = newCurrentItem;
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        mAdapter.startUpdate(this);
        // Window of positions; with limit 1 and count 5, item 0 keeps 0..1 and item 3 keeps 2..4.
        // With count 0, endPos is -1, so everything is removed and nothing is created.
        int startPos = Math.max(0, mCurItem - mOffscreenPageLimit);
        int endPos = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
        // Walks backwards so that removals do not shift entries not yet visited.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            ItemInfo ii = mItems.get(i);
            if (ii.position < startPos || ii.position > endPos) {
                mItems.remove(i);
                mAdapter.removeItem(this, ii.position, ii.object);
            }
        }
        for (int pos = startPos; pos <= endPos; pos++) {
            // Only positions with no live page are created; existing pages are kept.
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.object = mAdapter.instantiateItem(this, pos);
                mItems.add(ii);
            }
        }
        Collections.sort(mItems, COMPARATOR);
        ItemInfo curItem = infoForPosition(mCurItem);
        // The primary object is null when the current position has no live page, as with an empty
        // adapter.
        mAdapter.setPrimaryItem(this, mCurItem, curItem != null ? curItem.object : null);
        mAdapter.finishUpdate(this);
        // Copies each page's position into its LayoutParams for the drawing-order sort; children
        // the adapter claims no object for keep their old value.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (ii != null) {
                ((LayoutParams) child.getLayoutParams()).position = ii.position;
            }
        }
        sortChildDrawingOrder();
    }

    private void sortChildDrawingOrder() {
        if (mPageTransformer == null) {
            return;
        }
        mDrawingOrderedChildren.clear();
        for (int i = 0; i < getChildCount(); i++) {
            mDrawingOrderedChildren.add(getChildAt(i));
        }
        Collections.sort(mDrawingOrderedChildren, new Comparator<View>() {
            @Override
            public int compare(View lhs, View rhs) {
                return ((LayoutParams) lhs.getLayoutParams()).position - ((LayoutParams) rhs.getLayoutParams()).position;
            }
        });
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Children added or removed since the last sort make the list stale, so the default order
        // is used.
        if (mDrawingOrderedChildren.size() != childCount) {
            return i;
        }
        // Reversed, the highest position is drawn first; with 3 children, i=0 draws the last
        // sorted child.
        int index = mReverseDrawingOrder ? childCount - 1 - i : i;
        return indexOfChild(mDrawingOrderedChildren.get(index));
    }

    /**
     * Linear scan; returns null when the position has no live page.
     */
    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    /**
     * Asks the adapter which live object owns the view; null for other views, which onLayout
     * skips.
     */
    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    /**
     * The adapter's data changed: pages it reports as gone (POSITION_NONE) are removed and
     * created again, moved ones take their new positions.
     */
    void dataSetChanged() {
        int adapterCount = mAdapter.getCount();
        // Fewer live pages than both the full window and the adapter count means pages are
        // missing, for example 1 live page with limit 1 and count 3.
        boolean needPopulate = mItems.size() < mOffscreenPageLimit * 2 + 1 && mItems.size() < adapterCount;
        int newCurrItem = mCurItem;
        boolean isUpdating = false;
        for (int i = 0; i < mItems.size(); i++) {
            ItemInfo ii = mItems.get(i);
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == POSITION_NONE) {
                mItems.remove(i);
                // Steps back so the entry that slid into slot i is not skipped.
                i--;
                // The adapter update batch is opened only when a page is actually removed.
                if (!isUpdating) {
                    mAdapter.startUpdate(this);
                    isUpdating = true;
                }
                mAdapter.removeItem(this, ii.position, ii.object);
                needPopulate = true;
                if (mCurItem == ii.position) {
                    // The current page is gone, so the same index is kept, clamped to the new
                    // count; item 4 with count now 3 becomes 2.
                    newCurrItem = Math.max(0, Math.min(mCurItem, adapterCount - 1));
                }
                continue;
            }
            if (ii.position != newPos) {
                if (ii.position == mCurItem) {
                    // The current item follows its page to the new position.
                    newCurrItem = newPos;
                }
                ii.position = newPos;
                needPopulate = true;
            }
        }
        if (isUpdating) {
            mAdapter.finishUpdate(this);
        }
        // Positions may have changed, so the order is restored before populate and the drag bounds
        // rely on it.
        Collections.sort(mItems, COMPARATOR);
        if (needPopulate) {
            // always forces a repopulate and an instant jump even when the index is unchanged.
            setCurrentItemInternal(newCurrItem, false, true, 0);
            requestLayout();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Foreign params are replaced with the pager's own LayoutParams. During onMeasure's
        // populate the child is added without requesting a new layout.
        if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        if (mInLayout) {
            addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public void removeView(View view) {
        if (mInLayout) {
            removeViewInLayout(view);
        } else {
            super.removeView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers, populates, then measures every page that is not GONE
        // exactly at the client area.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = getClientWidth();
        int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        mInLayout = true;
        populate();
        mInLayout = false;
        int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On a width change with no settle running, the current page is realigned to the new span.
        if (w != oldw && mScroller.isFinished()) {
            scrollTo(mCurItem * (getClientWidth() + mPageMargin), 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childWidth = getClientWidth();
        int pageSpan = childWidth + mPageMargin;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (child.getVisibility() == GONE || ii == null) {
                continue;
            }
            // Each page sits at its position times the span; position 2 with width 1000 and margin
            // 20 has its left edge at paddingLeft + 2040.
            int left = getPaddingLeft() + ii.position * pageSpan;
            int top = getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (mFirstLayout) {
            // Now that pages are placed, the first layout jumps to mCurItem without animation and
            // without a selection callback.
            scrollToItem(mCurItem, false, 0, false);
        }
        mFirstLayout = false;
    }

    private void resetTouch() {
        mIsBeingDragged = false;
        mIsUnableToDrag = false;
        if (mVelocityTracker != null) {
            // The velocity tracker is released at the end of every gesture.
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void startDrag(float x) {
        mIsBeingDragged = true;
        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps ancestors from taking over the gesture once this pager drags.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
        // Starts the drag one slop past the initial x, in the drag's direction, so the content
        // does not jump by the slop. With initial 100, slop 16 and x 130, the last x is 116 and
        // the first performDrag moves 14 px.
        mLastMotionX = x - mInitialMotionX > 0 ? mInitialMotionX + mTouchSlop : mInitialMotionX - mTouchSlop;
    }

    private void addMovement(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The gesture ends, so touch state is reset and the event is never intercepted.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetTouch();
            return false;
        }
        // After the down event, an ongoing drag keeps intercepting and a vertical gesture is left
        // alone.
        if (action != MotionEvent.ACTION_DOWN) {
            if (mIsBeingDragged) {
                return true;
            }
            if (mIsUnableToDrag) {
                return false;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float xDiff = Math.abs(x - mInitialMotionX);
                float yDiff = Math.abs(ev.getY() - mInitialMotionY);
                // A drag needs more than the slop horizontally and more than twice the vertical
                // travel; 40 px across and 15 down starts one (20 > 15), while 40 across and 25
                // down does not.
                if (xDiff > mTouchSlop && xDiff * 0.5f > yDiff) {
                    startDrag(x);
                } else if (yDiff > mTouchSlop) {
                    // Up or down: not this pager's gesture.
                    mIsUnableToDrag = true;
                }
                if (mIsBeingDragged) {
                    performDrag(x);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = mInitialMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                mIsUnableToDrag = false;
                // Brings the scroller's current x up to date, so the distance to its target is
                // accurate.
                mScroller.computeScrollOffset();
                // A settle still far from its target is caught and becomes a drag from where it
                // is. Otherwise the settle is finished and the touch is left to the children.
                if (mScrollState == SCROLL_STATE_SETTLING
                        && Math.abs(mScroller.getFinalX() - mScroller.getCurrX()) > mCloseEnough) {
                    // Catch the page while it settles.
                    mScroller.abortAnimation();
                    populate();
                    mIsBeingDragged = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    setScrollState(SCROLL_STATE_DRAGGING);
                } else {
                    completeScroll();
                    mIsBeingDragged = false;
                }
                break;
            default:
                break;
        }
        // Each event except up and cancel feeds the velocity tracker.
        addMovement(ev);
        // Once dragging starts, the rest of the gesture is taken from the children.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages, touches are not consumed.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return false;
        }
        addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down reaching here stops any settle and repopulates around the current page.
                mScroller.abortAnimation();
                populate();
                mLastMotionX = mInitialMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float x = ev.getX();
                    float xDiff = Math.abs(x - mLastMotionX);
                    float yDiff = Math.abs(ev.getY() - mInitialMotionY);
                    // Here horizontal travel from the last x only has to exceed the vertical
                    // travel, a looser test than in interception.
                    if (xDiff > mTouchSlop && xDiff > yDiff) {
                        startDrag(x);
                    }
                }
                if (mIsBeingDragged) {
                    performDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    // Velocity in pixels per second, capped at the maximum fling velocity.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int initialVelocity = (int) mVelocityTracker.getXVelocity();
                    int pageSpan = getClientWidth() + mPageMargin;
                    int scrollX = getScrollX();
                    // Page at the left edge and the fraction of a span past it; scrollX 1530 with
                    // span 1020 gives page 1 and offset 0.5.
                    int currentPage = pageSpan > 0 ? scrollX / pageSpan : mCurItem;
                    float pageOffset = pageSpan > 0 ? (float) (scrollX - currentPage * pageSpan) / pageSpan : 0f;
                    int totalDelta = (int) (ev.getX() - mInitialMotionX);
                    int nextPage = determineTargetPage(currentPage, pageOffset, initialVelocity, totalDelta);
                    // always is set so the pager settles even back onto the same page, and the
                    // release velocity shapes the duration.
                    setCurrentItemInternal(nextPage, true, true, initialVelocity);
                }
                resetTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    // A cancelled drag animates back to the current page.
                    scrollToItem(mCurItem, true, 0, false);
                }
                resetTouch();
                break;
            default:
                break;
        }
        return true;
    }

    private void performDrag(float x) {
        // Positive when the finger moves left, which moves the content toward higher positions.
        float deltaX = mLastMotionX - x;
        mLastMotionX = x;
        int pageSpan = getClientWidth() + mPageMargin;
        float leftBound = 0;
        float rightBound = 0;
        // Scrolling is clamped between the first and last live pages; pages 1..3 with span 1020
        // allow 1020..3060. With no pages the scroll is pinned to 0.
        if (!mItems.isEmpty()) {
            leftBound = mItems.get(0).position * pageSpan;
            rightBound = mItems.get(mItems.size() - 1).position * pageSpan;
        }
        float scrollX = Math.max(leftBound, Math.min(rightBound, getScrollX() + deltaX));
        scrollTo((int) scrollX, getScrollY());
        pageScrolled((int) scrollX);
    }

    private int determineTargetPage(int currentPage, float pageOffset, int velocity, int deltaX) {
        int targetPage;
        // A fling needs both distance and speed. A positive velocity, meaning the finger moved
        // right, lands on the page at the left edge; otherwise it lands on the next page.
        if (Math.abs(deltaX) > mFlingDistance && Math.abs(velocity) > mMinimumVelocity) {
            targetPage = velocity > 0 ? currentPage : currentPage + 1;
        } else {
            // Without a fling the offset is rounded with a bias. Moving forward, 0.6 of a page
            // advances, since 0.6 + 0.4 = 1. Moving back from item 2, page 1 with offset 0.5 gives
            // 1.1, so the view returns to 2, and only an offset below 0.4 lands on 1.
            float truncator = currentPage >= mCurItem ? 0.4f : 0.6f;
            targetPage = currentPage + (int) (pageOffset + truncator);
        }
        if (!mItems.isEmpty()) {
            int first = mItems.get(0).position;
            int last = mItems.get(mItems.size() - 1).position;
            // The target is kept within the live pages.
            targetPage = Math.max(first, Math.min(targetPage, last));
        }
        return targetPage;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Any foreign params become defaults; their size is dropped because pages are measured to
        // the client area anyway.
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams && super.checkLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Layout parameters of a page: the adapter position it shows.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Written by populate and read only by the drawing-order sort.
         */
        int position;

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    private class PagerObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // A change and an invalidation are handled the same way.
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    }

    /**
     * Hears the pager move: scroll progress, the newly selected page, and scroll-state changes
     * (SCROLL_STATE_IDLE, _DRAGGING, _SETTLING).
     */
    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /**
     * Called for each visible page while scrolling; position is the page's offset from the
     * current item in page widths: 0 centred, -1 one page to the left, 1 one page to the right.
     */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
