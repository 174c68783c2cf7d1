/*
 * Drives a remote-view card for a meeting scene. It shows the start time, a 12-hour time text, the
 * topic, a status tip for cancelled, changed or conflicting meetings, and a spoken accessibility
 * description. Data arrives through onDataChange, which diffs the new collection against the
 * stored one to decide whether the refresh is wrapped in the base template's self-update
 * animation, then fills the views through updateDetail. Theme icon colours reach
 * updateSimpleModeColor from onFinishInflate and from onIconColorChanged; it switches between a
 * tinted simple-mode layer and the default background. Views exist only after onFinishInflate sets
 * isFinishInflate, so updateDetail skips its work before then.
 */
package com.vivo.doubletimezoneclock.superx.ui.template;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.R;
import app.clock.widget.Logger;
import com.vivo.doubletimezoneclock.util.TimeDisplayFormatter;
import com.vivo.doubletimezoneclock.superx.ScenesDataDiffHelper;
import com.vivo.doubletimezoneclock.superx.data.DefaultScenesDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesMeetingDataCollection;
import com.vivo.doubletimezoneclock.superx.data.item.BaseScenesItemInfo;
import com.vivo.doubletimezoneclock.superx.data.item.ScenesMeetingItemInfo;
import com.vivo.doubletimezoneclock.superx.data.item.SuperXContentDescriptions;
import com.vivo.doubletimezoneclock.superx.ui.TextViewSuperXContent;
import com.vivo.doubletimezoneclock.ui.IconColorChangeListener;
import com.vivo.doubletimezoneclock.ui.SuperxScenesMezzanine;
import com.vivo.framework.themeicon.ThemeIconManager;

import java.util.TimeZone;

/**
 * The RemoteView annotation lets this custom view be inflated inside a RemoteViews layout.
 */
@RemoteViews.RemoteView
public class SuperXScenesMeeting extends SuperXScenesBaseTemplate implements IconColorChangeListener {
    private static final String TAG = "Doubletimezoneclock.SuperXScenesMeeting";

    ImageView mImageBackground;
    ViewGroup mSimpleModeImageLayout;
    TextViewSuperXContent mMeetingTimeView;
    TextViewSuperXContent mMeetingStatusTips;
    TextViewSuperXContent mMeetingTopicView;
    TextViewSuperXContent mMeeting12Time;
    SuperxScenesMezzanine mMeetingCardBackground;
    ImageView mMeetingBackColorImg;
    ImageView mMeetingForeColorImg;
    ImageView mMeetingMainColorImg;

    BaseScenesItemInfo mCurrentDisplayItemInfo;
    /**
     * Starts as an empty default collection, so the first onDataChange diff and getSkipUrl have a
     * non-null previous collection to read.
     */
    ScenesDataCollection mScenesDataCollection = new DefaultScenesDataCollection();

    /**
     * True when the theme icon colour mode is 1 or 2. Set at construction and again each time the
     * posted colour update runs.
     */
    private boolean mIsOnSimpleMode;

    public SuperXScenesMeeting(Context context) {
        super(context);
        init(context);
    }

    public SuperXScenesMeeting(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuperXScenesMeeting(Context context,
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SuperXScenesMeeting(Context context,
            AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here. It stores the context in the inherited field and records
     * whether simple colour mode is active at creation.
     */
    private void init(Context context) {
        mContext = context;
        int iconColorMode = ThemeIconManager.getInstance().getIconColorMode();
        // 1 和 2 为简约图标颜色模式
        mIsOnSimpleMode = iconColorMode == 1 ||
                iconColorMode == 2;

    }

    /**
     * Both displayed times come from one formatter built on the device's default time zone and the
     * item's begin time, so the two texts always describe the same instant.
     */
    private void updateDetail(ScenesMeetingItemInfo scenesMeetingItemInfo) {
        if (scenesMeetingItemInfo == null) {
            Logger.logWarning(TAG, "updateDetail scenesMeetingItemInfo==null ");
            return;
        }
        // The text views are looked up in onFinishInflate and are null before it finishes, so
        // updates that arrive earlier are dropped rather than applied.
        if (isFinishInflate == false) {
            Logger.logWarning(TAG, "isFinishInflate = " + isFinishInflate);
            return;
        }
        // 显示会议开始的起始时间
        TimeDisplayFormatter timeDisplayFormatter = new TimeDisplayFormatter(
                TimeZone.getDefault().getID(), scenesMeetingItemInfo.getBeginTime());
        // prepare must run before getTimeText and get12HourText are read, because it receives the
        // context these texts need.
        timeDisplayFormatter.prepare(mContext);
        mMeetingTimeView.setText(timeDisplayFormatter.getTimeText());
        // 显示会议主题
        mMeetingTopicView.setText(scenesMeetingItemInfo.getTopic());
        mMeeting12Time.setText(timeDisplayFormatter.get12HourText());

    }

    /**
     * Wraps the change in post so the views are changed on the UI thread even when the theme
     * callback arrives on another thread. If the view is not yet attached, the runnable waits in
     * the queue until it is.
     */
    private void updateSimpleModeColor(
            final int iconColorMode,
            final int backColor,
            final int foreColor,
            final int mainColor,
            final boolean isBackColorBright,
            final boolean isMonoStyle) {

        this.post(new Runnable() {
            @Override
            public void run() {
                // Modes 1 and 2 are the simple modes, the same test init uses. The card and the
                // three layered images take the theme's back, fore and main colours, and the
                // status tip is tinted with the fore colour.
                if (iconColorMode ==
                        1
                        || iconColorMode ==
                        2
                ) {
                    mIsOnSimpleMode = true;
                    mMeetingCardBackground.setColor(backColor);
                    mImageBackground.setVisibility(View.GONE);
                    mSimpleModeImageLayout.setVisibility(View.VISIBLE);
                    mMeetingBackColorImg.setColorFilter(backColor);
                    mMeetingForeColorImg.setColorFilter(foreColor);
                    mMeetingMainColorImg.setColorFilter(mainColor);
                    mMeetingStatusTips.setBackgroundTintList(
                            ColorStateList.valueOf(foreColor));
                } else {
                    // Leaving simple mode restores the resource colours and the normal background
                    // image, which undoes any tint applied by an earlier simple-mode call.
                    mIsOnSimpleMode = false;
                    mSimpleModeImageLayout.setVisibility(View.GONE);
                    mImageBackground.setVisibility(View.VISIBLE);
                    mMeetingCardBackground.setColor(getResources().getColor(
                            R.color.superx_scenes_meeting_card_background_color,
                            null));
                    mMeetingStatusTips.setBackgroundTintList(
                            ColorStateList.valueOf(
                                    getResources().getColor(
                                            R.color.superx_scenes_meeting_status_abnormal_background_color,
                                            null)));

                }
            }
        });
    }

    /**
     * Returns the current meeting's deep link when it is non-empty. A null collection, a null
     * current item or an empty link falls back to the base template's URL.
     */
    @Override
    protected String getSkipUrl() {
        String skipUrl =
                mScenesDataCollection == null ? "" : (
                        mScenesDataCollection.getCurrentItemInfo() == null ? "" :
                                ((ScenesMeetingItemInfo)
                                        mScenesDataCollection.getCurrentItemInfo()).getDeepLink());
        if (!TextUtils.isEmpty(skipUrl)) {
            return skipUrl;
        }
        return super.getSkipUrl();
    }

    @Override
    public void onDataChange(ScenesDataCollection scenesDataCollection, boolean isInit,
            int position, int size) {
        // A null collection changes nothing: the previous data, views and skip URL stay as they
        // were.
        if (scenesDataCollection == null) {
            Logger.logSevere(TAG, "scenesDataCollection == null!");
            return;
        }

        // Only meeting collections are accepted. Any other type is logged and ignored, so
        // mScenesDataCollection only ever holds meeting data from this method.
        if (scenesDataCollection instanceof ScenesMeetingDataCollection) {
            ScenesMeetingDataCollection meetingDataCollection =
                    (ScenesMeetingDataCollection) scenesDataCollection;
            ScenesMeetingItemInfo meetingItemInfo =
                    (ScenesMeetingItemInfo) meetingDataCollection.getCurrentItemInfo();

            // Returning here happens before mScenesDataCollection is replaced, so the card keeps
            // showing the last valid meeting.
            if (meetingItemInfo == null) {
                Logger.logDevInfo(TAG, "onDataChange scenesItemInfo==null");
                return;
            }

            // Both diffs must compare against the old collection, so they run before the
            // assignment below overwrites it.
            boolean isSameUidata = ScenesDataDiffHelper.isSameUiData(
                    scenesDataCollection,
                    mScenesDataCollection);

            boolean isOnlyBubbleDiff = ScenesDataDiffHelper.isOnlyBubbleDiff(
                    scenesDataCollection,
                    mScenesDataCollection);

            Logger.logDevInfo(TAG,
                    "meetingItemInfo = " + meetingItemInfo.toString()
                            + "\r\nisSameUidata=" + isSameUidata
                            + ";isOnlyBubbleDiff=" + isOnlyBubbleDiff);

            mScenesDataCollection = meetingDataCollection;
            mIsInit = isInit;

            // Animates only on a real content change outside initialisation. For example, isInit
            // false, isSameUidata false and isOnlyBubbleDiff false gives true; a bubble-only
            // change gives false.
            boolean needPlayAnimation =
                    !mIsInit && !isSameUidata && !isOnlyBubbleDiff;
            if (needPlayAnimation) {
                // Prepare runs before any view is changed and play runs after all of them, so the
                // animation brackets the whole update.
                prepareSuperXScenesSpaceSelfUpdate();
            }
            updateDetail(meetingItemInfo);
            /* -1 无状态，1 取消，2 更新，3 冲突 */
            switch (meetingItemInfo.getState()) {
                case -1:
                    mMeetingStatusTips.setVisibility(View.GONE);
                    break;
                case 1:
                    mMeetingStatusTips.setVisibility(View.VISIBLE);
                    mMeetingStatusTips.setText(mContext
                            .getString(R.string.cancel));
                    break;
                case 2:
                    mMeetingStatusTips.setVisibility(View.VISIBLE);
                    mMeetingStatusTips.setText(getResources().getString(R.string.meeting_change));
                    break;
                case 3:
                    mMeetingStatusTips.setVisibility(View.VISIBLE);
                    mMeetingStatusTips.setText(mContext
                            .getString(R.string.conflict));
                    break;
                // Any other state value leaves the tip's visibility and text as the previous item
                // set them.
                default:
                    break;
            }
            // Played only after the detail and status views hold the new content.
            if (needPlayAnimation) {
                playSuperXScenesSpaceSelfUpdate();
            }
            SuperXContentDescriptions contentDescriptions
                    = meetingItemInfo.getContentDescriptions();
            // Without descriptions, the view keeps its previous content description.
            if (contentDescriptions != null) {
                String avDescription
                        = contentDescriptions.getOverallDescription();
                // With a non-zero size, the description is announced with its place in the list.
                // Position 0 maps to size, and every other position p maps to size minus p. For
                // size 3, positions 0, 1 and 2 give 3, 2 and 1. The text is the overall
                // description, a dash and the atomic-notification string.
                if (size > 0) {
                    int sortIndex = position == 0 ? size : size - position;
                    String atomicTips =
                            avDescription + "-"
                                    + mContext.getResources().getString(R.string.atomic_notification);
                    avDescription =
                            mContext.getResources().getString(
                                    R.string.talkback_for_superx_scene,
                                    String.valueOf(sortIndex),
                                    String.valueOf(size),
                                    atomicTips);
                }
                setContentDescription(avDescription);
            }
        } else {
            Logger.logWarning(TAG, "onDataChange,illegal data type!");
        }
    }

    /**
     * Views must be looked up before the colour update is scheduled, because the posted runnable
     * uses them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImageBackground = findViewById(R.id.scenes_meeting_mezzanine_element_base);
        mSimpleModeImageLayout = findViewById(R.id.simple_mode_img_layout);
        mMeetingCardBackground = findViewById(R.id.scenes_meeting_superx_scenes_mezzanine);
        mMeetingBackColorImg = findViewById(R.id.scenes_meeting_mezzanine_element_base_back_color);
        mMeetingForeColorImg = findViewById(R.id.scenes_meeting_mezzanine_element_base_fore_color);
        mMeetingMainColorImg = findViewById(R.id.scenes_meeting_mezzanine_element_base_main_color);

        // 会议开始时间
        mMeetingTimeView = findViewById(R.id.scenes_meeting_status_time);
        // 会议状态：取消/更新/冲突
        mMeetingStatusTips = findViewById(R.id.scenes_meeting_status_tips);
        // 会议主题
        mMeetingTopicView = findViewById(R.id.scenes_meeting_status_ready_topic);
        mMeeting12Time = findViewById(R.id.scenes_meeting_status_12time);

        // Reads the current theme once so a card inflated while simple mode is active is tinted at
        // once, without waiting for a change callback.
        int iconColorMode = ThemeIconManager.getInstance().getIconColorMode();
        int backColor = ThemeIconManager.getInstance().getIconBackColor();
        int foreColor = ThemeIconManager.getInstance().getIconForeColor();
        int mainColor = ThemeIconManager.getInstance().getIconMainColor();
        boolean isBackColorBright = ThemeIconManager.getInstance().getIconIsBackColorBright();
        boolean isMonoStyle = ThemeIconManager.getInstance().getIconIsMonoStyle();

        if (iconColorMode ==
                1
                || iconColorMode ==
                2) {
            updateSimpleModeColor(iconColorMode, backColor, foreColor,
                    mainColor,isBackColorBright,isMonoStyle);
        }
        // Set last so updateDetail only runs once every view lookup above is done.
        isFinishInflate = true;
    }

    /**
     * Called by the theme listener when icon colours change. It passes every value through, and
     * the posted update handles both switching into simple mode and switching out of it.
     */
    @Override
    public void onIconColorChanged(
            int iconColorMode,
            int backColor, int foreColor, int mainColor,
            boolean isBackColorBright, boolean isMonoStyle) {
        updateSimpleModeColor(iconColorMode,backColor,foreColor,
                mainColor,isBackColorBright,isMonoStyle);
    }
}
