/*
 * Renders a taxi-trip card whose layout, artwork and colors follow the current item of a
 * ScenesTaxiDataCollection. onDataChange is the entry point. It diffs the incoming collection
 * against the stored one, recolors the card from the car color through updateCardColor and
 * setChangedColor, and fills the texts with updateDetail. It then picks one state layout by scene
 * number through the setTo* methods, wrapping the change in the base template's self-update
 * animation when the data really changed. Views are bound in onFinishInflate, and theme icon color
 * changes arrive through onIconColorChanged and are applied later on the UI queue by
 * updateSimpleModeColor. The shared mIsOnSimpleMode flag decides whether the flat artwork or the
 * tinted three-layer artwork is shown.
 */
package com.vivo.doubletimezoneclock.superx.ui.template;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.util.FontHelper;
import app.clock.widget.Logger;
import com.vivo.doubletimezoneclock.superx.data.ScenesDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesTaxiDataCollection;
import com.vivo.doubletimezoneclock.superx.data.item.BaseScenesItemInfo;
import com.vivo.doubletimezoneclock.superx.data.item.ScenesTaxiItemInfo;
import com.vivo.doubletimezoneclock.superx.data.item.SuperXContentDescriptions;
import com.vivo.doubletimezoneclock.superx.ScenesDataDiffHelper;
import com.vivo.doubletimezoneclock.superx.SuperXFontUtils;
import com.vivo.doubletimezoneclock.superx.ui.TextViewSuperXContent;
import com.vivo.doubletimezoneclock.ui.SuperxScenesMezzanine;
import com.vivo.doubletimezoneclock.ui.IconColorChangeListener;
import com.vivo.framework.themeicon.ThemeIconManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The RemoteView annotation lets this view class appear in RemoteViews layouts. It also receives
 * theme icon color changes through IconColorChangeListener.
 */
@RemoteViews.RemoteView
public class SuperXScenesTaxi extends SuperXScenesBaseTemplate implements IconColorChangeListener {
    private static final String TAG = "Doubletimezoneclock.SuperXScenesTaxi";
    /**
     * Card background whose color comes from one of three sources: the background color array
     * entry chosen by car color, the theme's back color in tinted mode, or the default card color
     * resource.
     */
    SuperxScenesMezzanine mTaxiCardBackground;

    /**
     * Index-aligned with mCarColorArray: the entry at index i is the color string parsed for the
     * car color matched at index i. Both arrays are read once in init.
     */
    private String[] mSuperxBackgroundColorArray;
    private String[] mCarColorArray;
    /**
     * Last car color passed to setChangedColor. It starts null and updateCardColor never leaves
     * the car color empty, so the first item always triggers a recoloring pass; later items
     * trigger it only when the color text changes.
     */
    private String mChangeColor;

    /**
     * Flat artwork for the current state. The setTo* methods show either this view or
     * mSimpleModeImageLayout, never both, choosing by mIsOnSimpleMode.
     */
    ImageView mImageBackground;
    ViewGroup mSimpleModeImageLayout;

    /**
     * The six state layouts below are mutually exclusive: each setTo* method makes exactly one of
     * them visible and hides the other five.
     */
    ViewGroup mNoResponseLayout;

    ViewGroup mPreQueueLayout;
    TextViewSuperXContent mTaxiPreQueueTitleView;

    TextViewSuperXContent mTaxiPreQueueSubTitleView;

    ViewGroup mQueueLayout;
    TextViewSuperXContent mTaxiQueueTitleView;

    TextViewSuperXContent mTaxiQueueSubTitleView;

    ViewGroup mOrderReceivedLayout;
    ViewGroup mOrderReceivedLayout2;

    TextViewSuperXContent mTaxiOrderReceivedTitleView;

    TextViewSuperXContent mTaxiOrderReceived2TitleView;

    TextViewSuperXContent mTaxiOrderReceivedRightTitleBackground;
    View mTaxiStatusOrderRecescenes_taxi_status_order_received_right_title_background;

    View mArrivedSubTitleView;
    TextViewSuperXContent mArrivedTitleView;

    TextViewSuperXContent mTaxiNoResponseTitleView;

    TextViewSuperXContent mTaxiOrderReceivedcomingTime;

    TextViewSuperXContent mTaxiOrderReceived2comingTime;

    ViewGroup mDriverArrivedLayout;

    ViewGroup mDriverArrivedRightTitleLayout;
    ViewGroup mDriverComingTimeLayout;
    ViewGroup mDriverComing2TimeLayout;
    /**
     * True when the tinted three-layer artwork should replace the flat image. init sets it from
     * icon color mode 1 or 2, and setChangedColor and updateSimpleModeColor later rewrite it.
     */
    private boolean mIsOnSimpleMode;

    /**
     * 标记是否需要更新简明模式绘制
     */
    private boolean mIsUpdateSimpleColor;

    /**
     * 保存底层图标
     */
    ImageView mTaxiBackColorImg;

    /**
     * 保存中层图标
     */
    ImageView mTaxiForeColorImg;

    /**
     * 保存顶层图标
     */
    ImageView mTaxiMainColorImg;

    /**
     * 滴滴LOGO
     */
    private ImageView receivedDidiLogoView;
    private ImageView received2DidiLogoView;
    private ImageView arrivedDidiLogoView;

    /**
     * Starts as an empty taxi collection so that the first diff in onDataChange and getSkipUrl
     * have a non-null collection to read. Each accepted collection replaces it.
     */
    ScenesDataCollection mScenesDataCollection = new ScenesTaxiDataCollection();

    /*
     * 当前展示的itemInfo
     */
    BaseScenesItemInfo mCurrentDisplayItemInfo;

    /**
     * Every constructor calls init after super, so the color arrays and the initial simple-mode
     * flag are ready before onFinishInflate runs.
     */
    public SuperXScenesTaxi(Context context) {
        super(context);
        init();
    }

    public SuperXScenesTaxi(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuperXScenesTaxi(final Context context, final AttributeSet attrs,
                            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SuperXScenesTaxi(final Context context, final AttributeSet attrs,
                            final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 递归的方式获取所有子view
     */
    private List<View> getChildViews(View view) {
        // Depth-first pre-order: each child is added before its own descendants. For a group
        // holding A (with child A1) and B, the list is A, A1, B. A view that is not a ViewGroup,
        // including null, yields an empty list.
        List<View> viewList = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                viewList.add(child);  // 将子View添加到列表中
                viewList.addAll(getChildViews(child));  // 递归调用子View的方法
            }
        }
        return viewList;
    }

    private void init() {
        // setChangedColor relies on this array and mCarColorArray sharing the same index order.
        mSuperxBackgroundColorArray = mContext.getResources().getStringArray(R.array.superx_scenes_taxi_background_color_array);
        mCarColorArray = mContext.getResources().getStringArray(R.array.carColorArray);
        Logger.logDebug(TAG, "mSuperxBackgroundColorArray = " + Arrays.toString(mSuperxBackgroundColorArray) + "\r\n" +
                "mCarColorArray = " + Arrays.toString(mCarColorArray));
        int iconColorMode = ThemeIconManager.getInstance().getIconColorMode();
        // Only icon color modes 1 and 2 start in tinted mode; onFinishInflate applies the theme
        // colors for the same two modes.
        mIsOnSimpleMode = (iconColorMode == 1 || iconColorMode == 2);
    }

    /**
     * Scene 8 layout. With an empty arrive subtitle, the right title block is hidden and artwork
     * is shown, flat or tinted depending on mIsOnSimpleMode. With a subtitle, both artwork views
     * are hidden so the right title block takes their place.
     */
    private void setToDriverArrived(ScenesTaxiItemInfo scenesTaxiItemInfo) {
        mNoResponseLayout.setVisibility(View.GONE);
        mPreQueueLayout.setVisibility(View.GONE);
        mQueueLayout.setVisibility(View.GONE);
        mOrderReceivedLayout.setVisibility(View.GONE);
        mOrderReceivedLayout2.setVisibility(View.GONE);
        mDriverArrivedLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(scenesTaxiItemInfo.getArriveSubTitle())) {
            mDriverArrivedRightTitleLayout.setVisibility(View.GONE);
            if (mIsOnSimpleMode) {
                mSimpleModeImageLayout.setVisibility(View.VISIBLE);
                mImageBackground.setVisibility(View.GONE);
            } else {
                mSimpleModeImageLayout.setVisibility(View.GONE);
                mImageBackground.setVisibility(View.VISIBLE);
            }
            mImageBackground.setImageResource(R.drawable.superx_scenes_taxi_arrives_global_theme);
            mTaxiForeColorImg.setImageResource(R.drawable.ic_superx_scenes_taxi_arrives_fore_color);
            mTaxiMainColorImg.setImageResource(R.drawable.ic_superx_scenes_taxi_arrives_main_color);
            // The queue and calling states set all three layers, so the back layer is cleared here
            // to keep their back image from staying under this state's artwork.
            mTaxiBackColorImg.setImageDrawable(null);
        } else {
            mDriverArrivedRightTitleLayout.setVisibility(View.VISIBLE);
            mImageBackground.setVisibility(View.GONE);
            mSimpleModeImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Scene 7 layout. Sub-scene "7-2" selects the second order-received layout, and any other
     * sub-scene selects the first. Both artwork views are hidden before the checks below, so they
     * reappear only in the artwork branch.
     */
    private void setToDriverComming(ScenesTaxiItemInfo scenesTaxiItemInfo) {
        if (TextUtils.equals("7-2", ((ScenesTaxiItemInfo) scenesTaxiItemInfo).getSubScene())) {
            mNoResponseLayout.setVisibility(View.GONE);
            mPreQueueLayout.setVisibility(View.GONE);
            mQueueLayout.setVisibility(View.GONE);
            mOrderReceivedLayout.setVisibility(View.GONE);
            mOrderReceivedLayout2.setVisibility(View.VISIBLE);
        } else {
            mNoResponseLayout.setVisibility(View.GONE);
            mPreQueueLayout.setVisibility(View.GONE);
            mQueueLayout.setVisibility(View.GONE);
            mOrderReceivedLayout.setVisibility(View.VISIBLE);
            mOrderReceivedLayout2.setVisibility(View.GONE);
        }
        mDriverArrivedLayout.setVisibility(View.GONE);
        mImageBackground.setVisibility(View.GONE);
        mSimpleModeImageLayout.setVisibility(View.GONE);
        // Artwork replaces the time blocks only when the arrive subtitle and eta are both empty
        // and the sub-scene is "7-2". For a different sub-scene with an empty eta, the time blocks
        // stay visible, showing the fixed placeholder text that updateDetail wrote.
        if (TextUtils.isEmpty(((ScenesTaxiItemInfo) scenesTaxiItemInfo).getArriveSubTitle()) && TextUtils.isEmpty(((ScenesTaxiItemInfo) scenesTaxiItemInfo).getEta())
                && (TextUtils.equals(((ScenesTaxiItemInfo) scenesTaxiItemInfo).getSubScene(), "7-2"))) {
            mDriverComingTimeLayout.setVisibility(View.GONE);
            mDriverComing2TimeLayout.setVisibility(View.GONE);
            if (mIsOnSimpleMode) {
                mSimpleModeImageLayout.setVisibility(View.VISIBLE);
                mImageBackground.setVisibility(View.GONE);
            } else {
                mImageBackground.setVisibility(View.VISIBLE);
                mSimpleModeImageLayout.setVisibility(View.GONE);
            }
            mImageBackground.setImageResource(R.drawable.superx_scenes_taxi_coming_global_theme);
            mTaxiForeColorImg.setImageResource(R.drawable.ic_superx_scenes_taxi_coming_fore_color);
            mTaxiMainColorImg.setImageResource(R.drawable.ic_superx_scenes_taxi_coming_main_color);
            mTaxiBackColorImg.setImageDrawable(null);
        } else {
            mDriverComingTimeLayout.setVisibility(View.VISIBLE);
            mDriverComing2TimeLayout.setVisibility(View.VISIBLE);
            mImageBackground.setVisibility(View.GONE);
            mSimpleModeImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Used for scene 6 and as the fallback for any unrecognized scene number. It sets the fore and
     * main layers and clears the back layer.
     */
    private void setToNoResponse(ScenesTaxiItemInfo scenesTaxiItemInfo) {
        mNoResponseLayout.setVisibility(View.VISIBLE);
        mPreQueueLayout.setVisibility(View.GONE);
        mQueueLayout.setVisibility(View.GONE);
        mOrderReceivedLayout.setVisibility(View.GONE);
        mOrderReceivedLayout2.setVisibility(View.GONE);
        mDriverArrivedLayout.setVisibility(View.GONE);
        if (mIsOnSimpleMode) {
            mSimpleModeImageLayout.setVisibility(View.VISIBLE);
            mImageBackground.setVisibility(View.GONE);
        } else {
            mImageBackground.setVisibility(View.VISIBLE);
            mSimpleModeImageLayout.setVisibility(View.GONE);
        }
        mImageBackground.setImageResource(R.drawable.superx_scenes_taxi_noresponse_global_theme);
        mTaxiForeColorImg.setImageResource(R.drawable.ic_superx_scenes_taxi_noresponse_fore_color);
        mTaxiMainColorImg.setImageResource(R.drawable.ic_superx_scenes_taxi_noresponse_main_color);
        mTaxiBackColorImg.setImageDrawable(null);
    }

    /**
     * Scene 3: queue layout, with all three tinted layers set, including the back layer.
     */
    private void setToQueueNum(ScenesTaxiItemInfo scenesTaxiItemInfo) {
        mNoResponseLayout.setVisibility(View.GONE);
        mPreQueueLayout.setVisibility(View.GONE);
        mQueueLayout.setVisibility(View.VISIBLE);
        mOrderReceivedLayout.setVisibility(View.GONE);
        mOrderReceivedLayout2.setVisibility(View.GONE);
        mDriverArrivedLayout.setVisibility(View.GONE);
        if (mIsOnSimpleMode) {
            mSimpleModeImageLayout.setVisibility(View.VISIBLE);
            mImageBackground.setVisibility(View.GONE);
        } else {
            mImageBackground.setVisibility(View.VISIBLE);
            mSimpleModeImageLayout.setVisibility(View.GONE);
        }
        mImageBackground.setImageResource(R.drawable.superx_scenes_taxi_queuing_global_theme);
        mTaxiBackColorImg.setImageResource(R.drawable.ic_superx_scenes_taxi_queuing_back_color);
        mTaxiForeColorImg.setImageResource(R.drawable.ic_superx_scenes_taxi_queuing_fore_color);
        mTaxiMainColorImg.setImageResource(R.drawable.ic_superx_scenes_taxi_queuing_main_color);
    }

    /**
     * Scene 4. Sub-scene "4-1" uses the queuing artwork and shows the title. Any other sub-scene
     * uses the calling artwork and hides the title with INVISIBLE, which keeps its space so the
     * subtitle does not move up.
     */
    private void setToBeQueue(ScenesTaxiItemInfo info) {
        mNoResponseLayout.setVisibility(View.GONE);
        mPreQueueLayout.setVisibility(View.VISIBLE);
        mQueueLayout.setVisibility(View.GONE);
        mOrderReceivedLayout.setVisibility(View.GONE);
        mOrderReceivedLayout2.setVisibility(View.GONE);
        mDriverArrivedLayout.setVisibility(View.GONE);
        if (mIsOnSimpleMode) {
            mSimpleModeImageLayout.setVisibility(View.VISIBLE);
            mImageBackground.setVisibility(View.GONE);
        } else {
            mImageBackground.setVisibility(View.VISIBLE);
            mSimpleModeImageLayout.setVisibility(View.GONE);
        }
        if (TextUtils.equals(info.getSubScene(), "4-1")) {
            mImageBackground.setImageResource(R.drawable.superx_scenes_taxi_queuing_global_theme);
            mTaxiForeColorImg.setImageResource(R.drawable.ic_superx_scenes_taxi_queuing_fore_color);
            mTaxiMainColorImg.setImageResource(R.drawable.ic_superx_scenes_taxi_queuing_main_color);
            mTaxiBackColorImg.setImageResource(R.drawable.ic_superx_scenes_taxi_queuing_back_color);
            mTaxiPreQueueTitleView.setVisibility(View.VISIBLE);
        } else {
            mTaxiPreQueueTitleView.setVisibility(View.INVISIBLE);
            // Overwrites the subtitle that updateDetail set from getSubTitle. onDataChange always
            // calls updateDetail before the switch, so in this branch the item title ends up in
            // the subtitle slot.
            mTaxiPreQueueSubTitleView.setText(info.getTitle());
            mImageBackground.setImageResource(R.drawable.superx_scenes_taxi_calling_global_theme);
            mTaxiBackColorImg.setImageResource(R.drawable.ic_superx_scenes_taxi_calling_back_color);
            mTaxiForeColorImg.setImageResource(R.drawable.ic_superx_scenes_taxi_calling_fore_color);
            mTaxiMainColorImg.setImageResource(R.drawable.ic_superx_scenes_taxi_calling_main_color);
        }
    }

    @SuppressLint("Range")
    private void updateCardColor(ScenesTaxiItemInfo scenesTaxiItemInfo) {
        // 非司机接单、到达场景或车辆颜色为空时默认为“白色”
        if ((scenesTaxiItemInfo.getScene() != 7 && scenesTaxiItemInfo.getScene() != 8)
                || TextUtils.isEmpty(scenesTaxiItemInfo.getCarColor())) {
            // This writes into the item itself, so any later getCarColor on the same item returns
            // the fixed default. Every non-7/8 scene therefore shares one color, and successive
            // items of those scenes skip the recoloring pass below.
            scenesTaxiItemInfo.setCarColor("白色");
        }

        // Recoloring runs only when the color text differs from the last one applied. For example,
        // two consecutive scene-3 items both carry the default, so only the first reaches
        // setChangedColor.
        if (mCarColorArray != null && !TextUtils.equals(scenesTaxiItemInfo.getCarColor(), mChangeColor)) {
            mChangeColor = scenesTaxiItemInfo.getCarColor();
            setChangedColor(mChangeColor);
        }
    }

    /**
     * Scans mCarColorArray in order and takes the first non-empty entry contained in changeColor.
     * For example, if entry 2 is a substring of changeColor, background entry 2 is parsed and
     * applied. The match is by containment, not equality, so entry order decides which entry wins
     * when several fit. If the background array has no entry at that index, the loop still stops,
     * and no card color or logo is applied.
     */
    private void setChangedColor(String changeColor) {
        boolean findColor = false;
        String carColor = "";
        for (int i = 0; i < mCarColorArray.length; i++) {
            carColor = mCarColorArray[i];
            if (!TextUtils.isEmpty(carColor)) {
                if (TextUtils.indexOf(changeColor, carColor) != -1) {
                    Logger.logDebug(TAG, "itemInfo.CarColor = " + changeColor);
                    if (mSuperxBackgroundColorArray.length > i) {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse, so every background array entry must be a valid color string.
                        mTaxiCardBackground.setColor(Color.parseColor(mSuperxBackgroundColorArray[i]));
                        // 白色车身使用白色滴滴logo
                        if (TextUtils.indexOf("白", carColor) != -1) {
                            receivedDidiLogoView.setImageResource(R.drawable.superx_scenes_taxi_logo_didi_white_global_theme);
                            received2DidiLogoView.setImageResource(R.drawable.superx_scenes_taxi_logo_didi_white_global_theme);
                            arrivedDidiLogoView.setImageResource(R.drawable.superx_scenes_taxi_logo_didi_white_global_theme);
                        } else {
                            receivedDidiLogoView.setImageResource(R.drawable.superx_scenes_taxi_logo_didi_global_theme);
                            received2DidiLogoView.setImageResource(R.drawable.superx_scenes_taxi_logo_didi_global_theme);
                            arrivedDidiLogoView.setImageResource(R.drawable.superx_scenes_taxi_logo_didi_global_theme);
                        }
                        // 其他颜色位置背景色为白色
                        if (TextUtils.indexOf("红蓝橙金棕紫绿粉", carColor) != -1) {
                            findViewById(R.id.scenes_taxi_status_driver_arrived_right_title_background).setBackgroundColor(Color.WHITE);
                            findViewById(R.id.scenes_taxi_status_order_received_right_title_background).setBackgroundColor(Color.WHITE);
                            findViewById(R.id.scenes_taxi_status_order_received2_right_title_background).setBackgroundColor(Color.WHITE);
                        } else {
                            findViewById(R.id.scenes_taxi_status_driver_arrived_right_title_background).setBackgroundColor(getResources().getColor(R.color.superx_scenes_taxi_status_background_color, null));
                            findViewById(R.id.scenes_taxi_status_order_received_right_title_background).setBackgroundColor(getResources().getColor(R.color.superx_scenes_taxi_status_background_color, null));
                            findViewById(R.id.scenes_taxi_status_order_received2_right_title_background).setBackgroundColor(getResources().getColor(R.color.superx_scenes_taxi_status_background_color, null));
                        }
                        // 设置单色调样式
                        if (TextUtils.indexOf("粉绿紫棕金橙红蓝黑", carColor) != -1) {
                            mIsOnSimpleMode = true;
                            mTaxiBackColorImg.setColorFilter(Color.parseColor(mSuperxBackgroundColorArray[i]));
                            mTaxiForeColorImg.setColorFilter(getResources().getColor(R.color.superx_scenes_text_content_white, null));
                            mTaxiMainColorImg.setColorFilter(getResources().getColor(R.color.superx_scenes_text_content_white, null));
                            findColor = true;
                        } else {
                            mIsOnSimpleMode = false;
                        }
                    }
                    break;
                }
            }
        }
        // Every TextViewSuperXContent under the order-received, coming-time and arrived layouts is
        // recolored: white when findColor is set, otherwise the black color resource. The black
        // color also applies when no array entry matched.
        List<View> allViews = new ArrayList<>();
        allViews.addAll(getChildViews(mOrderReceivedLayout));
        allViews.addAll(getChildViews(mOrderReceivedLayout2));
        allViews.addAll(getChildViews(mDriverComingTimeLayout));
        allViews.addAll(getChildViews(mDriverComing2TimeLayout));
        allViews.addAll(getChildViews(mDriverArrivedLayout));
        allViews.addAll(getChildViews(mDriverArrivedRightTitleLayout));
        for (View view : allViews) {
            if (view instanceof TextViewSuperXContent) {
                if (findColor) {
                    ((TextViewSuperXContent) view).setTextColor(getResources().getColor(R.color.superx_scenes_text_content_white, null));
                } else {
                    ((TextViewSuperXContent) view).setTextColor(getResources().getColor(R.color.superx_clock_text_content_black, null));
                }
            }
        }
        // carColor keeps the last entry the loop examined: the matched entry after break, or the
        // last array entry when none matched. This check can therefore take effect even without a
        // match.
        if (TextUtils.indexOf("白银灰", carColor) != -1) {
            ((TextView) findViewById(R.id.scenes_taxi_status_arrived_tip)).setTextColor(getResources().getColor(R.color.superx_scenes_text_content_blue, null));
            ((TextView) findViewById(R.id.scenes_taxi_status_order_received2_coming_time)).setTextColor(getResources().getColor(R.color.superx_scenes_text_content_blue, null));
            ((TextView) findViewById(R.id.scenes_taxi_status_order_received_coming_time)).setTextColor(getResources().getColor(R.color.superx_scenes_text_content_blue, null));
        }
    }

    private void updateDetail(ScenesTaxiItemInfo scenesTaxiItemInfo) {
        // Both guards return silently, so texts stay as they were. This method needs the views
        // that onFinishInflate binds.
        if (scenesTaxiItemInfo == null) {
            Logger.logSevere(TAG, "updateDetail scenesMeetingItemInfo==null ");
            return;
        }
        if (!isFinishInflate) {
            Logger.logSevere(TAG, "isFinishInflate = " + isFinishInflate);
            return;
        }
        final Typeface honyeTypeface;
        String title = scenesTaxiItemInfo.getTitle();
        // The typeface depends on the title: a title containing Chinese gets the hanyi family with
        // a weight and width setting, and any other title gets the rebas family. Only the three
        // scene 7/8 title views receive it.
        if (FontHelper.containsChinese(title)) {
            honyeTypeface = SuperXFontUtils.getTypeface(mContext, getResources().getString(R.string.hanyi_font_family), getResources().getString(R.string.hanyi_font_weight80_width_2));
        } else {
            // 不包含汉字应用Rebas字体
            honyeTypeface = SuperXFontUtils.getTypeface(mContext, mContext.getResources().getString(R.string.rebas_font_family));
        }
        mTaxiOrderReceivedTitleView.setTypeface(honyeTypeface);
        mTaxiOrderReceived2TitleView.setTypeface(honyeTypeface);
        mArrivedTitleView.setTypeface(honyeTypeface);
        String subTitle = scenesTaxiItemInfo.getSubTitle();
        mTaxiNoResponseTitleView.setText(title);
        mTaxiPreQueueTitleView.setText(title);
        mTaxiQueueTitleView.setText(title);
        mTaxiOrderReceivedTitleView.setText(title);
        mTaxiOrderReceived2TitleView.setText(title);
        mArrivedTitleView.setText(title);
        mTaxiPreQueueSubTitleView.setText(subTitle);
        mTaxiQueueSubTitleView.setText(subTitle);
        String eta = scenesTaxiItemInfo.getEta();
        // With an empty eta, both coming-time views show the fixed placeholder at size 13, which
        // setTextSize(float) interprets as sp, using the regular hanyi weight.
        if (TextUtils.isEmpty(eta)) {
            mTaxiOrderReceivedcomingTime.setText("赶来中");
            mTaxiOrderReceived2comingTime.setText("赶来中");
            mTaxiOrderReceivedcomingTime.setTextSize(13);
            mTaxiOrderReceived2comingTime.setTextSize(13);
            Typeface honyeRegularTypeface = SuperXFontUtils.getTypeface(mContext, getResources().getString(R.string.hanyi_font_family), getResources().getString(R.string.hanyi_font_weight80));
            mTaxiOrderReceivedcomingTime.setTypeface(honyeRegularTypeface);
            mTaxiOrderReceived2comingTime.setTypeface(honyeRegularTypeface);
        } else {
            Typeface rebasTypeface = SuperXFontUtils.getTypeface(mContext, getResources().getString(R.string.hanyi_font_family), getResources().getString(R.string.hanyi_font_weight65_width_4));
            mTaxiOrderReceivedcomingTime.setTypeface(rebasTypeface);
            mTaxiOrderReceived2comingTime.setTypeface(rebasTypeface);
            // With a non-empty eta, the whole eta text gets a TextAppearanceSpan with the number
            // text size. For eta "5", the span covers [0,1); "\tmin" is appended after it.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over the appended text, which
            // keeps the view's own typeface and size.
            SpannableStringBuilder builder = new SpannableStringBuilder(eta);
            TypefaceSpan typefaceSpan = new TypefaceSpan(Typeface.createFromAsset(mContext.getAssets(), getResources().getString(R.string.rebas_font_family)));
            String fontName = typefaceSpan.getFamily();
            builder.setSpan(new TextAppearanceSpan(fontName, Typeface.NORMAL,
                        getResources().getDimensionPixelSize(R.dimen.superx_scenes_taxi_time_number_text_size), mTaxiOrderReceivedcomingTime.getTextColors(),
                        mTaxiOrderReceivedcomingTime.getTextColors()), 0, builder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append("\tmin");
            mTaxiOrderReceivedcomingTime.setText(builder);
            mTaxiOrderReceived2comingTime.setText(builder);
        }
    }

    /**
     * 获取跳转链接
     */
    @Override
    protected String getSkipUrl() {
        // Prefers the uri of the current taxi item and falls back to the base template's url when
        // that uri is null or empty. The cast assumes the stored collection always holds a
        // ScenesTaxiItemInfo.
        String uri = "";
        if (mScenesDataCollection != null && mScenesDataCollection.getCurrentItemInfo() != null) {
            uri = ((ScenesTaxiItemInfo) mScenesDataCollection.getCurrentItemInfo()).getUri();
        }
        if (!TextUtils.isEmpty(uri)) {
            return uri;
        }
        return super.getSkipUrl();
    }

    /**
     * 数据变更
     * @param isInit               是否为首次刷新
     * @param childIndex           场景内页面索引
     * @param childCount           场景内页面总数量
     */
    @Override
    public void onDataChange(ScenesDataCollection scenesDataCollection, boolean isInit, int childIndex, int childCount) {
        // A null collection, a collection of another type, or one with no current item is rejected
        // before any state changes, so the card keeps showing its previous content.
        if (scenesDataCollection == null) {
            Logger.logWarning(TAG, "scenesDataCollection == null!");
            return;
        }
        if (scenesDataCollection instanceof ScenesTaxiDataCollection) {
            ScenesTaxiItemInfo scenesTaxiItemInfo = (ScenesTaxiItemInfo) scenesDataCollection.getCurrentItemInfo();
            if (scenesTaxiItemInfo == null) {
                Logger.logDebug(TAG, "onDataChange scenesItemInfo==null");
                return;
            }

            //处理当前卡片切换、刷新、或由于用户操作切回当前卡片
            boolean isSameUidata = ScenesDataDiffHelper.isSameUiData(scenesDataCollection, mScenesDataCollection);
            boolean isOnlyBubbleDiff = ScenesDataDiffHelper.isOnlyBubbleDiff(scenesDataCollection, mScenesDataCollection);
            mScenesDataCollection = (ScenesTaxiDataCollection) scenesDataCollection;
            mIsInit = isInit;
            boolean needSelfUpdate = false;//是否需要自更新
            // The self-update animation runs only on a non-initial refresh whose UI data changed
            // by more than the bubble. prepare runs before any view changes and play runs after
            // the state layout is chosen, so the base template sees both the old and the new
            // content.
            if (!mIsInit && !isSameUidata && !isOnlyBubbleDiff) { //非首次加载、不是重复或者主副标题更新(只有气泡更新不做动画)的时候才进行自更新
                needSelfUpdate = true;
            }
            boolean isChangeCard = mIsInit; //是否切卡
            if (needSelfUpdate) {
                prepareSuperXScenesSpaceSelfUpdate();
            }

            //更新卡片颜色
            updateCardColor(scenesTaxiItemInfo);
            //更新文案
            updateDetail(scenesTaxiItemInfo);
            int state = scenesTaxiItemInfo.getScene();

            Logger.logDebug(TAG, "onDataChange scenesItemInfo " + scenesTaxiItemInfo.toString() + "\r\n"
                            + "isSameUidata=" + isSameUidata + ";isOnlyBubbleDiff=" + isOnlyBubbleDiff + ";" + "taxi.state = " + state);

            // After leaving scene 7 or 8, the theme colors are reapplied. updateSimpleModeColor
            // posts its work, so it runs after the switch below has set the new layout, and its
            // own scene check reads the collection stored above.
            if (mIsUpdateSimpleColor && state != 8 && state != 7) {
                mIsUpdateSimpleColor = false;
                // 重新刷新卡片颜色
                updateSimpleModeColor(ThemeIconManager.getInstance().getIconColorMode(),
                        ThemeIconManager.getInstance().getIconBackColor(),
                        ThemeIconManager.getInstance().getIconForeColor(),
                        ThemeIconManager.getInstance().getIconMainColor(),
                        ThemeIconManager.getInstance().getIconIsBackColorBright(),
                        ThemeIconManager.getInstance().getIconIsMonoStyle());
            }
            // The scene number selects the state layout; any unrecognized number falls through to
            // the no-response layout.
            switch (state) {
                case 6:
                    setToNoResponse(scenesTaxiItemInfo);
                    break;
                case 3: //车辆排队中
                    setToQueueNum(scenesTaxiItemInfo);
                    break;
                case 4: //车辆待首页排队中
                    setToBeQueue(scenesTaxiItemInfo);
                    break;
                case 7: //司机接到单
                    // Scenes 7 and 8 mark the theme colors as overridden by the car color, so they
                    // are restored on the next non-7/8 scene.
                    mIsUpdateSimpleColor = true;
                    setToDriverComming(scenesTaxiItemInfo);
                    break;
                case 8: //车辆到达上车点
                    mIsUpdateSimpleColor = true;
                    setToDriverArrived(scenesTaxiItemInfo);
                    break;
                default:
                    setToNoResponse(scenesTaxiItemInfo);
                    break;
            }
            if (needSelfUpdate) {
                playSuperXScenesSpaceSelfUpdate();
            }
            SuperXContentDescriptions superXContentDescriptions = scenesTaxiItemInfo.getContentDescriptions();
            if (superXContentDescriptions != null) {
                String overallDescription = superXContentDescriptions.getOverallDescription();
                String talkBack;
                // The spoken position counts down from the total. With childCount 3, childIndex 0
                // gives 3, 1 gives 2 and 2 gives 1. The talkback resource is formatted with that
                // position, the total, and the overall description plus the notification suffix.
                // With childCount 0, only the overall description is used.
                if (childCount > 0) {
                    int current = childIndex;
                    if (childIndex == 0) {
                        current = childCount;
                    } else {
                        current = childCount - childIndex;
                    }
                    String newString = overallDescription + "-" + mContext.getResources().getString(R.string.atomic_notification);
                    talkBack = mContext.getResources().getString(R.string.talkback_for_superx_scene, String.valueOf(current), String.valueOf(childCount), newString);
                } else {
                    talkBack = overallDescription;//正常播报
                }
                // When the item has no content descriptions, this is skipped and the previous
                // content description stays.
                setContentDescription(talkBack);
            }

        } else {
            Logger.logSevere(TAG, "onDataChange,illegal data type!");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every id looked up here must exist in the inflated layout; the state and color methods
        // use these fields without null checks.
        mImageBackground = findViewById(R.id.scenes_taxi_mezzanine_element_base);
        mTaxiCardBackground = findViewById(R.id.superx_scenes_taxi_mezzanine);
        mSimpleModeImageLayout = findViewById(R.id.simple_mode_img_layout);
        mTaxiBackColorImg = findViewById(R.id.scenes_taxi_mezzanine_element_base_back_color);
        mTaxiForeColorImg = findViewById(R.id.scenes_taxi_mezzanine_element_base_fore_color);
        mTaxiMainColorImg = findViewById(R.id.scenes_taxi_mezzanine_element_base_main_color);

        mNoResponseLayout = findViewById(R.id.scenes_taxi_status_no_response);
        mPreQueueLayout = findViewById(R.id.scenes_taxi_status_pre_queue);
        mQueueLayout = findViewById(R.id.scenes_taxi_status_queue_num);
        mOrderReceivedLayout = findViewById(R.id.scenes_taxi_status_order_received);

        mOrderReceivedLayout2 = findViewById(R.id.scenes_taxi_status_order_received2);
        mDriverArrivedLayout = findViewById(R.id.scenes_taxi_status_driver_arrived);
        mDriverArrivedRightTitleLayout = findViewById(R.id.scenes_taxi_status_driver_arrived_right_title_layout);
        mDriverComingTimeLayout = findViewById(R.id.scenes_taxi_status_order_received_right_title_layout);
        mDriverComing2TimeLayout = findViewById(R.id.scenes_taxi_status_order_received2_right_title_layout);

        receivedDidiLogoView = findViewById(R.id.scenes_taxi_status_order_received_logo);
        received2DidiLogoView = findViewById(R.id.scenes_taxi_status_order_received2_logo);
        arrivedDidiLogoView = findViewById(R.id.scenes_taxi_status_driver_arrived_logo);

        mTaxiNoResponseTitleView = findViewById(R.id.scenes_taxi_status_no_response_title);
        mTaxiPreQueueTitleView = findViewById(R.id.scenes_taxi_status_pre_queue_title);
        mTaxiPreQueueSubTitleView = findViewById(R.id.scenes_taxi_status_pre_queue_sub_title);
        mTaxiQueueTitleView = findViewById(R.id.scenes_taxi_status_queue_num_title);
        mTaxiQueueSubTitleView = findViewById(R.id.scenes_taxi_status_queue_num_sub_title);
        mTaxiOrderReceivedTitleView = findViewById(R.id.scenes_taxi_status_order_received_title);
        mTaxiOrderReceivedcomingTime = findViewById(R.id.scenes_taxi_status_order_received_coming_time);
        mTaxiOrderReceived2comingTime = findViewById(R.id.scenes_taxi_status_order_received2_coming_time);
        mTaxiOrderReceived2TitleView = findViewById(R.id.scenes_taxi_status_order_received2_title);

        mArrivedTitleView = findViewById(R.id.scenes_taxi_status_driver_arrived_title);

        int colorMode = ThemeIconManager.getInstance().getIconColorMode();
        int backColor = ThemeIconManager.getInstance().getIconBackColor();
        int foreColor = ThemeIconManager.getInstance().getIconForeColor();
        int mainColor = ThemeIconManager.getInstance().getIconMainColor();
        boolean isBackColorBright = ThemeIconManager.getInstance().getIconIsBackColorBright();
        boolean isMonoStyle = ThemeIconManager.getInstance().getIconIsMonoStyle();
        // Theme colors are applied at inflation only for icon color modes 1 and 2; for other modes
        // the layout's own colors remain until a theme change arrives.
        if (colorMode == 1 || colorMode == 2) {
            updateSimpleModeColor(colorMode, backColor, foreColor, mainColor, isBackColorBright, isMonoStyle);
        }
        // Set last, so updateDetail proceeds only after every view above is bound.
        isFinishInflate = true;
    }

    /**
     * The work is posted to the view's message queue, so it runs later on the UI thread and reads
     * the current item at run time, not at call time. Modes 1 and 2 set the theme back color on
     * the card, swap flat artwork for tinted, and tint the three layers. Other modes swap back and
     * restore the default card color, leaving the tints as they are. Both branches return early
     * for scenes 7 and 8, so the car-color styling stays.
     */
    private void updateSimpleModeColor(int colorMode, int backColor, int foreColor, int mainColor, boolean isBackColorBright, boolean isMonoStyle) {
        post(new Runnable() {
            @Override
            public void run() {
                ScenesTaxiItemInfo scenesTaxiItemInfo = (ScenesTaxiItemInfo) mScenesDataCollection.getCurrentItemInfo();
                if (colorMode == 1 || colorMode == 2) {
                    // 司机接单或到达时不更新简明模式颜色
                    if (scenesTaxiItemInfo != null && (7 == scenesTaxiItemInfo.getScene() || 8 == scenesTaxiItemInfo
                            .getScene())) {
                        return;
                    }
                    mIsOnSimpleMode = true;
                    mTaxiCardBackground.setColor(backColor);
                    // The swap happens only when the flat view is visible. States that hide both
                    // artwork views, such as scene 7 with its time blocks, therefore stay without
                    // artwork.
                    if (mImageBackground.getVisibility() == View.VISIBLE) {
                        mImageBackground.setVisibility(View.GONE);
                        mSimpleModeImageLayout.setVisibility(View.VISIBLE);
                    }
                    mTaxiBackColorImg.setColorFilter(backColor);
                    mTaxiForeColorImg.setColorFilter(foreColor);
                    mTaxiMainColorImg.setColorFilter(mainColor);
                } else {
                    // 司机接单或到达时不更新简明模式颜色
                    if (scenesTaxiItemInfo != null && (7 == scenesTaxiItemInfo.getScene() || 8 == scenesTaxiItemInfo
                            .getScene())) {
                        return;
                    }
                    mIsOnSimpleMode = false;
                    if (mSimpleModeImageLayout.getVisibility() == View.VISIBLE) {
                        mSimpleModeImageLayout.setVisibility(View.GONE);
                        mImageBackground.setVisibility(View.VISIBLE);
                    }
                    mTaxiCardBackground.setColor(getResources().getColor(R.color.superx_scenes_taxi_card_background_color, null));
                }
            }
        });
    }

    /**
     * Theme changes take the same posted path as the reapply step in onDataChange, so the scene
     * 7/8 check also applies here.
     */
    @Override
    public void onIconColorChanged(int colorMode, int backColor, int foreColor, int mainColor, boolean isBackColorBright, boolean isMonoStyle) {
        updateSimpleModeColor(colorMode, backColor, foreColor, mainColor, isBackColorBright, isMonoStyle);
    }
}
