/*
 * Shows parcel-delivery status as a widget card, in one of five layouts: delivering, pending
 * pickup, pending pickup with a scan-code button, received, or an aggregated row of per-status
 * counters. onDataChange takes an ExpressDataCollection and counts its items by status, and that
 * count mix picks the layout. It also sets the text, the deeplinks and the spoken accessibility
 * description. The icon theme's color mode decides between full illustrations and tinted layered
 * "simple mode" images. onIconColorChanged and onFinishInflate re-apply this through
 * updateSimpleModeColor, and onFinishInflate must run first, because every other method reads the
 * view fields it binds.
 */
package com.vivo.doubletimezoneclock.superx.ui.template;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.vivo.doubletimezoneclock.R;
import app.clock.widget.Logger;
import com.vivo.doubletimezoneclock.superx.data.DefaultScenesDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ExpressDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesDataCollection;
import com.vivo.doubletimezoneclock.superx.data.item.BaseScenesItemInfo;
import com.vivo.doubletimezoneclock.superx.data.item.ScenesExpressItemInfo;
import com.vivo.doubletimezoneclock.superx.ui.DynamicCountView;
import com.vivo.doubletimezoneclock.superx.ui.TextViewSuperXContent;
import com.vivo.doubletimezoneclock.ui.IconColorChangeListener;
import com.vivo.doubletimezoneclock.ui.SuperxScenesMezzanine;
import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.doubletimezoneclock.superx.ScenesDataDiffHelper;

import java.util.Locale;

/**
 * RemoteView annotation marks this view class as one RemoteViews may inflate; theme color changes
 * arrive through the IconColorChangeListener callback.
 */
@RemoteViews.RemoteView
public class SuperXScenesExpress extends SuperXScenesBaseTemplate implements IconColorChangeListener {
    private static final String TAG = "Doubletimezoneclock.SuperXScenesExpress";
    /**
     * The three simple-mode aggregation layouts are swapped with the plain aggregation icon
     * images: simple mode shows the layouts, normal mode shows the images.
     */
    ViewGroup mSimpleModeAggregationDeliverLayout;
    ViewGroup mSimpleModeAggregationPendingLayout;
    ViewGroup mSimpleModeAggregationReceiveLayout;
    /**
     * mSimpleModeImageLayout holds the tinted three-layer illustration (back, fore and main color
     * images) used in simple mode in place of mImageBackground.
     */
    ViewGroup mSimpleModeImageLayout;
    SuperxScenesMezzanine mExpressCardBackground;
    ImageView mExpressBackColorImg;
    ImageView mExpressForeColorImg;
    ImageView mExpressMainColorImg;
    ImageView mAggregationReceivedImg;
    ImageView mAggregationPendingImg;
    ImageView mAggregationDeliveringImg;
    /**
     * Starts as an empty default collection, so the first diff check in onDataChange has a
     * non-null previous value; it is replaced by each accepted ExpressDataCollection.
     */
    ScenesDataCollection mScenesDataCollection = new DefaultScenesDataCollection();
    ImageView mImageBackground;

    BaseScenesItemInfo mCurrentDisplayItemInfo;

    /**
     * Read by the status setters to choose simple or normal image views; updateSimpleModeColor
     * sets it from the icon color mode.
     */
    private boolean mIsOnSimpleMode;
    ViewGroup mDeliveringLayout;
    TextViewSuperXContent mExpressDeliveringTitle;
     ViewGroup mPendingLayout;
    TextViewSuperXContent mExpressPedingTitle;
    TextView mExpressPedingTitleBackground;
    /**
     * The scan-code button's simple-mode form is built from these three layers, tinted back, fore
     * and main in updateSimpleModeColor.
     */
    ImageView mScanCodeBackColorView;
    ImageView mScanCodeForeColorView;
    ImageView mScanCodeMainColorView;

    ImageView mScanCodeView;
    ViewGroup mScanCodeSimpleLayout;
    /**
     * Both URLs default to empty rather than null; onDataChange overwrites them from the current
     * item, and the scan-code layout is chosen only when mScanCodeUrl is non-empty.
     */
    private String mScanCodeUrl = "";
    private String mExpressUrl = "";
    ViewGroup mRecivedLayout;
    TextViewSuperXContent mExpressReceiveTitle;

    ViewGroup mAggregationLayout;
    private boolean isAggregationStatus;
    ViewGroup mAggregationDeliveringLayout;
    ViewGroup mAggregationPendingLayout;
    ViewGroup mAggregationReceivedLayout;
    DynamicCountView mAggregationDeliveringCount;
    DynamicCountView mAggregationPendingCount;
    DynamicCountView mAggregationReceivedCount;
    TextViewSuperXContent mAggregationExpressDeliveringTitle;
    TextViewSuperXContent mAggregationExpressPedingTitle;
    TextViewSuperXContent mAggregationExpressReceiveTitle;

    /**
     * The detail views show the per-status count formatted through express_quantity_with_formula,
     * one per single-status layout.
     */
    TextViewSuperXContent mExpressPendingDetailView;
    TextViewSuperXContent mExpressReceivedDetailView;
    TextViewSuperXContent mExpressDeliveringDetailView;
    /**
     * The last counts from onDataChange are kept so updateSimpleModeColor can redraw the
     * aggregation counters with new colors without fresh data.
     */
    private int deliveringCount;
    private int pendingCount;
    private int receivedCount;

    public SuperXScenesExpress(Context context) {
        super(context);
    }

    public SuperXScenesExpress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperXScenesExpress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperXScenesExpress(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context) {
        mContext = context;
        final int currentIconColorMode = ThemeIconManager.getInstance().getIconColorMode();
        // icon color modes 1 and 2 are the simple modes
        mIsOnSimpleMode =
                currentIconColorMode == 1
                        || currentIconColorMode == 2;
    }

    /**
     * Builds the spoken description for a single-status layout from a format string that takes the
     * count. It only changes the description when the item's status2 is non-null. When totalCount
     * is positive, the text is wrapped with the card's position in the carousel.
     */
    private void setTalkbackContent(ScenesExpressItemInfo scenesExpressItemInfo,
            int talkbackStringId, int count, int serialNumber, int totalCount) {
        if (scenesExpressItemInfo.getStatus2() != null) {
            String translatedString = mContext.getResources().getString(talkbackStringId, String.valueOf(count));
            if (totalCount > 0) {
                // Position is counted down from the end, with serial 0 mapped to the last slot:
                // for totalCount 3, serial 1 gives "2 of 3", serial 2 gives "1 of 3" and serial 0
                // gives "3 of 3".
                int newSerialNumber = totalCount - serialNumber;
                if (serialNumber == 0) {
                    newSerialNumber = totalCount;
                }
                // The status text and the atomic_notification string are joined with a dash, and
                // the result fills the third argument of the position template.
                String newSerialNumbersum = translatedString + "-" + mContext.getResources().getString
                        (R.string.atomic_notification);
                translatedString = mContext.getResources().getString
                        (R.string.talkback_for_superx_scene,String.valueOf(newSerialNumber), String.valueOf(totalCount),
                                newSerialNumbersum);
            }
            setContentDescription(translatedString);
        }
    }


    /**
     * Spoken description for the aggregated layout: it opens with the total of all three counts
     * and appends a comma-separated clause for each status whose count is positive. For example,
     * delivering 2, pending 0, received 1 speaks total 3, then the delivering-2 clause, then the
     * received-1 clause.
     */
    private void setTalkbackContent(ScenesExpressItemInfo scenesExpressItemInfo,
            int deliveringCount, int pendingCount, int receivedCount, int serialNumber,
            int totalCount) {
        // The sum is taken before any filtering, so zero counts add nothing to the total and
        // negative counts would lower it.
        String sumCount = String.valueOf((deliveringCount + pendingCount + receivedCount));
        String translatedString = mContext.getResources()
                .getString(R.string.talkback_for_superx_scene_express_more, sumCount);
        if (deliveringCount > 0) {
            translatedString +=
                    "," + mContext.getResources().getString(R.string.talkback_for_superx_scene_express_more_delivering,String.valueOf(deliveringCount));

        }
        if (pendingCount > 0) {
            translatedString += ","
                    + mContext.getResources()
                    .getString(R.string.talkback_for_superx_scene_express_more_pending,String.valueOf(pendingCount));

        }
        if (receivedCount > 0) {
            translatedString += ","
                    + mContext.getResources()
                    .getString(R.string.talkback_for_superx_scene_express_more_received,String.valueOf(receivedCount));

        }
        // Same position wrapping as the single-status overload, but applied unconditionally: there
        // is no status2 check here.
        if (totalCount > 0) {
            int newSerialNumber = totalCount - serialNumber;
            if (serialNumber == 0) {
                newSerialNumber = totalCount;
            }
            String newTalkbackString = translatedString + "-" + mContext.getResources().getString
                    (R.string.atomic_notification);
            translatedString = mContext.getResources().getString
                    (R.string.talkback_for_superx_scene,String.valueOf(newSerialNumber), String.valueOf(totalCount), newTalkbackString);
        }

        setContentDescription(translatedString);
    }

    /**
     * The three wrappers differ only in the string resource passed to the single-status overload.
     */
    private void setTalkbackContentForDelivering(ScenesExpressItemInfo scenesExpressItemInfo,
            int deliveriCount, int serialNumber, int totalCount) {
        setTalkbackContent(scenesExpressItemInfo, R.string.talkback_for_scene_express_total_delivering,
                deliveriCount, serialNumber, totalCount);
    }

    private void setTalkbackContentForPending(ScenesExpressItemInfo scenesExpressItemInfo,
            int pendingContent, int serialNumber, int totalCount) {
        setTalkbackContent(scenesExpressItemInfo, R.string.talkback_for_scene_express_total_pending,
                pendingContent, serialNumber, totalCount);
    }

    private void setTalkbackContentForReceived(ScenesExpressItemInfo scenesExpressItemInfo,
            int receivedCount, int serialNumber, int totalCount) {
        setTalkbackContent(scenesExpressItemInfo, R.string.talkback_for_scene_express_total_received,
                receivedCount, serialNumber, totalCount);
    }

    /**
     * Switches to the counter row. It hides the three single-status layouts, shows each counter
     * only for a positive count, and passes dataSelfUpdate to the counters so a bubble-only data
     * change can animate the numbers.
     */
    private void setToAggregationStatus(int deliveringCount,int pendingContent,int receivedCount,boolean dataSelfUpdate){
        int colorValue;
        
        mRecivedLayout.setVisibility(View.GONE);
        mPendingLayout.setVisibility(View.GONE);
        mDeliveringLayout.setVisibility(View.GONE);
        mAggregationLayout.setVisibility(View.VISIBLE);
        Logger.logDevInfo(TAG,"setToAggregationStatus: = deliveringCount"+deliveringCount+";pendingContent"+pendingContent+";receivedCount"+receivedCount);
        int aggregationLayoutShowCount = 0;

        // Counter background color comes from a resource in normal mode and from the theme's icon
        // fore color in simple mode.
        colorValue = getResources().getColor(
                R.color.superx_scenes_express_count_background_color, null);
        // Normal mode shows the plain icon images; simple mode shows the tinted icon layouts
        // instead.
        if (!mIsOnSimpleMode) {
            mAggregationDeliveringImg.setVisibility(View.VISIBLE);
            mAggregationPendingImg.setVisibility(View.VISIBLE);
            mAggregationReceivedImg.setVisibility(View.VISIBLE);
        } else {
            mSimpleModeAggregationPendingLayout.setVisibility(View.VISIBLE);
            mSimpleModeAggregationDeliverLayout.setVisibility(View.VISIBLE);
            mSimpleModeAggregationReceiveLayout.setVisibility(View.VISIBLE);
            colorValue = ThemeIconManager.getInstance().getIconForeColor();
        }

        // Zero or negative counts hide that counter's whole cell and leave it out of the
        // visible-cell tally used for padding.
        if(deliveringCount <= 0){
            mAggregationDeliveringLayout.setVisibility(View.GONE);
        }else{
            mAggregationDeliveringLayout.setVisibility(View.VISIBLE);
            aggregationLayoutShowCount ++;
        }

        if(pendingContent <= 0){
            mAggregationPendingLayout.setVisibility(View.GONE);
        }else{
            mAggregationPendingLayout.setVisibility(View.VISIBLE);
            aggregationLayoutShowCount ++;
        }

        if(receivedCount <= 0){
            mAggregationReceivedLayout.setVisibility(View.GONE);
        }else{
             mAggregationReceivedLayout.setVisibility(View.VISIBLE);
            aggregationLayoutShowCount ++;
        }

        // Three visible cells get the "three" horizontal padding; two, one or even zero cells get
        // the "two" padding. With counts 0,0,0 every cell is hidden, and this method is still
        // reached from the final else in onDataChange.
        if(aggregationLayoutShowCount > 2){
            float paddingLeftAndRight = mContext.getResources().getDimension(
                    R.dimen.scenes_express_status_aggregation_padding_left_and_right_aggregation_num_three);
            mAggregationLayout.setPadding((int)paddingLeftAndRight,0,(int)paddingLeftAndRight,0);
        }else{
            float paddingLeftAndRight = mContext.getResources().getDimension(
                    R.dimen.scenes_express_status_aggregation_padding_left_and_right_aggregation_num_two);
            mAggregationLayout.setPadding((int)paddingLeftAndRight,0,(int)paddingLeftAndRight,0);
        }

        // Counters are updated even when their cell is hidden, so a value is ready if the cell
        // becomes visible on the next change.
        mAggregationDeliveringCount.updateCount(deliveringCount,dataSelfUpdate,colorValue);
        mAggregationPendingCount.updateCount(pendingContent,dataSelfUpdate,colorValue);
        mAggregationReceivedCount.updateCount(receivedCount,dataSelfUpdate,colorValue);

        // The counter row has its own icons, so both illustration forms are hidden here.
        mImageBackground.setVisibility(View.GONE);
        mSimpleModeImageLayout.setVisibility(GONE);

    }

    /**
     * Shows only the delivering layout and the illustration that fits the current mode.
     */
    private void setToDeliveringStatus(){
        mRecivedLayout.setVisibility(View.GONE);
        mPendingLayout.setVisibility(View.GONE);
        mDeliveringLayout.setVisibility(View.VISIBLE);
        mAggregationLayout.setVisibility(View.GONE);
        if (!mIsOnSimpleMode) {
            mImageBackground.setVisibility(View.VISIBLE);
        }else {
            mSimpleModeImageLayout.setVisibility(VISIBLE);
        }

        // Drawables are set on both the full illustration and the three tinted layers whatever the
        // mode, because updateSimpleModeColor later toggles only visibility and relies on both
        // being current.
        mImageBackground.setImageResource(R.drawable.superx_scenes_express_delivery_global_theme);
        mExpressBackColorImg.setImageResource(R.drawable.ic_superx_scenes_express_delivery_back_color);
        mExpressForeColorImg.setImageResource(R.drawable.ic_superx_scenes_express_delivery_fore_color);
        mExpressMainColorImg.setImageResource(R.drawable.ic_superx_scenes_express_delivery_main_color);
    }

    /**
     * Pending layout with the illustration rather than the scan button, used when pickup is
     * pending but there is no scan URL or more than one pending parcel.
     */
    private void setToPendingStatusNormal(){
        mRecivedLayout.setVisibility(View.GONE);
        mPendingLayout.setVisibility(View.VISIBLE);
        mDeliveringLayout.setVisibility(View.GONE);
        mAggregationLayout.setVisibility(View.GONE);

        // Both scan-code forms are hidden so a previous scan-code state does not linger beside the
        // illustration.
        mScanCodeView.setVisibility(View.GONE);
        mScanCodeSimpleLayout.setVisibility(View.GONE);
        if (!mIsOnSimpleMode) {
            mImageBackground.setVisibility(View.VISIBLE);
        }else {
            mSimpleModeImageLayout.setVisibility(VISIBLE);
        }

        mImageBackground.setImageResource(R.drawable.superx_scenes_express_box_global_theme);
        mExpressBackColorImg.setImageResource(R.drawable.ic_superx_scenes_express_box_back_color);
        mExpressForeColorImg.setImageResource(R.drawable.ic_superx_scenes_express_box_fore_color);
        mExpressMainColorImg.setImageResource(R.drawable.ic_superx_scenes_express_box_main_color);

    }

    /**
     * Pending layout where the scan button takes the illustration's place; the scan-code form that
     * fits the current mode is shown.
     */
    private void setToPendingStatusScanCode(){
        mRecivedLayout.setVisibility(View.GONE);
        mPendingLayout.setVisibility(View.VISIBLE);
        mDeliveringLayout.setVisibility(View.GONE);
        mAggregationLayout.setVisibility(View.GONE);

        // No drawables are set here; the scan button replaces the illustration entirely, so both
        // illustration forms are hidden.
        mImageBackground.setVisibility(View.GONE);
        mSimpleModeImageLayout.setVisibility(GONE);

        if (!mIsOnSimpleMode) {
            mScanCodeView.setVisibility(View.VISIBLE);
        }else {
            mScanCodeSimpleLayout.setVisibility(VISIBLE);
        }

    }

    /**
     * Received layout; it uses only fore and main tint layers.
     */
    private void setToRecivedStatus(){
        mRecivedLayout.setVisibility(View.VISIBLE);
        mPendingLayout.setVisibility(View.GONE);
        mDeliveringLayout.setVisibility(View.GONE);
        mAggregationLayout.setVisibility(View.GONE);
        if (!mIsOnSimpleMode) {
            mImageBackground.setVisibility(View.VISIBLE);
        }else {
            mSimpleModeImageLayout.setVisibility(VISIBLE);
        }
        mImageBackground.setImageResource(R.drawable.superx_scenes_express_received_global_theme);
        // The back-color layer is cleared so no image left from a previous status shows beneath
        // the received image.
        mExpressBackColorImg.setImageDrawable(null);
        mExpressForeColorImg.setImageResource(R.drawable.ic_superx_scenes_express_received_fore_color);
        mExpressMainColorImg.setImageResource(R.drawable.ic_superx_scenes_express_received_main_color);
    }
    private void updateDetail(ScenesExpressItemInfo scenesExpressItemInfo) {

        if (scenesExpressItemInfo == null) {
            Logger.logWarning(TAG, "updateDetail scenesExpressItemInfo==null ");
            return;
        }
        if (!isFinishInflate) {
            Logger.logWarning(TAG, "isFinishInflate = " + isFinishInflate);
            return;
        }

    }
    
    /**
     * Re-applies theme colors and swaps the simple and normal view sets. The work is posted to the
     * view's message queue, so it runs later on the UI thread, after any queued layout. The count
     * fields are read when it runs, not when it is posted.
     */
    private void updateSimpleModeColor(final int colorMode, final int backColor,final int foreColor,final int mainColor,
                                       final boolean bolBackColorBrightor,final boolean bolIsMono) {
        post(new Runnable() {
            @Override
            public void run(){
                int newColorValue;
                int newCountBackColor;
                switch (colorMode) {
                    // simple icon color modes
                    case 1:
                    case 2:
                        mIsOnSimpleMode = true;
                        // When the pending layout is showing either scan-code form, the mode
                        // switch swaps to the simple scan form and keeps both illustrations
                        // hidden. Otherwise, unless the counter row is showing, the tinted
                        // illustration replaces the full one.
                        if(mPendingLayout.getVisibility() == View.VISIBLE && (mScanCodeView.getVisibility() == View.VISIBLE || mScanCodeSimpleLayout.getVisibility() == View.VISIBLE)){
                            mScanCodeSimpleLayout.setVisibility(View.VISIBLE);
                            mScanCodeView.setVisibility(View.GONE);
                            mSimpleModeImageLayout.setVisibility(GONE);
                            mImageBackground.setVisibility(GONE);
                        }else if(mAggregationLayout.getVisibility() != View.VISIBLE){
                            mSimpleModeImageLayout.setVisibility(VISIBLE);
                            mImageBackground.setVisibility(GONE);
                        }

                        mSimpleModeAggregationReceiveLayout.setVisibility(View.VISIBLE);
                        mSimpleModeAggregationDeliverLayout.setVisibility(View.VISIBLE);
                        mSimpleModeAggregationPendingLayout.setVisibility(View.VISIBLE);

                        mAggregationReceivedImg.setVisibility(GONE);
                        mAggregationPendingImg.setVisibility(GONE);
                        mAggregationDeliveringImg.setVisibility(GONE);

                        // Theme colors go to the card background and to both sets of tinted
                        // layers, so switching between illustration and scan code later needs no
                        // re-tint.
                        mExpressCardBackground.setColor(backColor);
                        mExpressBackColorImg.setColorFilter(backColor);
                        mExpressForeColorImg.setColorFilter(foreColor);
                        mExpressMainColorImg.setColorFilter(mainColor);
                        mScanCodeBackColorView.setColorFilter(backColor);
                        mScanCodeForeColorView.setColorFilter(foreColor);
                        mScanCodeMainColorView.setColorFilter(mainColor);

                        // In simple mode the counters use the fore color and the pending title
                        // backdrop uses the main color.
                        newCountBackColor = foreColor;
                        newColorValue = mainColor;
                        break;
                    // Any other mode number is treated as normal mode: theme tints are not
                    // applied, and colors come from app resources.
                    default:
                        mIsOnSimpleMode = false;
                        // Mirror of the simple branch: the plain scan image replaces the simple
                        // form, and the full illustration returns unless the counter row is
                        // showing.
                        if(mPendingLayout.getVisibility() == View.VISIBLE && (mScanCodeSimpleLayout.getVisibility() == View.VISIBLE || mScanCodeView.getVisibility() == View.VISIBLE)){
                            mScanCodeSimpleLayout.setVisibility(View.GONE);
                            mScanCodeView.setVisibility(View.VISIBLE);
                            mSimpleModeImageLayout.setVisibility(GONE);
                            mImageBackground.setVisibility(GONE);
                        }else if(mAggregationLayout.getVisibility() != View.VISIBLE) {
                            mSimpleModeImageLayout.setVisibility(GONE);
                            mImageBackground.setVisibility(View.VISIBLE);
                        }

                        mAggregationReceivedImg.setVisibility(View.VISIBLE);
                        mAggregationPendingImg.setVisibility(View.VISIBLE);
                        mAggregationDeliveringImg.setVisibility(View.VISIBLE);

                        mSimpleModeAggregationReceiveLayout.setVisibility(View.GONE);
                        mSimpleModeAggregationDeliverLayout.setVisibility(View.GONE);
                        mSimpleModeAggregationPendingLayout.setVisibility(View.GONE);

                        mExpressCardBackground.setColor(getResources().getColor(
                                R.color.superx_scenes_express_card_background_color, null));

                        newCountBackColor = getResources().getColor(
                                R.color.superx_scenes_express_count_background_color,null);
                        newColorValue = getResources().getColor(
                                R.color.superx_scenes_express_pending_background_color);
                        break;
                }
                // Counters are redrawn with animation off, since only colors changed, not counts.
                mAggregationDeliveringCount.updateCount(deliveringCount,false,newCountBackColor);
                mAggregationPendingCount.updateCount(pendingCount,false,newCountBackColor);
                mAggregationReceivedCount.updateCount(receivedCount,false,newCountBackColor);
                // The pending title backdrop is recolored in both modes; its width is synced to
                // the title in onFinishInflate.
                mExpressPedingTitleBackground.setBackgroundColor(newColorValue);
            }
        });

    }

    /**
     * Returns the scan deeplink stored by the last onDataChange; it is empty before any data
     * arrives.
     */
    protected String getScanCodeUrl() {
        return mScanCodeUrl;
    }

    /**
     * Holds the all-parcels deeplink when the collection has more than one item and the single
     * item's detail deeplink otherwise, as chosen in onDataChange.
     */
    @Override
    protected String getSkipUrl() {
        return mExpressUrl;
    }

    public boolean isAggregationStatus() {
        return isAggregationStatus;
    }

    /**
     * A tap on the scan-code image opens the scan deeplink; every other click goes to the base
     * template.
     */
    @Override
    public void onClick(View v) {
        Logger.logDevInfo(TAG, "onClick view = " + v);
        if (v.getId() == R.id.scenes_express_status_pending_scancode) {
            ScenesDataDiffHelper.jumpToUrl(mContext, getScanCodeUrl());
        } else {
            super.onClick(v);
        }

    }

    /**
     * Entry point for new data. It rejects null or non-express collections and those with no
     * current item. It then diffs against the previous collection to decide how to animate, fills
     * the counts, texts and URLs, and picks one of five layouts from the status counts.
     */
    @Override
    public void onDataChange(ScenesDataCollection scenesDataCollection, boolean isInit,
            int serialNumber, int totalCount) {
        if (scenesDataCollection == null) {
            Logger.logSevere(TAG, "scenesDataCollection == null!");
            return;
        }
        if (scenesDataCollection instanceof ExpressDataCollection) {
            ExpressDataCollection expressDataCollection =
                    (ExpressDataCollection) scenesDataCollection;
            ScenesExpressItemInfo scenesExpressItemInfo =
                    (ScenesExpressItemInfo) scenesDataCollection.getCurrentItemInfo();
            if (scenesExpressItemInfo == null) {
                Logger.logDevInfo(TAG, "onDataChange scenesItemInfo==null");
                return;
            }

            // Both diffs compare the new collection with the stored one, so they must run before
            // mScenesDataCollection is replaced below.
            boolean isSameUidata =
                    ScenesDataDiffHelper.isSameUiData(scenesDataCollection, mScenesDataCollection);
            boolean isOnlyBubbleDiff =
                    ScenesDataDiffHelper.isOnlyBubbleDiff(scenesDataCollection, mScenesDataCollection);
            Logger.logDevInfo(TAG,"isSameUidata="+isSameUidata+";isOnlyBubbleDiff="+isOnlyBubbleDiff);
            mScenesDataCollection = (ExpressDataCollection) scenesDataCollection;
            mIsInit = isInit;

            boolean isSelfUpdate = false;
            boolean dataSelfUpdate = false;
            // A full self-update runs only after the first load, when UI data differs in more than
            // the bubble. When only the bubble differs, no space animation runs; the flag is
            // instead passed down so the counters can animate.
            if(!mIsInit && !isSameUidata && !isOnlyBubbleDiff) {
                isSelfUpdate = true;
            }else if (!mIsInit && !isSameUidata && isOnlyBubbleDiff){
                dataSelfUpdate = true;
            }

            // Preparation happens before any visibility changes, and the matching play call runs
            // after the new layout is set.
            if (isSelfUpdate){
                prepareSuperXScenesSpaceSelfUpdate();
            }

            scenesExpressItemInfo.getStatus2();
            updateDetail(scenesExpressItemInfo);

            // Counts are computed over the whole collection, not just the current item, using the
            // status keys DELIVERING, AGENT_SIGN and SIGN.
            deliveringCount =  expressDataCollection.getCountByStatus("DELIVERING");
            pendingCount = expressDataCollection.getCountByStatus("AGENT_SIGN");  //待取件数量
            receivedCount = expressDataCollection.getCountByStatus("SIGN");
            // Counts are formatted with the default locale so digits match the user's locale
            // before going into the quantity string.
            String deliveringShow = mContext.getResources().getString(R.string.express_quantity_with_formula,"" + String.format(Locale.getDefault(),"%d",deliveringCount));
            String pendingShow = mContext.getResources().getString(R.string.express_quantity_with_formula,"" + String.format(Locale.getDefault(),"%d",pendingCount));
            String receivedShow = mContext.getResources().getString(R.string.express_quantity_with_formula,"" + String.format(Locale.getDefault(),"%d",receivedCount));

            mExpressReceivedDetailView.setText(receivedShow);
            mExpressDeliveringDetailView.setText(deliveringShow);
            mExpressPendingDetailView.setText(pendingShow);
            mScanCodeUrl = scenesExpressItemInfo.getScanDeeplink();
            // Item count, not status counts, picks the deeplink: two items both delivering still
            // link to the all-parcels page.
            mExpressUrl = mScenesDataCollection.getItemCount() > 1 ? scenesExpressItemInfo.getAllExpressDeeplink() : scenesExpressItemInfo.getDetailDeeplink() ;

            // The scan layout needs exactly one pending parcel, no other statuses and a non-empty
            // scan URL. Counts 0,2,0 fall to the normal pending branch, and so do 0,1,0 with an
            // empty URL.
            if(deliveringCount <= 0 && pendingCount == 1 && receivedCount <= 0 && !TextUtils.isEmpty(mScanCodeUrl)){
                setToPendingStatusScanCode();
                setTalkbackContentForPending(scenesExpressItemInfo,pendingCount,serialNumber,totalCount);
            }else if(deliveringCount > 0 && pendingCount <= 0 && receivedCount <= 0){
                setToDeliveringStatus();
                setTalkbackContentForDelivering(scenesExpressItemInfo,deliveringCount,serialNumber,totalCount);
            }else if(deliveringCount <= 0 && pendingCount > 0 && receivedCount <= 0) {
                setToPendingStatusNormal();
                setTalkbackContentForPending(scenesExpressItemInfo,pendingCount,serialNumber,totalCount);
            }else if(deliveringCount <= 0 && pendingCount <= 0 && receivedCount > 0){
                setToRecivedStatus();
                setTalkbackContentForReceived(scenesExpressItemInfo,receivedCount,serialNumber,totalCount);
            }else{
                setToAggregationStatus(deliveringCount,pendingCount,receivedCount,dataSelfUpdate);
                setTalkbackContent(scenesExpressItemInfo,deliveringCount,pendingCount,receivedCount,serialNumber,totalCount);
            }

            // Plays the update prepared earlier, now that the new layout is in place.
            if(isSelfUpdate) {
                playSuperXScenesSpaceSelfUpdate();
            }
        } else {
            Logger.logWarning(TAG, "onDataChange,illegal data type!");
        }

    }

    /**
     * Binds every child view used by the status setters. It sizes the counter titles for the
     * locale, applies the current theme colors when a simple mode is active, and finally sets
     * isFinishInflate.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImageBackground = (ImageView) findViewById(R.id.scenes_express_mezzanine_element_base);
        mSimpleModeImageLayout = (ViewGroup) findViewById(R.id.simple_mode_img_layout);


        mExpressCardBackground = (SuperxScenesMezzanine) findViewById(R.id.scenes_card_content_layout);
        mExpressBackColorImg = (ImageView)findViewById(R.id.scenes_express_mezzanine_element_base_back_color);
        mExpressForeColorImg = (ImageView)findViewById(R.id.scenes_express_mezzanine_element_base_fore_color);
        mExpressMainColorImg = (ImageView)findViewById(R.id.scenes_express_mezzanine_element_base_main_color);


        mAggregationReceivedImg = (ImageView)findViewById(R.id.aggregation_received_icon_img);
        mAggregationPendingImg = (ImageView)findViewById(R.id.aggregation_pending_icon_img);
        mAggregationDeliveringImg = (ImageView)findViewById(R.id.aggregation_delivering_icon_img);
        mSimpleModeAggregationDeliverLayout = (ViewGroup)findViewById(R.id.simple_mode_aggregation_delivering_icon_layout);
        mSimpleModeAggregationReceiveLayout = (ViewGroup)findViewById(R.id.simple_mode_aggregation_received_icon_layout);
        mSimpleModeAggregationPendingLayout = (ViewGroup)findViewById(R.id.simple_mode_aggregation_pending_icon_layout);

        mDeliveringLayout = (ViewGroup) findViewById(R.id.scenes_express_status_delivering);
        mPendingLayout = (ViewGroup) findViewById(R.id.scenes_express_status_pending);
        mScanCodeView = (ImageView)findViewById(R.id.scenes_express_status_pending_scancode);
        mScanCodeSimpleLayout = (ViewGroup)findViewById(R.id.scenes_express_status_pending_scancode_simple_mode);
        mScanCodeBackColorView = (ImageView)findViewById(R.id.scenes_express_status_pending_scancode_back_color);
        mScanCodeForeColorView = (ImageView)findViewById(R.id.scenes_express_status_pending_scancode_fore_color);
        mScanCodeMainColorView = (ImageView)findViewById(R.id.scenes_express_status_pending_scancode_main_color);
        mRecivedLayout = (ViewGroup) findViewById(R.id.scenes_express_status_received);

        mAggregationLayout = (ViewGroup) findViewById(R.id.scenes_express_status_aggregation);
        mAggregationDeliveringLayout = (ViewGroup) findViewById(R.id.scenes_express_status_aggregation_delivering);
        mAggregationPendingLayout= (ViewGroup) findViewById(R.id.scenes_express_status_aggregation_pending);
        mAggregationReceivedLayout = (ViewGroup) findViewById(R.id.scenes_express_status_aggregation_received);
        mAggregationDeliveringCount = (DynamicCountView)findViewById(R.id.aggregation_delivering_icon_count);
        mAggregationPendingCount= (DynamicCountView) findViewById(R.id.aggregation_pending_icon_count);
        mAggregationReceivedCount= (DynamicCountView) findViewById(R.id.aggregation_received_icon_count);

        mExpressPendingDetailView = (TextViewSuperXContent)findViewById(R.id.scenes_express_status_pending_detail);
        mExpressReceivedDetailView = (TextViewSuperXContent)findViewById(R.id.scenes_express_status_received_detail);
        mExpressDeliveringDetailView = (TextViewSuperXContent)findViewById(R.id.scenes_express_status_delivering_detail);
        mExpressDeliveringTitle = (TextViewSuperXContent)findViewById(R.id.scenes_express_status_delivering_title);
        mExpressPedingTitle = (TextViewSuperXContent)findViewById(R.id.scenes_express_status_pending_title);
        mExpressPedingTitleBackground = (TextView)findViewById(R.id.scenes_express_status_pending_background);
        mExpressReceiveTitle = (TextViewSuperXContent)findViewById(R.id.scenes_express_status_received_title);
        mAggregationExpressDeliveringTitle = (TextViewSuperXContent)findViewById(R.id.aggregation_delivering_title);
        mAggregationExpressPedingTitle = (TextViewSuperXContent)findViewById(R.id.aggregation_pending_title);
        mAggregationExpressReceiveTitle = (TextViewSuperXContent)findViewById(R.id.aggregation_received_title);

        // The title has no width until it is laid out, so the backdrop width is copied in a posted
        // runnable that runs after layout.
        mExpressPedingTitle.post(new Runnable() {
            @Override
            public void run() {
                mExpressPedingTitleBackground.setWidth(mExpressPedingTitle.getWidth());
            }
        });

        Resources resources = mContext.getResources();
        Locale locale = Locale.getDefault();
        float aggregationChineseBackgroundSize = resources
                .getDimension(R.dimen.superx_widget_scenes_express_detail_font_size);
        float aggregationBackgroundSize = resources
                .getDimension(R.dimen.superx_widget_scenes_express_detail_font_size_no_chinese);
        // Any locale whose language is Chinese gets the detail font size for the counter titles;
        // all other languages get the no-Chinese size.
        if (!locale.equals(Locale.CHINA)
                && !locale.equals(Locale.CHINESE)
                && !locale.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            mAggregationExpressDeliveringTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,aggregationBackgroundSize);
            mAggregationExpressPedingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,aggregationBackgroundSize);
            mAggregationExpressReceiveTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,aggregationBackgroundSize);
        }else {
            mAggregationExpressDeliveringTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,aggregationChineseBackgroundSize);
            mAggregationExpressPedingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,aggregationChineseBackgroundSize);
            mAggregationExpressReceiveTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,aggregationChineseBackgroundSize);
        }

        // Only the plain scan image gets this listener here; onClick matches it by id to open the
        // scan URL.
        mScanCodeView.setOnClickListener(this);

        // Theme colors are read at inflate time, because no icon color change callback may arrive
        // before the first draw.
        int newColorSystem = ThemeIconManager.getInstance().getIconColorMode();
        int backColor = ThemeIconManager.getInstance().getIconBackColor();
        int foreColor = ThemeIconManager.getInstance().getIconForeColor();
        int mainColor = ThemeIconManager.getInstance().getIconMainColor();
        boolean bolBackColorBright = ThemeIconManager.getInstance().getIconIsBackColorBright();
        boolean bolIsMono = ThemeIconManager.getInstance().getIconIsMonoStyle();

        // Normal mode needs no call here, because the layout and resources already give the normal
        // colors; updateSimpleModeColor is also what sets mIsOnSimpleMode to true.
        if (newColorSystem == 1 || newColorSystem == 2) {
            updateSimpleModeColor(newColorSystem,backColor,foreColor,mainColor,bolBackColorBright,bolIsMono);
        }

        // Set last so updateDetail's guard passes only once every view above is bound.
        isFinishInflate = true;
        mScanCodeView.setContentDescription(mContext.getResources().getString(R.string.talkback_for_superx_scene_express_scan));
    }

    /**
     * Theme changes at runtime are routed through the same posted update used at inflate time, so
     * any mode switch re-tints and swaps the views.
     */
    @Override
    public void onIconColorChanged(int colorOS, int backColor, int foreColor, int mainColor, boolean backColorIsBright, boolean mIconIsMonoStyle) {
        updateSimpleModeColor(colorOS,backColor,foreColor,mainColor,backColorIsBright,mIconIsMonoStyle);
    }

}
