/*
 * Renders a flight scene card: onDataChange takes a ScenesFlightDataCollection, keeps it, fills
 * every text view through updateDetail, then picks one layout state from the current item's
 * notification type. Each state method shows or hides the card's sub-layouts and chooses the
 * artwork. The choice between the full background image and the tinted layered images follows
 * mIsOnSimpleMode. That flag is set only by updateSimpleModeColor, which runs from onFinishInflate
 * and from icon colour change callbacks. onFinishInflate must bind the views and set
 * isFinishInflate before updateDetail will fill anything.
 */
package com.vivo.doubletimezoneclock.superx.ui.template;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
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
import com.vivo.doubletimezoneclock.superx.data.ScenesDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesFlightDataCollection;
import com.vivo.doubletimezoneclock.superx.data.item.BaseScenesItemInfo;
import com.vivo.doubletimezoneclock.superx.data.item.ScenesFlightItemInfo;
import com.vivo.doubletimezoneclock.superx.data.item.SuperXContentDescriptions;
import com.vivo.doubletimezoneclock.superx.ScenesDataDiffHelper;
import com.vivo.doubletimezoneclock.superx.ui.TextViewSuperXContent;
import com.vivo.doubletimezoneclock.superx.ui.TextViewSuperXScenesContent;
import com.vivo.doubletimezoneclock.ui.SuperxScenesMezzanine;
import com.vivo.doubletimezoneclock.ui.IconColorChangeListener;
import com.vivo.framework.themeicon.ThemeIconManager;

@RemoteViews.RemoteView
public class SuperXScenesFlight extends SuperXScenesBaseTemplate implements IconColorChangeListener {

    private static final String TAG = "Doubletimezoneclock.SuperXScenesFlight";
    /**
     * Starts as a new flight collection rather than null, so getSkipUrl and the posted colour
     * update can ask for the current item before any data arrives. onDataChange replaces it with
     * each incoming collection.
     */
    ScenesDataCollection mScenesDataCollection = new ScenesFlightDataCollection();
    private TextViewSuperXScenesContent mFlightStartBoardingFlightNumber;
    private TextViewSuperXScenesContent mFlightStartBoardingGateNumber;
    private TextViewSuperXScenesContent mFlightStartBoardingGateTips;
    private TextViewSuperXScenesContent mFlightStartBoardingGateNumberChange;
    private TextViewSuperXScenesContent mFlightStartBoardingTakeoffTime;
    private TextViewSuperXScenesContent mFlightArriveCity;
    private TextViewSuperXScenesContent mFlightArriveTime;
    private TextViewSuperXScenesContent mFlightArriveTomorrow;
    private TextViewSuperXScenesContent mStatusFlightNumber;
    private TextViewSuperXScenesContent mFlightBigStatus;
    /**
     * The views from here down to mSimpleModeImageLayout are bound in onFinishInflate and are null
     * until it runs.
     */
    TextViewSuperXContent mFlightTakeoffTimeView;
    TextViewSuperXContent mFlightArrivalBoardingGateTakeoffTime;
    TextViewSuperXContent mFlightAfterCheckBoardingGateTakeoffTime;
    TextViewSuperXContent mFlightTakeoffStationView;
    TextViewSuperXContent mFlightTakeoffTomorrow;
    TextViewSuperXContent mFlightArrivalCheckInPortNumberView;
    TextViewSuperXContent mFlightArrivalBoardingGateNumberView;
    TextViewSuperXContent mFlightArrivalBoardingGateNumberChangeView;
    TextViewSuperXContent mFlightAfterCheckBoardingGateNumberView;
    TextViewSuperXContent mFlightAfterCheckBoardingGateNumberChangeView;
    TextViewSuperXContent mFlightBaggageNumberView;
    TextViewSuperXContent mFlightBaggageNumberChangeView;
    TextViewSuperXContent mFlightArrivalCheckInPort;
    TextViewSuperXContent mFlightArrivalBoardingGateTips;
    TextViewSuperXContent mFlightAfterCheckBoardingGateTips;
    TextViewSuperXContent mFlightBaggageTips;
    ImageView mImageBackground;
    ImageView mFlightBackColorImg;
    ImageView mFlightForeColorImg;
    ImageView mFlightMainColorImg;
    ViewGroup mSimpleModeImageLayout;
    ViewGroup mReadyLayout;
    ViewGroup mBaggageLayout;
    ViewGroup mArrivalAirportBoardingLayout;
    BaseScenesItemInfo mCurrentDisplayItemInfo;
    ViewGroup mReadyBoardingGateLayout;
    private ViewGroup mArrivalAirportCheckInLayout;
    private ViewGroup mStartBoardingLayout;
    private ViewGroup mStartBoardingTopLayout;
    private ViewGroup mArriveDestinationLayout;
    private ViewGroup mFlightStatusLayout;
    private ViewGroup mBigAbnormalLayout;
    private TextView mBigAbnormalBackgroundView;
    /**
     * Looked up in onFinishInflate but not read anywhere in this class.
     */
    private SuperxScenesMezzanine mSuperxFlightBackground;
    /**
     * Records the notification type of the last update, with null stored as an empty string.
     */
    private String mNotificationType;
    /**
     * Written only inside the runnable posted by updateSimpleModeColor. The state methods read it
     * to choose between mImageBackground and mSimpleModeImageLayout, and updateDetail reads it to
     * decide whether to apply fixed text and tint colours.
     */
    private boolean mIsOnSimpleMode = false;

    /**
     * Each constructor passes its arguments to the base template and then runs init, so mContext
     * is set whichever inflation path builds the view.
     */
    public SuperXScenesFlight(Context context) {
        super(context);
        init(context);
    }

    public SuperXScenesFlight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuperXScenesFlight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SuperXScenesFlight(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * mContext is the inherited field that resource lookups and TimeDisplayFormatter.prepare use
     * later in this class.
     */
    private void init(Context context) {
        mContext = context;
        ThemeIconManager.getInstance().getIconColorMode();
    }

    @Override
    protected String getSkipUrl() {
        // Uses the current item's deep link, or an empty string when there is no collection or no
        // current item. The cast relies on onDataChange storing only ScenesFlightDataCollection
        // instances.
        String deepLinkUrl = (mScenesDataCollection == null || mScenesDataCollection.getCurrentItemInfo() == null) ? "" : ((ScenesFlightItemInfo) mScenesDataCollection.getCurrentItemInfo()).getDeepLink();
        // An empty or missing deep link falls through to the base template's URL.
        if (!TextUtils.isEmpty(deepLinkUrl)) {
            return deepLinkUrl;
        }
        return super.getSkipUrl();
    }

    /**
     * Shows the status bar and the after-check boarding gate layout, and hides both artwork
     * layers. updateDetail runs first and hides the delay line and the old-gate views, so the two
     * checks below are the only way they reappear in this state.
     */
    private void setReadyBoardingGateSate(ScenesFlightItemInfo scenesFlightItemInfo) {
        mReadyLayout.setVisibility(View.GONE);
        mArrivalAirportBoardingLayout.setVisibility(View.GONE);
        mBaggageLayout.setVisibility(View.GONE);
        mArriveDestinationLayout.setVisibility(View.GONE);
        mBigAbnormalLayout.setVisibility(View.GONE);
        mArrivalAirportCheckInLayout.setVisibility(View.GONE);
        mFlightStatusLayout.setVisibility(View.VISIBLE);
        mStartBoardingLayout.setVisibility(View.GONE);

        mImageBackground.setVisibility(View.GONE);
        mReadyBoardingGateLayout.setVisibility(View.VISIBLE);
        mBaggageLayout.setVisibility(View.GONE);
        mSimpleModeImageLayout.setVisibility(View.GONE);

        mStatusFlightNumber.setVisibility(View.VISIBLE);
        // Shows the struck-through old gate next to the new one. Its text is filled in
        // updateDetail only when an old gate value exists.
        if (scenesFlightItemInfo.isBoardingGateChange()) {
            setToBoardingGateChangeSate(scenesFlightItemInfo);
        }
        // Status 9 also makes updateDetail set the big label to the delay string and change the
        // flight number colours.
        if (scenesFlightItemInfo.getFlightStatus() == 9) {
            findViewById(R.id.scenes_flight_status_delay_content).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows only the start boarding layout and hides every artwork layer. This state does not show
     * the delay line or the gate change views itself.
     */
    private void setStartBoardingGateSate(ScenesFlightItemInfo scenesFlightItemInfo) {
        mReadyLayout.setVisibility(View.GONE);
        mArrivalAirportBoardingLayout.setVisibility(View.GONE);
        mBaggageLayout.setVisibility(View.GONE);
        mArriveDestinationLayout.setVisibility(View.GONE);
        mBigAbnormalLayout.setVisibility(View.GONE);
        mArrivalAirportCheckInLayout.setVisibility(View.GONE);
        mFlightStatusLayout.setVisibility(View.GONE);
        mStartBoardingLayout.setVisibility(View.VISIBLE);

        mImageBackground.setVisibility(View.GONE);
        mSimpleModeImageLayout.setVisibility(View.GONE);
        mReadyBoardingGateLayout.setVisibility(View.GONE);
    }

    /**
     * Shows only the arrival layout, with the full image or the simple-mode image layout depending
     * on the current colour mode.
     */
    private void setToArrivalDestination(ScenesFlightItemInfo scenesFlightItemInfo) {
        mReadyLayout.setVisibility(View.GONE);
        mArrivalAirportBoardingLayout.setVisibility(View.GONE);
        mReadyBoardingGateLayout.setVisibility(View.GONE);
        mBaggageLayout.setVisibility(View.GONE);
        mArriveDestinationLayout.setVisibility(View.VISIBLE);
        mBigAbnormalLayout.setVisibility(View.GONE);
        mArrivalAirportCheckInLayout.setVisibility(View.GONE);
        mFlightStatusLayout.setVisibility(View.GONE);
        mStartBoardingLayout.setVisibility(View.GONE);
        if (!mIsOnSimpleMode) {
            mImageBackground.setVisibility(View.VISIBLE);
        } else {
            mSimpleModeImageLayout.setVisibility(View.VISIBLE);
        }
        // Images for both variants are set whatever is visible, because updateSimpleModeColor
        // later swaps only visibility and relies on the right artwork already being in place.
        mImageBackground.setImageResource(R.drawable.superx_scenes_flight_arrives_global_theme);
        // The back colour layer is cleared for this scene, so in simple mode only the fore and
        // main layers are drawn and tinted.
        mFlightBackColorImg.setImageDrawable(null);
        mFlightForeColorImg.setImageResource(R.drawable.ic_superx_scenes_flight_arrives_fore_color);
        mFlightMainColorImg.setImageResource(R.drawable.ic_superx_scenes_flight_arrives_main_color);
    }

    /**
     * Shows the check-in counter and boarding gate layouts together with the status bar, without
     * artwork.
     */
    private void setToArrivedStation(ScenesFlightItemInfo scenesFlightItemInfo) {
        mReadyLayout.setVisibility(View.GONE);
        mArrivalAirportBoardingLayout.setVisibility(View.VISIBLE);
        mReadyBoardingGateLayout.setVisibility(View.GONE);
        mBaggageLayout.setVisibility(View.GONE);
        mArriveDestinationLayout.setVisibility(View.GONE);
        mStartBoardingLayout.setVisibility(View.GONE);

        mBigAbnormalLayout.setVisibility(View.GONE);
        mArrivalAirportCheckInLayout.setVisibility(View.VISIBLE);
        mFlightStatusLayout.setVisibility(View.VISIBLE);

        mImageBackground.setVisibility(View.GONE);
        mSimpleModeImageLayout.setVisibility(View.GONE);
        if (scenesFlightItemInfo.isBoardingGateChange()) {
            setToBoardingGateChangeSate(scenesFlightItemInfo);
        }
        // Status 9 reveals the delay line that updateDetail hid earlier in the same update.
        if (scenesFlightItemInfo.getFlightStatus() == 9) {
            findViewById(R.id.scenes_flight_status_delay_content).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same layout as setToBaggageSate, except the struck-through old baggage number is shown next
     * to the new one.
     */
    private void setToBaggageChangeSate(ScenesFlightItemInfo scenesFlightItemInfo) {
        mReadyLayout.setVisibility(View.GONE);
        mArrivalAirportBoardingLayout.setVisibility(View.GONE);
        mArriveDestinationLayout.setVisibility(View.GONE);
        mArrivalAirportCheckInLayout.setVisibility(View.GONE);
        mFlightStatusLayout.setVisibility(View.GONE);
        mStartBoardingLayout.setVisibility(View.GONE);
        mReadyBoardingGateLayout.setVisibility(View.GONE);
        if (!mIsOnSimpleMode) {
            mImageBackground.setVisibility(View.VISIBLE);
        } else {
            mSimpleModeImageLayout.setVisibility(View.VISIBLE);
        }
        mBaggageLayout.setVisibility(View.VISIBLE);
        mFlightBaggageNumberChangeView.setVisibility(View.VISIBLE);
        // Luggage artwork is set for both the full image and the three tinted layers, so a later
        // mode switch shows the matching scene.
        mImageBackground.setImageResource(R.drawable.superx_scenes_flight_luggage_global_theme);
        mFlightBackColorImg.setImageResource(R.drawable.ic_superx_scenes_flight_luggage_back_color);
        mFlightForeColorImg.setImageResource(R.drawable.ic_superx_scenes_flight_luggage_fore_color);
        mFlightMainColorImg.setImageResource(R.drawable.ic_superx_scenes_flight_luggage_main_color);

    }

    /**
     * Baggage layout with the old baggage number hidden. It is used when the item reports no
     * baggage number change.
     */
    private void setToBaggageSate(ScenesFlightItemInfo scenesFlightItemInfo) {
        mReadyLayout.setVisibility(View.GONE);
        mArrivalAirportBoardingLayout.setVisibility(View.GONE);
        mArriveDestinationLayout.setVisibility(View.GONE);
        mArrivalAirportCheckInLayout.setVisibility(View.GONE);
        mFlightStatusLayout.setVisibility(View.GONE);
        mStartBoardingLayout.setVisibility(View.GONE);
        mReadyBoardingGateLayout.setVisibility(View.GONE);
        if (!mIsOnSimpleMode) {
            mImageBackground.setVisibility(View.VISIBLE);
        } else {
            mSimpleModeImageLayout.setVisibility(View.VISIBLE);
        }
        mBaggageLayout.setVisibility(View.VISIBLE);
        mFlightBaggageNumberChangeView.setVisibility(View.GONE);
        mImageBackground.setImageResource(R.drawable.superx_scenes_flight_luggage_global_theme);
        mFlightBackColorImg.setImageResource(R.drawable.ic_superx_scenes_flight_luggage_back_color);
        mFlightForeColorImg.setImageResource(R.drawable.ic_superx_scenes_flight_luggage_fore_color);
        mFlightMainColorImg.setImageResource(R.drawable.ic_superx_scenes_flight_luggage_main_color);
    }

    /**
     * Shows all three old-gate views at once. Only the one whose parent layout the chosen state
     * left visible is actually seen.
     */
    private void setToBoardingGateChangeSate(ScenesFlightItemInfo scenesFlightItemInfo) {
        mFlightStartBoardingGateNumberChange.setVisibility(View.VISIBLE);
        mFlightArrivalBoardingGateNumberChangeView.setVisibility(View.VISIBLE);
        mFlightAfterCheckBoardingGateNumberChangeView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the ready layout, the status bar and the big abnormal label. updateDetail has already
     * set that label to the cancel string for this notification type.
     */
    private void setToCanCel(ScenesFlightItemInfo scenesFlightItemInfo) {
        mReadyLayout.setVisibility(View.VISIBLE);
        mFlightStatusLayout.setVisibility(View.VISIBLE);

        mArrivalAirportBoardingLayout.setVisibility(View.GONE);
        mReadyBoardingGateLayout.setVisibility(View.GONE);
        mBaggageLayout.setVisibility(View.GONE);
        mArriveDestinationLayout.setVisibility(View.GONE);
        mStartBoardingLayout.setVisibility(View.GONE);
        mBigAbnormalLayout.setVisibility(View.VISIBLE);
        mArrivalAirportCheckInLayout.setVisibility(View.GONE);
        mStatusFlightNumber.setVisibility(View.VISIBLE);

        mImageBackground.setVisibility(View.GONE);
        mSimpleModeImageLayout.setVisibility(View.GONE);
    }

    /**
     * Hides everything except the status bar, then picks one of three layouts from how far the
     * scheduled start time is from now.
     */
    private void setToDelay(ScenesFlightItemInfo scenesFlightItemInfo) {
        mReadyLayout.setVisibility(View.GONE);
        mFlightStatusLayout.setVisibility(View.VISIBLE);

        mArrivalAirportBoardingLayout.setVisibility(View.GONE);
        mReadyBoardingGateLayout.setVisibility(View.GONE);
        mBaggageLayout.setVisibility(View.GONE);
        mArriveDestinationLayout.setVisibility(View.GONE);
        mStartBoardingLayout.setVisibility(View.GONE);
        mBigAbnormalLayout.setVisibility(View.GONE);
        mArrivalAirportCheckInLayout.setVisibility(View.GONE);
        mStatusFlightNumber.setVisibility(View.VISIBLE);

        mImageBackground.setVisibility(View.GONE);
        mSimpleModeImageLayout.setVisibility(View.GONE);
        long startTime = scenesFlightItemInfo.getStartTime();
        // 2,700,000 ms is 45 minutes. For example, a start 30 minutes away gives 1,800,000 ms,
        // which is below the first limit. A start time already in the past also takes this branch.
        if (startTime < (System.currentTimeMillis() + 2700000)) {
            // <45分钟
            findViewById(R.id.scenes_flight_status_delay_content).setVisibility(View.VISIBLE);
            mReadyBoardingGateLayout.setVisibility(View.VISIBLE);
        } else if (startTime < (System.currentTimeMillis() + 4 * 60 * 60 * 1000)) {
            // 45分钟-4小时
            mArrivalAirportBoardingLayout.setVisibility(View.VISIBLE);
            mArrivalAirportCheckInLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.scenes_flight_status_delay_content).setVisibility(View.VISIBLE);
        } else {
            // 大于4小时
            mReadyLayout.setVisibility(View.VISIBLE);
            mBigAbnormalLayout.setVisibility(View.VISIBLE);
            mFlightBigStatus.setText(getResources().getString(R.string.delay));
        }
    }

    /**
     * Default pre-flight state with artwork. Status 9 then overrides it below.
     */
    private void setToReady(ScenesFlightItemInfo scenesFlightItemInfo) {
        mReadyLayout.setVisibility(View.VISIBLE);
        mArrivalAirportBoardingLayout.setVisibility(View.GONE);
        mReadyBoardingGateLayout.setVisibility(View.GONE);
        mBaggageLayout.setVisibility(View.GONE);
        mArriveDestinationLayout.setVisibility(View.GONE);
        mStartBoardingLayout.setVisibility(View.GONE);

        mBigAbnormalLayout.setVisibility(View.GONE);
        mArrivalAirportCheckInLayout.setVisibility(View.GONE);
        mFlightStatusLayout.setVisibility(View.GONE);
        if (!mIsOnSimpleMode) {
            mImageBackground.setVisibility(View.VISIBLE);
        } else {
            mSimpleModeImageLayout.setVisibility(View.VISIBLE);
        }
        // For status 9 both artwork layers are hidden again and the status bar with the big delay
        // label takes their place.
        if (scenesFlightItemInfo.getFlightStatus() == 9) {
            mImageBackground.setVisibility(View.GONE);
            mSimpleModeImageLayout.setVisibility(View.GONE);

            mFlightStatusLayout.setVisibility(View.VISIBLE);
            mStatusFlightNumber.setVisibility(View.VISIBLE);
            mBigAbnormalLayout.setVisibility(View.VISIBLE);
            mFlightBigStatus.setText(getResources().getString(R.string.delay));
        }
        // The aircraft artwork is set even when hidden, so a later colour mode switch that reveals
        // a layer shows this scene.
        mImageBackground.setImageResource(R.drawable.superx_scenes_flight_aircraft_global_theme);
        mFlightBackColorImg.setImageDrawable(null);
        mFlightForeColorImg.setImageResource(R.drawable.ic_superx_scenes_flight_aircraft_fore_color);
        mFlightMainColorImg.setImageResource(R.drawable.ic_superx_scenes_flight_aircraft_main_color);
    }

    /**
     * Fills every text view from the item whatever state will be shown, so the state methods only
     * have to toggle visibility. onDataChange calls it before the state switch, and that order
     * matters because the resets below undo extras that the state methods then show again.
     */
    private void updateDetail(ScenesFlightItemInfo scenesFlightItemInfo) {
        if (scenesFlightItemInfo == null) {
            Logger.logSevere(TAG, "updateDetail scenesFlightItemInfo==null ");
            return;
        }
        // isFinishInflate becomes true only at the end of onFinishInflate, so this stops writes to
        // views that are not bound yet.
        if (!isFinishInflate) {
            Logger.logSevere(TAG, "isFinishInflate = " + isFinishInflate);
            return;
        }
        // Outside simple mode, a flight that is not status 9 gets the normal dark text and
        // background tint. In simple mode updateSimpleModeColor tints this view instead.
        if ((scenesFlightItemInfo.getFlightStatus() != 9) && (!mIsOnSimpleMode)) {
            mStatusFlightNumber.setTextColor(getResources().getColor(R.color.superx_scenes_text_content_black, null));
            mStatusFlightNumber.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.superx_scenes_flight_number_background_color, null)));
        }
        // Status 9 takes precedence over the cancel notification type when the big status label
        // text is chosen.
        if (scenesFlightItemInfo.getFlightStatus() == 9) {
            mFlightBigStatus.setText(getResources().getString(R.string.delay));
            // Narrows the departure station text for the abnormal layouts.
            mFlightTakeoffStationView.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.scenes_flight_station_abnormal_max_width));
            if (!mIsOnSimpleMode) {
                mStatusFlightNumber.setTextColor(getResources().getColor(R.color.superx_scenes_text_content_white, null));
                mStatusFlightNumber.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.superx_scenes_flight_number_abnormal_background_color, null)));
            }
        } else if (TextUtils.equals(scenesFlightItemInfo.getNotificationType(), "flight_cancel_superx_notification")) {
            mFlightBigStatus.setText(getResources().getString(R.string.cancel));
            mFlightTakeoffStationView.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.scenes_flight_station_abnormal_max_width));
        }
        // Posted so the label's measured width is read after layout, which lets the background
        // view match the new text's width.
        mFlightBigStatus.post(new Runnable() {
            @Override
            public void run() {
                mBigAbnormalBackgroundView.setWidth(mFlightBigStatus.getMeasuredWidth());
            }
        });
        // Departure times are shown in the departure city's time zone, or in the default zone id
        // when the item has none.
        String chatTime = scenesFlightItemInfo.getStartCityTimeZone();
        if (TextUtils.isEmpty(chatTime)) {
            chatTime = TimeDisplayFormatter.getDefaultTimeZoneId();
        }
        // Resets the delay line and the three old-gate views to hidden. The state methods chosen
        // afterwards show them again only when they apply.
        findViewById(R.id.scenes_flight_status_delay_content).setVisibility(View.GONE);
        mFlightStartBoardingGateNumberChange.setVisibility(View.GONE);
        mFlightArrivalBoardingGateNumberChangeView.setVisibility(View.GONE);
        mFlightAfterCheckBoardingGateNumberChangeView.setVisibility(View.GONE);
        // Both formatters use the scheduled start time. The effective start time is used only for
        // the start boarding view below.
        TimeDisplayFormatter notReadyStartTimeformatter = new TimeDisplayFormatter(chatTime, scenesFlightItemInfo.getStartTime());
        notReadyStartTimeformatter.prepare(mContext);

        TimeDisplayFormatter boardingStartTimeformatter = new TimeDisplayFormatter(chatTime, scenesFlightItemInfo.getStartTime());
        boardingStartTimeformatter.prepare(mContext);

        mFlightTakeoffTimeView.setText(notReadyStartTimeformatter.getTimeText());
        mFlightArrivalBoardingGateTakeoffTime.setText(notReadyStartTimeformatter.getTimeText());
        // This formatter uses the effective start time.
        TimeDisplayFormatter readyStartTimeformatter = new TimeDisplayFormatter(chatTime, scenesFlightItemInfo.getEffectiveStartTime());
        readyStartTimeformatter.prepare(mContext);

        mFlightStartBoardingTakeoffTime.setText(readyStartTimeformatter.getTimeText());
        // The next-day marker for departure is shown only when the formatter returns text and the
        // flight is neither status 9 nor a delay or cancel notification. In those excluded cases
        // its visibility is left as it was.
        mFlightTakeoffTomorrow.setText(notReadyStartTimeformatter.getTomorrowText());
        if (!TextUtils.isEmpty(mFlightTakeoffTomorrow.getText())) {
            if ((scenesFlightItemInfo.getFlightStatus() != 9) && (!TextUtils.equals(scenesFlightItemInfo.getNotificationType(), "flight_delay_superx_notification")) &&
                    (!TextUtils.equals(scenesFlightItemInfo.getNotificationType(), "flight_cancel_superx_notification"))) {
                mFlightTakeoffTomorrow.setVisibility(View.VISIBLE);
            }
        } else {
            mFlightTakeoffTomorrow.setVisibility(View.GONE);
        }
        // Builds "airport terminal" from the shared format string, for example an airport and
        // terminal pair filled into its two placeholders.
        mFlightTakeoffStationView.setText(String.format(mContext.getResources().getString(R.string.superx_ready_station_with_formula)
                , scenesFlightItemInfo.getStartAirport(), scenesFlightItemInfo.getStartTerminal()));
        mFlightArrivalCheckInPortNumberView.setText(scenesFlightItemInfo.getTicketCheckNumber());
        // Old-gate views get text only when the change flag is set and an old value exists.
        // Outside simple mode the three gate captions also turn red.
        if (scenesFlightItemInfo.isBoardingGateChange() && !TextUtils.isEmpty(scenesFlightItemInfo.getOldBoardingGate())) {
            mFlightArrivalBoardingGateNumberChangeView.setText(scenesFlightItemInfo.getOldBoardingGate());
            mFlightStartBoardingGateNumberChange.setText(scenesFlightItemInfo.getOldBoardingGate());
            mFlightAfterCheckBoardingGateNumberChangeView.setText(scenesFlightItemInfo.getOldBoardingGate());
            if (!mIsOnSimpleMode) {
                mFlightArrivalBoardingGateTips.setTextColor(getResources().getColor(R.color.superx_scenes_text_content_red, null));
                mFlightStartBoardingGateTips.setTextColor(getResources().getColor(R.color.superx_scenes_text_content_red, null));
                mFlightAfterCheckBoardingGateTips.setTextColor(getResources().getColor(R.color.superx_scenes_text_content_red, null));
            }
        }
        // An empty gate falls back to the "no boarding gate" string on all three gate views.
        if (TextUtils.isEmpty(scenesFlightItemInfo.getBoardingGate())) {
            mFlightStartBoardingGateNumber.setText(R.string.superx_no_boarding_gate);
            mFlightArrivalBoardingGateNumberView.setText(R.string.superx_no_boarding_gate);
            mFlightAfterCheckBoardingGateNumberView.setText(R.string.superx_no_boarding_gate);
        } else {
            mFlightStartBoardingGateNumber.setText(scenesFlightItemInfo.getBoardingGate());
            mFlightArrivalBoardingGateNumberView.setText(scenesFlightItemInfo.getBoardingGate());
            mFlightAfterCheckBoardingGateNumberView.setText(scenesFlightItemInfo.getBoardingGate());
        }
        // Same rule for baggage: the old number needs both the flag and a value, and the caption
        // turns red only outside simple mode.
        if (scenesFlightItemInfo.isBaggageNumberChange() && !TextUtils.isEmpty(scenesFlightItemInfo.getOldBaggageNumber())) {
            mFlightBaggageNumberChangeView.setText(scenesFlightItemInfo.getOldBaggageNumber());
            if (!mIsOnSimpleMode) {
                mFlightBaggageTips.setTextColor(getResources().getColor(R.color.superx_scenes_text_content_red, null));
            }
        }
        // An empty baggage number reuses the no-boarding-gate string.
        if (TextUtils.isEmpty(scenesFlightItemInfo.getBaggageNumber())) {
            mFlightBaggageNumberView.setText(R.string.superx_no_boarding_gate);
        } else {
            mFlightBaggageNumberView.setText(scenesFlightItemInfo.getBaggageNumber());
        }

        String startTimeText = (!TextUtils.isEmpty(notReadyStartTimeformatter.getFullTimeText()) && scenesFlightItemInfo.getEffectiveStartTime() != 0)
                ? notReadyStartTimeformatter.getFullTimeText() : mContext.getResources().getString(R.string.time_no_determined);
        startTimeText.equals(mContext.getResources().getString(R.string.time_no_determined));
        if (!TextUtils.isEmpty(boardingStartTimeformatter.getFullTimeText())) {
            scenesFlightItemInfo.getStartTime();
        }

        if (mScenesDataCollection.getItemCount() > 1) {
            String.format(mContext.getResources().getString(R.string.flight_delay_with_formula), scenesFlightItemInfo.getFlightNumber());
        } else {
            mContext.getResources().getString(R.string.flight_delay);
        }

        // The arrival city is built from the same airport and terminal format as the departure
        // station.
        mFlightArriveCity.setText(String.format(mContext.getResources().getString(R.string.superx_ready_station_with_formula)
                , scenesFlightItemInfo.getEndAirport(), scenesFlightItemInfo.getEndTerminal()));
        // Arrival times use the arrival city's time zone, falling back to the default zone id,
        // together with the effective end time.
        String endTimeText = scenesFlightItemInfo.getEndCityTimeZone();
        if (TextUtils.isEmpty(endTimeText)) {
            endTimeText = TimeDisplayFormatter.getDefaultTimeZoneId();
        }
        TimeDisplayFormatter arriveStartTimeformatter = new TimeDisplayFormatter(endTimeText, scenesFlightItemInfo.getEffectiveEndTime());
        arriveStartTimeformatter.prepare(mContext);
        mFlightArriveTime.setText(arriveStartTimeformatter.getTimeText());
        mFlightArriveTomorrow.setText(arriveStartTimeformatter.getTomorrowText());
        // Unlike the departure marker, the arrival next-day marker depends only on whether the
        // formatter produced text.
        if (!TextUtils.isEmpty(mFlightArriveTomorrow.getText())) {
            mFlightArriveTomorrow.setVisibility(View.VISIBLE);
        } else {
            mFlightArriveTomorrow.setVisibility(View.GONE);
        }

        // The flight number goes to both the status bar and the start boarding header, so every
        // state that shows either one has it.
        mStatusFlightNumber.setText(scenesFlightItemInfo.getFlightNumber());
        mFlightAfterCheckBoardingGateTakeoffTime.setText(notReadyStartTimeformatter.getTimeText());
        mFlightStartBoardingFlightNumber.setText(scenesFlightItemInfo.getFlightNumber());
    }

    /**
     * Entry point for new scene data. It compares the new collection with the stored one, stores
     * it, fills the views, picks a layout state, optionally plays the self-update animation and
     * sets the accessibility text.
     */
    @Override
    public void onDataChange(ScenesDataCollection scenesDataCollection, boolean isInit, int fromPos, int changeLen) {
        if (scenesDataCollection == null) {
            Logger.logWarning(TAG, "scenesDataCollection == null!");
            return;
        }
        // Any other collection type is only logged, and the stored collection stays unchanged.
        if (scenesDataCollection instanceof ScenesFlightDataCollection) {
            ScenesFlightItemInfo scenesFlightItemInfo = (ScenesFlightItemInfo) scenesDataCollection.getCurrentItemInfo();
            if (scenesFlightItemInfo == null) {
                Logger.logDevInfo(TAG, "onDataChange scenesItemInfo==null");
                return;
            }
            // Both diff checks must run before the field is replaced, because they compare against
            // the previous collection.
            boolean isSameUiData = ScenesDataDiffHelper.isSameUiData(scenesDataCollection, mScenesDataCollection);
            boolean isOnlyBubbleDiff = ScenesDataDiffHelper.isOnlyBubbleDiff(scenesDataCollection, mScenesDataCollection);
            mScenesDataCollection = (ScenesFlightDataCollection) scenesDataCollection;
            mIsInit = isInit;
            // The self-update animation runs only for a non-initial update whose UI data changed
            // by more than the bubble. For example, isInit false, different UI data and not
            // bubble-only gives true.
            boolean needSelfUpdate = !mIsInit && !isSameUiData && !isOnlyBubbleDiff;
            boolean needStartEnterAnim = mIsInit;
            if (needSelfUpdate) {
                // Prepared before updateDetail and the state switch change the views, and played
                // after them.
                prepareSuperXScenesSpaceSelfUpdate();
            }
            String notificationTypeStr = scenesFlightItemInfo.getNotificationType();
            updateDetail(scenesFlightItemInfo);
            // A switch on a null String throws NullPointerException, so null becomes an empty
            // string and goes to the default case.
            if (notificationTypeStr == null) {
                notificationTypeStr = "";
            }
            Logger.logDevInfo(TAG, "scenesFlightInfo = " + scenesFlightItemInfo.toString() + "\r\n"
                    + "isSameUidata=" + isSameUiData + ";isOnlyBubbleDiff=" + isOnlyBubbleDiff + ";notificationType = " +
                    notificationTypeStr);
            switch (notificationTypeStr) {
                case "flight_arrival_station_superx_notification": {
                    setToArrivedStation(scenesFlightItemInfo);
                    break;
                }
                case "flight_check_in_overdue_superx_notification":
                    setReadyBoardingGateSate(scenesFlightItemInfo);
                    break;
                case "flight_baggage_superx_notification": {
                    if (scenesFlightItemInfo.isBaggageNumberChange()) {
                        setToBaggageChangeSate(scenesFlightItemInfo);
                    } else {
                        setToBaggageSate(scenesFlightItemInfo);
                    }
                    break;
                }
                case "flight_cancel_superx_notification": {
                    setToCanCel(scenesFlightItemInfo);
                    break;
                }
                case "flight_delay_superx_notification": {
                    setToDelay(scenesFlightItemInfo);
                    break;
                }
                case "flight_boarding_start_superx_notification": {
                    setStartBoardingGateSate(scenesFlightItemInfo);
                    break;
                }
                case "flight_take_off_superx_notification": {
                    setToArrivalDestination(scenesFlightItemInfo);
                    break;
                }
                case "flight_departure_superx_notification": {
                    setToReady(scenesFlightItemInfo);
                    break;
                }
                // Chooses the base layout from the effective start time, using the same 45-minute
                // and 4-hour limits as setToDelay. Beyond 4 hours no layout method runs, so the
                // previous state's visibility stays and only the old-gate views are added.
                case "flight_boarding_gate_change_superx_notification": {
                    long boardingTime = scenesFlightItemInfo.getEffectiveStartTime();
                    if (boardingTime < (System.currentTimeMillis() + 2700000)) {
                        setReadyBoardingGateSate(scenesFlightItemInfo);
                    } else if (boardingTime < (System.currentTimeMillis() + 4 * 60 * 60 * 1000)) {
                        setToArrivedStation(scenesFlightItemInfo);
                    }
                    setToBoardingGateChangeSate(scenesFlightItemInfo);
                    break;
                }
                // Unknown or empty notification types fall back to the after-check boarding gate
                // state.
                default: {
                    setReadyBoardingGateSate(scenesFlightItemInfo);
                    Logger.logWarning(TAG, "default case show................");
                    break;
                }
            }
            if (needSelfUpdate) {
                playSuperXScenesSpaceSelfUpdate();
            }
            mNotificationType = notificationTypeStr;
            // The accessibility text is replaced only when the item carries descriptions.
            // Otherwise the previous one stays.
            SuperXContentDescriptions contentDescriptions = scenesFlightItemInfo.getContentDescriptions();
            if (contentDescriptions != null) {
                String contentDescription = contentDescriptions.getOverallDescription();

                // When several items changed, fromPos is remapped before formatting. For example,
                // fromPos 0 with changeLen 3 becomes 3, and fromPos 1 with changeLen 3 becomes 2.
                if (changeLen > 0) {
                    if (fromPos == 0) {
                        fromPos = changeLen;
                    } else {
                        fromPos = changeLen - fromPos;
                    }

                    // The atomic notification suffix is added, then the whole text is wrapped in
                    // the talkback string with the position, the count and the description.
                    contentDescription = contentDescription + "-" + mContext.getResources().getString(R.string.atomic_notification);
                    contentDescription = mContext.getResources().getString(R.string.talkback_for_superx_scene, String.valueOf(fromPos),
                            String.valueOf(changeLen), contentDescription);
                }
                setContentDescription(contentDescription);
            }
        } else {
            Logger.logSevere(TAG, "onDataChange,illegal data type!");
        }
    }

    /**
     * Binds every view reference, styles the old-value views, applies the current theme icon mode,
     * and only then marks inflation finished.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImageBackground = findViewById(R.id.scenes_flight_mezzanine_element_base);
        mSimpleModeImageLayout = findViewById(R.id.simple_mode_img_layout);
        mSuperxFlightBackground = findViewById(R.id.scenes_flight_superx_scenes_mezzanine);
        mFlightBackColorImg = findViewById(R.id.scenes_flight_mezzanine_element_base_back_color);
        mFlightForeColorImg = findViewById(R.id.scenes_flight_mezzanine_element_base_fore_color);
        mFlightMainColorImg = findViewById(R.id.scenes_flight_mezzanine_element_base_main_color);

        mReadyLayout = findViewById(R.id.scenes_flight_status_ready);
        mArrivalAirportBoardingLayout = findViewById(R.id.scenes_flight_status_arrival_airport_boarding_gate_layout);
        mReadyBoardingGateLayout = findViewById(R.id.scenes_flight_status_after_check_boarding_gate);
        mBaggageLayout = findViewById(R.id.scenes_flight_status_baggage);
        mStartBoardingLayout = findViewById(R.id.scenes_flight_status_start_boarding_layout);
        mStartBoardingTopLayout = findViewById(R.id.scenes_flight_status_start_boarding_flight_top_layout);

        mArriveDestinationLayout = findViewById(R.id.scenes_flight_arrive_destination_layout);
        mBigAbnormalLayout = findViewById(R.id.scenes_flight_abnormal_status_big_layout);
        mBigAbnormalBackgroundView = findViewById(R.id.scenes_flight_abnormal_status_background);
        mArrivalAirportCheckInLayout = findViewById(R.id.scenes_flight_status_arrival_airport_check_in_port_layout);
        mFlightStatusLayout = findViewById(R.id.scenes_flight_status_layout);
        mFlightTakeoffTimeView = findViewById(R.id.scenes_flight_status_ready_takeoff_time);
        mFlightTakeoffStationView = findViewById(R.id.scenes_flight_status_ready_station);
        mFlightTakeoffTomorrow = findViewById(R.id.scenes_flight_status_tomorrow);

        mFlightArrivalCheckInPortNumberView = findViewById(R.id.scenes_flight_status_arrival_airport_check_in_port_number);
        mFlightArrivalBoardingGateNumberView = findViewById(R.id.scenes_flight_status_arrival_airport_boarding_gate_number);
        mFlightArrivalBoardingGateNumberChangeView = findViewById(R.id.scenes_flight_status_arrival_airport_boarding_gate_number_change);
        mFlightArrivalBoardingGateTakeoffTime = findViewById(R.id.scenes_flight_status_arrival_airport_boarding_gate_takeoff_time);
        mFlightAfterCheckBoardingGateNumberView = findViewById(R.id.scenes_flight_status_after_check_boarding_gate_number);
        mFlightAfterCheckBoardingGateTips = findViewById(R.id.scenes_flight_status_after_check_boarding_gate_tips);
        mFlightAfterCheckBoardingGateNumberChangeView = findViewById(R.id.scenes_flight_status_after_check_boarding_gate_number_change);
        mFlightAfterCheckBoardingGateTakeoffTime = findViewById(R.id.scenes_flight_status_after_check_boarding_gate_takeoff_time);
        mFlightBaggageNumberView = findViewById(R.id.scenes_flight_status_baggage_number);
        mFlightBaggageNumberChangeView = findViewById(R.id.scenes_flight_status_baggage_number_change);

        mFlightArrivalCheckInPort = findViewById(R.id.scenes_flight_status_arrival_airport_check_in_port);
        mFlightArrivalBoardingGateTips = findViewById(R.id.scenes_flight_status_arrival_airport_boarding_gate);
        mFlightBaggageTips = findViewById(R.id.scenes_flight_status_baggage_tips);
        mFlightStartBoardingFlightNumber = findViewById(R.id.scenes_flight_status_start_boarding_flight_number);
        mFlightStartBoardingGateNumber = findViewById(R.id.scenes_flight_status_start_boarding_gate_number);
        mFlightStartBoardingGateTips = findViewById(R.id.scenes_flight_status_start_boarding_gate);
        mFlightStartBoardingGateNumberChange = findViewById(R.id.scenes_flight_status_start_boarding_gate_number_change);
        mFlightStartBoardingTakeoffTime = findViewById(R.id.scenes_flight_status_start_boarding_takeoff_time);

        mFlightArriveCity = findViewById(R.id.scenes_flight_arrive_city);
        mFlightArriveTime = findViewById(R.id.scenes_flight_arrive_time);
        mFlightArriveTomorrow = findViewById(R.id.scenes_flight_arrive_tomorrow);

        mStatusFlightNumber = findViewById(R.id.scenes_flight_status_flight_number);
        mFlightBigStatus = findViewById(R.id.scenes_flight_abnormal_status_big);

        // setFlags replaces the whole flag set, so anti-aliasing and fake bold are listed
        // alongside strike-through to keep the old baggage number and old gates crossed out but
        // still smooth and bold.
        mFlightBaggageNumberChangeView.getPaint().
                setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        mFlightStartBoardingGateNumberChange.getPaint().
                setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        mFlightArrivalBoardingGateNumberChangeView.getPaint().
                setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        mFlightAfterCheckBoardingGateNumberChangeView.getPaint().
                setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        // The current theme colours are applied here only for modes 1 and 2. The default view
        // state already matches the other modes.
        int themeMode = ThemeIconManager.getInstance().getIconColorMode();
        int backColor = ThemeIconManager.getInstance().getIconBackColor();
        int foreColor = ThemeIconManager.getInstance().getIconForeColor();
        int mainColor = ThemeIconManager.getInstance().getIconMainColor();
        boolean isBackColorBright = ThemeIconManager.getInstance().getIconIsBackColorBright();
        boolean isMonoStyle = ThemeIconManager.getInstance().getIconIsMonoStyle();
        if (themeMode == 1 || themeMode == 2) {
            updateSimpleModeColor(themeMode, backColor, foreColor, mainColor, isBackColorBright, isMonoStyle);
        }
        // Set last so updateDetail never runs against views that are still unbound.
        isFinishInflate = true;
    }

    /**
     * Theme colour changes reuse the same posted update as onFinishInflate.
     */
    @Override
    public void onIconColorChanged(int iconColorMode, int backColor, int foreColor, int mainColor, boolean isBackColorBright, boolean isMonoStyle) {
        updateSimpleModeColor(iconColorMode, backColor, foreColor, mainColor, isBackColorBright, isMonoStyle);
    }

    /**
     * The work is posted, so it runs on the UI thread after the current message. Until it runs,
     * mIsOnSimpleMode keeps its old value.
     */
    private void updateSimpleModeColor(final int iconColorMode, final int backColor, final int foreColor, final int mainColor, final boolean isBackColorBright,
            final boolean isMonoStyle) {
        post(new Runnable() {
            @Override
            public void run() {
                // modes 1 and 2 are the simple (tinted) icon color modes
                if (iconColorMode != 1 && iconColorMode != 2) {
                    mIsOnSimpleMode = false;
                    // Swaps only when the simple layout is currently visible, so states that hid
                    // both artwork layers stay without artwork.
                    if (mSimpleModeImageLayout.getVisibility() == View.VISIBLE) {
                        mSimpleModeImageLayout.setVisibility(View.GONE);
                        mImageBackground.setVisibility(View.VISIBLE);
                    }
                    // The current item can be null if no data has arrived when a non-simple mode
                    // is applied.
                    ScenesFlightItemInfo currentItemInfo = (ScenesFlightItemInfo) mScenesDataCollection.getCurrentItemInfo();
                    // Restores the flight number tint that updateDetail would use outside simple
                    // mode: the abnormal colour for status 9, the normal colour otherwise.
                    if (currentItemInfo != null && currentItemInfo.getFlightStatus() == 9) {
                        mStatusFlightNumber.setBackgroundTintList(ColorStateList.valueOf(getResources()
                                .getColor(R.color.superx_scenes_flight_number_abnormal_background_color, null)));
                    } else {
                        mStatusFlightNumber.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.superx_scenes_flight_number_background_color, null)));
                    }
                    // Clearing the tints lets the start boarding header and big label background
                    // fall back to their own drawables.
                    mStartBoardingTopLayout.setBackgroundTintList(null);
                    mBigAbnormalBackgroundView.setBackgroundTintList(null);

                } else {
                    mIsOnSimpleMode = true;
                    // Mirror of the swap above: the layered images replace the full image only
                    // when the full image is currently shown.
                    if (mImageBackground.getVisibility() == View.VISIBLE) {
                        mImageBackground.setVisibility(View.GONE);
                        mSimpleModeImageLayout.setVisibility(View.VISIBLE);
                    }
                    // Each artwork layer is tinted with its own theme colour. The drawables
                    // themselves were set earlier by the state methods.
                    mFlightBackColorImg.setColorFilter(backColor);
                    mFlightForeColorImg.setColorFilter(foreColor);
                    mFlightMainColorImg.setColorFilter(mainColor);

                    // The flight number and start boarding header follow the fore colour, and the
                    // big abnormal background follows the main colour.
                    mStatusFlightNumber.setBackgroundTintList(ColorStateList.valueOf(foreColor));
                    mStartBoardingTopLayout.setBackgroundTintList(ColorStateList.valueOf(foreColor));

                    mBigAbnormalBackgroundView.setBackgroundTintList(ColorStateList.valueOf(mainColor));
                }
            }
        });
    }
}
