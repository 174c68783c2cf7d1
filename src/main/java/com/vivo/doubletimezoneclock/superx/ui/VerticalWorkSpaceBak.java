/*
 * Vertically paged container that builds each page by inflating the workspace_screen layout. It
 * keeps the id map, the ordered id list and the child views in step by updating all three on every
 * insertion. Drawing clips to the scrolled bounds and draws only the visible page range. Pages go
 * through the transformer registry when transforms are enabled and paging motion or the end
 * animation is under way; otherwise they are drawn directly.
 */
package com.vivo.doubletimezoneclock.superx.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.superx.ui.utils.ScreenMap;

import app.clock.widget.Logger;
import app.pager.transform.TransformerRegistry;

import java.util.ArrayList;

/**
 * Vertically paged container holding one CellLayout per screen id.
 */
@RemoteViews.RemoteView
public class VerticalWorkSpaceBak extends VerticalPagedView<WorkSpacePageIndicator> {

    private static final String TAG = "Doubletimezoneclock.WorkSpace";

    private static final int DEBUG_PADDINGLEFTRIGHT = 5;
    private static final int DEBUG_PADDINGBOTTOM = 0;

    public static final long FIRST_SCREEN_ID = 0;

    /**
     * Reserved id for a trailing blank page. Ids must be unique, so at most one such page exists.
     */
    public static final long EXTRA_EMPTY_SCREEN_ID = -201;
    /**
     * When true, transformed drawing continues even with a zero touch state and no pending page.
     */
    private boolean mMoveEndAnim;

    public VerticalWorkSpaceBak(Context context) {
        super(context);
    }

    public VerticalWorkSpaceBak(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalWorkSpaceBak(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Cell layouts keyed by screen id.
     */
    final ScreenMap<CellLayout> mWorkspaceScreens = new ScreenMap<>();
    /**
     * Screen ids in child index order, so entry i names the view at child index i.
     */
    final ArrayList<Long> mScreenOrder = new ArrayList<>();
    /**
     * Reused two-slot buffer for the first and last visible page index, so no array is allocated
     * on each frame.
     */
    protected int[] mTempVisiblePageRange = new int[2];

    public boolean addExtraEmptyScreen() {
        if(!mWorkspaceScreens.containsKey(EXTRA_EMPTY_SCREEN_ID)) {
            insertNewWorkspaceScreen(EXTRA_EMPTY_SCREEN_ID);
            return true;
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (getChildCount() > 0) {
            getVisiblePages(mTempVisiblePageRange);
            int leftScreen = mTempVisiblePageRange[0];
            int rightScreen = mTempVisiblePageRange[1];
            // While switching state, widen the range to every page that may be visible.
            boolean state = isWorkspaceInSwitchingState();
            // Takes the union of both ranges. For example, a normal range of 2 to 3 and a widened
            // range of 1 to 3 draw pages 1 through 3.
            if (state) {
                getVisiblePages(mTempVisiblePageRange, true);
                leftScreen = Math.min(leftScreen, mTempVisiblePageRange[0]);
                rightScreen = Math.max(rightScreen, mTempVisiblePageRange[1]);
            }
            final long drawingTime = getDrawingTime();
            canvas.save();
            // Adds bitmap filtering to everything drawn under this save, so scaled or moved pages
            // are smoothed.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
            // Clips to the view's own size at its scroll offset. A 1080 by 1920 view scrolled to y
            // 1920 clips to 0,1920 through 1080,3840.
            canvas.clipRect(getScrollX(), getScrollY(), getScrollX() + getRight() - getLeft(),
                    getScrollY() + getBottom() - getTop());
            boolean shouldScrollWithEffect = mTouchState != 0 || mNextPage != -1;
            if (shouldScrollWithEffect() && (shouldScrollWithEffect || mMoveEndAnim)) {
                drawVisibleChildForEffect(canvas, leftScreen, rightScreen, drawingTime);
            } else {
                drawVisibleChild(canvas, leftScreen, rightScreen, drawingTime);
            }
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    private boolean shouldScrollWithEffect() {
        return TransformerRegistry.getInstance().isEnabled();
    }

    private boolean isWorkspaceInSwitchingState() {
        return mIsSwitchingState;
    }

    private boolean mIsSwitchingState = false;

    public void drawVisibleChild(Canvas canvas, int leftScreen, int rightScreen, long drawingTime) {
        // Runs from the last index down, so lower-index pages are drawn later and sit on top where
        // they overlap.
        for (int i = rightScreen; i >= leftScreen; i--) {
            CellLayout cl = (CellLayout) getChildAt(i);
            if (cl != null) {
                cl.setAlpha(1.0f);
                canvas.save();
                canvas.translate(0f, 0);
                drawChild(canvas, cl, drawingTime);
                canvas.restore();
            }
        }
    }

    private float getStateScale(){
        return 1.0f;
    }

    private float getStateTranslationY(){
        return 0;
    }

    public void drawVisibleChildForEffect(Canvas canvas, int leftScreen, int rightScreen, long drawingTime) {
        int childCount = getChildCount();
        for (int i = leftScreen; i <= rightScreen; i++) {
            if (i < childCount) {
                CellLayout cl = (CellLayout) getChildAt(i);

                if (cl != null) {
                    float scrollProgress = getScrollProgress(getScreenCenter(), cl, i);
                    canvas.save();
                    // Passes 0 as the position flag for the first page in the range and 1 for the
                    // rest, along with this page's scroll progress measured from the screen
                    // center.
                    TransformerRegistry.getInstance().transformPage(canvas, cl, i, i == leftScreen ? 0 : 1, leftScreen, rightScreen, scrollProgress, getStateScale(),getStateTranslationY(), mMoveEndAnim, false, false);
                    canvas.translate(0f, 0);
                    // Checked again after the transform, so the page is drawn only while
                    // transforms are enabled.
                    if (TransformerRegistry.getInstance().isEnabled()) {
                        drawChild(canvas, cl, drawingTime);
                    }
                    canvas.restore();
                }
            }
        }
    }

    protected void getVisiblePages(int[] range) {
        getVisiblePages(range, false);
    }

    /**
     * 添加新的页面
     */
    public void insertNewWorkspaceScreen(long screenId) {
        // Appends at the current child count, which is also the end of mScreenOrder while the two
        // stay in step.
        Logger.logDevInfo(TAG, "insertNewWorkspaceScreen screenId=" + screenId + ";getChildCount=" +getChildCount());
        insertNewWorkspaceScreen(screenId, getChildCount());
    }

    /**
     * A duplicate id throws before anything changes. insertIndex must lie between 0 and the list
     * size; otherwise the list insert throws after the map already holds the id. Inflating with
     * this as parent but without attaching gives the page this container's layout params, and
     * addView then places it at insertIndex.
     */
    public CellLayout insertNewWorkspaceScreen(long screenId, int insertIndex) {
        if (mWorkspaceScreens.containsKey(screenId)) {
            throw new RuntimeException("Screen id " + screenId + " already exists!");
        }
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final CellLayout newScreen = (CellLayout) inflater.inflate(R.layout.workspace_screen, this, false);
        newScreen.setPadding(DEBUG_PADDINGLEFTRIGHT, 0, DEBUG_PADDINGLEFTRIGHT, DEBUG_PADDINGBOTTOM);
        mWorkspaceScreens.put(screenId, newScreen);
        mScreenOrder.add(insertIndex, screenId);
        newScreen.updateDebugPageView(insertIndex);
        addView(newScreen, insertIndex);
        return newScreen;
    }


}
