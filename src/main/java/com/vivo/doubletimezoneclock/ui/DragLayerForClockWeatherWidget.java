/*
 * Hosts a clock-and-weather widget layout and keeps its scale, text sizes and paddings in step
 * with orientation and with the widget's share of the screen; it also turns a quick second tap
 * into a call on a screen-off helper. After inflation, onFinishInflate binds the text views. On
 * attach and on every layout pass, updateViewForOrientationChanged sets the view scale and then
 * passes getFontSize's tier into updateRemoteViewsFontSizeForVos, which loads the matching
 * dimension resources and applies them. onConfigurationChanged only updates the shared
 * mIsLandscape flag, which both the scale step and the tier step read. onTouchEvent records the
 * last two release points that onClick compares, and two methods marked RemotableViewMethod let a
 * RemoteViews caller reapply font sizes or push a skin path to descendants.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.vivo.doubletimezoneclock.R;

import app.clock.widget.CommonUtils;
import app.clock.widget.DoubleClickScreenOffHelperForWidget;
import app.clock.widget.FontScaleUtils;
import app.clock.widget.Logger;
import launcher.state.LauncherStateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The RemoteView annotation lets layouts inflated through RemoteViews use this class, so its state
 * is rebuilt whenever the host re-inflates the widget.
 */
@RemoteViews.RemoteView
public class DragLayerForClockWeatherWidget extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "DragLayerForClockWeatherWidget";
    /**
     * The time, date and weather views below are bound once in initView and only resized or padded
     * afterwards; updateRemoteViewsFontSizeForVos dereferences each of them.
     */
    private TextView mSingleTimeLayoutTv;
    private TextView mDoubleLowTimeLayoutTv;
    private TextView mDoubleTopTimeLayoutTv;

    private TextView mDoubleTopDateWeekApmTv;
    private TextView mDoubleLowDateWeekApmTv;
    private TextView mDateWeekApmTv;
    private TextView mDateTwoWeekApmTv;
    private TextView mTemperaTureTv;
    private TextView mCityTv;
    private TextView mSingleTopTemperatureTv;
    private TextView mSingleTopCityTv;
    private TextView mSingleLowTemperatureTv;
    private TextView mSingleLowCityTv;
    private TextView mDoubleTopTemperatureTv;
    private TextView mDoubleTopCityTv;
    private TextView mDoubleLowTemperatureTv;
    private TextView mDoubleLowCityTv;
    private TextView mSingleTimeTwoLayoutTv;

    /**
     * Read by getFontSize to measure the default display; when it is null the tier stays 1.
     */
    private WindowManager mWindowManager;
    private FrameLayout.LayoutParams mLayoutParams;


    Context mContext;
    /**
     * 判断横竖屏<br>
     */
    private boolean mIsLandscape = false;

    /**
     * Created in onAttachedToWindow and released in onDetachedFromWindow; onClick does nothing
     * while it is null.
     */
    DoubleClickScreenOffHelperForWidget mDoubleClickScreenOffHelper;

    /**
     * Maximum gap in elapsedRealtime milliseconds between two clicks for them to count as a double
     * tap.
     */
    private final int DOUBLE_CLICK_SPAN_TIME = 400; // ms
    /**
     * Upper bound compared against CommonUtils.screenInches for the distance between the two
     * release points.
     */
    private final double DOUBLE_CLICK_SPAN_DISTANCE = 0.39370078740157477; // inches
    /**
     * Zero means no first click is pending; otherwise it holds the elapsedRealtime of the last
     * click that started a possible double tap.
     */
    private long mLastOnClickTime = 0;
    private boolean mIsBroadcastRegistered = false;

    private DisplayManager mDisplayManager;
    private DisplayManager.DisplayListener mDisplayListener;

    /**
     * Previous and latest ACTION_UP positions in this view's local coordinates, shifted along in
     * onTouchEvent and read by onClick.
     */
    private float mBeforeX = 0f;
    private float mBeforeY = 0f;
    private float mNowX = 0f;
    private float mNowY = 0f;

    /**
     * Collects every descendant depth-first in pre-order, with each child added before its own
     * subtree. For a root holding A (which holds a1) and then B, the result is [A, a1, B]. A view
     * that is not a ViewGroup yields an empty list, and the root itself is never included.
     */
    private List<View> getAllChildViews(View view) {
        List<View> allChildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewChild = vp.getChildAt(i);
                allChildren.add(viewChild);
                allChildren.addAll(getAllChildViews(viewChild));
            }
        }
        return allChildren;
    }

    /**
     * Derives a size tier from how much of the display the widget covers, with both sizes
     * converted to dp and truncated to int. Example: a display of 1080x2400 px at density 3 is
     * 360x800 dp; a widget of 1000x400 px is 333x133 dp, giving ratioX 0.925 and ratioY about
     * 0.166, so the tier is 2. In landscape, or without a WindowManager, the tier stays 1.
     */
    private int getFontSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        int fontSize = 1;
        if (null != mWindowManager) {
            mWindowManager.getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;

            float density = metrics.density;

            int mScreenWidth = (int) (screenWidth / density);
            int mScreenHeight = (int) (screenHeight / density);
            getWidth();
            getHeight();

            // getWidth and getHeight are zero before the first layout, which makes the ratios zero
            // and sends the tier back to 1 through the last check below.
            int mWidgetWidth = (int) (getWidth() / density);
            int mWidgetHeight = (int) (getHeight() / density);
            float mWidgetRatioX = (float)mWidgetWidth / mScreenWidth;
            float mWidgetRatioY = (float)mWidgetHeight / mScreenHeight;
            /**
             * 字体分三档 1、 2、3、注：必须mIsLandscape变量更改后起效，也就是会有延迟
             */

            if (!mIsLandscape) { // 横屏时保持默认字号
                // The checks run in order and later ones override earlier ones. A wide widget
                // (ratioX above 0.80) that is too short keeps tier 1, and any ratioX up to 0.80
                // gives tier 3. Example: ratioX 0.5 and ratioY 0.2 first give 3; the zero check
                // then does not apply, so the result is 3.
                if (mWidgetRatioX > 0.80f && mWidgetRatioY > 0.15384616f) {
                    fontSize = 2;
                }
                if (mWidgetRatioX <= 0.80f ) {
                    fontSize = 3;
                }
                // Example: a zero width gives ratioX 0, which first sets 3 and then this check
                // resets the tier to 1.
                if (mWidgetRatioX <= 0 || mWidgetRatioY <= 0 ) {
                    fontSize = 1;
                }

            }
            Logger.logDevDebug(TAG, "widgetRatioX:" + mWidgetRatioX + ",widgetRatioY:" + mWidgetRatioY +
                    ",screenWidth:" + mScreenWidth + ",screenHeight:" + mScreenHeight +
                    ",widgetWidth:" + mWidgetWidth + ",widgetHeight:" + mWidgetHeight +
                    ",fontSize:" + fontSize + ",mIsLandscape:" + mIsLandscape);
        }
        return fontSize;
    }

    /**
     * All three constructors delegate to init, so the context and system services are ready before
     * inflation finishes.
     */
    public DragLayerForClockWeatherWidget(Context context) {
        super(context);
        init(context);
    }

    public DragLayerForClockWeatherWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragLayerForClockWeatherWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The display default is set before the services are fetched; these fields are only read
        // later, in getFontSize and in helpers that take mContext.
        CommonUtils.setDefaultDisplay(mContext);
        mDisplayManager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    // 集中获取本模块内ui控件
    private void initView() {
        mSingleTimeLayoutTv = (TextView) findViewById(R.id.single_time_layout);
        mSingleTimeTwoLayoutTv = (TextView) findViewById(R.id.single_time_two_layout);
        mDoubleLowTimeLayoutTv = (TextView) findViewById(R.id.double_low_time_layout);
        mDoubleTopTimeLayoutTv = (TextView) findViewById(R.id.double_top_time_layout);

        mDateWeekApmTv = (TextView) findViewById(R.id.date_week_apm);
        mDateTwoWeekApmTv = (TextView) findViewById(R.id.date_two_week_apm);
        mDoubleLowDateWeekApmTv = (TextView) findViewById(R.id.double_low_date_week_apm);
        mDoubleTopDateWeekApmTv = (TextView) findViewById(R.id.double_top_date_week_apm);
        mTemperaTureTv = (TextView) findViewById(R.id.temperature);
        mCityTv = (TextView) findViewById(R.id.city);
        mSingleTopTemperatureTv = (TextView) findViewById(R.id.single_top_temperature);
        mSingleTopCityTv = (TextView) findViewById(R.id.single_top_city);
        mSingleLowTemperatureTv = (TextView) findViewById(R.id.single_low_temperature);
        mSingleLowCityTv = (TextView) findViewById(R.id.single_low_city);
        mDoubleTopTemperatureTv = (TextView) findViewById(R.id.double_top_temperature);
        mDoubleTopCityTv = (TextView) findViewById(R.id.double_top_city);
        mDoubleLowTemperatureTv = (TextView) findViewById(R.id.double_low_temperature);
        mDoubleLowCityTv = (TextView) findViewById(R.id.double_low_city);
    }

    /**
     * Applies pixel sizes for a tier: 2 loads the max dimensions, while 3 and 4 both load the min
     * dimensions. Defaults are loaded before the switch, so any other value keeps the default set,
     * and case 1 reloads the same values. Sizes come from getDimensionPixelSize and are applied
     * with COMPLEX_UNIT_PX, so the TextView does not scale them again.
     */
    private void updateRemoteViewsFontSizeForVos(int fontSize) {
        if (mContext == null) {
            Logger.logDevDebug(TAG, "mContext == null, so return!");
            return;
        }
        // Every dimension below is read from the Resources returned here rather than from mContext
        // directly; a null result leaves the views unchanged.
        Resources res = FontScaleUtils.normalizeFontScale(mContext.getResources());
        if (res == null) {
            Logger.logDevDebug(TAG, "res == null, so return!");
            return;
        }
        int defaultSingleClockTiemFontSize = res.getDimensionPixelSize(R.dimen.default_single_clock_font_size_for_vos);
        int defaultDoubleClockTimeFontSize = res.getDimensionPixelSize(R.dimen.default_double_clock_time_font_size_for_vos);
        int defaultDoubleClockDateFontSize = res.getDimensionPixelSize(R.dimen.default_double_clock_date_font_size_for_vos);
        int defaultDoubleClockWeatherFontSize = res.getDimensionPixelSize(R.dimen.default_double_clock_weather_font_size_for_vos);
        int defaultSingleClockDateFontSize = res.getDimensionPixelSize(R.dimen.default_single_clock_date_font_size_for_vos);
        int defaultSingleClockWeatherFontSize = res.getDimensionPixelSize(R.dimen.default_single_clock_weather_font_size_for_vos);
        int defaultSingleStatusLeftRightPadding = res.getDimensionPixelSize(R.dimen.default_single_status_layout_padding_left_or_right);
        int defaultSingleStatusDateWeekBottomPadding = res.getDimensionPixelSize(R.dimen.default_single_status_layout_date_week_padding_bottom);
        int defaultDoubleTopDateWeekApmTopPadding = res.getDimensionPixelSize(R.dimen.default_double_top_date_week_apm_padding_top);
        int defaultDoubleTopTemperatureTopPadding = res.getDimensionPixelSize(R.dimen.default_double_top_temperature_double_top_city_layout_padding_top);
        int defaultSingleStatusDateLeftWeatherRightLeftPadding = res.getDimensionPixelSize(R.dimen.default_single_status_layout_date_or_weather_padding_left);
        int defaultDoubleStatusDateLeftWeatherRightLeftPadding = res.getDimensionPixelSize(R.dimen.default_double_status_layout_date_or_weather_padding_left_right);

        switch (fontSize) {
            case 1:
                Logger.logDevDebug(TAG, "font size is default");
                defaultSingleClockTiemFontSize = res.getDimensionPixelSize(R.dimen.default_single_clock_font_size_for_vos);
                defaultDoubleClockTimeFontSize = res.getDimensionPixelSize(R.dimen.default_double_clock_time_font_size_for_vos);
                defaultDoubleClockDateFontSize = res.getDimensionPixelSize(R.dimen.default_double_clock_date_font_size_for_vos);
                defaultDoubleClockWeatherFontSize = res.getDimensionPixelSize(R.dimen.default_double_clock_weather_font_size_for_vos);
                defaultSingleClockDateFontSize = res.getDimensionPixelSize(R.dimen.default_single_clock_date_font_size_for_vos);
                defaultSingleClockWeatherFontSize = res.getDimensionPixelSize(R.dimen.default_single_clock_weather_font_size_for_vos);
                defaultSingleStatusLeftRightPadding = res.getDimensionPixelSize(R.dimen.default_single_status_layout_padding_left_or_right);
                defaultSingleStatusDateWeekBottomPadding = res.getDimensionPixelSize(R.dimen.default_single_status_layout_date_week_padding_bottom);
                defaultDoubleTopDateWeekApmTopPadding = res.getDimensionPixelSize(R.dimen.default_double_top_date_week_apm_padding_top);
                defaultDoubleTopTemperatureTopPadding = res.getDimensionPixelSize(R.dimen.default_double_top_temperature_double_top_city_layout_padding_top);
                defaultSingleStatusDateLeftWeatherRightLeftPadding = res.getDimensionPixelSize(R.dimen.default_single_status_layout_date_or_weather_padding_left);
                defaultDoubleStatusDateLeftWeatherRightLeftPadding = res.getDimensionPixelSize(R.dimen.default_double_status_layout_date_or_weather_padding_left_right);
                break;
            case 2:
                Logger.logDevDebug(TAG, "font size is max");
                defaultSingleClockTiemFontSize = res.getDimensionPixelSize(R.dimen.max_single_clock_time_font_size_for_vos);
                defaultDoubleClockTimeFontSize = res.getDimensionPixelSize(R.dimen.max_double_clock_time_font_size_for_vos);
                defaultDoubleClockDateFontSize = res.getDimensionPixelSize(R.dimen.max_double_clock_date_font_size_for_vos);
                defaultDoubleClockWeatherFontSize = res.getDimensionPixelSize(R.dimen.max_double_clock_weather_font_size_for_vos);
                defaultSingleClockDateFontSize = res.getDimensionPixelSize(R.dimen.max_single_clock_date_font_size_for_vos);
                defaultSingleClockWeatherFontSize = res.getDimensionPixelSize(R.dimen.max_single_clock_weather_font_size_for_vos);
                defaultSingleStatusLeftRightPadding = res.getDimensionPixelSize(R.dimen.max_single_status_layout_padding_left_or_right);
                defaultSingleStatusDateWeekBottomPadding = res.getDimensionPixelSize(R.dimen.max_single_status_layout_date_week_padding_bottom);
                defaultDoubleTopDateWeekApmTopPadding = res.getDimensionPixelSize(R.dimen.max_double_top_date_week_apm_padding_top);
                defaultDoubleTopTemperatureTopPadding = res.getDimensionPixelSize(R.dimen.max_double_top_temperature_double_top_city_layout_padding_top);
                defaultSingleStatusDateLeftWeatherRightLeftPadding = res.getDimensionPixelSize(R.dimen.max_single_status_layout_date_or_weather_padding_left);
                defaultDoubleStatusDateLeftWeatherRightLeftPadding = res.getDimensionPixelSize(R.dimen.max_double_status_layout_date_or_weather_padding_left_right);
                break;
            case 3:
                Logger.logDevDebug(TAG, "font size is min");
                defaultSingleClockTiemFontSize = res.getDimensionPixelSize(R.dimen.min_single_clock_time_font_size_for_vos);
                defaultDoubleClockTimeFontSize = res.getDimensionPixelSize(R.dimen.min_double_clock_time_font_size_for_vos);
                defaultDoubleClockDateFontSize = res.getDimensionPixelSize(R.dimen.min_double_clock_date_font_size_for_vos);
                defaultDoubleClockWeatherFontSize = res.getDimensionPixelSize(R.dimen.min_double_clock_weather_font_size_for_vos);
                defaultSingleClockDateFontSize = res.getDimensionPixelSize(R.dimen.min_single_clock_date_font_size_for_vos);
                defaultSingleClockWeatherFontSize = res.getDimensionPixelSize(R.dimen.min_single_clock_weather_font_size_for_vos);
                defaultSingleStatusLeftRightPadding = res.getDimensionPixelSize(R.dimen.min_single_status_layout_padding_left_or_right);
                defaultSingleStatusDateWeekBottomPadding = res.getDimensionPixelSize(R.dimen.min_single_status_layout_date_week_padding_bottom);
                defaultDoubleTopDateWeekApmTopPadding = res.getDimensionPixelSize(R.dimen.min_double_top_date_week_apm_padding_top);
                defaultDoubleTopTemperatureTopPadding = res.getDimensionPixelSize(R.dimen.min_double_top_temperature_double_top_city_layout_padding_top);
                defaultSingleStatusDateLeftWeatherRightLeftPadding = res.getDimensionPixelSize(R.dimen.min_single_status_layout_date_or_weather_padding_left);
                defaultDoubleStatusDateLeftWeatherRightLeftPadding = res.getDimensionPixelSize(R.dimen.min_double_status_layout_date_or_weather_padding_left_right);
                break;
            case 4:
                Logger.logDevDebug(TAG, "font size is OrientationLandscape");
                defaultSingleClockTiemFontSize = res.getDimensionPixelSize(R.dimen.min_single_clock_time_font_size_for_vos);
                defaultDoubleClockTimeFontSize = res.getDimensionPixelSize(R.dimen.min_double_clock_time_font_size_for_vos);
                defaultDoubleClockDateFontSize = res.getDimensionPixelSize(R.dimen.min_double_clock_date_font_size_for_vos);
                defaultDoubleClockWeatherFontSize = res.getDimensionPixelSize(R.dimen.min_double_clock_weather_font_size_for_vos);
                defaultSingleClockDateFontSize = res.getDimensionPixelSize(R.dimen.min_single_clock_date_font_size_for_vos);
                defaultSingleClockWeatherFontSize = res.getDimensionPixelSize(R.dimen.min_single_clock_weather_font_size_for_vos);
                defaultSingleStatusLeftRightPadding = res.getDimensionPixelSize(R.dimen.min_single_status_layout_padding_left_or_right);
                defaultSingleStatusDateWeekBottomPadding = res.getDimensionPixelSize(R.dimen.min_single_status_layout_date_week_padding_bottom);
                defaultDoubleTopDateWeekApmTopPadding = res.getDimensionPixelSize(R.dimen.min_double_top_date_week_apm_padding_top);
                defaultDoubleTopTemperatureTopPadding = res.getDimensionPixelSize(R.dimen.min_double_top_temperature_double_top_city_layout_padding_top);
                defaultSingleStatusDateLeftWeatherRightLeftPadding = res.getDimensionPixelSize(R.dimen.min_single_status_layout_date_or_weather_padding_left);
                defaultDoubleStatusDateLeftWeatherRightLeftPadding = res.getDimensionPixelSize(R.dimen.min_double_status_layout_date_or_weather_padding_left_right);
                break;
            default:
                break;
        }

        // Both single-clock time views share one size, and the two double-clock time views share
        // another; the date and weather groups below follow the same pairing.
        mSingleTimeLayoutTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSingleClockTiemFontSize);
        mSingleTimeTwoLayoutTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSingleClockTiemFontSize);
        mDoubleLowTimeLayoutTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultDoubleClockTimeFontSize);
        mDoubleTopTimeLayoutTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultDoubleClockTimeFontSize);

        mDateWeekApmTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSingleClockDateFontSize);
        mDateTwoWeekApmTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSingleClockDateFontSize);

        mDoubleLowDateWeekApmTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultDoubleClockDateFontSize);
        mDoubleTopDateWeekApmTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultDoubleClockDateFontSize);

        mTemperaTureTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSingleClockWeatherFontSize);
        mCityTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSingleClockWeatherFontSize);
        mSingleTopTemperatureTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSingleClockWeatherFontSize);
        mSingleTopCityTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSingleClockWeatherFontSize);
        mSingleLowTemperatureTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSingleClockWeatherFontSize);
        mSingleLowCityTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSingleClockWeatherFontSize);

        mDoubleTopTemperatureTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultDoubleClockWeatherFontSize);
        mDoubleTopCityTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultDoubleClockWeatherFontSize);
        mDoubleLowTemperatureTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultDoubleClockWeatherFontSize);
        mDoubleLowCityTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultDoubleClockWeatherFontSize);

        // Only the first single time view and the second weather container get horizontal padding.
        // The first date line gets bottom padding only, and the second date line is cleared to
        // zero on every call.
        mSingleTimeLayoutTv.setPadding(defaultSingleStatusLeftRightPadding, 0, defaultSingleStatusLeftRightPadding, 0);
        mDateWeekApmTv.setPadding(0, 0, 0, defaultSingleStatusDateWeekBottomPadding);
        mDateTwoWeekApmTv.setPadding(0, 0, 0, 0);
        findViewById(R.id.single_status_tow_weather_layout).setPadding(defaultSingleStatusLeftRightPadding, 0, defaultSingleStatusLeftRightPadding, 0);

        // The top and low double-clock groups use the same values: date lines get the date top
        // padding, and temperature/city containers get the temperature top padding, with shared
        // left and right padding on both.
        mDoubleTopDateWeekApmTv.setPadding(defaultDoubleStatusDateLeftWeatherRightLeftPadding, defaultDoubleTopDateWeekApmTopPadding, defaultDoubleStatusDateLeftWeatherRightLeftPadding, 0);
        findViewById(R.id.double_top_temperature_city_layout).setPadding(defaultDoubleStatusDateLeftWeatherRightLeftPadding, defaultDoubleTopTemperatureTopPadding, defaultDoubleStatusDateLeftWeatherRightLeftPadding, 0);
        mDoubleLowDateWeekApmTv.setPadding(defaultDoubleStatusDateLeftWeatherRightLeftPadding, defaultDoubleTopDateWeekApmTopPadding, defaultDoubleStatusDateLeftWeatherRightLeftPadding, 0);
        findViewById(R.id.double_low_temperature_city_layout).setPadding(defaultDoubleStatusDateLeftWeatherRightLeftPadding, defaultDoubleTopTemperatureTopPadding, defaultDoubleStatusDateLeftWeatherRightLeftPadding, 0);
    }

    /**
     * Sets this view's own scale, then reapplies font tiers. Landscape with a launcher reported as
     * new enough gives 0.65 on both axes. Landscape with an older launcher gives 0.5 on both, and
     * portrait gives 1.0. The updateScale argument is not read here.
     */
    private void updateViewForOrientationChanged(boolean updateScale) {
        float scale = 0.65f;
        float scaleY = 0.5f;
        if (mIsLandscape) { // 横屏情况下，需要scale 调整Rect 大小
            Logger.logDebug(TAG, "updateViewForOrientationChanged setWidth 250");  // 横屏
            if (!CommonUtils.isLauncherNewEnough(mContext)) {
                scale = 0.5f;
                // older launcher versions use a smaller scale
            } else {
                scaleY = scale;
            }
        } else {
            Logger.logDebug(TAG, "updateViewForOrientationChanged setWidth -1"); // 竖屏
            scale = 1.0f;
            scaleY = scale;
        }
        setScaleX(scale);
        setScaleY(scaleY);
        // The tier is computed after the scale is set, but getWidth and getHeight ignore scale, so
        // the tier depends only on layout size and mIsLandscape.
        updateRemoteViewsFontSizeForVos(getFontSize());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Runs on every attach. It creates a new screen-off helper and makes this layer its own click
     * listener, so onClick receives taps on the whole area.
     */
    @Override
    protected void onAttachedToWindow() {
        Logger.logDevDebug(TAG, "onAttachedToWindow......");
        mDoubleClickScreenOffHelper = new DoubleClickScreenOffHelperForWidget(mContext);
        setOnClickListener(this);
        super.onAttachedToWindow();
        // Orientation is read from the current configuration here, because onConfigurationChanged
        // may not have run before this view was attached.
        mIsLandscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        View clockWeatherWidgetScaleView = findViewById(R.id.widget_layout_vos_clock_weather);
        // This inner scale stacks with the outer scale from updateViewForOrientationChanged; in
        // landscape with a new-enough launcher and 0.86 here, the content appears at about 0.65
        // times 0.86, or 0.56.
        float scale = LauncherStateManager.getInstance(mContext).isBLauncher() ? 0.86f : 1.0f;
        clockWeatherWidgetScaleView.setScaleX(scale);
        clockWeatherWidgetScaleView.setScaleY(scale);
        updateViewForOrientationChanged(true);
    }

    @Override
    public void onClick(View v) {
        // Example with the 400 ms window: a click at 1000 is recorded. A click at 1300 is 300 ms
        // later, so the distance is checked and, if under the limit, the helper runs and the time
        // resets to 0. A click at 1500 instead of 1300 would be 500 ms later and becomes the new
        // first click.
        long currentTime = SystemClock.elapsedRealtime();
        if (mDoubleClickScreenOffHelper == null) {
            return;
        }
        Logger.logDevDebug(TAG, "onclick...........oldtime=" + mLastOnClickTime + "newtime=" + currentTime);
        if (mLastOnClickTime == 0 || currentTime - mLastOnClickTime >= DOUBLE_CLICK_SPAN_TIME) { // onclick timeout
            mLastOnClickTime = currentTime;
        } else if (CommonUtils.screenInches(mContext, (int) mBeforeX, (int) mBeforeY, (int) mNowX, (int) mNowY) < DOUBLE_CLICK_SPAN_DISTANCE) { // 2 onclick
            mDoubleClickScreenOffHelper.sleepScreenIfEnabled();
            mLastOnClickTime = 0; // clear
        } else {
            // A quick second tap that lands too far away starts a new pair rather than being
            // dropped.
            mLastOnClickTime = currentTime;  // not doubleclick, record lasttime
        }
    }

    /**
     * Only records the orientation; scale and font tier change the next time
     * updateViewForOrientationChanged runs from onLayout or onAttachedToWindow. Values other than
     * portrait or landscape leave the flag as it is.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        Logger.logDebug(TAG, "onConfigurationChanged, orientation:" + newConfig.orientation);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT
                || orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // True exactly when the stored flag disagrees with the new orientation, so the
            // assignment only flips a stale value.
            if (mIsLandscape == (orientation != Configuration.ORIENTATION_LANDSCAPE)) { // 当屏幕配置发生变化时
                mIsLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.logDevDebug(TAG, "onDetachedFromWindow......");
        mDoubleClickScreenOffHelper.release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // orientation changed
        updateViewForOrientationChanged(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        Logger.logDebug(TAG, "onTouchEvent action = " + action);
        if (MotionEvent.ACTION_UP == action) {
            mBeforeX = mNowX;
            mBeforeY = mNowY;
            mNowX = ev.getX();
            mNowY = ev.getY();
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Callable through RemoteViews. The bundle is not read; the tier is recomputed from the
     * current geometry and orientation.
     */
    @RemotableViewMethod
    public void onUpdateFontSize(Bundle font) {
        Logger.logDebug(TAG, "onUpdateFontSize");
        updateRemoteViewsFontSizeForVos(getFontSize());
    }

    /**
     * Callable through RemoteViews. Passes the skin path to each descendant at any depth that
     * implements RecolorListener, in the pre-order that getAllChildViews produces. This layer
     * itself is not notified.
     */
    @RemotableViewMethod
    public void onUpdateSkin(String path) {
        Logger.logDevDebug("Doubletimezoneclock.RecolorDebug", "draglayer onUpdateSkin:" + path);
        getChildCount();
        List<View> childList = getAllChildViews(this);
        if (childList != null && childList.size() > 0) {
            Logger.logDevDebug(TAG, "onUpdateSkin,childViewList.size = " + childList.size());
            for (View view : childList) {
                if (view instanceof RecolorListener) {
                    Logger.logDevDebug("DoubleTimezoneClockWidgetProviderClockWeatherForVos", "onUpdateSkin," + path + "+;view = " + view);
                    RecolorListener recolor = (RecolorListener) view;
                    recolor.onRecolor(path);
                }
            }
        } else {
            // Reached when the layer has no descendants, for example before inflation has added
            // children.
            Logger.logDevDebug(TAG, "onUpdateSkin,childViewList is empty");
        }
    }
}
