/*
 * Renders a double-time-zone clock page with two alternative layouts, a one-clock view and a
 * two-clock view, chosen by the display mode of a DoubleTimeZoneConfig. onFinishInflate looks up
 * every child view, assigns typefaces and letter spacing, and renders once with a default config.
 * Later onDataChange calls replace that config and rerun updateView, which toggles the layouts and
 * writes the primary and secondary zone entries into both layouts' text views. The entry methods
 * launch the clock, calendar or weather app, catching and logging any failure instead of throwing.
 */
package com.vivo.doubletimezoneclock.superx.ui.clock;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.superx.TypefaceCache;
import com.vivo.doubletimezoneclock.superx.ui.TextViewSuperXContent;

import launcher.state.LauncherStateUtil;

import app.clock.model.ClockConfigBase;
import app.clock.model.DoubleTimeZoneConfig;

import app.clock.widget.CommonUtils;
import app.clock.widget.Logger;

@RemoteViews.RemoteView
public class SuperXClockDoubleClockWeather extends SuperXClockBaseTemplate {

    private static final String TAG = "SuperXClockDoubleClockWeather";
    /**
     * Containers for the one-clock and two-clock layouts; every branch of updateView leaves
     * exactly one of them visible.
     */
    ViewGroup mOneClockLayout;
    ViewGroup mTwoClockLayout;
    /**
     * Holds the secondary zone's info inside the one-clock layout; it is shown only in mode 3.
     */
    ViewGroup mOneClockSelectedInfoLayout;
    ViewGroup mOneClockRightLayout;
    /**
     * Local city and temperature block of the one-clock layout. Mode 3 resets its vertical offset
     * to zero, and modes other than 2 and 3 shift it by one dp.
     */
    ViewGroup mOneClockLayoutCityTemperature;
    private TextViewSuperXContent mOneClockTimeTv;
    private TextViewSuperXContent mOneClockDate;
    private TextViewSuperXContent mOneClockWeek;
    private TextViewSuperXContent mOneClockLocalCityTv;
    private TextViewSuperXContent mOneClockLocalTempTv;
    private TextViewSuperXContent mOneClockSelectedCityTv;
    private TextViewSuperXContent mOneClockSelectedTempTv;
    private TextViewSuperXContent mTwoClockLocalCityTv;
    private TextViewSuperXContent mTwoClockLocalTempTv;
    private TextViewSuperXContent mTwoClockLocalDateTv;
    private TextViewSuperXContent mTwoClockSelectedTimeTv;
    private TextViewSuperXContent mTwoClockSelectedCityTv;
    private TextViewSuperXContent mTwoClockSelectedTempTv;
    private TextViewSuperXContent mTwoClockSelectedDateTv;
    private TextViewSuperXContent mTwoClockLocalTimeTv;
    /**
     * Week views exist only in the B-launcher layout. They are looked up under isBLauncher() and
     * otherwise stay null, so every write to them needs the same check.
     */
    private TextViewSuperXContent mTwoClockLocalWeekTv;
    private TextViewSuperXContent mTwoClockSelectedWeekTv;
    /**
     * Set by every constructor except the one-argument one. onFinishInflate and updateView
     * dereference it, so this view relies on XML inflation, which uses the two-argument
     * constructor.
     */
    private Context mContext;
    /**
     * Default config that the updateView call at the end of onFinishInflate renders before any
     * onDataChange arrives; onDataChange replaces the reference.
     */
    private DoubleTimeZoneConfig mDoubleClockTemplateData = new DoubleTimeZoneConfig();

    public SuperXClockDoubleClockWeather(Context context) {
        super(context);
    }

    public SuperXClockDoubleClockWeather(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SuperXClockDoubleClockWeather(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public SuperXClockDoubleClockWeather(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Opens the clock app by explicit component. NEW_TASK is needed because mContext need not be
     * an Activity, and together with CLEAR_TASK it clears any existing task of that app first.
     * Exceptions are only logged, so a failed launch leaves the widget unchanged.
     */
    private void entryClock(){
        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.BBKClock", "com.android.BBKClock.Timer");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("fromwidget", true);
            CommonUtils.startActivitySafely(mContext, intent);
        } catch (Exception ex){
            Logger.logDevDebug(TAG, "doubleclockweather entryClock error" + ex);
        }
    }

    /**
     * Applies the display mode first, then the entry texts. Mode 2 shows the two-clock layout, and
     * mode 3 shows the one-clock layout with the secondary info. Any other value shows the
     * one-clock layout without it and nudges the local info block.
     */
    private void updateView(){
        int status = mDoubleClockTemplateData.getDisplayMode();
        if (status == 2) {
            mOneClockLayout.setVisibility(View.GONE);
            mTwoClockLayout.setVisibility(View.VISIBLE);
        } else if (status == 3) {
            mOneClockLayout.setVisibility(View.VISIBLE);
            mTwoClockLayout.setVisibility(View.GONE);
            mOneClockSelectedInfoLayout.setVisibility(View.VISIBLE);
            mOneClockLayoutCityTemperature.setTranslationY(0);
        } else {
            mOneClockLayout.setVisibility(View.VISIBLE);
            mTwoClockLayout.setVisibility(View.GONE);
            // The offset is symbol * density * -1 pixels. At density 3.0 a B launcher gets -3 px
            // (up one dp) and any other launcher gets +3 px (down one dp).
            int symbol = 1;
            if (LauncherStateUtil.isBLauncher()) {
                symbol = 1;
            } else {
                symbol = -1;
            }
            float mScale = mContext.getResources().getDisplayMetrics().density;
            mOneClockLayoutCityTemperature.setTranslationY(symbol * mScale * -1.0f);
            mOneClockSelectedInfoLayout.setVisibility(View.GONE);
        }

        Logger.logDevDebug(TAG, "updateView status = " + status);

        // Both layouts' text views are filled below whatever the mode, so the hidden layout also
        // holds current values.
        DoubleTimeZoneConfig.ZoneEntry mainEntry = mDoubleClockTemplateData.getPrimaryEntry();
        DoubleTimeZoneConfig.ZoneEntry viceEntry = mDoubleClockTemplateData.getSecondaryEntry();
        // With either entry missing, the method returns after the visibility changes, leaving the
        // previous texts in place.
        if (mainEntry == null || viceEntry == null) {
            return;
        }
        //main
        mOneClockTimeTv.setText(mainEntry.getCity());
        mOneClockDate.setText(mainEntry.getDateText());
        mOneClockWeek.setText(mainEntry.getWeatherText());
        mOneClockLocalCityTv.setText(mainEntry.getTemperature());
        mOneClockLocalTempTv.setText(mainEntry.getIconName());

        //vice
        mOneClockSelectedCityTv.setText(viceEntry.getTemperature());
        mOneClockSelectedTempTv.setText(viceEntry.getIconName());

        //two clock
        //main
        mTwoClockLocalTimeTv.setText(mainEntry.getCity());
        mTwoClockLocalCityTv.setText(mainEntry.getTemperature());
        mTwoClockLocalTempTv.setText(mainEntry.getIconName());
        mTwoClockLocalDateTv.setText(mainEntry.getDateText());
        //vice
        mTwoClockSelectedTimeTv.setText(viceEntry.getCity());
        mTwoClockSelectedCityTv.setText(viceEntry.getTemperature());
        mTwoClockSelectedTempTv.setText(viceEntry.getIconName());
        mTwoClockSelectedDateTv.setText(viceEntry.getDateText());
        //B版本布局
        if(LauncherStateUtil.isBLauncher()){
            // Runs under the same B-launcher check that created the week views in onFinishInflate,
            // so they are non-null here.
            mTwoClockLocalWeekTv.setText(mainEntry.getWeatherText());
            mTwoClockSelectedWeekTv.setText(viceEntry.getWeatherText());
        }

    }

    /**
     * Builds CalendarContract.CONTENT_URI plus /time/<current millis>, which opens the calendar at
     * the present moment, and restricts the intent to one package. A null mContext skips the
     * launch; exceptions are logged with their message.
     */
    public void entryCalender(){
        try {
            if (mContext != null) {
                Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                builder.appendPath("time");
                ContentUris.appendId(builder, System.currentTimeMillis());
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
                intent.setPackage("com.bbk.calendar");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                CommonUtils.startActivitySafely(mContext, intent);
            }
        } catch (Exception e) {
            Logger.logDevDebug(TAG, "start calender app failed,exception:" + e.getMessage());
        }
    }

    /**
     * Same launch pattern as entryClock, aimed at the weather app's activity with the fromwidget
     * extra set.
     */
    public void entryWeather(){
        try {
            Intent intent = new Intent();
            intent.setClassName("com.vivo.weather", "com.vivo.weather.LauncherSkipActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("fromwidget",true);
            CommonUtils.startActivitySafely(mContext, intent);
        } catch (Exception ex) {
            Logger.logDevDebug(TAG, "entryClock error" + ex);
        }
    }

    /**
     * Anything other than a DoubleTimeZoneConfig, null included, is ignored, leaving the current
     * config and views as they were. The accepted config object is kept by reference.
     */
    @Override
    public void onDataChange(ClockConfigBase data) {
        if (data instanceof DoubleTimeZoneConfig) {
            mDoubleClockTemplateData = (DoubleTimeZoneConfig) data;
            updateView();
        }
    }

    /**
     * Runs once the XML children exist. The view lookups must come before updateView, which writes
     * to those views without null checks.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mOneClockLayout = findViewById(R.id.superx_widget_double_clock_oneclock_status);
        mTwoClockLayout = findViewById(R.id.superx_widget_double_clock_twoclock_status);
        mOneClockSelectedInfoLayout = findViewById(R.id.superx_widget_double_clock_oneclock_selected_info);
        mOneClockRightLayout = findViewById(R.id.superx_widget_double_clock_one_clock_right_part);
        mOneClockLayoutCityTemperature = findViewById(R.id.superx_widget_double_clock_oneclock_local_info);
        mOneClockTimeTv = findViewById(R.id.superx_widget_double_clock_oneclock_time);
        mOneClockDate = findViewById(R.id.superx_widget_double_clock_oneclock_date);
        mOneClockWeek = findViewById(R.id.superx_widget_double_clock_oneclock_week);
        mOneClockLocalCityTv = findViewById(R.id.superx_widget_double_clock_oneclock_local_city);
        mOneClockSelectedCityTv = findViewById(R.id.superx_widget_double_clock_oneclock_selected_city);
        mOneClockLocalTempTv = findViewById(R.id.superx_widget_double_clock_oneclock_local_temperature);
        mOneClockSelectedTempTv = findViewById(R.id.superx_widget_double_clock_oneclock_selected_temperature);
        mTwoClockLocalTimeTv = findViewById(R.id.superx_widget_double_clock_twoclock_local_time);
        mTwoClockLocalCityTv = findViewById(R.id.superx_widget_double_clock_twoclock_local_city);
        mTwoClockLocalTempTv = findViewById(R.id.superx_widget_double_clock_twoclock_local_temperature);
        mTwoClockLocalDateTv = findViewById(R.id.superx_widget_double_clock_twoclock_local_date);
        mTwoClockSelectedTimeTv = findViewById(R.id.superx_widget_double_clock_twoclock_selected_time);
        mTwoClockSelectedCityTv = findViewById(R.id.superx_widget_double_clock_twoclock_selected_city);
        mTwoClockSelectedTempTv = findViewById(R.id.superx_widget_double_clock_twoclock_selected_temperature);
        mTwoClockSelectedDateTv = findViewById(R.id.superx_widget_double_clock_twoclock_selected_date);
        // Typefaces come from TypefaceCache by numeric id, and each is shared by several text
        // views below.
        Typeface oneClockTimeFont = TypefaceCache.loadResourceTypeface(45, mContext);
        Typeface oneClockTempFont = TypefaceCache.loadResourceTypeface(55, mContext);
        Typeface oneClockDateFont = TypefaceCache.loadResourceTypeface(65, mContext);

        ContentResolver contentResolver = mContext.getContentResolver();
        TypefaceCache.loadTypefaceById(contentResolver, mContext, 65);
        TypefaceCache.loadTypefaceById(contentResolver, mContext, 55);
        TypefaceCache.loadTypefaceById(contentResolver, mContext, 60);
        Typeface twoClockCityFont = TypefaceCache.loadResourceTypeface(60, mContext);
        // Letter spacing is in ems and differs per launcher variant. twoClockTimeSpace is applied
        // to the one-clock time view, while both two-clock time views get a fixed -0.015.
        float twoClockTimeSpace = LauncherStateUtil.isBLauncher() ? -0.03F : -0.025F;
        float twoClockDateSpace = LauncherStateUtil.isBLauncher() ? 0.08F : 0.05F;
        mOneClockTimeTv.setTypeface(oneClockTimeFont);
        mOneClockTimeTv.setLetterSpacing(twoClockTimeSpace);
        mOneClockDate.setTypeface(oneClockDateFont);
        mOneClockDate.setLetterSpacing(twoClockDateSpace);
        mOneClockWeek.setTypeface(oneClockDateFont);
        mOneClockWeek.setLetterSpacing(twoClockDateSpace);
        mOneClockLocalTempTv.setTypeface(oneClockTempFont);
        mOneClockLocalTempTv.setLetterSpacing(-0.06f);
        mOneClockLocalCityTv.setTypeface(oneClockTempFont);
        mOneClockLocalCityTv.setLetterSpacing(-0.06f);
        mOneClockSelectedTempTv.setTypeface(oneClockTempFont);
        mOneClockSelectedTempTv.setLetterSpacing(-0.06f);
        mOneClockSelectedCityTv.setTypeface(oneClockTempFont);
        mOneClockSelectedCityTv.setLetterSpacing(-0.06f);
        mTwoClockLocalTimeTv.setTypeface(oneClockTimeFont);
        mTwoClockSelectedTimeTv.setTypeface(oneClockTimeFont);
        mTwoClockLocalTimeTv.setLetterSpacing(-0.015f);
        mTwoClockSelectedTimeTv.setLetterSpacing(-0.015f);
        mTwoClockLocalCityTv.setTypeface(twoClockCityFont);
        mTwoClockSelectedCityTv.setTypeface(twoClockCityFont);
        mTwoClockLocalTempTv.setTypeface(oneClockTempFont);
        mTwoClockSelectedTempTv.setTypeface(oneClockTempFont);
        mTwoClockLocalDateTv.setTypeface(oneClockDateFont);
        mTwoClockSelectedDateTv.setTypeface(oneClockDateFont);
        // Only B layouts carry the week views, so they are found and styled here alone.
        if(LauncherStateUtil.isBLauncher()){
            mTwoClockLocalWeekTv = findViewById(R.id.superx_widget_double_clock_twoclock_local_date_week);
            mTwoClockSelectedWeekTv = findViewById(R.id.superx_widget_double_clock_twoclock_selected_week);
            mTwoClockLocalWeekTv.setTypeface(oneClockDateFont);
            mTwoClockSelectedWeekTv.setTypeface(oneClockDateFont);
        }
        // Renders the default config, so layout visibility and texts match
        // mDoubleClockTemplateData as soon as inflation ends.
        updateView();
    }
}
