/*
 * Film ticket card showing the screening time, a day label, the seat text and a seat-count badge
 * taken from a ScenesFilmDataCollection. onDataChange diffs the new collection against the stored
 * one to choose between no animation, the base class snapshot animation and an animated badge
 * update, then fills the views and sets the accessibility description. Theme icon color modes 1
 * and 2 switch the card to tinted layered images; other modes use the image background and
 * resource colors. Views are bound in onFinishInflate, so data and color updates rely on inflation
 * being done.
 */
package com.vivo.doubletimezoneclock.superx.ui.template;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.superx.ScenesDataDiffHelper;
import com.vivo.doubletimezoneclock.superx.data.DefaultScenesDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesFilmDataCollection;
import com.vivo.doubletimezoneclock.superx.data.item.BaseScenesItemInfo;
import com.vivo.doubletimezoneclock.superx.data.item.ScenesFilmItemInfo;
import com.vivo.doubletimezoneclock.superx.data.item.SuperXContentDescriptions;
import com.vivo.doubletimezoneclock.superx.ui.DynamicCountView;
import com.vivo.doubletimezoneclock.superx.ui.TextViewSuperXContent;
import com.vivo.doubletimezoneclock.ui.IconColorChangeListener;
import com.vivo.doubletimezoneclock.ui.SuperxScenesMezzanine;
import app.clock.widget.Logger;
import com.vivo.doubletimezoneclock.util.TimeDisplayFormatter;
import com.vivo.framework.themeicon.ThemeIconManager;

import java.util.TimeZone;

/**
 * Film ticket scene card.
 */
@RemoteViews.RemoteView
public class SuperXScenesFilm extends SuperXScenesBaseTemplate implements IconColorChangeListener {

    private static final String TAG = "Doubletimezoneclock.SuperXScenesFilm";

    /**
     * True for theme icon color mode 1 or 2; set in init and again by updateSimpleModeColor, and
     * read in onDataChange to pick the badge color.
     */
    private boolean mIsOnSimpleMode;
    /**
     * 背景控件
     */
    SuperxScenesMezzanine mFilmCardBackground;
    ImageView mImageBackground;
    ImageView mFilmBackColorImg;
    ImageView mFilmForeColorImg;
    ImageView mFilmMainColorImg;
    ViewGroup mSimpleModeImageLayout;

    /**
     * 电影时间和放映厅,例 16:40 5号厅
     */
    TextViewSuperXContent mFilmTimeView;

    /**
     * 票数
     */
    TextViewSuperXContent mFilmSeatView;
    TextViewSuperXContent mTomorrow;
    TextViewSuperXContent m12Time;

    /**
     * Starts as a DefaultScenesDataCollection and is replaced only by a film collection in
     * onDataChange; the diff helpers compare each new collection against it.
     */
    ScenesDataCollection mScenesDataCollection = new DefaultScenesDataCollection();

    BaseScenesItemInfo mCurrentDisplayItemInfo;
    DynamicCountView mScenesFilmCountView;
    /**
     * Seat count from the last data; kept so a color change can redraw the badge without new data.
     */
    private int filmSeatCount;

    public SuperXScenesFilm(Context context) {
        super(context);
        init(context);
    }

    public SuperXScenesFilm(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuperXScenesFilm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SuperXScenesFilm(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs after the base constructor's own private init, and reads the color mode up front so the
     * first onDataChange picks the matching badge color before any color-change event arrives.
     */
    private void init(Context context) {
        this.mContext = context;
        int colorMode = ThemeIconManager.getInstance().getIconColorMode();
        mIsOnSimpleMode = colorMode == 1 || colorMode == 2;
    }

    /**
     * Posts the work to the view's queue so the view changes run on the UI thread. The views are
     * bound in onFinishInflate, so this must not run before inflation. In mode 1 or 2 the card and
     * three image layers are tinted with the back, fore and main colors, and the badge is redrawn
     * in the fore color without animation.
     */
    private void updateSimpleModeColor(final int colorMode, final int backColor, final int foreColor,
            final int mainColor, boolean isBackBright, boolean monoStyle) {
        post(new Runnable() {
            @Override
            public void run() {
                if (colorMode == 1
                        || colorMode == 2) {
                    mIsOnSimpleMode = true;

                    mFilmCardBackground.setColor(backColor);

                    mImageBackground.setVisibility(GONE);
                    mSimpleModeImageLayout.setVisibility(VISIBLE);
                    mFilmBackColorImg.setColorFilter(backColor);
                    mFilmForeColorImg.setColorFilter(foreColor);
                    mFilmMainColorImg.setColorFilter(mainColor);
                    mScenesFilmCountView.updateCount(filmSeatCount, false, foreColor);
                } else {
                    // Any other mode restores the image background and the resource colors for the
                    // card and the badge.
                    mIsOnSimpleMode = false;

                    mSimpleModeImageLayout.setVisibility(GONE);
                    mImageBackground.setVisibility(VISIBLE);
                    mFilmCardBackground.setColor(getResources().getColor(R.color.superx_scenes_film_card_background_color, null));
                    mScenesFilmCountView.updateCount(filmSeatCount, false, getResources().getColor(R.color.superx_scenes_film_count_background_color, null));
                }
            }
        });
    }

    @Override
    protected String getSkipUrl() {
        // Returns the current item's deeplink, or the base "" when there is no collection, no item
        // or an empty deeplink.
        if ((mScenesDataCollection == null || mScenesDataCollection.getCurrentItemInfo() == null)) {
            return "";
        }
        ScenesFilmItemInfo scenesItemInfo = (ScenesFilmItemInfo) mScenesDataCollection.getCurrentItemInfo();
        String skipUrl = scenesItemInfo.getDeeplink();
        if(!TextUtils.isEmpty(skipUrl)){
            return skipUrl;
        }else{
            return super.getSkipUrl();
        }
    }

    @Override
    public void onDataChange(ScenesDataCollection scenesDataCollection, boolean isInit, int clockId, int totalCount) {
        if (null == scenesDataCollection) {
            Logger.logSevere(TAG, "scenesDataCollection == null!");
            return;
        }
        // Any other collection type is logged and ignored, and the stored collection stays.
        if (scenesDataCollection instanceof ScenesFilmDataCollection) {
            ScenesFilmItemInfo scenesItemInfo = (ScenesFilmItemInfo) scenesDataCollection.getCurrentItemInfo();
            if (scenesItemInfo == null) {
                Logger.logDevInfo(TAG, "onDataChange scenesItemInfo==null");
                return;
            }

            // Both diffs run against the previous collection, so they must come before it is
            // replaced below.
            boolean isSame = ScenesDataDiffHelper.isSameUiData(scenesDataCollection, mScenesDataCollection);
            boolean isBubbleDiff = ScenesDataDiffHelper.isOnlyBubbleDiff(scenesDataCollection, mScenesDataCollection);
            Logger.logDevInfo(TAG, "isSameUidata=" + isSame + ";" + "isOnlyBubbleDiff=" + isBubbleDiff);

            mScenesDataCollection = (ScenesFilmDataCollection) scenesDataCollection;

            // Cases: on a first fill (isInit), or with the same UI data, nothing animates; when
            // only the bubble differs, there is no snapshot and the badge animates; any other
            // change runs the snapshot animation around the view updates.
            boolean isNeedAnimation = !isInit && !isSame && !isBubbleDiff;
            boolean animDataShow = !isInit && !isSame && isBubbleDiff;
            mIsInit = isInit;
            // The snapshot has to be taken before the text changes below and played after them.
            if (isNeedAnimation) {
                prepareSuperXScenesSpaceSelfUpdate();
            }
            // The start time is formatted in the device's default time zone.
            TimeDisplayFormatter formatter = new TimeDisplayFormatter(TimeZone.getDefault().getID(), scenesItemInfo.getStartTime());
            formatter.prepare(mContext);
            mFilmTimeView.setText(formatter.getTimeText());
            mFilmSeatView.setText(scenesItemInfo.getSeatNumber());
            mTomorrow.setText(formatter.getTomorrowText());
            // Seats are the seat text split on single spaces, e.g. "A1 A2 A3" gives 3 and the
            // badge shows 3; one seat, or an empty string (which splits to one piece), gives 1 and
            // hides the badge.
            String[] ticketStrs = scenesItemInfo.getSeatNumber().split(" ");
            filmSeatCount = ticketStrs.length;
            if (filmSeatCount > 1) {
                // Simple mode uses the theme foreground color, the same one updateSimpleModeColor
                // uses for the badge.
                int colorCodeFore = mIsOnSimpleMode ? ThemeIconManager.getInstance().getIconForeColor() :
                        getResources().getColor(R.color.superx_scenes_film_count_background_color, null);
                mScenesFilmCountView.updateCount(filmSeatCount, animDataShow, colorCodeFore);
                mScenesFilmCountView.setVisibility(VISIBLE);
            } else {
                mScenesFilmCountView.setVisibility(GONE);
            }

            if (isNeedAnimation) {
                playSuperXScenesSpaceSelfUpdate();
            }

            SuperXContentDescriptions superXContentDescriptions = scenesItemInfo.getContentDescriptions();
            if(superXContentDescriptions != null){
                String contentDescription = superXContentDescriptions.getOverallDescription();
                // Position among the cards: clockId 0 gives order = totalCount, otherwise
                // totalCount - clockId; e.g. totalCount 3, clockId 1 gives order 2 of 3. Without a
                // positive total, the overall description is set alone.
                if(totalCount >0){
                    int order = 0;
                    if(clockId == 0){
                        order = totalCount;
                    } else {
                        order = totalCount - clockId;
                    }
                    String des  = contentDescription + "-" + mContext.getResources().getString(R.string.atomic_notification);
                    contentDescription = mContext.getResources().getString(R.string.talkback_for_superx_scene,String.valueOf(order),String.valueOf(totalCount),des);
                }
                setContentDescription(contentDescription);
            }
        } else {
            Logger.logWarning(TAG, "onDataChange,illegal data type!");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every view field this class touches is bound here; the casts assume the layout holds
        // these ids with these types.
        mSimpleModeImageLayout = (ViewGroup)findViewById(R.id.simple_mode_img_layout);
        mFilmCardBackground = (SuperxScenesMezzanine) findViewById(R.id.scenes_film_superx_scenes_mezzanine);

        mFilmBackColorImg = (ImageView) findViewById(R.id.scenes_film_mezzanine_element_base_back_color);
        mFilmForeColorImg = (ImageView) findViewById(R.id.scenes_film_mezzanine_element_base_fore_color);
        mFilmMainColorImg = (ImageView) findViewById(R.id.scenes_film_mezzanine_element_base_main_color);
        mImageBackground = (ImageView) findViewById(R.id.scenes_film_mezzanine_element_base);

        mFilmTimeView = (TextViewSuperXContent) findViewById(R.id.scenes_film_status_ready_time);
        mFilmSeatView = (TextViewSuperXContent) findViewById(R.id.scenes_film_status_ready_seat_detail);
        mScenesFilmCountView = findViewById(R.id.scenes_film_count);
        mScenesFilmCountView.setShowSize(14,10);
        mTomorrow = (TextViewSuperXContent) findViewById(R.id.scenes_film_status_tomorrow);
        m12Time = (TextViewSuperXContent) findViewById(R.id.scenes_flim_status_ready_12time);
        int colorMode = ThemeIconManager.getInstance().getIconColorMode();
        int color1 = ThemeIconManager.getInstance().getIconBackColor();
        int color2 = ThemeIconManager.getInstance().getIconForeColor();
        int color3 = ThemeIconManager.getInstance().getIconMainColor();
        boolean isBackBright = ThemeIconManager.getInstance().getIconIsBackColorBright();
        boolean monoStyle = ThemeIconManager.getInstance().getIconIsMonoStyle();

        // Only modes 1 and 2 are applied at inflation; other modes leave the views as inflated.
        if (colorMode == 1
                || colorMode == 2) {
            updateSimpleModeColor(colorMode, color1, color2, color3, isBackBright, monoStyle);
        }
        // Set only after all views are bound.
        isFinishInflate = true;
    }

    @Override
    public void onIconColorChanged(int colorMode, int colorCode1, int colorCode2, int colorCode3, boolean isBackBright, boolean monoStyle) {
        // Theme changes arrive here; a mode other than 1 or 2 reverts the card to the image
        // background.
        updateSimpleModeColor(colorMode, colorCode1, colorCode2, colorCode3, isBackBright, monoStyle);
    }
}
