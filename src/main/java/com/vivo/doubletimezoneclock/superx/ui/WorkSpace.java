/*
 * Hosts the clock widget's vertically paged screens: a clock page and, when allowed and there is
 * scenes data, a scenes page. Each page is a CellLayout tagged with a CellLayoutType and recorded
 * in a screen-id map and an order list alongside the view children. Scenes removal is two-step: if
 * the user is not on page 0 it first snaps there, sets isNeedDeleteScenes, and onPageEndTransition
 * removes the page once the scroll ends. Drawing clips to the visible area and either draws
 * visible pages plainly or hands each to the registered page transformer. Position changes and
 * transitions are reported to a single WorkSpaceStateListener.
 */
package com.vivo.doubletimezoneclock.superx.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.vivo.common.widget.BBKAnimWidgetBase;
import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.ui.SuperxScenesMezzanine;
import com.vivo.doubletimezoneclock.superx.ui.utils.ScreenMap;

import app.clock.widget.Logger;
import app.pager.transform.TransformerRegistry;
import clockwidget.WidgetSettings;
import launcher.state.LauncherStateUtil;

import java.util.ArrayList;
import java.util.Iterator;

@RemoteViews.RemoteView
public class WorkSpace extends VerticalPagedView<WorkSpacePageIndicator> implements SuperXScenesSpace.ScenesChangeCallback, BBKAnimWidgetBase {
	private static final int DEBUG_PADDINGBOTTOM = 0;
	private static final int DEBUG_PADDINGLEFTRIGHT = 0;
	public static final long EXTRA_EMPTY_SCREEN_ID = -201L;
	public static final long FIRST_SCREEN_ID = 0;
	private static final String TAG = "Doubletimezoneclock.WorkSpace";

	/**
	 * Maps screen ids to pages; the clock page uses id 1, the scenes page id 2, and the extra
	 * empty screen EXTRA_EMPTY_SCREEN_ID.
	 */
	final ScreenMap<CellLayout> mWorkspaceScreens = new ScreenMap<CellLayout>();

	/**
	 * Screen ids in insertion order, with each id added at the page index it got when created.
	 */
	final ArrayList<Long> mScreenOrder = new ArrayList<Long>();

	/**
	 * Reused buffer for visible page bounds so dispatchDraw allocates no array per frame.
	 */
	protected int[] mTempVisiblePageRange = new int[2];

	private boolean mIsSwitchingState = false;

	/**
	 * Current scenes data; updateScenesData keeps it non-null, replacing null with an empty list.
	 */
	ArrayList<Object> mScenesDataCollections = new ArrayList<>();

	private boolean mIsAllowSuperXDisplay = false;

	private boolean mIsTriggerTipsNextOnActive = false;

	/**
	 * Fixed scale and vertical offset handed to the page transformer on every frame.
	 */
	private float getStateScale() {
		return 1.0f;
	}
	private float getStateTranslationY() {
		return 0.0f;
	}
	private boolean mMoveEndAnim;
	private boolean isOnWindow;

	private WorkSpaceStateListener mPositionCallBack;
	private ImageView mScenesPreviewBakIv;

	private SuperXScenesSpace mSuperXScenesSpace;

	/**
	 * Set when a scenes removal waits for the scroll to page 0 to end; cleared by
	 * removeScenesScreenFinal or by addScenesScreen.
	 */
	boolean isNeedDeleteScenes = false;

	public interface WorkSpaceStateListener {
		void onPageBeginTransition(int i);
		void onPageEndTransition(int position);
		void onPositionChange(int position);
	}

	public WorkSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WorkSpace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public WorkSpace(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
	}

	private void tryShowGuideWindow() {
	}

	private boolean shouldScrollWithEffect() {
		return TransformerRegistry.getInstance().isEnabled();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		isOnWindow = true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		isOnWindow = false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (getChildCount() > 0) {
			getVisiblePages(this.mTempVisiblePageRange);
			int leftScreen = this.mTempVisiblePageRange[0];
			int rightScreen = this.mTempVisiblePageRange[1];
			// While switching state, widens the range to cover the pages visible under the other
			// getVisiblePages mode as well.
			if (isWorkspaceInSwitchingState()) {
				getVisiblePages(this.mTempVisiblePageRange, true);
				leftScreen = Math.min(leftScreen, this.mTempVisiblePageRange[0]);
				rightScreen = Math.max(rightScreen, this.mTempVisiblePageRange[1]);
			}
			long drawingTime = getDrawingTime();
			canvas.save();
			// Bitmap filtering smooths pages that are scaled or transformed while drawn.
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));
			// Clip drawing to the currently visible area
			final int width = this.getRight() - this.getLeft();
			final int height = this.getBottom() - this.getTop();
			// The clip rectangle follows the scroll offset, so it always matches what is on
			// screen.
			canvas.clipRect(getScrollX(), getScrollY(),
					getScrollX() + width, getScrollY() + height);

			if (this.mTouchState == 0) {
				final int nextPage = this.mNextPage;
			}
			if (shouldScrollWithEffect()) {
				drawVisibleChildForEffect(canvas, leftScreen, rightScreen, drawingTime);
			} else {
				drawVisibleChild(canvas,leftScreen,rightScreen,drawingTime);
			}
			canvas.restore();
		} else {
			super.dispatchDraw(canvas);
		}
	}

	/**
	 * Walks from the last visible page back to the first, so the first visible page is drawn on
	 * top.
	 */
	public void drawVisibleChild(Canvas canvas, int leftScreen, int rightScreen, long drawTime) {
		for(int i = rightScreen; i >= leftScreen; --i) {
			CellLayout currentPage = (CellLayout)this.getChildAt(i);
			if(currentPage != null) {
				// Resets alpha to full so pages come back fully opaque after any change made while
				// the effect was on.
				currentPage.setAlpha(1.0f);
				canvas.save();
				canvas.translate(0.0f, 0.0f);
				this.drawChild(canvas, currentPage, drawTime);
				canvas.restore();
			}
		}
	}

	/**
	 * Draws visible pages from first to last, letting the transformer set each page's canvas
	 * transform before it is drawn.
	 */
	public void drawVisibleChildForEffect(Canvas canvas, int leftScreen, int rightScreen, long drawTime) {
		int childCount = getChildCount();
		for (int i = leftScreen; i <= rightScreen; i++) {
			if (i < childCount) {
				CellLayout cl = (CellLayout) getChildAt(i);
				if (cl != null) {
					float scrollProgress = getScrollProgress(getScreenCenter(), cl, i);
					canvas.save();
					// The transformer gets 0 for the first visible page and 1 for every later one.
					int page = (i == leftScreen) ? 0 : 1;
					TransformerRegistry.getInstance().transformPage(canvas, cl, i, page, leftScreen, rightScreen, scrollProgress, getStateScale(), getStateTranslationY(), mMoveEndAnim, false, false);
					canvas.translate(0.0f, 0.0f);
					if (TransformerRegistry.getInstance().isEnabled()) drawChild(canvas, cl, drawTime);
					canvas.restore();
				}
			}
		}
	}

	protected void getVisiblePages(int[] range) {
		getVisiblePages(range, false);
	}

	/**
	 * When both pages are added here on an empty workspace, scenes takes index 0 and the clock
	 * then goes to index 1.
	 */
	public void initScenesAndClockView(boolean isFirstOpen) {
		if (isFirstOpen && mScenesDataCollections != null && mScenesDataCollections.size() > 0) {
			addScenesScreen();
		}
		addClockScreen();
	}

	/**
	 * Appends the clock page at the end; any earlier clock screen id 1 entry in the map is
	 * replaced by this put.
	 */
	public void addClockScreen() {
		Logger.logDevDebug(TAG, "addClockScreen...");
		CellLayout clockScreen = (CellLayout) (LauncherStateUtil.isBLauncher() ? LayoutInflater.from(getContext()).inflate(R.layout.workspace_screen_clock_b,
				this, false) : LayoutInflater.from(getContext()).inflate(R.layout.workspace_screen_clock, this, false));
		SuperXClockSpace clock = clockScreen.findViewById(R.id.widget_clock_space_layout);
		// Switching to the large desktop state snaps back to page 0.
		clock.setSuperXClockCallback(new SuperXClockSpace.SuperXClockCallback() {
			@Override
			public void onStatusChanged(boolean isLargeDesktop) {
				if (isLargeDesktop) {
					snapToPage(0);
				}
			}
		});
		if(LauncherStateUtil.isBLauncher()){
			clock.setParent(clockScreen.findViewById(R.id.widget_superx_clock_mezzanine));
		}
		clockScreen.setPadding(0, 0, 0, 0);
		clockScreen.setCellLayoutType(CellLayoutType.CLOCK);
		int pageIndex = getChildCount();
		long screenId = 1;
		clockScreen.setScreenId(screenId);
		mWorkspaceScreens.put(screenId, clockScreen);
		mScreenOrder.add(pageIndex, screenId);
		addView(clockScreen, pageIndex);
	}

	public boolean addExtraEmptyScreen() {
		if (!mWorkspaceScreens.containsKey(EXTRA_EMPTY_SCREEN_ID)) {
			insertNewWorkspaceScreen(EXTRA_EMPTY_SCREEN_ID);
			return true;
		}
		return false;
	}

	/**
	 * Adds the scenes page and returns true, or returns false if one exists; that case also
	 * cancels any pending deferred removal.
	 */
	public boolean addScenesScreen() {
		Logger.logDevDebug(TAG, "addScenesScreen...");
		if (isHaveScenesScreen()) {
			isNeedDeleteScenes = false;
			return false;
		}
		// Inflates the B launcher layout or the default one, then wires the scenes space to this
		// workspace, its change callback, the current data and its mezzanine parent.
		CellLayout screenScenesView = (CellLayout) (LauncherStateUtil.isBLauncher() ? LayoutInflater.from(getContext()).inflate(
				R.layout.workspace_screen_scenes_b,this,false) : LayoutInflater.from(getContext()).inflate(R.layout.workspace_screen_scenes, this,false));
		mScenesPreviewBakIv = screenScenesView.findViewById(R.id.scenes_preview_bak);
		mSuperXScenesSpace = screenScenesView.findViewById(R.id.widget_scenes_space_layout);
		mSuperXScenesSpace.setWorkSpace(this);
		mSuperXScenesSpace.setScenesChangeCallback(WorkSpace.this);
		mSuperXScenesSpace.setScenesData(mScenesDataCollections);
		SuperxScenesMezzanine superxMezzanine = (SuperxScenesMezzanine) screenScenesView.findViewById(R.id.widget_superx_scenes_mezzanine);
		mSuperXScenesSpace.setParent(superxMezzanine);
		screenScenesView.setPadding(0, 0, 0, 0);
		screenScenesView.setCellLayoutType(CellLayoutType.SCENES);
		// pageIndex is read before addView, so it is the child count before this page is added.
		int pageIndex = getChildCount();
		long screenId = 2;
		screenScenesView.setScreenId(screenId);
		mWorkspaceScreens.put(screenId, screenScenesView);
		mScreenOrder.add(pageIndex, screenId);

		// The scenes view is placed at page index 1, or at the end when there are fewer pages.
		addView(screenScenesView, Math.min(1, pageIndex));
		// Posted rather than run here, so the snap to page 1 happens on a later main-looper pass
		// after this method and its caller return.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				snapToPageRoute(1, false);
			}
		});
		return true;
	}

	/**
	 * Clears the pending flag first so the end of a later transition does not remove again, then
	 * drops every SCENES page from both the map and the view.
	 */
	public void removeScenesScreenFinal() {
		isNeedDeleteScenes = false;
		if (getChildCount() <= 0) return;
		Logger.logDevDebug(TAG, "removeScenesScreenFinal...");
		for (CellLayout cellLayout:mWorkspaceScreens) {
			if (cellLayout.getCellLayoutType() == CellLayoutType.SCENES) {
				mWorkspaceScreens.remove(cellLayout.getScreenId());
				removeView(cellLayout);
			}
		}
	}

	/**
	 * Starts removal of the first scenes page found; does nothing if there are no children or no
	 * scenes page.
	 */
	public void removeScenesScreen() {
		Logger.logDevDebug(TAG, "removeScenesScreen");
		if (getChildCount() <= 0) return;
		Iterator<CellLayout> layouts = mWorkspaceScreens.iterator();
		while(layouts.hasNext()) {
			CellLayout cellLayout = layouts.next();
			if (cellLayout.getCellLayoutType() != CellLayoutType.SCENES) continue;
			isNeedDeleteScenes = true;
			Logger.logDevDebug(TAG, "removeScenesScreen isNeedDeleteScenes = " + isNeedDeleteScenes);
			// The scenes page is removed once the scroll back to the first page ends
			if (getCurrentPage() != 0) {
				snapToPageRoute(0, false);
			} else {
				removeScenesScreenFinal();
			}
			// One scenes page is enough to act on, since removeScenesScreenFinal removes them all.
			return;
		}
	}

	/**
	 * Throws a RuntimeException if screenId is already mapped; otherwise inflates a blank page and
	 * inserts it into the map, the order list and the view at insertIndex.
	 */
	public CellLayout insertNewWorkspaceScreen(long screenId, int insertIndex) {
		if (mWorkspaceScreens.containsKey(screenId)) {
			throw new RuntimeException("Screen id " + screenId + " already exists!");
		}
		CellLayout newScreen = (CellLayout) LayoutInflater.from(getContext()).inflate(R.layout.workspace_screen, this, false);
		newScreen.setPadding(0, 0, 0, 0);

		mWorkspaceScreens.put(screenId, newScreen);
		mScreenOrder.add(insertIndex, screenId);
		newScreen.updateDebugPageView(insertIndex);
		addView(newScreen, insertIndex);

		return newScreen;
	}

	public void insertNewWorkspaceScreen(long screenId) {
		Logger.logDevInfo(TAG, "insertNewWorkspaceScreen screenId=" + screenId + ";getChildCount=" + getChildCount());
		insertNewWorkspaceScreen(screenId, getChildCount());
	}

	/**
	 * The type argument is not read; this behaves the same as the single-argument overload.
	 */
	public void insertNewWorkspaceScreen(long screenId, CellLayoutType type) {
		Logger.logDevInfo(TAG, "insertNewWorkspaceScreen screenId=" + screenId + ";getChildCount=" + getChildCount());
		insertNewWorkspaceScreen(screenId, getChildCount());
	}

	@Override
	protected void notifyPageSwitchListener(int prevPage) {
		super.notifyPageSwitchListener(prevPage);
	}

	@Override
	protected void onPageBeginTransition() {
		// Reports the page the transition starts from, before the base class updates it.
		if (mPositionCallBack != null) {
			mPositionCallBack.onPageBeginTransition(mCurrentPage);
		}
		super.onPageBeginTransition();
	}

	@Override
	protected void onPageEndTransition(boolean isManual) {
		if (mPositionCallBack != null) {
			// Reports the page nearest the screen center, which is where the scroll came to rest.
			mPositionCallBack.onPageEndTransition(getPageNearestToCenterOfScreen());
		}
		Logger.logDevDebug(TAG, "onPageEndTransition...mCurrentPage = " + mCurrentPage + ",isNeedDeleteScenes = " + isNeedDeleteScenes);
		tryShowGuideWindow();
		onClockSceneChange(isManual);
		super.onPageEndTransition(isManual);
		// Runs after the base class has finished the transition, completing a removal started by
		// removeScenesScreen.
		if (isNeedDeleteScenes) {
			removeScenesScreenFinal();
		}
	}

	public void setWorkSpaceStateLisenter(WorkSpaceStateListener listener) {
		this.mPositionCallBack = listener;
	}

	@Override
	public void setCurrentPage(int currentPage) {
		// Compared before super updates mCurrentPage, so the listener fires only when the page
		// really changes.
		int changePage = currentPage != mCurrentPage ? 1 : 0;
		super.setCurrentPage(currentPage);
		Logger.logDevDebug("Doubletimezoneclock.WorkSpace", "setCurrentPage currentPage = " + currentPage + ";mCurrentPage=" + mCurrentPage);
		tryShowGuideWindow();
		if (mPositionCallBack != null && changePage != 0) {
			mPositionCallBack.onPositionChange(mCurrentPage);
		}
	}

	@Override
	public void setCurrentPageWithoutUpdateScroll(int currentPage) {
		int changePage = currentPage != mCurrentPage ? 1 : 0;
		super.setCurrentPageWithoutUpdateScroll(currentPage);
		Logger.logDevDebug("Doubletimezoneclock.WorkSpace", "setCurrentPageWithoutUpdateScroll = " + currentPage + ";mCurrentPage=" + mCurrentPage);
		if (mPositionCallBack != null && changePage != 0) {
			mPositionCallBack.onPositionChange(mCurrentPage);
		}
	}

	private boolean isWorkspaceInSwitchingState() {
		return mIsSwitchingState;
	}

	/**
	 * Returns true only if a page tagged SCENES is in the screen map.
	 */
	public boolean isHaveScenesScreen() {
		if (mWorkspaceScreens != null) {
			for (CellLayout layout : mWorkspaceScreens) {
				if (layout.getCellLayoutType() == CellLayoutType.SCENES) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Page 1 shows scenes and page 0 hides them; smoothAnimation chooses an animated snap over an
	 * instant jump.
	 */
	public void onScenesRequestDisplay(boolean isDisplay, boolean smoothAnimation) {
		if (isDisplay) {
			if (smoothAnimation) {
				snapToPageRoute(1, false);
			} else {
				setCurrentPage(1);
			}
		} else {
			if (smoothAnimation) {
				snapToPageRoute(0, false);
			} else {
				setCurrentPage(0);
			}
		}
	}

	/**
	 * Pushes the current scenes data into every scenes page already added.
	 */
	private void flashAllScenesScreen() {
		if (mWorkspaceScreens!=null) {
			for (CellLayout layout:mWorkspaceScreens) {
				if (layout.getCellLayoutType() == CellLayoutType.SCENES) {
					SuperXScenesSpace scenesSpace = layout.findViewById(R.id.widget_scenes_space_layout);
					scenesSpace.setScenesData(mScenesDataCollections);
				}
			}
		}
	}

	public boolean isIsAllowSuperXDisplay() {
		return mIsAllowSuperXDisplay;
	}

	/**
	 * Acts only when the flag changes: turning off removes the scenes page, turning on adds it if
	 * there is data, and the flag is stored last.
	 */
	public void updateAllowSuperXDisplay(boolean isAllow) {
		if (mIsAllowSuperXDisplay == isAllow) return;
		if (mIsAllowSuperXDisplay && !isAllow) {
			removeScenesScreen();
		}
		if (!mIsAllowSuperXDisplay && isAllow) {
			if (mScenesDataCollections != null && mScenesDataCollections.size() > 0) {
				addScenesScreen();
			}
		}
		mIsAllowSuperXDisplay = isAllow;
	}

	/**
	 * Adds the scenes page when display is allowed and data is non-empty, refreshing the existing
	 * page's data if one is already there; otherwise removes it, which does nothing if none
	 * exists.
	 */
	public void updateScenesData(ArrayList<Object> scenesInfos) {
		if (scenesInfos == null) {
			scenesInfos = new ArrayList<>();
		}
		mScenesDataCollections = scenesInfos;

		boolean isAdd = isIsAllowSuperXDisplay() && mScenesDataCollections.size() > 0;

		if (isAdd) {
			if (!addScenesScreen()) {
				flashAllScenesScreen();
			}
		} else {
			removeScenesScreen();
		}

	}

	public void onClockSceneChange(boolean isManualSliding) {
		Logger.logDevDebug(TAG, "onClockSceneChange isManualSliding = " + isManualSliding);
	}

	public void onActive(int paramInt1, int paramInt2) {
        if (mIsTriggerTipsNextOnActive && mCurrentPage == 1) {
            mIsTriggerTipsNextOnActive = false;
            tryShowGuideWindow();
        }
	}

	/**
	 * Saves widget settings when the widget goes inactive.
	 */
	public void onInactive(int paramInt) {
		saveClockShowType();
	}

	/**
	 * Writes settings only when they report pending changes.
	 */
	private void saveClockShowType() {
		WidgetSettings settings = WidgetSettings.getInstance(getContext());
		if (settings.hasPendingChanges()) {
			settings.save();
		}
	}
}
