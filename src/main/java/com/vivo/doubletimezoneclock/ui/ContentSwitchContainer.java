/*
 * Hosts a WorkSpace pager and a single-date text inside a frame that RemoteViews can inflate and
 * update. onFinishInflate looks up both children, picking the workspace id by launcher type, and
 * registers this class as the workspace's state listener. The workspace's page callbacks then fade
 * the date in when the page is 1 and out for any other page. Every touch event goes through a
 * GestureDetector, and a vertical drag past a density-based distance makes the parent stop
 * intercepting. The two @RemotableViewMethod entry points read a Bundle and pass its values on to
 * the date text and the workspace.
 */
package com.vivo.doubletimezoneclock.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.superx.FeatureFlags;
import com.vivo.doubletimezoneclock.superx.ui.WorkSpace;

import clock.datetime.ClockDateTime;
import launcher.state.LauncherStateUtil;
import app.pager.transform.TransformerRegistry;
import app.clock.widget.CommonUtils;
import app.clock.widget.Logger;

import java.util.ArrayList;

@RemoteViews.RemoteView
public class ContentSwitchContainer extends FrameLayout implements WorkSpace.WorkSpaceStateListener {

    private static final String TAG = "Doubletimezoneclock.ContentSwitchContainer";
    private Context mContext;
    private WorkSpace mWorkSpace;
    private TextViewEnhanced mSingleDate;
    /**
     * Written by the page callbacks: 1 when the last reported page is 1, otherwise 0.
     */
    private int mWorkspacePosition = 0;
    /**
     * Passed to initScenesAndClockView during inflation and logged by onUpdateData; the flag that
     * arrives in updates goes straight to the workspace instead.
     */
    private boolean mIsAllowSuperXDisplay = false;
    private ClockDateTime mClockDateTime;
    /**
     * Vertical drag threshold in pixels for onScroll. The 60 is replaced in init by 15 dp, for
     * example 45 px at density 3. The field is static, so the most recently constructed instance
     * sets it for all of them.
     */
    private static float DISABLE_FLING_DISTANCE = 60f;
    private GestureDetector mGestureDetector;
    private SwipeGestureListener mGestureListener;

    private static final boolean IS_USE_DEBUG_DATA = false;
    private PathInterpolator mPathInterpolator;

    int[] debugImage = {
            R.drawable.clock_double_number_black_0,
            R.drawable.clock_double_number_black_1,
            R.drawable.clock_double_number_black_2,
            R.drawable.clock_double_number_black_3,
            R.drawable.clock_double_number_black_4,
            R.drawable.clock_double_number_black_5,
            R.drawable.clock_double_number_black_6,
            R.drawable.clock_double_number_black_7,
            R.drawable.clock_double_number_black_8,
            R.drawable.clock_double_number_black_9
    };

    public ContentSwitchContainer(Context context) {
        super(context);
        init(context);
    }

    public ContentSwitchContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContentSwitchContainer(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ContentSwitchContainer(Context context, AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Initializes the date helper, the interpolator and the gesture detector.
     * @param context context object
     */
    private void init(Context context) {
        // Each of the four constructors ends here, so the date helper, the interpolator and the
        // detector exist before onFinishInflate uses mClockDateTime.
        mContext = context;
        DISABLE_FLING_DISTANCE = mContext.getResources().getDisplayMetrics().density * 15;
        mClockDateTime = new ClockDateTime(mContext);
        // Symmetric ease-in-out curve used by the 150 ms fades in showSingleDate.
        mPathInterpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);

        mGestureListener = new SwipeGestureListener();
        mGestureDetector = new GestureDetector(mContext, mGestureListener);
    }

    /**
     * In the B launcher the date is always hidden. Otherwise a fade starts from the view's current
     * alpha, so a fade that was cut short goes on from where it stopped. Showing sets VISIBLE
     * before the fade so the fade-in can be seen, and hiding sets GONE only when the fade ends.
     */
    private void showSingleDate(boolean show, boolean animate) {
        if (LauncherStateUtil.isBLauncher()) {
            mSingleDate.setVisibility(GONE);
            return;
        }
        if (animate) {
            if (show) {
                mSingleDate.setVisibility(VISIBLE);
                float oldAlpha = mSingleDate.getAlpha();
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mSingleDate, "alpha",
                        oldAlpha, 1f);
                alphaAnim.setInterpolator(mPathInterpolator);
                alphaAnim.setDuration(150);
                alphaAnim.start();
                alphaAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mSingleDate.setVisibility(VISIBLE);
                    }
                });
            } else {
                float oldAlpha = mSingleDate.getAlpha();
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mSingleDate, "alpha", oldAlpha,
                        0f);
                alphaAnim.setInterpolator(mPathInterpolator);
                alphaAnim.setDuration(150);
                alphaAnim.start();
                alphaAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mSingleDate.setVisibility(GONE);
                    }
                });
            }
        } else {
            if (show) {
                mSingleDate.setVisibility(VISIBLE);
            } else {
                mSingleDate.setVisibility(GONE);
            }

        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The gesture detector sees every event, so a long vertical drag reaches the swipe
        // listener. The event is always passed on unchanged.
        if (FeatureFlags.isDisabled()) {
            Logger.logDevDebug("debugSuperXEvent", "dispatchTouchEvent onTouchEvent ev = " + ev.getAction());
        }
        // The detector's result is ignored; the event is always dispatched normally afterwards.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * goto calender.
     */
    public void entryCalender() {
        if (mContext != null) {
            try {
                // Builds a calendar content URI ending in time/<current millis>, so the calendar
                // opens at the current moment. NEW_TASK is set because mContext need not be an
                // Activity. Any exception is logged and not rethrown.
                Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                builder.appendPath("time");
                ContentUris.appendId(builder, System.currentTimeMillis());
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
                intent.setPackage("com.bbk.calendar");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                CommonUtils.startActivitySafely(mContext, intent);
            } catch (Exception e) {
                Logger.logDevDebug(TAG,
                        "start calender app failed,exception:" + e.getMessage());
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        Logger.logDevDebug(TAG, "onAttachedToWindow...");
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.logDevDebug(TAG, "onDetachedFromWindow...");
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The two launcher types use different workspace ids in the layout.
        mWorkSpace = findViewById(LauncherStateUtil.isBLauncher() ? R.id.superx_widget_workspace_b : R.id.superx_widget_workspace);
        mSingleDate = (TextViewEnhanced) findViewById(R.id.superx_widget_single_date);
        // Starts with the local date text until onUpdateData replaces it.
        mSingleDate.setText(mClockDateTime.getDateTimeText());
        mWorkSpace.setWorkSpaceStateLisenter(this);
        mSingleDate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                entryCalender();
            }
        });
        // The returned instance is not kept; the call only comes before the workspace builds its
        // scenes.
        TransformerRegistry.getInstance();
        mWorkSpace.initScenesAndClockView(mIsAllowSuperXDisplay);
    }

    /**
     * Claims every ACTION_MOVE. By ViewGroup rules the touched child then gets a cancel and later
     * events come to this view's onTouchEvent. DOWN and UP still reach the children, so clicks
     * without movement work.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onPageBeginTransition(int position) {
        Logger.logDevDebug(TAG, "onPageBeginTransition position = " + position);
        // Hides the date at once, without a fade, only when the workspace reports a negative Y
        // direction. For other directions the date stays until the end callback decides.
        if (mWorkSpace.getYDirection() < 0) {
            showSingleDate(false, false);
        }
    }

    @Override
    public void onPageEndTransition(int position) {
        Logger.logDevDebug(TAG, "onPageEndTransition position = " + position);
        // Page 1 shows the date and any other value hides it. For example, 0 or 2 both store 0 and
        // fade the date out.
        if (position == 1) {
            mWorkspacePosition = 1;
            showSingleDate(true, true);
        } else {
            mWorkspacePosition = 0;
            showSingleDate(false, true);
        }
    }

    @Override
    public void onPositionChange(int position) {
        Logger.logDevDebug(TAG, "onPositionChange position = " + position);
        if (position == 1) {
            mWorkspacePosition = 1;
            showSingleDate(true, true);
        } else {
            mWorkspacePosition = 0;
            showSingleDate(false, true);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (FeatureFlags.isDisabled()) {
            Logger.logDevDebug("debugSuperXEvent", "ContentSwitchContainer onTouchEvent event = " + event.getAction());
        }
        // Never consumes, so the parent view can still handle the gesture.
        return false;
    }

    @RemotableViewMethod
    public void onUpdateData(Bundle bundle) {
        // Missing keys fall back to false and an empty string, so an update without single_date
        // clears the date text.
        boolean isAllowSuperX = bundle.getBoolean("isAllowSuperXDisplay", false);
        String showSingleDateText = bundle.getString("single_date", "");
        mSingleDate.setText(showSingleDateText);
        Logger.logDevDebug(TAG, "mIsAllowSuperXDisplay = " + mIsAllowSuperXDisplay + ";isAllowSuperX = " + isAllowSuperX);
        mWorkSpace.updateAllowSuperXDisplay(isAllowSuperX);
    }

    @RemotableViewMethod
    public void onUpdateScenesData(Bundle bundle) {
        // The list is cast unchecked and handed to the workspace even when null. A value that is
        // not an ArrayList throws ClassCastException.
        ArrayList scenesDataCollections = (ArrayList) bundle.getSerializable("superx_scenes_Data");
        String logStr = scenesDataCollections == null ? "onUpdate scenesDataCollections == null" :
                "onUpdate scenesDataCollections.size = " + scenesDataCollections.size();
        Logger.logDevTrace(TAG, logStr);
        mWorkSpace.updateScenesData(scenesDataCollections);
    }

    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            Logger.logDevInfo(TAG, "onDown..");
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float dy = e2.getY() - e1.getY();
            Logger.logDevInfo(TAG, "onFling.. dy: " + dy);
            // Only logs the fling and reports it as handled.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            // Uses the total distance from the down event, not the per-step dy. At density 3, a
            // drag of 50 px up or down is more than 45 px, so the parent is asked to stop
            // intercepting for the rest of the gesture.
            float dtY = e2.getY() - e1.getY();
            Logger.logDevInfo(TAG, "onScroll.. dy : " + dtY);
            if (dtY > DISABLE_FLING_DISTANCE || dtY < - DISABLE_FLING_DISTANCE) {
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
            return super.onScroll(e1, e2, dx, dy);
        }

    }

}
