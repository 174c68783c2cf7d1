/*
 * Renders a train-trip card template and switches its layouts as the trip advances. onDataChange
 * is the entry point: it compares the incoming data collection with the stored one and fills the
 * texts through updateDetail. It then maps the notification type to a display status, shows or
 * hides the stage layouts and backgrounds, and sets the accessibility description. The icon colour
 * mode from ThemeIconManager decides simple mode; it is read at construction and inflation and
 * again in onIconColorChanged, and updateSimpleModeColor applies the colours in a posted runnable.
 * onFinishInflate must bind the views and set isFinishInflate before updateDetail will write any
 * text.
 */
package com.vivo.doubletimezoneclock.superx.ui.template;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.vivo.doubletimezoneclock.R;
import app.clock.widget.Logger;
import com.vivo.doubletimezoneclock.util.TimeDisplayFormatter;
import com.vivo.doubletimezoneclock.superx.data.DefaultScenesDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesDataCollection;
import com.vivo.doubletimezoneclock.superx.data.item.BaseScenesItemInfo;
import com.vivo.doubletimezoneclock.superx.data.item.ScenesTrainItemInfo;
import com.vivo.doubletimezoneclock.superx.data.item.SuperXContentDescriptions;
import com.vivo.doubletimezoneclock.superx.ScenesDataDiffHelper;
import com.vivo.doubletimezoneclock.superx.ui.TextViewSuperXContent;
import com.vivo.doubletimezoneclock.ui.IconColorChangeListener;
import com.vivo.doubletimezoneclock.ui.SuperxScenesMezzanine;
import com.vivo.framework.themeicon.ThemeIconManager;

/**
 * Superx Scenes模板
 */
@RemoteViews.RemoteView

public class SuperXScenesTrain extends SuperXScenesBaseTemplate implements IconColorChangeListener {
    /**
     * Log tag shared by every Logger call in this class.
     */
    private static final String TAG = "Doubletimezoneclock.SuperXScenesTrain";
    /**
     * Display status values 1 to 6 come out of the notification-type switch in onDataChange. The
     * pre-departure stage uses a bare 0, and -1 means the type was not recognised.
     */
    public static final int DISPALY_STATUS_TRAIN_READY = 1;
    public static final int DISPALY_STATUS_TRAIN_CHECK = 2;
    public static final int DISPALY_STATUS_TRAIN_RIDE = 3;
    public static final int DISPALY_STATUS_TRAIN_DEPARTURE_CHANGE = 4;
    public static final int DISPALY_STATUS_TRAIN_TRAIN_DELAY = 5;
    public static final int DISPALY_STATUS_TRAIN_TRAIN_CANCEL = 6;

    /**
     * Holds the collection last passed to onDataChange. It starts as an empty
     * DefaultScenesDataCollection, so the first diff in onDataChange always has a non-null
     * previous collection to compare against.
     */
    BaseScenesItemInfo mCurrentDisplayItemInfo;
    ImageView mImageBackground;
    ViewGroup mSimpleModeImageLayout;
    ImageView mTrainBackColorImg;
    ImageView mTrainForeColorImg;
    ImageView mTrainMainColorImg;
    SuperxScenesMezzanine mTrainCardBackground;
    
    ViewGroup        mReadyLayout;
    ViewGroup        mArrivalStationLayout;
    ViewGroup        mAfterCheckLayout;
    ViewGroup        mOutOfServiceLayout;
    ViewGroup        mArriveDestinationLayout;

    TextViewSuperXContent mTrainDepartureTime;
    TextViewSuperXContent mTrainDepartureStation;
    TextViewSuperXContent mTrainGateNumber;
    TextViewSuperXContent mTrainSeatNumber;
    TextViewSuperXContent mTrainSeatNumberCount;
    TextViewSuperXContent mArrivalStationTrainTips;
    TextViewSuperXContent mTomorrow;
    TextViewSuperXContent mTrainOutOfServiceTrainNumber;
    TextViewSuperXContent mArrivedestinationStation;
    TextViewSuperXContent mArrivedestinationTime;
    TextViewSuperXContent mArrivedestinationTomorrow;

    ScenesDataCollection mScenesDataCollection = new DefaultScenesDataCollection();

    TextViewSuperXContent mAbnormarlStatusView;
    TextView mAbnormarlStatusBackground;
    /**
     * Set by init and by updateSimpleModeColor. onDataChange reads it to choose between the full
     * background image and the three-layer simple-mode image layout.
     */
    private boolean mIsOnSimpleMode;

    public SuperXScenesTrain(Context context) {
        super(context);
        init(context, null);
    }

    public SuperXScenesTrain(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SuperXScenesTrain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SuperXScenesTrain(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Reads the colour mode when the view is constructed, so mIsOnSimpleMode is already right if
     * onDataChange runs before any colour-change callback. Modes 1 and 2 are the simple-mode
     * values, the same test used in updateSimpleModeColor and onFinishInflate.
     */
    private void init(Context context, AttributeSet attrs) {

        int colorMode = ThemeIconManager.getInstance().getIconColorMode();
        mIsOnSimpleMode = colorMode == 1 || colorMode == 2;
    }

    /**
     * Writes every text field for every stage at once. onDataChange later picks which layouts are
     * visible, so the hidden stages already hold current values when they appear.
     */
    private void updateDetail(ScenesTrainItemInfo scenesTrainItemInfo) {
        if (scenesTrainItemInfo == null) {
            Logger.logDebug(TAG, "updateDetail scenesTrainItemInfo==null ");
            return;
        }
        // isFinishInflate becomes true only at the end of onFinishInflate. Before that the view
        // fields are still null, so returning here avoids writing to unbound views.
        if (!isFinishInflate) {
            Logger.logDebug(TAG, "isFinishInflate = " + isFinishInflate);
            return;
        }

        // Departure time is formatted in the start city's time zone. prepare must run with the
        // context before getTimeText or getTomorrowText is read.
        TimeDisplayFormatter trainDepartureFormatter =
            new TimeDisplayFormatter(scenesTrainItemInfo.getStartCityTimeZone(), scenesTrainItemInfo.getStartTime());
        trainDepartureFormatter.prepare(mContext);
        mTrainDepartureTime.setText(trainDepartureFormatter.getTimeText());

        mTrainDepartureStation.setText(scenesTrainItemInfo.getStartStation());
        // A missing or empty gate shows the placeholder "--" instead of blank space.
        if (!TextUtils.isEmpty(scenesTrainItemInfo.getGate())) {
            mTrainGateNumber.setText(scenesTrainItemInfo.getGate());
        } else {
            mTrainGateNumber.setText("--");
        }

        Logger.logDevInfo(TAG, "SeatNumber:" + scenesTrainItemInfo.getSeatNumber() + "\tSeatCount:" + scenesTrainItemInfo.getSeatCount() + "\tFirstSeat:" + scenesTrainItemInfo.getFirstSeat());
        String firstSeatNumber = scenesTrainItemInfo.getFirstSeat();
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // The count badge appears only when there is more than one seat and the seat number
        // differs from the first seat. For example, a count of 3 with seat number "05" and first
        // seat "03" shows "3" followed by the seat-count suffix string. A single seat hides the
        // badge.
        if (scenesTrainItemInfo.getSeatCount() > 1
            && !scenesTrainItemInfo.getSeatNumber().equals(scenesTrainItemInfo.getFirstSeat())) {
            mTrainSeatNumberCount.setVisibility(View.VISIBLE);
            mTrainSeatNumberCount.setText(scenesTrainItemInfo.getSeatCount() + getResources().getString(R.string.superx_scenes_train_seat_count));
        } else {
            mTrainSeatNumberCount.setVisibility(View.GONE);
        }

        // Shows the first seat. It is replaced by "--" when the seat number is empty or the count
        // is zero or negative.
        mTrainSeatNumber.setText(firstSeatNumber);
        if (TextUtils.isEmpty(scenesTrainItemInfo.getSeatNumber()) || scenesTrainItemInfo.getSeatCount() <= 0) {
            mTrainSeatNumber.setText("--");
        }
        
        String trainNumber = mContext.getResources().getString(R.string.ticket_gate_with_formula, scenesTrainItemInfo.getTrainNumber());
        mArrivalStationTrainTips.setText(scenesTrainItemInfo.getTrainNumber());
        // The tomorrow marker is visible only when the formatter returns non-empty tomorrow text
        // for the departure time.
        mTomorrow.setText(trainDepartureFormatter.getTomorrowText());
        if (!TextUtils.isEmpty(mTomorrow.getText())) {
            mTomorrow.setVisibility(VISIBLE);
        } else {
            mTomorrow.setVisibility(GONE);
        }

        mTrainOutOfServiceTrainNumber.setText(scenesTrainItemInfo.getTrainNumber());

        mArrivedestinationStation.setText(scenesTrainItemInfo.getEndStation());

        // Arrival time is also formatted in the start city's time zone, the same zone used for
        // departure.
        TimeDisplayFormatter trainArrivalFormatter =
            new TimeDisplayFormatter(scenesTrainItemInfo.getStartCityTimeZone(), scenesTrainItemInfo.getEndTime());
        trainArrivalFormatter.prepare(mContext);
        // An end time of 0 shows "--" as the arrival time. The tomorrow marker below is still
        // taken from the formatter either way.
        if (scenesTrainItemInfo.getEndTime() == 0) {
            mArrivedestinationTime.setText("--");
        } else {
            mArrivedestinationTime.setText(trainArrivalFormatter.getTimeText());
        }
        mArrivedestinationTomorrow.setText(trainArrivalFormatter.getTomorrowText());
        if (!TextUtils.isEmpty(mArrivedestinationTomorrow.getText())) {
            mArrivedestinationTomorrow.setVisibility(VISIBLE);
        } else {
            mArrivedestinationTomorrow.setVisibility(GONE);
        }
        // Status 9 shows the delay string and 11 shows the cancel string. Any other value leaves
        // the abnormal-status text as it was.
        int status = scenesTrainItemInfo.getTrainStatus();
        if (status == 9) {
            mAbnormarlStatusView.setText(getResources().getString(R.string.delay));
        } else if (status == 11) {
            mAbnormarlStatusView.setText(getResources().getString(R.string.cancel));
        }
        
        // Posting defers the width change until after the new text has been laid out, so getWidth
        // returns the width for that text. The extra 2 pixels make the background slightly wider
        // than the text so the two line up.
        mAbnormarlStatusView.post(new Runnable() {
            @Override
            public void run() { // 延迟处理setText
                mAbnormarlStatusBackground.setWidth(mAbnormarlStatusView.getWidth() + 2); // 稍微设置大一些，不然与背景不统一
            }
        });
    }

    /**
     * 设置简易模式下的颜色更新
     */
    private void updateSimpleModeColor(int colorMode, int backColor, int foreColor, int mainColor, boolean isBackColorBright, boolean isMonoStyle) {
        // The colour work is queued with post, so it runs later on the view's message queue rather
        // than inside the caller.
        post(new Runnable() {
            @Override
            public void run() {
                // Colour modes 1 and 2 tint the card, the three image layers and the number and
                // status backgrounds with the supplied theme colours. Any other mode restores the
                // colours from resources.
                if (colorMode == 1 || colorMode == 2) { // 当切换主题色时，简易模式下需要设置为图片的颜色
                    mIsOnSimpleMode = true;
                    mTrainCardBackground.setColor(backColor);
                    // The image is swapped only while the full background is showing. Stages that
                    // hide both backgrounds stay hidden, and onDataChange picks the right one
                    // later through mIsOnSimpleMode.
                    if (mImageBackground.getVisibility() == VISIBLE) {
                        mImageBackground.setVisibility(View.GONE); // 简易模式下不显示这个背景图片
                        mSimpleModeImageLayout.setVisibility(View.VISIBLE);
                    }
                    mTrainBackColorImg.setColorFilter(backColor);
                    mTrainForeColorImg.setColorFilter(foreColor);
                    mTrainMainColorImg.setColorFilter(mainColor);
                    mArrivalStationTrainTips.setBackgroundTintList(ColorStateList.valueOf(foreColor));
                    mTrainOutOfServiceTrainNumber.setBackgroundTintList(ColorStateList.valueOf(foreColor));
                    mAbnormarlStatusBackground.setBackgroundColor(foreColor);
                } else {
                    mIsOnSimpleMode = false;
                    // Going the other way, the simple layout is swapped back to the full image
                    // only if it is currently visible.
                    if (mSimpleModeImageLayout.getVisibility() == VISIBLE) { // 是简易模式则切换到原样
                        mSimpleModeImageLayout.setVisibility(View.GONE);
                        mImageBackground.setVisibility(View.VISIBLE);
                    }
                    mTrainCardBackground.setColor(getResources().getColor(R.color.superx_scenes_train_card_background_color, null)); // 都恢复成默认颜色
                    mArrivalStationTrainTips.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.superx_scenes_train_number_background_color, null)));
                    mTrainOutOfServiceTrainNumber.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.superx_scenes_train_number_abnormal_background_color, null)));
                    mAbnormarlStatusBackground.setBackgroundColor(getResources().getColor(R.color.superx_scenes_train_status_abnormal_background_color, null));
                }
            }
        });
    }

    /**
     * Returns the current train item's deep link when it is non-empty, and otherwise the inherited
     * skip URL. The cast assumes the current item is a ScenesTrainItemInfo.
     */
    @Override
    protected String getSkipUrl() {
        String appScheme =
            mScenesDataCollection == null || mScenesDataCollection.getCurrentItemInfo() == null ? "" : ((ScenesTrainItemInfo) mScenesDataCollection.getCurrentItemInfo()).getDeepLink();
        if (!TextUtils.isEmpty(appScheme)) {
            return appScheme;
        }
        return super.getSkipUrl();
    }

    /**
     * pos and nodificationSize only feed the accessibility description at the end. isInit
     * suppresses the self-update animation.
     */
    @Override
    public void onDataChange(ScenesDataCollection scenesDataCollection, boolean isInit, int pos,
        int nodificationSize) {
        if (scenesDataCollection == null) {
            Logger.logSevere(TAG, "scenesDataCollection == null!");
            return;
        }
        if (scenesDataCollection instanceof DefaultScenesDataCollection) {
            final ScenesTrainItemInfo scenesTrainItemInfo = (ScenesTrainItemInfo) scenesDataCollection.getCurrentItemInfo();
            if (scenesTrainItemInfo == null) {
                Logger.logDevInfo(TAG, "onDataChange scenesItemInfo==null");
                return;
            }
            // Both diffs must run before mScenesDataCollection is replaced; otherwise the new
            // collection would be compared with itself.
            boolean isSameUidata = ScenesDataDiffHelper.isSameUiData(scenesDataCollection, mScenesDataCollection);
            boolean isOnlyBubbleDiff = ScenesDataDiffHelper.isOnlyBubbleDiff(scenesDataCollection, mScenesDataCollection);
            mScenesDataCollection = (DefaultScenesDataCollection) scenesDataCollection;
            mIsInit = isInit;
            // The animated self-update runs only for a non-initial update whose UI data changed in
            // more than the bubble. prepare runs before the views change and play runs after the
            // visibility switch, so both see the before and after states.
            boolean needSelfUpdate = !mIsInit && !isSameUidata && !isOnlyBubbleDiff;
            boolean ifNeedRefreshBackground = mIsInit;
           

            if (needSelfUpdate) {
                prepareSuperXScenesSpaceSelfUpdate();//准备更新
            }
            String notifyType = scenesTrainItemInfo.getNotificationType();
            updateDetail(scenesTrainItemInfo);
            // A null type becomes "" because a switch on a null String throws
            // NullPointerException. Empty or unknown types keep displayStatus at -1 and land in
            // the default branch.
            notifyType = notifyType == null ? "" : notifyType;
            Logger.logDevInfo(TAG, "onDataChange scenesTrainItemInfo = " + scenesTrainItemInfo.toString() + "\r\n" +
                "isSameUidata=" + isSameUidata + ";isOnlyBubbleDiff=" + isOnlyBubbleDiff + ";train.notificationType = " + notifyType+ ";mScenesDataCollection.size" + mScenesDataCollection.getItemCount()
            );
            
            int displayStatus = -1;
            switch (notifyType) {
                case "train_departure_superx_notification":
                    displayStatus = 0;
                    break;
                case "train_arrival_station_superx_notification":
                    displayStatus = DISPALY_STATUS_TRAIN_READY;
                    break;
                case "train_check_ticket_superx_notification":
                    displayStatus = DISPALY_STATUS_TRAIN_CHECK;
                    break;
                case "train_running_superx_notification":
                    displayStatus = DISPALY_STATUS_TRAIN_RIDE;
                    break;
                case "train_stop_superx_notification":
                    displayStatus = DISPALY_STATUS_TRAIN_DEPARTURE_CHANGE;
                    break;
                case "train_delay_superx_notification":
                    displayStatus = DISPALY_STATUS_TRAIN_TRAIN_DELAY;
                    break;
                case "train_cancel_superx_notification":
                    displayStatus = DISPALY_STATUS_TRAIN_TRAIN_CANCEL;
                    break;
            }

            // Each branch sets all five stage layouts and, except the pre-departure and ride
            // stages, both backgrounds, so nothing from the previous stage stays visible.
            switch (displayStatus) {
                case 0: // 发车前，显示背景图片
                    mReadyLayout.setVisibility(View.VISIBLE);
                    mArrivalStationLayout.setVisibility(View.GONE);
                    mArriveDestinationLayout.setVisibility(View.GONE);
                    mAfterCheckLayout.setVisibility(View.GONE);
                    mOutOfServiceLayout.setVisibility(View.GONE);
                    
                    // Pre-departure shows the full image or the simple-mode layout depending on
                    // the current mode. Both image sets are loaded, so a later colour-mode switch
                    // finds the right drawables already in place.
                    if (!mIsOnSimpleMode) {
                        mImageBackground.setVisibility(View.VISIBLE);
                    } else {
                        mSimpleModeImageLayout.setVisibility(View.VISIBLE);
                    }
                    mImageBackground.setImageResource(R.drawable.superx_scenes_train_global_theme);
                    mTrainBackColorImg.setImageResource(R.drawable.ic_superx_scenes_train_back_color);
                    mTrainForeColorImg.setImageResource(R.drawable.ic_superx_scenes_train_fore_color);
                    mTrainMainColorImg.setImageResource(R.drawable.ic_superx_scenes_train_main_color);
                    
                    break;
                case DISPALY_STATUS_TRAIN_READY:
                    mReadyLayout.setVisibility(View.VISIBLE);
                    mArrivalStationLayout.setVisibility(View.VISIBLE);
                    mAfterCheckLayout.setVisibility(View.GONE);
                    mArriveDestinationLayout.setVisibility(View.GONE);
                    mOutOfServiceLayout.setVisibility(View.GONE);
                    mImageBackground.setVisibility(View.GONE);
                    mSimpleModeImageLayout.setVisibility(View.GONE);
                    break;
                case DISPALY_STATUS_TRAIN_CHECK:
                    mReadyLayout.setVisibility(View.GONE);
                    mArrivalStationLayout.setVisibility(View.VISIBLE);
                    mAfterCheckLayout.setVisibility(View.VISIBLE);
                    mOutOfServiceLayout.setVisibility(View.GONE);
                    mArriveDestinationLayout.setVisibility(View.GONE);
                    mImageBackground.setVisibility(View.GONE);
                    mSimpleModeImageLayout.setVisibility(View.GONE); // 如果是简易模式，直接不显示背景
                    
                    break;
                case DISPALY_STATUS_TRAIN_RIDE:
                    mReadyLayout.setVisibility(View.GONE);
                    mArrivalStationLayout.setVisibility(View.GONE);
                    mAfterCheckLayout.setVisibility(View.GONE);
                    mOutOfServiceLayout.setVisibility(View.GONE);
                    mArriveDestinationLayout.setVisibility(View.VISIBLE);

                    // The ride stage loads the arrival drawables. The back-colour layer is
                    // cleared, so simple mode shows only the fore and main layers.
                    if (!mIsOnSimpleMode) {
                        mImageBackground.setVisibility(View.VISIBLE);
                    } else {
                        mSimpleModeImageLayout.setVisibility(View.VISIBLE);
                    }
                    mImageBackground.setImageResource(R.drawable.superx_scenes_train_arrives_global_theme);
                    mTrainBackColorImg.setImageDrawable(null);
                    mTrainForeColorImg.setImageResource(R.drawable.ic_superx_scenes_train_arrives_fore_color);
                    mTrainMainColorImg.setImageResource(R.drawable.ic_superx_scenes_train_arrives_main_color);
                    
                    break;
                // Departure change, delay and cancel share one layout: the ready block plus the
                // out-of-service block, with no background image.
                case DISPALY_STATUS_TRAIN_DEPARTURE_CHANGE: // 其实跟晚点的样式是一致的
                case DISPALY_STATUS_TRAIN_TRAIN_DELAY:
                case DISPALY_STATUS_TRAIN_TRAIN_CANCEL:
                    mArrivalStationLayout.setVisibility(View.GONE);
                    mArriveDestinationLayout.setVisibility(View.GONE);
                    mAfterCheckLayout.setVisibility(View.GONE);

                    mReadyLayout.setVisibility(View.VISIBLE);
                    mOutOfServiceLayout.setVisibility(View.VISIBLE);

                    mImageBackground.setVisibility(View.GONE);
                    mSimpleModeImageLayout.setVisibility(View.GONE);
                    break;
                // An unrecognised type shows the ready layout over the full image and hides the
                // simple-mode layout whatever the mode is.
                default:
                    mReadyLayout.setVisibility(View.VISIBLE);
                    mArrivalStationLayout.setVisibility(View.GONE);
                    mAfterCheckLayout.setVisibility(View.GONE);
                    mArriveDestinationLayout.setVisibility(View.GONE);
                    mOutOfServiceLayout.setVisibility(View.GONE);

                    mImageBackground.setVisibility(View.VISIBLE);
                    mSimpleModeImageLayout.setVisibility(View.GONE);
                    break;
            }

            if (needSelfUpdate) {
                playSuperXScenesSpaceSelfUpdate();
            }
            //type:"atomic_notification"为正反馈,"overall_description"为语义化描述
            SuperXContentDescriptions superXContentDescriptions = scenesTrainItemInfo.getContentDescriptions();
            if (superXContentDescriptions != null) {
                String contentDescription = superXContentDescriptions.getOverallDescription();

                // The atomic-notification suffix and the position wrapper are added only when
                // nodificationSize is positive. Otherwise the overall description is used as it
                // is.
                if (nodificationSize > 0) {
                    // Position 0 counts as the last item. For example, with size 3, pos 0 gives 3,
                    // pos 1 gives 2 and pos 2 gives 1. The result is passed with the size as the
                    // first two arguments of the talkback format string.
                    int itemNumber = pos == 0 ? nodificationSize : (nodificationSize - pos);
                    contentDescription = contentDescription + "-" + mContext.getResources()
                            .getString(R.string.atomic_notification);
                    contentDescription = mContext.getResources()
                            .getString(R.string.talkback_for_superx_scene, String.valueOf(itemNumber), String.valueOf(nodificationSize), contentDescription);
                }
                setContentDescription(contentDescription);
            }
        } else {
            // Any other collection type is logged and ignored, so the displayed card keeps its
            // previous state.
            Logger.logDebug(TAG, "onDataChange,illegal data type!");
        }

    }

    /**
     * Binds every view field, applies simple-mode colours if the theme is in mode 1 or 2, and only
     * then marks inflation finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTrainCardBackground = findViewById(R.id.scenes_train_card_background);
        mImageBackground = findViewById(R.id.scenes_train_mezzanine_element_base);
        mSimpleModeImageLayout = findViewById(R.id.simple_mode_img_layout);

        mTrainBackColorImg = findViewById(R.id.scenes_train_mezzanine_element_base_back_color); // 背景色
        mTrainForeColorImg = findViewById(R.id.scenes_train_mezzanine_element_base_fore_color); // 前景色
        mTrainMainColorImg = findViewById(R.id.scenes_train_mezzanine_element_base_main_color); // 主题色

        mReadyLayout = findViewById(R.id.scenes_train_status_ready);
        mArrivalStationLayout = findViewById(R.id.scenes_train_status_arrival_station);
        mAfterCheckLayout = findViewById(R.id.scenes_train_status_after_check_layout);
        mOutOfServiceLayout = findViewById(R.id.scenes_train_status_out_of_service_layout);
        mArriveDestinationLayout = findViewById(R.id.scenes_train_arrive_destination_layout);
        
        mTrainDepartureTime = findViewById(R.id.scenes_train_status_ready_departure_time);

        mTrainDepartureStation = findViewById(R.id.scenes_train_status_ready_station);
        mTrainGateNumber = findViewById(R.id.scenes_train_status_arrival_station_check_gate_number);
        mTrainSeatNumber = findViewById(R.id.scenes_train_status_after_check_seat_number);
        mTrainSeatNumberCount = findViewById(R.id.scenes_train_status_after_check_set_number_count);
        mArrivalStationTrainTips = findViewById(R.id.scenes_train_status_arrival_station_train_tips);
        mTomorrow = findViewById(R.id.scenes_train_status_tomorrow);
        mTrainOutOfServiceTrainNumber = findViewById(R.id.scenes_train_status_out_of_service_train_tips);

        mArrivedestinationStation = findViewById(R.id.scenes_train_arrive_destination_station);
        mArrivedestinationTime = findViewById(R.id.scenes_train_arrive_destination_time);
        mArrivedestinationTomorrow = findViewById(R.id.scenes_train_arrive_destination_tomorrow);

        mAbnormarlStatusView = findViewById(R.id.scenes_train_abnormal_status_big);
        mAbnormarlStatusBackground = findViewById(R.id.scenes_train_abnormal_status_big_background);

        // 初始化时从ThemeIconManager中获取当前图标颜色，简易模式下立即应用
        
        int colorMode = ThemeIconManager.getInstance().getIconColorMode();
        int backColor = ThemeIconManager.getInstance().getIconBackColor();
        int foreColor = ThemeIconManager.getInstance().getIconForeColor();
        int mainColor = ThemeIconManager.getInstance().getIconMainColor();
        boolean isBackColorBright = ThemeIconManager.getInstance().getIconIsBackColorBright();
        boolean isMonoStyle = ThemeIconManager.getInstance().getIconIsMonoStyle();
        // Colours are pushed only in simple mode. The defaults for other modes come from the
        // layout, so no restore call is needed at inflation.
        if (colorMode == 1 || colorMode == 2) {
            updateSimpleModeColor(colorMode, backColor, foreColor, mainColor, isBackColorBright, isMonoStyle);
        }

        // Setting this last keeps updateDetail from running until every view field above is bound.
        isFinishInflate = true;
    }

    /**
     * Theme colour changes go straight to updateSimpleModeColor. That method updates
     * mIsOnSimpleMode, which the next onDataChange uses to choose the background layout.
     */
    @Override
    public void onIconColorChanged(int mode, int backColor, int foreColor, int mainColor, boolean isBackColorBright, boolean isMonoStyle) {
        updateSimpleModeColor(mode, backColor, foreColor, mainColor, isBackColorBright, isMonoStyle);
    }
}
