/*
 * Builds RemoteViews for two home-screen clock and weather widget layouts and pushes them through
 * AppWidgetManager. The public entry points take a ClockState and widget ids, then group the ids
 * using per-widget colour strings or black flags kept in static SparseArrays on the two provider
 * classes. Each group gets one RemoteViews: a layout is inflated, section visibility is picked
 * from clockState.getMode(), clock and weather text are filled in, click PendingIntents are
 * attached, and a skin key is passed through an "onUpdateSkin" call before the push. Pushes go
 * through safeUpdateAppWidget, which logs failures and slow calls, or through
 * updateClockPageStatus, which sends a separate copy to each widget.
 */
package clockwidget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderClockWeatherForVos;
import com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderSuperXWidget;
import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.superx.FeatureFlags;
import com.vivo.doubletimezoneclock.superx.SuperXDispatcher;

import app.clock.model.DoubleTimeZoneConfig;
import app.clock.model.NexClockConfig;
import app.clock.model.SimpleClockConfig;

import app.clock.widget.CityListStatus;
import app.clock.widget.Logger;
import app.clock.widget.PendingIntentHelper;
import app.clock.widget.SystemManagers;

import recolor.RecolorConfig;

import app.weather.WeatherInfo;
import app.weather.WeatherUtils;

import clock.datetime.ClockDateTime;
import clock.datetime.ClockState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Each instance keeps the Context it was built with and an AppWidgetManager from SystemManagers.
 * Every private builder writes into a RemoteViews passed in by the caller, so callers decide how
 * many widgets share one set of views.
 */
public class WidgetUIManager {

    private static final String TAG = "WidgetUIManager";
    /**
     * These four keys are compared with equals() against the stored per-widget colour strings and
     * passed unchanged as the "onUpdateSkin" argument. WHITE_NO_SHADOW is also the fallback for a
     * missing or unknown colour.
     */
    private static final String BLACK_HAVE_SHADOW = "black_have_shadow";
    private static final String WHITE_HAVE_SHADOW = "white_have_shadow";
    private static final String BLACK_NO_SHADOW = "black_no_shadow";
    private static final String WHITE_NO_SHADOW = "white_no_shadow";
    /**
     * When true, SuperX pushes go through updateClockPageStatus one widget at a time, so each
     * widget can carry its own page type. When false, the default for a static boolean, one push
     * covers every id in the group.
     */
    private static boolean useBatchUpdate;
    /**
     * Read once when the instance is constructed, so this instance never sees a later change to
     * the feature flag. The value is forwarded to the layout in the "isAllowSuperXDisplay" extra.
     */
    private boolean allowSuperXDisplay = FeatureFlags.isEnabled();
    private Context context;
    private AppWidgetManager appWidgetManager;

    public WidgetUIManager(Context context) {
        this.context = context;
        appWidgetManager = SystemManagers.getAppWidgetManager();
    }

    /**
     * Times the push with wall-clock milliseconds and logs it if it takes over 1000 ms. A
     * RuntimeException from updateAppWidget is caught and only its message is logged. The caller
     * therefore never learns that a push failed, and grouping callers go on to push the remaining
     * groups.
     */
    private void safeUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
        try {
            long now = System.currentTimeMillis();
            appWidgetManager.updateAppWidget(appWidgetIds, views);
            // The variable "now" is reused here to hold the elapsed time in milliseconds.
            now = System.currentTimeMillis() - now;
            if (now > 1000) {
                Logger.logDevTrace(TAG, "safetyUpdateAppWidget for a long time,spendTime = " + now);
            }
        } catch (RuntimeException e) {
            Logger.logDevTrace(TAG, "safetyUpdateAppWidget failed, e = " + e.getMessage());
        }
    }

    /**
     * Builds two click intents with the same action: one for time views (intentArea 10, request
     * code 10) and one for date views (intentArea 20, request code 30). It binds each intent to a
     * fixed list of view ids that covers both the plain clock views and the superx views in one
     * pass. The intents differ only in extras, and PendingIntent matching ignores extras, so the
     * two request codes are what keep the two PendingIntents apart.
     */
    private void setClockPendingIntent(RemoteViews rv) {
        Logger.logDevDebug(TAG, "setClockPendingIntent...start...");
        long start = System.currentTimeMillis();
        // Intent for intentArea key for the clock part
        Intent clickIntent = new Intent("com.vivo.doubletimezoneclock.click.weather.clock");
        Bundle timeKey = new Bundle();
        // "launcher_from" is -1 for both clock intents here, while the weather intents in
        // setWeatherPendingIntent compute their own value.
        timeKey.putInt("intentArea", 10);
        timeKey.putInt("launcher_from", -1);
        clickIntent.putExtras(timeKey);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // elapsedRealtime brackets only the helper call, so this log isolates the PendingIntent
        // lookup from the cost of the whole method.
        long btime = SystemClock.elapsedRealtime();
        PendingIntent pendingIntent =
            PendingIntentHelper.getInstance(context).getPendingIntent(context, 10, clickIntent);
        long etime = SystemClock.elapsedRealtime();
        Logger.logDevDebug(TAG, "setClockPendingIntent...PendingIntent.getBroadcast,spendtime = " + (etime - btime));
        // The same time PendingIntent goes on every time view, whichever status section the
        // current mode shows.
        rv.setOnClickPendingIntent(R.id.single_time_layout, pendingIntent);
        rv.setOnClickPendingIntent(R.id.single_two_time_layout, pendingIntent);
        rv.setOnClickPendingIntent(R.id.time_am_roam_layout, pendingIntent);
        rv.setOnClickPendingIntent(R.id.time_am_home_layout, pendingIntent);
        rv.setOnClickPendingIntent(R.id.roam_time_layout, pendingIntent);
        rv.setOnClickPendingIntent(R.id.home_time_layout, pendingIntent);
        rv.setOnClickPendingIntent(R.id.superx_widget_simple_clock_time, pendingIntent);
        rv.setOnClickPendingIntent(R.id.superx_widget_double_clock_oneclock_time, pendingIntent);
        rv.setOnClickPendingIntent(R.id.superx_widget_double_clock_twoclock_selected_time, pendingIntent);
        rv.setOnClickPendingIntent(R.id.superx_widget_double_clock_twoclock_local_time, pendingIntent);
        rv.setOnClickPendingIntent(R.id.superx_widget_nex_clock_time_hours, pendingIntent);
        rv.setOnClickPendingIntent(R.id.superx_widget_nex_clock_hours, pendingIntent);
        rv.setOnClickPendingIntent(R.id.superx_widget_nex_clock_mins, pendingIntent);
        // Intent for intentArea key for the date part
        Intent dateClickIntent = new Intent("com.vivo.doubletimezoneclock.click.weather.clock");
        Bundle dateKey = new Bundle();
        dateKey.putInt("intentArea", 20);
        dateKey.putInt("launcher_from", -1);
        dateClickIntent.putExtras(dateKey);
        dateClickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 30 keeps this date PendingIntent separate from the time one above, which
        // has the same action.
        PendingIntent datePendingIntent =
            PendingIntentHelper.getInstance(context).getPendingIntent(context, 30, dateClickIntent);
        // The date and week views of every layout variant get the date PendingIntent.
        rv.setOnClickPendingIntent(R.id.date_week_apm, datePendingIntent);
        rv.setOnClickPendingIntent(R.id.date_two_week_apm, datePendingIntent);
        rv.setOnClickPendingIntent(R.id.date_am_roam, datePendingIntent);
        rv.setOnClickPendingIntent(R.id.date_am_home, datePendingIntent);
        rv.setOnClickPendingIntent(R.id.superx_widget_simple_clock_date, datePendingIntent);
        rv.setOnClickPendingIntent(R.id.superx_widget_simple_clock_week, datePendingIntent);
        rv.setOnClickPendingIntent(R.id.superx_widget_double_clock_oneclock_date, datePendingIntent);
        rv.setOnClickPendingIntent(R.id.superx_widget_double_clock_twoclock_local_date, datePendingIntent);
        rv.setOnClickPendingIntent(R.id.superx_widget_double_clock_twoclock_selected_date, datePendingIntent);
        rv.setOnClickPendingIntent(R.id.superx_widget_double_clock_oneclock_week, datePendingIntent);
        rv.setOnClickPendingIntent(R.id.superx_widget_double_clock_twoclock_selected_week, datePendingIntent);
        rv.setOnClickPendingIntent(R.id.superx_widget_double_clock_twoclock_local_date_week, datePendingIntent);
        rv.setOnClickPendingIntent(R.id.superx_widget_nex_clock_week, datePendingIntent);
        rv.setOnClickPendingIntent(R.id.superx_widget_nex_clock_date, datePendingIntent);
        long end = System.currentTimeMillis();
        Logger.logDevDebug(TAG, "setClockPendingIntent...end...spendTime = " + (end - start));
    }

    /**
     * Builds the same pair of click intents as setClockPendingIntent, with the same extras and
     * request codes 10 and 30. It binds them to the view ids used by the VOS clock-weather layout:
     * the single, single-two, double-top and double-low time and date views.
     */
    private void setVosWeatherClockPendingIntent(RemoteViews rv) {
        Logger.logDevDebug(TAG, "setClockPendingIntentForVosClockWeatherWidget...start...");
        long btime = SystemClock.elapsedRealtime();
        // Intent for intentArea key for the clock part
        Intent clickIntent = new Intent("com.vivo.doubletimezoneclock.click.weather.clock");
        Bundle timeKey = new Bundle();
        timeKey.putInt("intentArea", 10);
        timeKey.putInt("launcher_from", -1);
        clickIntent.putExtras(timeKey);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent =
            PendingIntentHelper.getInstance(context).getPendingIntent(context, 10, clickIntent);
        rv.setOnClickPendingIntent(R.id.single_time_layout, pendingIntent);
        rv.setOnClickPendingIntent(R.id.single_time_two_layout, pendingIntent);
        rv.setOnClickPendingIntent(R.id.double_top_time_layout, pendingIntent);
        rv.setOnClickPendingIntent(R.id.double_low_time_layout, pendingIntent);
        Intent dateclickIntent = new Intent("com.vivo.doubletimezoneclock.click.weather.clock");
        Bundle datekey = new Bundle();
        datekey.putInt("intentArea", 20);
        datekey.putInt("launcher_from", -1);
        dateclickIntent.putExtras(datekey);
        dateclickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent dataPendingIntent =
            PendingIntentHelper.getInstance(context).getPendingIntent(context, 30, dateclickIntent);
        rv.setOnClickPendingIntent(R.id.date_week_apm, dataPendingIntent);
        rv.setOnClickPendingIntent(R.id.date_two_week_apm, dataPendingIntent);
        rv.setOnClickPendingIntent(R.id.double_top_date_week_apm, dataPendingIntent);
        rv.setOnClickPendingIntent(R.id.double_low_date_week_apm, dataPendingIntent);
        // This timing covers both helper calls, unlike setClockPendingIntent, which times only the
        // first one.
        long etime = SystemClock.elapsedRealtime();
        Logger.logDevDebug(TAG,
            "setClockPendingIntentForVosClockWeatherWidget...end...PendingIntent.getBroadcas,spendtime = " + (etime
                - btime));
    }

    /**
     * Builds five weather click intents, each bound to one temperature and city pair: the main bar
     * (code 20), single top (23), single low (24), double top (21) and double low (22).
     * weatherInfo is the primary, located entry, sWeatherInfo is the secondary entry, and
     * dWeatherInfo is the entry shown in the main bar. The appWidgetId parameter receives
     * clockState.getIndex() from updateVosWeatherViews. It selects the "launcher_from" values only
     * on the non-located path when the secondary city is empty.
     */
    private void setWeatherPendingIntent(RemoteViews rv, WeatherInfo sWeatherInfo, WeatherInfo weatherInfo,
            WeatherInfo dWeatherInfo, ComponentName componentName, int appWidgetId) {
        long now = System.currentTimeMillis();
        int singleFrom;
        int doubleTopFrom;
        // The double-low intent always reports launcher_from 5, whichever branch below runs.
        int doubleLowFrom = 5;
        // weatherInfo is dereferenced with no null check, so it must be non-null. On the
        // non-located branch sWeatherInfo is also dereferenced directly. Example: isLbs true with
        // an empty primary city gives singleFrom 1 and doubleTopFrom -1.
        if (weatherInfo.isLbs) {
            doubleTopFrom = weatherInfo.isCityEmpty() ? -1 : 1;
            singleFrom = 1;
        } else {
            // Non-located path. With the secondary city present, singleFrom is 5. With it empty,
            // singleFrom is 0 when the passed index equals 2 and 7 otherwise. Example: index 2
            // with an empty secondary city gives singleFrom 0 and doubleTopFrom 3.
            if (sWeatherInfo.isCityEmpty()) {
                doubleTopFrom = 3;
                singleFrom = appWidgetId != 2 ? 7 : 0;
            } else {
                singleFrom = 5;
                doubleTopFrom = 3;
            }
        }
        Logger.logDevDebug(TAG,
            "singleFrom=" + singleFrom + " doubleTopFrom=" + doubleTopFrom + " doubleLowFrom=" + doubleLowFrom);
        // Intent for intentArea key for the weather part
        Intent clickIntent = new Intent("com.vivo.doubletimezoneclock.click.weather.clock");
        Bundle writeDate = new Bundle();
        writeDate.putInt("intentArea", 0);
        writeDate.putInt("launcher_from", singleFrom);
        // The city extra follows the entry shown in the main bar. It becomes an empty string only
        // when no such entry is passed.
        writeDate.putString("intentCity", (dWeatherInfo == null) ? "" : dWeatherInfo.getCity());
        // The area id follows a different rule from dWeatherInfo. It is the primary's whenever the
        // primary city is non-empty, even when the primary is not located. Example: isLbs false
        // with a primary city gives the primary's area_id but the secondary's city name.
        writeDate.putString("area_id", !weatherInfo.isCityEmpty() ? weatherInfo.getAreaId() : sWeatherInfo.getAreaId());
        // The class name of the source widget is added only when a component is given.
        // updateVosWeatherViews always passes the VOS provider's component.
        if (componentName != null) {
            writeDate.putString("com.vivo.doubletimezoneclock.DeskTopWeatherActivity.skip.from.which.widget",
                componentName.getClassName());
        }
        clickIntent.putExtras(writeDate);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent =
            PendingIntentHelper.getInstance(context).getPendingIntent(context, 20, clickIntent);
        // The main weather bar's temperature and city share one PendingIntent.
        rv.setOnClickPendingIntent(R.id.temperature, pendingIntent);
        rv.setOnClickPendingIntent(R.id.city, pendingIntent);
        // Intent for intentArea key for the single top weather part
        Intent singleTopIntent = new Intent("com.vivo.doubletimezoneclock.click.weather.clock");
        Bundle writeSingleTopDate = new Bundle();
        writeSingleTopDate.putInt("intentArea", 0);
        // The single-top intent always uses launcher_from 1 and the primary entry's city and area,
        // whether or not that entry is located.
        writeSingleTopDate.putInt("launcher_from", 1);
        writeSingleTopDate.putString("intentCity", weatherInfo.getCity());
        writeSingleTopDate.putString("area_id", weatherInfo.getAreaId());
        singleTopIntent.putExtras(writeSingleTopDate);
        singleTopIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent singleTopPendingIntent =
            PendingIntentHelper.getInstance(context).getPendingIntent(context, 23,
                singleTopIntent);
        rv.setOnClickPendingIntent(R.id.single_top_temperature, singleTopPendingIntent);
        rv.setOnClickPendingIntent(R.id.single_top_city, singleTopPendingIntent);
        Intent singlelowIntent = new Intent("com.vivo.doubletimezoneclock.click.weather.clock");
        Bundle singlelow = new Bundle();
        singlelow.putInt("intentArea", 0);
        // The single-low intent uses launcher_from 5 and the secondary entry, with empty strings
        // if that entry is null.
        singlelow.putInt("launcher_from", 5);
        singlelow.putString("intentCity", (sWeatherInfo == null) ? "" : sWeatherInfo
            .getCity());
        singlelow.putString("area_id", (sWeatherInfo == null) ? "" : sWeatherInfo
            .getAreaId());
        singlelowIntent.putExtras(singlelow);
        singlelowIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent singleLowPendingIntent =
            PendingIntentHelper.getInstance(context).getPendingIntent(context, 24,
                singlelowIntent);
        rv.setOnClickPendingIntent(R.id.single_low_temperature, singleLowPendingIntent);
        rv.setOnClickPendingIntent(R.id.single_low_city, singleLowPendingIntent);
        // Intent for intentArea key for the double top part
        Intent clickDoubleTopIntent = new Intent("com.vivo.doubletimezoneclock.click.weather.clock");
        Bundle writeDoubleTopDate = new Bundle();
        // The double sections use intentArea 1 (top) and 2 (low). The three weather intents above
        // use intentArea 0.
        writeDoubleTopDate.putInt("intentArea", 1);
        writeDoubleTopDate.putInt("launcher_from", doubleTopFrom);
        writeDoubleTopDate.putString("intentCity", weatherInfo.getCity());
        writeDoubleTopDate.putString("area_id", weatherInfo.getAreaId());
        clickDoubleTopIntent.putExtras(writeDoubleTopDate);
        clickDoubleTopIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingDoubleTopIntent =
            PendingIntentHelper.getInstance(context).getPendingIntent(context, 21,
                clickDoubleTopIntent);
        rv.setOnClickPendingIntent(R.id.double_top_temperature, pendingDoubleTopIntent);
        rv.setOnClickPendingIntent(R.id.double_top_city, pendingDoubleTopIntent);
        // Intent for intentArea key for the double low part
        Intent clickDoubleLowIntent = new Intent("com.vivo.doubletimezoneclock.click.weather.clock");
        Bundle writeDoubleLowDate = new Bundle();
        writeDoubleLowDate.putInt("intentArea", 2);
        writeDoubleLowDate.putInt("launcher_from", doubleLowFrom);
        writeDoubleLowDate.putString("intentCity", (sWeatherInfo == null) ? "" : sWeatherInfo.getCity());
        writeDoubleLowDate.putString("area_id", (sWeatherInfo != null) ? sWeatherInfo.getAreaId() : "");
        clickDoubleLowIntent.putExtras(writeDoubleLowDate);
        clickDoubleLowIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingDoubleLowIntent =
            PendingIntentHelper.getInstance(context).getPendingIntent(context, 22,
                clickDoubleLowIntent);
        rv.setOnClickPendingIntent(R.id.double_low_temperature, pendingDoubleLowIntent);
        rv.setOnClickPendingIntent(R.id.double_low_city, pendingDoubleLowIntent);
        // "now" becomes elapsed milliseconds, logged only past 1000 ms.
        now = System.currentTimeMillis() - now;
        if (now > 1000) {
            Logger.logDevTrace(TAG, "setWeatherPendingIntent for weather spend too long ,spendTime = " + now);
        }
    }

    /**
     * Fills the superx root layout in two ways. Serializable config objects go in Bundles to
     * custom view methods ("onUpdateClockData", "onUpdateData", "onUpdateScenesData"). The single,
     * home and roam clocks get plain TextView text and colour. The primary and secondary date
     * times and both weather entries are read without null checks and must be non-null; the
     * tertiary (roam) date time may be null. The method ends by attaching the clock click intents.
     */
    private void updateSimpleClockViews(RemoteViews rv, ClockState clockState) {
        Resources resources = context.getResources();
        int black_color = resources.getColor(R.color.clock_font_black_color, null);
        int white_color = resources.getColor(R.color.clock_font_white_color, null);
        // isFlag() true selects the "black" skin key and the black font colour; false selects
        // "white" and the white font colour.
        boolean darkMode = clockState.isFlag();
        ClockDateTime clockDateTime = clockState.getPrimaryDateTime();
        ClockDateTime homeSysClockDateTime = clockState.getSecondaryDateTime();
        ClockDateTime roamSysClockDateTime = clockState.getTertiaryDateTime();
        WeatherInfo homeWeatherInfo = clockState.getSecondaryClock();
        int mClockStatusUI = clockState.getMode();
        String backgroundKey;
        int textColor;
        if (darkMode) {
            backgroundKey = "black";
            textColor = black_color;
        } else {
            backgroundKey = "white";
            textColor = white_color;
        }
        // The three configs are added in a fixed order (nex, simple, double time zone), and the
        // receiving view gets them in that order.
        ArrayList<Object> mSuperXData = new ArrayList<>();
        SimpleClockConfig bigClockConfig = new SimpleClockConfig();
        NexClockConfig data1 = new NexClockConfig();
        data1.setTitle(clockDateTime.getTimeString());
        data1.setSubtitle(clockDateTime.getAmPm());
        // The enabled state of each config carries the 24-hour setting.
        data1.setEnabled(clockDateTime.is24Hour());
        data1.setText(clockDateTime.formatDate(context.getString(R.string.superx_one_clock_date_format)));
        data1.setFooter(clockDateTime.lookupWeekday(clockDateTime.getDayOfWeek(), Locale.ENGLISH, 1));
        SimpleClockConfig data2 = new SimpleClockConfig();
        data2.setTitle(clockDateTime.getCurrentTimeText());
        data2.setSubtitle(clockDateTime.getAmPm());
        data2.setEnabled(clockDateTime.is24Hour());
        data2.setText(clockDateTime.formatWithPattern(context.getString(R.string.superx_day_format)));
        data2.setFooter(clockDateTime.getShortWeekdayName());
        DoubleTimeZoneConfig data3 = new DoubleTimeZoneConfig();
        data3.setDisplayMode(mClockStatusUI);
        DoubleTimeZoneConfig.ZoneEntry _data3_one = DoubleTimeZoneConfig.newEntry();
        _data3_one.setCity(clockDateTime.getCurrentTimeText());
        _data3_one.setZoneId(clockDateTime.getAmPm());
        // Mode 2 (double status) formats the first entry's date with superx_date_format. Every
        // other mode uses the one-clock date format.
        _data3_one
            .setDateText(clockDateTime.formatWithPattern(context.getString(mClockStatusUI == 2 ? R.string.superx_date_format
                        : R.string.superx_one_clock_date_format)));

        WeatherInfo city_weatherInfo;
        WeatherInfo elem = clockState.getPrimaryClock();
        WeatherInfo clockWeatherInfo = clockState.getSecondaryClock();
        // The primary entry is used only when it is located and has a city. Otherwise the
        // secondary entry is used. This is the same rule updateVosWeatherViews applies to the main
        // weather bar.
        city_weatherInfo = (elem.isLbs && !elem.isCityEmpty()) ? elem : clockWeatherInfo;
        // The entry setters are filled by position. setCity gets the time text, setZoneId the
        // AM/PM marker, setTemperature the city, and setIconName the temperature text. Any change
        // here must match how the receiving view reads each field.
        _data3_one.setWeatherText(clockDateTime.getShortWeekdayName());
        _data3_one.setTemperature(city_weatherInfo.getCity());
        _data3_one.setIconName(WeatherUtils.getTemperatureText(city_weatherInfo, context.getResources()).toString());
        data3.setPrimaryEntry(_data3_one);
        DoubleTimeZoneConfig.ZoneEntry _data3_two = DoubleTimeZoneConfig.newEntry();
        _data3_two.setCity(homeSysClockDateTime.getCurrentTimeText());
        _data3_two.setZoneId(homeSysClockDateTime.getAmPm());
        _data3_two.setDateText(homeSysClockDateTime.formatWithPattern(context.getString(R.string.superx_date_format)));
        _data3_two.setTimeText(homeSysClockDateTime.getDateTimeText());
        _data3_two.setTemperature(homeWeatherInfo.getCity());
        _data3_two.setIconName(WeatherUtils.getTemperatureText(homeWeatherInfo, context.getResources()).toString());
        _data3_two.setWeatherText(homeSysClockDateTime.getShortWeekdayName());
        data3.setSecondaryEntry(_data3_two);
        bigClockConfig.setText(clockDateTime.getDateOnlyText());
        bigClockConfig.setFooter(clockDateTime.getFullDateText());
        // Adding nex clock
        mSuperXData.add(data1);
        // Adding simple clock
        mSuperXData.add(data2);
        // Adding two time zone clock
        mSuperXData.add(data3);
        Bundle singleBundle = new Bundle();
        // Every element of the list must be Serializable, or the bundle cannot be written when the
        // RemoteViews is parcelled for the push.
        singleBundle.putSerializable("superx_clock_Data", mSuperXData);
        rv.setBundle(R.id.widget_clock_space_layout, "onUpdateClockData",
            singleBundle);
        Bundle singleDate = new Bundle();
        singleDate.putBoolean("isAllowSuperXDisplay", allowSuperXDisplay);
        singleDate.putString("single_date", clockDateTime.getDateTimeText());
        // Both this call and the scenes call below target the same container view, through
        // different method names.
        rv.setBundle(R.id.superx_widget_clock_weather_scenes_container, "onUpdateData", singleDate);
        // The scenes SuperX has sent, for the scenes page.
        Bundle scenesBundle = new Bundle();
        // The scenes data is read from the SuperXDispatcher singleton at build time, so each push
        // carries whatever it holds at that moment.
        scenesBundle.putSerializable("superx_scenes_Data", SuperXDispatcher.getInstance().getScenesData());
        rv.setBundle(R.id.superx_widget_clock_weather_scenes_container, "onUpdateScenesData", scenesBundle);
        // single status bar
        rv.setImageViewResource(R.id.single_status_divider, ClockViewHelper.getDividerResource(false, darkMode));
        rv.setImageViewResource(R.id.double_status_divider, ClockViewHelper.getDividerResource(true, darkMode));
        // The city and time strings built here are used only for the debug log.
        String city = clockDateTime.getTimezoneDisplayName();
        String time = clockDateTime.getHourString() + ":" + clockDateTime.getMinuteString();
        String showString = city + " " + time;
        Logger.logDevDebug(TAG, "updateSimpleClockView ：" + showString);
        rv.setTextViewText(R.id.single_time_layout, ClockViewHelper.formatClockText(context, clockDateTime));
        rv.setTextColor(R.id.single_time_layout, textColor);
        rv.setTextColor(R.id.date_week_apm, textColor);
        boolean is24hrformat = clockDateTime.is24Hour();
        String city_time = clockDateTime.getTimezoneDisplayName() + " " + clockDateTime.getHourString() + ":"
                + clockDateTime.getMinuteString();
        Logger.logDevDebug(TAG, "updateSimpleClockView ：" + city_time);
        // Sets the skin from darkMode. updateSuperXClockWidget later calls updateShadow on the
        // same view and method, and RemoteViews applies actions in order, so on that path the
        // later colorType replaces this key.
        rv.setString(R.id.widget_root_layout, "onUpdateSkin", backgroundKey);
        // In 12-hour mode the AM/PM marker is added after one space; in 24-hour mode nothing is
        // added. The home and roam lines below use two spaces.
        String dateStatus = clockDateTime.getDateTimeText() + (is24hrformat ? "" : (" " + clockDateTime.getAmPm()));
        rv.setTextViewText(R.id.date_two_week_apm, dateStatus);
        city = homeSysClockDateTime.getTimezoneDisplayName();
        time = homeSysClockDateTime.getHourString() + ":" + homeSysClockDateTime.getMinuteString();
        showString = city + " " + time;
        Logger.logDevDebug(TAG, "updateHomeClockView ：" + showString);
        rv.setTextViewText(R.id.home_time_layout, ClockViewHelper.formatClockText(context, homeSysClockDateTime));
        rv.setTextColor(R.id.home_time_layout, textColor);
        rv.setTextColor(R.id.date_am_home, textColor);
        // homeSysClockDateTime is dereferenced without a check, unlike the roam date time below,
        // so callers must supply a secondary date time.
        dateStatus = homeSysClockDateTime.getDateTimeText() + (homeSysClockDateTime.is24Hour() ? "" : ("  " + homeSysClockDateTime.getAmPm()));
        Logger.logDevDebug(TAG, "updateRoamClockView : dateAmRoam" + dateStatus);
        rv.setTextViewText(R.id.date_am_home, dateStatus);
        // With no roam date time, the roam time and date views keep whatever the layout or an
        // earlier update gave them.
        if (roamSysClockDateTime != null) {
            city = roamSysClockDateTime.getTimezoneDisplayName();
            time = roamSysClockDateTime.getHourString() + ":" + roamSysClockDateTime.getMinuteString();
            showString = city + " " + time;
            Logger.logDevDebug(TAG, "updateRoamClockView ：" + showString);
            rv.setTextViewText(R.id.roam_time_layout, ClockViewHelper.formatClockText(context, roamSysClockDateTime));
            rv.setTextColor(R.id.roam_time_layout, textColor);
            rv.setTextColor(R.id.date_am_roam, textColor);
            dateStatus = roamSysClockDateTime.getDateTimeText()
                    + (roamSysClockDateTime.is24Hour() ? "" : ("  " + roamSysClockDateTime.getAmPm()));
            Logger.logDevDebug(TAG, "updateRoamClockView : dateAmRoam" + dateStatus);
            rv.setTextViewText(R.id.date_am_roam, dateStatus);
        }
        // The click intents are attached after the content, on the same RemoteViews, so they
        // travel in the same push.
        setClockPendingIntent(rv);
    }

    /**
     * Counterpart of updateSimpleClockViews for the VOS clock-weather layout. It checks each of
     * the three date times for null separately and skips that block's views when one is missing.
     * The primary fills both single variants, the secondary (home) fills the double-low views, and
     * the tertiary (roam) fills the double-top views. It sets no text colour and finishes with the
     * VOS clock click intents.
     */
    private void updateSysClockViews(RemoteViews rv, ClockState clockState) {
        Resources resources = context.getResources();
        int black_color = resources.getColor(R.color.clock_font_black_color, null);
        int white_color = resources.getColor(R.color.clock_font_white_color, null);
        boolean darkMode = clockState.isFlag();
        ClockDateTime clockDateTime = clockState.getPrimaryDateTime();
        ClockDateTime homeSysClockDateTime = clockState.getSecondaryDateTime();
        ClockDateTime roamSysClockDateTime = clockState.getTertiaryDateTime();
        if (clockDateTime != null) {
            String time = clockDateTime.getHourString() + ":" + clockDateTime.getMinuteString();
            Logger.logDevInfo(TAG, "sysClockDateTime ：" + time);
            // single status bar
            boolean is24hrformat = clockDateTime.is24Hour();
            String dateStatus = clockDateTime.getDateTimeText() + (is24hrformat ? "" : (" " + clockDateTime.getAmPm()));
            Logger.logDevInfo(TAG, "updateClockWeatherWidgetClockViewForVos...showString = " + time);
            rv.setTextViewText(R.id.single_time_layout, ClockViewHelper.formatClockText(context, clockDateTime));
            rv.setTextViewText(R.id.date_week_apm, dateStatus);
            // The single and single-two sections show the same primary time and date text, so
            // switching modes needs no new text.
            rv.setTextViewText(R.id.single_time_two_layout, ClockViewHelper.formatClockText(context, clockDateTime));
            rv.setTextViewText(R.id.date_two_week_apm, dateStatus);
        }
        if (homeSysClockDateTime != null) {
            String city = homeSysClockDateTime.getTimezoneDisplayName();
            String time = homeSysClockDateTime.getHourString() + ":" + homeSysClockDateTime.getMinuteString();
            String showString = city + " " + time;
            Logger.logDevInfo(TAG, "updateHomeClockView ：" + showString);
            rv.setTextViewText(R.id.double_low_time_layout, ClockViewHelper.formatClockText(context, homeSysClockDateTime));
            String dateStatus = homeSysClockDateTime.getDateTimeText()
                    + (homeSysClockDateTime.is24Hour() ? "" : ("  " + homeSysClockDateTime.getAmPm()));
            Logger.logDevInfo(TAG, "updateRoamClockView : dateAmRoam" + dateStatus);
            rv.setTextViewText(R.id.double_low_date_week_apm, dateStatus);
        }
        if (roamSysClockDateTime != null) {
            String city = roamSysClockDateTime.getTimezoneDisplayName();
            String time = roamSysClockDateTime.getHourString() + ":" + roamSysClockDateTime.getMinuteString();
            String showString = city + " " + time;
            Logger.logDevInfo(TAG, "updateRoamClockView ：" + showString);
            rv.setTextViewText(R.id.double_top_time_layout, ClockViewHelper.formatClockText(context, roamSysClockDateTime));
            String dateStatus = roamSysClockDateTime.getDateTimeText()
                    + (roamSysClockDateTime.is24Hour() ? "" : ("  " + roamSysClockDateTime.getAmPm()));
            Logger.logDevInfo(TAG, "updateRoamClockView : dateAmRoam" + dateStatus);
            rv.setTextViewText(R.id.double_top_date_week_apm, dateStatus);
        }
        setVosWeatherClockPendingIntent(rv);
    }

    /**
     * Builds and pushes one RemoteViews for a group of VOS widgets that share a colorType. An
     * empty id array means no views are built and nothing is pushed. The steps run in a fixed
     * order: root visibility, clock views, weather views, the font-size call, the optional skin,
     * then the push.
     */
    @SuppressLint("ResourceType")
    private void updateVosClockWidget(ClockState clockState, int[] appWidgetIds, String colorType) {
        Logger.logDevDebug("wdg5",
            "updateClockWidgetForVosClockWeatherWidgetFontSizeIRecolor colorType = " + colorType + ";appWidgetIds:"
                + appWidgetIds.toString());
        Logger.logDevDebug("DoubleTimezoneClockWidgetProviderClockWeatherForVos",
            "updateClockWidgetForVosClockWeatherWidgetFontSizeIRecolor colorType = " + colorType + ";appWidgetIds:"
                + (Arrays.toString(appWidgetIds)));
        Logger.logCallStack("DoubleTimezoneClockWidgetProviderClockWeatherForVos");
        // A zero-length array skips the build entirely, so no empty push is sent.
        if (appWidgetIds.length > 0) {
            RemoteViews rv =
                new RemoteViews(context.getPackageName(), R.layout.widget_root_layout_clock_weather_widget_for_vos);
            int mClockStatusUI = clockState.getMode();
            updateWeatherRootViewStatus(rv, mClockStatusUI);
            updateSysClockViews(rv, clockState);
            // sys clock views date
            updateVosWeatherViews(rv, clockState);
            // weather views data
            rv.setBundle(R.id.widget_root_layout, "onUpdateFontSize", new Bundle());
            // 阴影、变灰
            if (!colorType.isEmpty()) {
                updateShadow(rv, colorType);
            }
            safeUpdateAppWidget(appWidgetIds, rv);
        }
    }

    /**
     * Builds one RemoteViews for a group of superx widgets and always applies colorType as the
     * skin. Because updateShadow runs after updateSimpleClockViews, its key wins over the
     * "black"/"white" key set there. Grouping callers pass only the four constants.
     */
    private void updateSuperXClockWidget(ClockState clockState, int[] appWidgetIds, String colorType) {
        Logger.logDevInfo(TAG, "updateClockWidgetSuperXWidgetIRecolor");
        RemoteViews mRootView = new RemoteViews(context.getPackageName(), R.layout.widget_root_layout_superx_widget);
        int mClockStatusUI = clockState.getMode();
        updateSimpleRootViewStatus(mRootView, mClockStatusUI);
        updateSimpleClockViews(mRootView, clockState);
        updateShadow(mRootView, colorType);
        // With batch update on, the widgets are pushed one at a time through
        // updateClockPageStatus, so each one can carry its own page type. Otherwise all ids share
        // one push.
        if (useBatchUpdate) {
            updateClockPageStatus(mRootView, appWidgetIds);
        } else {
            safeUpdateAppWidget(appWidgetIds, mRootView);
        }
    }

    /**
     * Mode table for the superx layout. Mode 1 shows only the single section, mode 2 only the
     * double section, and mode 3 only the single-two section. Any other mode changes no
     * visibility, so the layout defaults or earlier states remain.
     */
    private void updateSimpleRootViewStatus(RemoteViews rv, int mClockStatusUI) {
        Logger.logDevDebug(TAG, "updateRootView:mClockStatusUI = " + mClockStatusUI);
        if (mClockStatusUI == 2) {
            rv.setViewVisibility(R.id.single_status_layout, View.GONE);
            rv.setViewVisibility(R.id.double_status_layout, View.VISIBLE);
         } else if (mClockStatusUI == 1) {
            rv.setViewVisibility(R.id.single_status_layout, View.VISIBLE);
            rv.setViewVisibility(R.id.double_status_layout, View.GONE);
        } else if (mClockStatusUI == 3) {
            rv.setViewVisibility(R.id.single_status_layout, View.GONE);
            rv.setViewVisibility(R.id.double_status_layout, View.GONE);
            rv.setViewVisibility(R.id.single_two_status_layout, View.VISIBLE);
            Logger.logDevDebug(TAG, "simple Tow weather!!");
        }
        // Only modes 1 and 2 hide single-two here, because mode 3 has just made it visible.
        if ((mClockStatusUI == 1) || (mClockStatusUI == 2)) {
            rv.setViewVisibility(R.id.single_two_status_layout, View.GONE);
        }
    }

    /**
     * Mode table for the VOS layout. Mode 1 shows the single section, mode 2 the double section,
     * and mode 3 the "tow weather" section, with the other two hidden in each case. Any other mode
     * leaves visibility untouched.
     */
    private void updateWeatherRootViewStatus(RemoteViews rv, int mClockStatusUI) {
        Logger.logDevInfo(TAG, "updateRootView:mClockStatusUI = " + mClockStatusUI);
        if (mClockStatusUI == 1) {
            rv.setViewVisibility(R.id.single_status_layout, View.VISIBLE);
            rv.setViewVisibility(R.id.single_status_tow_weather_layout, View.GONE);
        } else if (mClockStatusUI == 2) {
            rv.setViewVisibility(R.id.single_status_layout, View.GONE);
            rv.setViewVisibility(R.id.single_status_tow_weather_layout, View.GONE);
            rv.setViewVisibility(R.id.double_status_layout, View.VISIBLE);
        } else if (mClockStatusUI == 3) {
            rv.setViewVisibility(R.id.single_status_layout, View.GONE);
            rv.setViewVisibility(R.id.single_status_tow_weather_layout, View.VISIBLE);
        }
        // Modes 1 and 3 hide the double section here, after the branch above has set the other two
        // sections.
        if ((mClockStatusUI == 1) || (mClockStatusUI == 3)) {
            rv.setViewVisibility(R.id.double_status_layout, View.GONE);
        }
    }

    /**
     * Looks up every widget id bound to the VOS provider and sends them through the grouped
     * update. When none exist, updateDefaultClockWidgets logs and returns.
     */
    public void updateAllVosClockWidgets(ClockState clockState) {
        ComponentName componentName =
            new ComponentName(context, DoubleTimezoneClockWidgetProviderClockWeatherForVos.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        // update Default New widget
        updateDefaultClockWidgets(clockState, appWidgetIds);
    }

    /**
     * Updates a single VOS widget. Its colorType comes from the provider's colour map only when
     * recolor is enabled; otherwise it stays empty, so no skin is applied. It returns early
     * without a push when context is null.
     */
    public void updateVosClockWidgetFontSize(ClockState clockState, int appWidgetId) {
        String msg = "updateClockWeatherWidgetFontSizeForVos start";
        Logger.logDevDebug(TAG, msg);
        if (context == null) {
            msg = "mContext == null, so return!";
            Logger.logDevDebug(TAG, msg);
            return;
        }
        long now = System.currentTimeMillis();
        SparseArray<Boolean> blackFlags = DoubleTimezoneClockWidgetProviderClockWeatherForVos.getBlackFlags();
        int[] appWidgetIds = new int[] {
            appWidgetId
        };
        String colorType = "";
        if (RecolorConfig.isEnabled()) {
            String base = DoubleTimezoneClockWidgetProviderClockWeatherForVos.getColors().get(appWidgetId);
            // A widget with no stored colour keeps the empty colorType, so its skin is not
            // touched.
            colorType = base == null ? colorType : base;
            boolean backBlack = colorType.contains("black");
        } else {
            if (blackFlags.get(appWidgetId) != null) {
                boolean backBlack = blackFlags.get(appWidgetId);
            }
        }
        updateVosClockWidget(clockState, appWidgetIds, colorType);
        Logger.logDevDebug(TAG,
            "updateClockWidgetForNewWidget end....spendtime =  " + (System.currentTimeMillis() - now));
    }

    /**
     * Splits the ids two ways at once: by stored colour string into four lists, and by black flag
     * into two. RecolorConfig.isEnabled() then picks which split drives the pushes. Every id lands
     * in exactly one list of each split, so each widget is pushed once. Example: ids {4, 7, 9}
     * with colours {4: black_have_shadow, 9: white_have_shadow} and 7 missing give three recolor
     * pushes.
     */
    public void updateDefaultClockWidgets(ClockState clockState, int[] glAppWidgetIds) {
        String msg;
        if ((glAppWidgetIds == null) || (glAppWidgetIds.length == 0)) {
            msg = "updateClockWidgetForForVosDefaultWidget widgetIds = null,or length = 0,so return!";
            Logger.logDevDebug(TAG, msg);
            return;
        }
        int[] appWidgetIds = glAppWidgetIds;
        long now = System.currentTimeMillis();
        msg = "updateClockWidgetForForVosDefaultWidget start widgetIds.size =" + appWidgetIds.length;
        Logger.logDevDebug(TAG, msg);
        SparseArray<Boolean> blackFlags = DoubleTimezoneClockWidgetProviderClockWeatherForVos.getBlackFlags();
        SparseArray<String> colors = DoubleTimezoneClockWidgetProviderClockWeatherForVos.getColors();
        List<Integer> lightModeNewViewsWidgetIds = new ArrayList<>();
        List<Integer> darkModeNewViewsWidgetIds = new ArrayList<>();
        List<Integer> whitenoshaowWidgetIds = new ArrayList<>();
        List<Integer> whitehaveShaowWidgetIds = new ArrayList<>();
        List<Integer> blacknoshaowWidgetIds = new ArrayList<>();
        List<Integer> blackhaveShadowWidgetIds = new ArrayList<>();
        for (int appWidgetId : appWidgetIds) {
            // A missing black flag counts as light mode.
            boolean backBlack = (blackFlags.get(appWidgetId) == null) ? false : (Boolean) blackFlags.get(appWidgetId);
            // A missing colour defaults to "white_no_shadow". Any string other than the three
            // checked below also ends up in the white-no-shadow list through the final else.
            String colorType = colors.get(appWidgetId, "white_no_shadow");
            Logger.logDevDebug("DoubleTimezoneClockWidgetProviderClockWeatherForVos", "widgetId:" + appWidgetId
                + ";colorType:" + colorType);
            if (BLACK_HAVE_SHADOW.equals(colorType)) {
                blackhaveShadowWidgetIds.add(appWidgetId);
            } else if (WHITE_HAVE_SHADOW.equals(colorType)) {
                whitehaveShaowWidgetIds.add(appWidgetId);
            } else if (BLACK_NO_SHADOW.equals(colorType)) {
                blacknoshaowWidgetIds.add(appWidgetId);
            } else {
                whitenoshaowWidgetIds.add(appWidgetId);
            }
            if (backBlack) {
                darkModeNewViewsWidgetIds.add(appWidgetId);
            } else {
                lightModeNewViewsWidgetIds.add(appWidgetId);
            }
        }
        // With recolor on, up to four pushes run in a fixed order: black with shadow, black
        // without shadow, white with shadow, white without shadow. Empty lists are skipped.
        if (RecolorConfig.isEnabled()) {
            // do blackhaveShadow
            if (blackhaveShadowWidgetIds.size() > 0) {
                // The list is copied into an int[] because updateVosClockWidget and
                // AppWidgetManager take an id array.
                int[] temp = new int[blackhaveShadowWidgetIds.size()];
                for (int j = 0; j < blackhaveShadowWidgetIds.size(); j++) {
                    int temp_widgetId = blackhaveShadowWidgetIds.get(j);
                    temp[j] = temp_widgetId;
                }
                updateVosClockWidget(clockState, temp, BLACK_HAVE_SHADOW);
            }
            // do blacknoshadow
            if (blacknoshaowWidgetIds.size() > 0) {
                int[] temp = new int[blacknoshaowWidgetIds.size()];
                for (int j = 0; j < blacknoshaowWidgetIds.size(); j++) {
                    int temp_widgetId = blacknoshaowWidgetIds.get(j);
                    temp[j] = temp_widgetId;
                }
                updateVosClockWidget(clockState, temp, BLACK_NO_SHADOW);
            }
            // do whitehavenshadow
            if (whitehaveShaowWidgetIds.size() > 0) {
                int[] temp = new int[whitehaveShaowWidgetIds.size()];
                for (int j = 0; j < whitehaveShaowWidgetIds.size(); j++) {
                    int temp_widgetId = whitehaveShaowWidgetIds.get(j);
                    temp[j] = temp_widgetId;
                }
                updateVosClockWidget(clockState, temp, WHITE_HAVE_SHADOW);
            }
            // do whitenoshadow
            if (whitenoshaowWidgetIds.size() > 0) {
                int[] temp = new int[whitenoshaowWidgetIds.size()];
                for (int j = 0; j < whitenoshaowWidgetIds.size(); j++) {
                    int temp_widgetId = whitenoshaowWidgetIds.get(j);
                    temp[j] = temp_widgetId;
                }
                updateVosClockWidget(clockState, temp, WHITE_NO_SHADOW);
            }
        } else {
            // With recolor off, only the black flag matters. Dark widgets get BLACK_NO_SHADOW and
            // light widgets get WHITE_NO_SHADOW, so at most two pushes are made.
            if (darkModeNewViewsWidgetIds.size() > 0) {
                int[] temp = new int[darkModeNewViewsWidgetIds.size()];
                for (int j = 0; j < darkModeNewViewsWidgetIds.size(); j++) {
                    int temp_widgetId = darkModeNewViewsWidgetIds.get(j);
                    temp[j] = temp_widgetId;
                }
                updateVosClockWidget(clockState, temp, BLACK_NO_SHADOW);
            }
            if (lightModeNewViewsWidgetIds.size() > 0) {
                int[] temp = new int[lightModeNewViewsWidgetIds.size()];
                for (int j = 0; j < lightModeNewViewsWidgetIds.size(); j++) {
                    int temp_widgetId = lightModeNewViewsWidgetIds.get(j);
                    temp[j] = temp_widgetId;
                }
                updateVosClockWidget(clockState, temp, WHITE_NO_SHADOW);
            }
        }
        Logger.logDevDebug(TAG,
            "updateClockWidgetForNewWidget end....spendtime =  " + (System.currentTimeMillis() - now));
    }

    /**
     * Groups superx widget ids the same way as updateDefaultClockWidgets, using the superx
     * provider's flag and colour maps. With recolor on, each colour group goes through
     * updateSuperXClockWidget. With recolor off, the dark and light groups are built inline
     * without updateShadow, so both get the skin from clockState.isFlag() and differ only in which
     * ids receive them.
     */
    public void updateSuperXClockWidgets(ClockState clockState, int[] glAppWidgetIds) {
        String msg;
        if ((glAppWidgetIds == null) || (glAppWidgetIds.length == 0)) {
            msg = "updateClockWidgetSuperXWidget widgetIds = null,or length = 0,so return!";
            Logger.logDevDebug(TAG, msg);
            return;
        }
        int[] appWidgetIds = glAppWidgetIds;
        msg = "updateClockWidgetSuperXWidget start widgetIds.size =" + appWidgetIds.length;
        Logger.logDevDebug(TAG, msg);
        long now = System.currentTimeMillis();
        ClockDateTime clockDateTime = clockState.getPrimaryDateTime();
        ClockDateTime homeSysClockDateTime = clockState.getSecondaryDateTime();
        ClockDateTime roamSysClockDateTime = clockState.getTertiaryDateTime();
        int mClockStatusUI = clockState.getMode();
        SparseArray<Boolean> blackFlags = DoubleTimezoneClockWidgetProviderSuperXWidget.getBlackFlags();
        SparseArray<String> colors = DoubleTimezoneClockWidgetProviderSuperXWidget.getColors();
        List<Integer> lightModeNewViewsWidgetIds = new ArrayList<>();
        List<Integer> darkModeNewViewsWidgetIds = new ArrayList<>();
        List<Integer> whitenoshaowWidgetIds = new ArrayList<>();
        List<Integer> whitehaveShaowWidgetIds = new ArrayList<>();
        List<Integer> blacknoshaowWidgetIds = new ArrayList<>();
        List<Integer> blackhaveShadowWidgetIds = new ArrayList<>();
        for (int appWidgetId : appWidgetIds) {
            // A missing black flag counts as light.
            boolean backBlack = (blackFlags.get(appWidgetId) == null) ? false : (Boolean) blackFlags.get(appWidgetId);
            // Missing or unknown colours fall through to the white-no-shadow list.
            String colorType = colors.get(appWidgetId, WHITE_NO_SHADOW);
            Logger.logDevDebug(TAG, "updateClockWidgetSuperXWidget widgetid is:" + appWidgetId + ";colorType"
                + colorType);
            if (BLACK_HAVE_SHADOW.equals(colorType)) {
                blackhaveShadowWidgetIds.add(appWidgetId);
            } else if (WHITE_HAVE_SHADOW.equals(colorType)) {
                whitehaveShaowWidgetIds.add(appWidgetId);
            } else if (BLACK_NO_SHADOW.equals(colorType)) {
                blacknoshaowWidgetIds.add(appWidgetId);
            } else {
                whitenoshaowWidgetIds.add(appWidgetId);
            }
            if (backBlack) {
                darkModeNewViewsWidgetIds.add(appWidgetId);
            } else {
                lightModeNewViewsWidgetIds.add(appWidgetId);
            }
        }
        // The same fixed order of up to four colour groups as the VOS path.
        if (RecolorConfig.isEnabled()) {
            // do blackhaveShadow
            if (blackhaveShadowWidgetIds.size() > 0) {
                int[] temp = new int[blackhaveShadowWidgetIds.size()];
                for (int j = 0; j < blackhaveShadowWidgetIds.size(); j++) {
                    int temp_widgetId = blackhaveShadowWidgetIds.get(j);
                    temp[j] = temp_widgetId;
                }
                updateSuperXClockWidget(clockState, temp, BLACK_HAVE_SHADOW);
            }
            // do blacknoshadow
            if (blacknoshaowWidgetIds.size() > 0) {
                int[] temp = new int[blacknoshaowWidgetIds.size()];
                for (int j = 0; j < blacknoshaowWidgetIds.size(); j++) {
                    int temp_widgetId = blacknoshaowWidgetIds.get(j);
                    temp[j] = temp_widgetId;
                }
                updateSuperXClockWidget(clockState, temp, BLACK_NO_SHADOW);
            }
            // do whitehavenshadow
            if (whitehaveShaowWidgetIds.size() > 0) {
                int[] temp = new int[whitehaveShaowWidgetIds.size()];
                for (int j = 0; j < whitehaveShaowWidgetIds.size(); j++) {
                    int temp_widgetId = whitehaveShaowWidgetIds.get(j);
                    temp[j] = temp_widgetId;
                }
                updateSuperXClockWidget(clockState, temp, WHITE_HAVE_SHADOW);
            }
            // do whitenoshadow
            if (whitenoshaowWidgetIds.size() > 0) {
                int[] temp = new int[whitenoshaowWidgetIds.size()];
                for (int j = 0; j < whitenoshaowWidgetIds.size(); j++) {
                    int temp_widgetId = whitenoshaowWidgetIds.get(j);
                    temp[j] = temp_widgetId;
                }
                updateSuperXClockWidget(clockState, temp, WHITE_NO_SHADOW);
            }
        } else {
            if (darkModeNewViewsWidgetIds.size() > 0) {
                int[] temp = new int[darkModeNewViewsWidgetIds.size()];
                for (int j = 0; j < darkModeNewViewsWidgetIds.size(); j++) {
                    int temp_widgetId = darkModeNewViewsWidgetIds.get(j);
                    temp[j] = temp_widgetId;
                }
                // Each group gets a fresh RemoteViews, so actions from one group never build up in
                // another group's views.
                RemoteViews superXViews =
                    new RemoteViews(context.getPackageName(), R.layout.widget_root_layout_superx_widget);
                int mClockStatusUI2 = clockState.getMode();
                updateSimpleRootViewStatus(superXViews, mClockStatusUI2);
                updateSimpleClockViews(superXViews, clockState);
                // As in updateSuperXClockWidget, batch mode pushes per widget with its page type,
                // and otherwise one push covers the group.
                if (useBatchUpdate) {
                    updateClockPageStatus(superXViews, temp);
                } else {
                    safeUpdateAppWidget(temp, superXViews);
                }
            }
            if (lightModeNewViewsWidgetIds.size() > 0) {
                int[] temp = new int[lightModeNewViewsWidgetIds.size()];
                for (int j = 0; j < lightModeNewViewsWidgetIds.size(); j++) {
                    int temp_widgetId = lightModeNewViewsWidgetIds.get(j);
                    temp[j] = temp_widgetId;
                }
                RemoteViews superXViews =
                    new RemoteViews(context.getPackageName(), R.layout.widget_root_layout_superx_widget);
                int mClockStatusUI2 = clockState.getMode();
                updateSimpleRootViewStatus(superXViews, mClockStatusUI2);
                updateSimpleClockViews(superXViews, clockState);
                if (useBatchUpdate) {
                    updateClockPageStatus(superXViews, temp);
                } else {
                    safeUpdateAppWidget(temp, superXViews);
                }
            }
        }
        Logger.logDevDebug(TAG,
            "updateClockWidgetSuperXWidget end....spendtime =  " + (System.currentTimeMillis() - now));
    }

    /**
     * Fills the VOS weather views and attaches the weather click intents. The main bar shows the
     * chosen entry, while the two-weather and double sections always show the primary entry on top
     * and the secondary below. The primary and secondary entries must be non-null. The component
     * passed on is always the VOS provider's, so the intents name it as their source widget.
     */
    public void updateVosWeatherViews(RemoteViews rv, ClockState clockState) {
        Logger.logDevInfo(TAG, "updateRemoteViewsForVosClockWeatherWidget start");
        long now = System.currentTimeMillis();
        Resources resources = context.getResources();
        int black_city_color = resources.getColor(R.color.weather_city_black_color);
        int white_city_color = resources.getColor(R.color.weather_city_white_color);
        boolean darkMode = clockState.isFlag();

        WeatherInfo weatherInfo = clockState.getPrimaryClock();
        WeatherInfo sweatherInfo = clockState.getSecondaryClock();
        // Example: a located primary with a city is shown; a located primary with an empty city,
        // or a non-located one, gives way to the secondary entry.
        WeatherInfo dweatherInfo = (weatherInfo.isLbs && !weatherInfo.isCityEmpty()) ? weatherInfo: sweatherInfo;
        // The index from clockState is passed as the "appWidgetId" argument, where
        // setWeatherPendingIntent compares it with 2.
        int key = clockState.getIndex();
        // weather status bar
        rv.setTextViewText(R.id.temperature, WeatherUtils.getTemperatureText(dweatherInfo, resources));
        String city = dweatherInfo.getCityName(context);
        rv.setTextViewText(R.id.city, city);
        // The main bar's city view is shown or hidden from the chosen entry's isDisplayable(), and
        // its text is set either way.
        if (dweatherInfo.isDisplayable()) {
            rv.setViewVisibility(R.id.city, View.VISIBLE);
        } else {
            rv.setViewVisibility(R.id.city, View.GONE);
        }
        // weather two status bar top
        rv.setTextViewText(R.id.single_top_temperature, WeatherUtils.getTemperatureText(weatherInfo, resources));
        rv.setTextViewText(R.id.single_top_city, weatherInfo.getLocateCityName(context));
        // weather two status bar low
        rv.setTextViewText(R.id.single_low_temperature, WeatherUtils.getTemperatureText(sweatherInfo, resources));
        // The low rows use getCityOrPrompt with false, while the top rows use getLocateCityName
        // for the primary entry.
        rv.setTextViewText(R.id.single_low_city, sweatherInfo.getCityOrPrompt(context, false));
        // weather just one status bar data
        rv.setTextViewText(R.id.double_top_temperature, WeatherUtils.getTemperatureText(weatherInfo, resources));
        rv.setTextViewText(R.id.double_top_city, weatherInfo.getLocateCityName(context));
        rv.setTextViewText(R.id.double_low_temperature, WeatherUtils.getTemperatureText(sweatherInfo, resources));
        rv.setTextViewText(R.id.double_low_city, sweatherInfo.getCityOrPrompt(context, false));
        // weather status bar end
        setWeatherPendingIntent(rv, sweatherInfo, weatherInfo, dweatherInfo, new ComponentName(context,
            DoubleTimezoneClockWidgetProviderClockWeatherForVos.class), key);
        long end = System.currentTimeMillis();
        now = end - now;
        if (now > 1000) {
            Logger.logDevInfo(TAG, "updateRemoteViewsDefaultWidget for weather spend too long ,spendTime = " + now);
        }
    }

    /**
     * Passes the colour key to the root view's "onUpdateSkin" method, which decides how it looks.
     * Callers pass one of the four colour constants. Any earlier "onUpdateSkin" action on the same
     * views is replaced, because actions apply in order.
     */
    public void updateShadow(RemoteViews mRootView, String colorType) {
        Logger.logDevDebug("Doubletimezoneclock.RecolorDebug", "updateShadow colorType = " + colorType);
        mRootView.setString(R.id.widget_root_layout, "onUpdateSkin", colorType);
    }

    /**
     * Pushes a copy of the shared views to each widget, with an added "onUpdateClockPageStatus"
     * bundle holding that widget's id and page type. Copying keeps each widget's bundle action off
     * the shared template. Unlike safeUpdateAppWidget, the push is not wrapped, so a
     * RuntimeException stops the loop and reaches the caller.
     */
    public void updateClockPageStatus(RemoteViews mRootView, int[] appWidgetIds) {
        // clockPageShowType clockPageShowDefaultType
        Bundle singleTimeBundle = new Bundle();
        for (int appWidgetId : appWidgetIds) {
            // The RemoteViews copy constructor gives each widget its own action list, built on the
            // shared content.
            RemoteViews updateRV = new RemoteViews(mRootView);
            singleTimeBundle.putString("mAppWidgetId", String.valueOf(appWidgetId));
            singleTimeBundle.putString("clockPageShowType",
                    (String) WidgetSettings.getInstance(context).getClockPageTypes().get(String.valueOf(appWidgetId)));
            if (CityListStatus.isFeatureSupported()) {
                // The default-type key is added only when the feature is supported. It stays 1 on
                // every pass once set.
                singleTimeBundle.putInt("clockPageShowDefaultType", 1);
            }
            updateRV.setBundle(R.id.widget_clock_space_layout, "onUpdateClockPageStatus",
                singleTimeBundle);
            // Pushes one widget at a time, so each widget receives its own page type.
            appWidgetManager.updateAppWidget(appWidgetId, updateRV);
        }
    }
}
