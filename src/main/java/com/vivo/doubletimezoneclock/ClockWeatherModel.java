/*
 * Keeps one process-wide model that decides how the clock widgets show time zones and weather, and
 * pushes that state into the widgets. Broadcast receivers and the weather listener turn events
 * into numbered messages on a single low-priority work thread, where handleMessage routes them to
 * init, the time-zone and weather handlers, or release; the settings observer also runs on that
 * thread. Several handlers run the same chain: updateClockStatus picks status 1, 2 or 3,
 * updateClockData resets the three ClockDateTime zones, and refreshWidgets copies zones, weather
 * and status into clockDataStore and hands it to WidgetUIManager. The constructor queues init
 * first, so the fields init builds exist before any later message runs.
 */
package com.vivo.doubletimezoneclock;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import app.clock.widget.BackgroundExecutor;
import app.clock.widget.CityListStatus;
import app.clock.widget.ClockStatus;
import app.clock.widget.CommonUtils;
import app.clock.widget.DefaultCountryTimezone;
import app.clock.widget.Logger;
import app.clock.widget.ReflectUtils;
import app.clock.widget.SystemManagers;
import app.clock.widget.TimezoneStorage;

import app.weather.OnWeatherUpdateListener;
import app.weather.WeatherDataManager;
import app.weather.WeatherInfo;

import clock.datetime.ClockConfig;
import clock.datetime.ClockDateTime;
import clock.datetime.ClockState;

import clockwidget.WidgetUIManager;

import com.vivo.doubletimezoneclock.superx.SuperXDispatcher;

import recolor.RecolorConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class ClockWeatherModel implements OnWeatherUpdateListener {
    private static final String TAG = "ClockWeatherModel";
    /**
     * Set by getInstance and cleared by release; volatile so the double-checked read in
     * getInstance sees a fully built model.
     */
    public static volatile ClockWeatherModel instance;
    /**
     * Shared by every instance: it is started once in the static block and release does not stop
     * it, so a model built after release reuses the same looper.
     */
    private static final HandlerThread workThread = new HandlerThread("Doubletimezoneclock-CoreModelWorkThread");
    /**
     * Zone taken from the location weather info's time zone id, or ClockConfig's default when that
     * id fails isLegalTimezoneId; pushed as the secondary date time.
     */
    private ClockDateTime selectedZone;
    /**
     * Reset by initToDefaultZone on each status or data update; pushed as the primary date time
     * and compared with the location zone id in updateClockStatus.
     */
    private ClockDateTime holdZone;
    /**
     * Reset by initToDefaultZone in updateClockData and pushed as the tertiary date time.
     */
    private ClockDateTime locationZone;
    /**
     * Last screenHeightDp seen; 0 until init records the real value at its end, and
     * checkScreenHeight refreshes widgets only when it changes.
     */
    private int screenHeightDp = 0;
    /**
     * Display status chosen by updateClockStatus: 1, 2 or 3, logged as double clock for 2 and
     * simple clock with two weather for 3; -1 until the first decision.
     */
    private int clockStatus;
    private boolean forceAutoTime;
    /**
     * Zone ids filled by initSimpleClockZones; in auto time zone mode, when both the location and
     * selection zones are in this list, the status is 3 instead of 2.
     */
    private List<String> simpleClockZoneIds;
    /**
     * Single ClockState handed to every WidgetUIManager update; pushClockDataToWidget refills it
     * before each use.
     */
    private ClockState clockDataStore;
    /**
     * Latest selection and location weather pair; replaced as a whole by handleWeatherInfoChanged.
     */
    private WeatherInfoBundle weatherSelection;
    /**
     * Null before init and after release.
     */
    private WeatherDataManager coreModel;
    private WidgetUIManager widgetManager;
    private SettingsObserver settingsObserver;
    private ClockWidgetReceiver clockReceiver;
    private WeatherReceiver weatherReceiver;
    private Context context;
    /**
     * Handler on workThread's looper; messages sent to it run one at a time on that thread.
     */
    private Handler eventHandler;
    private Runnable versionCheckTask;

    static {
        // Priority 1 is Thread.MIN_PRIORITY. The thread is started here, before any constructor
        // calls getLooper, which returns null for a HandlerThread that is not alive.
        workThread.setPriority(1);
        workThread.start();
    }

    /**
     * Reached only through getInstance; it builds the handler, receivers and version task but
     * leaves weather, zones and the widget manager to init on the work thread.
     */
    private ClockWeatherModel(Context context) {
        this.screenHeightDp = 0;
        this.forceAutoTime = false;
        this.simpleClockZoneIds = new ArrayList<>();
        this.clockDataStore = new ClockState();
        this.weatherSelection = new WeatherInfoBundle();
        this.eventHandler = new Handler(workThread.getLooper()) {
            // Dispatches message codes: 1 init, 2 release, 10 screen check plus a disable-refresh
            // schedule, 20 widget font size, 21 screen height, 22 widget update, 30 network
            // change, 40 log settings, 101 delayed time zone recheck, and 111 to 114 time and zone
            // broadcasts. Codes that carry an Intent or bundle are ignored when obj has another
            // type or is null; unknown codes do nothing.
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    case 1:
                        ClockWeatherModel.this.init();
                        return;
                    case 2:
                        ClockWeatherModel.this.release();
                        return;
                    case 10:
                        ClockWeatherModel.this.checkScreenHeight();
                        // coreModel is null after release, so a code 10 message queued behind a
                        // release still checks the height but skips the schedule.
                        if (coreModel == null) {
                            return;
                        }
                        coreModel.scheduleDisableRefresh();
                        return;
                    case 20:
                        if (msg.obj instanceof Intent) {
                            ClockWeatherModel.this.handleUpdateVosFontSize((Intent) msg.obj);
                            return;
                        }
                        return;
                    case 21:
                        ClockWeatherModel.this.checkScreenHeight();
                        return;
                    case 22:
                        if (msg.obj instanceof Intent) {
                            ClockWeatherModel.this.handleWidgetUpdate((Intent) msg.obj);
                            return;
                        }
                        return;
                    case 30:
                        coreModel.scheduleNetConnChanged();
                        return;
                    case 40:
                        Logger.refreshLogSettings();
                        return;
                    case 101:
                        ClockWeatherModel.this.handleCheckWrongTimezone();
                        return;
                    case 111:
                        ClockWeatherModel.this.handleTimeTickBroadcast();
                        return;
                    case 112:
                        ClockWeatherModel.this.handleTimeTickUpdate();
                        return;
                    case 113:
                        if (msg.obj instanceof Intent) {
                            ClockWeatherModel.this.handleTimeZoneChange((Intent) msg.obj);
                            return;
                        }
                        return;
                    case 114:
                        if (msg.obj instanceof Intent) {
                            ClockWeatherModel.this.handleNetworkSetTimezone((Intent) msg.obj);
                            return;
                        }
                        return;
                    default:
                        // Weather-side codes: 200 refreshes weather, 201 applies a changed bundle,
                        // 210 schedules disable refresh, and 211 and 212 hand click intents to the
                        // weather source.
                        switch (msg.what) {
                            case 200:
                                coreModel.refreshWeatherAsync();
                                return;
                            case 201:
                                if (msg.obj instanceof WeatherInfoBundle) {
                                    ClockWeatherModel.this.handleWeatherInfoChanged((WeatherInfoBundle) msg.obj);
                                    return;
                                }
                                return;
                            case 210:
                                coreModel.scheduleDisableRefresh();
                                return;
                            case 211:
                                if (msg.obj instanceof Intent) {
                                    coreModel.weatherSource.handleIntent((Intent) msg.obj);
                                    return;
                                }
                                return;
                            case 212:
                                if (msg.obj instanceof Intent) {
                                    coreModel.weatherSource.handleSelfStart((Intent) msg.obj);
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                }
            }
        };
        this.clockStatus = -1;
        this.clockReceiver = new ClockWidgetReceiver();
        this.weatherReceiver = new WeatherReceiver();
        // Syncs the stored project version code with the installed app's version code, writing
        // only when they differ; runs on BackgroundExecutor, not the work thread.
        this.versionCheckTask = new Runnable() {
            @Override
            public void run() {
                long selfAppVersionCode = CommonUtils.getSelfVersionCode(ClockWeatherModel.this.context);
                Logger.logDebug(ClockWeatherModel.TAG, "getAndUpdateProjectVersionCode selfAppVersionCode : " + selfAppVersionCode + "SP Code : " + CityListStatus.getProjectVersionCode());
                if (selfAppVersionCode != CityListStatus.getProjectVersionCode()) {
                    CityListStatus.setProjectVersionCode(selfAppVersionCode);
                }
            }
        };
        this.context = context;
        // Code 1 is queued before getInstance can publish this object, so init runs ahead of any
        // message another caller sends.
        this.eventHandler.sendMessage(this.eventHandler.obtainMessage(1));
    }

    /**
     * The auto_time_zone setting can be overridden by forceAutoTime. Any non-1 value, or a
     * missing setting, counts as off.
     */
    private boolean isAutoTimeZoneOn() {
        ContentResolver resolver = this.context.getContentResolver();
        boolean isAutoTimeZoneOn = Settings.Global.getInt(resolver, "auto_time_zone", 0) == 1;
        return this.forceAutoTime || isAutoTimeZoneOn;
    }

    /**
     * Returns true when any char is below U+0020, the control range 0 to 31; for example
     * "Asia/Tokyo\n" is rejected because '\n' is 10. Null counts as having no control chars.
     */
    private boolean hasControlChar(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < ' ') {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only the shape of the id, not that TimeZone knows it: null, empty, whitespace-only or
     * anything with a control char fails. Leading or trailing spaces pass, e.g. " Asia/Tokyo ",
     * which is why callers trim the id before setTimezone.
     */
    private boolean isLegalTimezoneId(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (TextUtils.isEmpty(str.trim())) {
            return false;
        }
        if (hasControlChar(str)) {
            return false;
        }
        Logger.logDevDebug(TAG, "timezoneId(" + str + ")isLegalTimezoneId,return true!");
        return true;
    }

    /**
     * A stored version code of 0 only changes the log line; in both cases versionCheckTask is
     * posted to BackgroundExecutor, which writes the current code when it differs.
     */
    private void checkProjectVersion() {
        String str = "ClockWeatherModel : Synchronous is false! ";
        if (CityListStatus.getProjectVersionCode() == 0) {
            Logger.logDevDebug(TAG, "saveVersionCodeAndUpdateProject ");
        } else {
            str = "getAndUpdateProjectVersionCode ... versionCode is not 0";
        }
        Logger.logDevDebug(TAG, str);
        BackgroundExecutor.getInstance().post(this.versionCheckTask);
        BackgroundExecutor.getInstance().post(this.versionCheckTask);
    }

    /**
     * Recomputes clockStatus from the auto time zone setting and the two weather infos, then
     * writes it to NightpearlDataManager, coreModel, ClockStatus and clockDataStore. Example in
     * auto mode with both infos displayable: location "Asia/Taipei", hold zone "Europe/London" and
     * selection "Asia/Shanghai" give 3 because both ids are in simpleClockZoneIds; a selection of
     * "America/New_York" gives 2.
     */
    private void updateClockStatus() {
        int selectClockStatus;
        Logger.logDebug(TAG, "setClockStatus(),isAutoTimeZoneOn：" + isAutoTimeZoneOn());
        // holdZone is reset first so the comparison below uses its freshly initialised zone id;
        // holdZone must already exist, which init ensures before its first call.
        holdZone.initToDefaultZone();
        WeatherInfo locationInfo = weatherSelection.getLocationInfo();
        WeatherInfo selectionInfo = weatherSelection.getSelectionInfo();
        
        Logger.logDevDebug(TAG, "setClockStatus(),locationWeatherInfo：" + selectionInfo);
        Logger.logDevDebug(TAG, "setClockStatus(),selectWeatherInfo：" + locationInfo);

        
        // With auto time zone off, the status comes only from the id comparison and LBS flag in
        // selectClockStatus.
        if (!isAutoTimeZoneOn()) {
            this.clockStatus = selectClockStatus(locationInfo, selectionInfo);
        } else if (!locationInfo.isDisplayable() || !selectionInfo.isDisplayable()) {
            this.clockStatus = 1;
        } else if (locationInfo.isCityEmpty() || CommonUtils.objectsEqual(locationInfo.getTimezoneId(), this.holdZone.getTimezoneId())) {
            this.clockStatus = selectClockStatus(locationInfo, selectionInfo);
        } else if (locationInfo.getTimezoneId() != null) {
            if (selectionInfo.getTimezoneId() != null) {
                if (this.simpleClockZoneIds.contains(locationInfo.getTimezoneId()) && this.simpleClockZoneIds.contains(selectionInfo.getTimezoneId())) {
                    Logger.logDebug(TAG, "show simple clock and two weather!");
                    selectClockStatus = 3;
                } else {
                    Logger.logDebug(TAG, "show double clock!");
                    selectClockStatus = 2;
                }
                this.clockStatus = selectClockStatus;
            } else {
                this.clockStatus = 1;
            }
        }
        Logger.logDebug(TAG, "show weather is status!" + this.clockStatus);
        // The value passed to ClockStatus.setStatus is what SettingsObserver reads back to decide
        // whether widgets need a refresh.
        NightpearlDataManager.getInstance(this.context).setMode(this.clockStatus);
        this.coreModel.setClockStatus(this.clockStatus);
        ClockStatus.setStatus(this.context, this.clockStatus);
        this.clockDataStore.setMode(this.clockStatus);
    }

    /**
     * Clears before adding so repeated init calls leave exactly four ids.
     */
    private void initSimpleClockZones() {
        this.simpleClockZoneIds.clear();
        this.simpleClockZoneIds.add("Asia/Hong_Kong");
        this.simpleClockZoneIds.add("Asia/Macau");
        this.simpleClockZoneIds.add("Asia/Taipei");
        this.simpleClockZoneIds.add("Asia/Shanghai");
    }

    /**
     * Stops the weather manager, unregisters both receivers and the settings observer, drops
     * coreModel and the SuperX listener; failures from unregistering the observer are swallowed.
     * Clearing instance makes the next getInstance build a new model that reinitialises on the
     * same workThread.
     */
    private void release() {
        if (this.coreModel != null) {
            this.coreModel.release();
        }
        unregisterClockReceiver(this.context);
        unregisterWeatherReceiver(this.context);
        try {
            this.context.getContentResolver().unregisterContentObserver(this.settingsObserver);
        } catch (Exception e) {
        }
        this.coreModel = null;
        SuperXDispatcher.getInstance().setScenesDataListener(null);
        instance = null;
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so a second release only logs.
     */
    private void unregisterClockReceiver(Context context) {
        try {
            if (this.clockReceiver != null) {
                context.unregisterReceiver(this.clockReceiver);
            }
        } catch (IllegalArgumentException e) {
            Logger.logDebug(TAG, "UnregisterReceiver exception:\n" + e);
        }
    }

    /**
     * Re-applies selectedZone's own zone id and re-initialises locationZone and holdZone to the
     * default zone; it changes no status. Runs over 1000 ms are traced, measured with wall-clock
     * time.
     */
    private void updateClockData() {
        long startTime = System.currentTimeMillis();
        this.selectedZone.setTimezone(this.selectedZone.getTimezoneId());
        this.locationZone.initToDefaultZone();
        this.holdZone.initToDefaultZone();
        long spendTime = System.currentTimeMillis() - startTime;
        if (spendTime > 1000) {
            Logger.logDevTrace(TAG, "updateClockDataToNow for a long time, spendTime = " + spendTime);
        }
    }

    /**
     * Copies the current zones, weather infos, weather mode and status into clockDataStore; each
     * widget update path calls it first so the views see current values. holdZone goes in as
     * primary date time, selectedZone as secondary, and the selection weather as primary clock.
     */
    private void pushClockDataToWidget() {
        this.clockDataStore.setSecondaryDateTime(this.selectedZone);
        this.clockDataStore.setPrimaryDateTime(this.holdZone);
        this.clockDataStore.setTertiaryDateTime(this.locationZone);
        this.clockDataStore.setPrimaryClock(this.weatherSelection.getSelectionInfo());
        this.clockDataStore.setSecondaryClock(this.weatherSelection.getLocationInfo());
        // The weather pair's mode becomes the store's index, while clockStatus becomes its mode.
        int mode = this.weatherSelection.getMode();
        this.clockDataStore.setIndex(mode);
        this.clockDataStore.setMode(this.clockStatus);
    }

    /**
     * Stores the new height before comparing, so each change refreshes once: 800 to 720 refreshes,
     * a second 720 does nothing.
     */
    private void checkScreenHeight() {
        int newHeight = this.context.getResources().getConfiguration().screenHeightDp;
        Logger.logDebug(TAG, "mScreenHeightDp = " + this.screenHeightDp + ";screenHeightDp = " + newHeight);
        int oldHeight = this.screenHeightDp;
        this.screenHeightDp = newHeight;
        if (oldHeight != newHeight) {
            refreshWidgets();
        }
    }

    /**
     * Double-checked locking over the volatile instance builds the model once until release; the
     * application context is stored, so the long-lived model does not keep the caller's context.
     * When an instance exists, the context argument is ignored.
     */
    public static ClockWeatherModel getInstance(Context context) {
        if (instance == null) {
            synchronized (ClockWeatherModel.class) {
                if (instance == null) {
                    instance = new ClockWeatherModel(context.getApplicationContext());
                }
            }
        } else {
            Logger.logDevDebug(TAG, "ClockWeatherModel getInstance!=null");
        }
        return instance;
    }

    /**
     * Compares the two infos by city id, or by area id when either city id is empty; for example,
     * city ids "A" and "B", with the second info's isLbs set and the first info's city not empty,
     * give 3.
     */
    private int selectClockStatus(WeatherInfo selectInfo, WeatherInfo locationInfo) {
        String selectParentId = selectInfo.getCityId();
        String locationParentId = locationInfo.getCityId();
        // Both sides switch to area ids together, so a city id is never compared with an area id.
        if (TextUtils.isEmpty(selectParentId) || TextUtils.isEmpty(locationParentId)) {
            selectParentId = selectInfo.getAreaId();
            locationParentId = locationInfo.getAreaId();
        }
        Logger.logDebug(TAG, "selectParentId :" + selectParentId + "locationParentId :" + locationParentId);

        if (locationInfo.isLbs && !CommonUtils.objectsEqual(selectParentId, locationParentId) && !selectInfo.isCityEmpty()) {
            Logger.logDebug(TAG, "show simple clock and two weather!");
            return 3;
        }
        if (locationInfo.isLbs && !selectInfo.isCityEmpty()) {
            String areaId = selectInfo.getAreaId();
            String cityId = selectInfo.getCityId();
            String otherAreaId = selectInfo.getAreaId();
            String otherCityId = selectInfo.getCityId();
            if (!CommonUtils.objectsEqual(areaId, cityId) && !CommonUtils.objectsEqual(otherAreaId, otherCityId)
                    && !CommonUtils.objectsEqual(otherAreaId, areaId)) {
                return 3;
            }
            Logger.logDebug(TAG, "selectAreaId :" + areaId + " locationmCityId : " + cityId
                    + "locatioAreaId　:" + otherAreaId + "selectmCityId: " + otherCityId);
        }
        // Every case not returning above, including a second info without isLbs, gives 1.
        return 1;
    }

    /**
     * Runs 4000 ms after a TIMEZONE_CHANGED whose extra differed from TimeZone.getDefault,
     * repeating the full status, data and widget update.
     */
    private void handleCheckWrongTimezone() {
        Logger.logDevDebug(TAG, "handleCheckWrongTimezoneChange...");
        updateClockStatus();
        updateClockData();
        refreshWidgets();
    }

    /**
     * LOCALE_CHANGED path: updates zone data only; the weather receiver also gets LOCALE_CHANGED
     * and posts a weather refresh.
     */
    private void handleTimeTickUpdate() {
        updateClockData();
    }

    /**
     * Acts only on overseas configurations and only when the broadcast carries a non-empty
     * time-zone extra; any exception while reading it is treated as a missing extra.
     */
    private void handleNetworkSetTimezone(Intent intent) {
        String str = null;
        try {
            str = intent.getStringExtra("time-zone");
        } catch (Exception e) {
            Logger.logDevTrace(TAG, "handleNetWorkSetTimezone,getTimezone exception,e = " + e.getMessage());
        }
        if (TextUtils.isEmpty(str)) {
            Logger.logDevDebug(TAG, "handleNetWorkSetTimezone,timezoneId=null,so return ");
        } else {
            Logger.logDevDebug(TAG, "handleNetWorkSetTimezone,timezoneId=" + str);
            if (ClockConfig.getInstance(this.context).isOverseasVersion()) {
                String regionCode = ClockConfig.getInstance(this.context).getRegionCode();
                // A network zone inside the configured region's country is kept; otherwise the
                // region's default zone is used instead.
                String defaultTimezone = !DefaultCountryTimezone.isZoneInCountry(str, regionCode) ? DefaultCountryTimezone.getDefaultTimezone(regionCode) : str;
                if (!TextUtils.isEmpty(defaultTimezone)) {
                    // Defaults are reset only when no current zone is stored or the chosen zone is
                    // outside the country; e.g. with an in-country network zone and a stored zone
                    // present, nothing changes.
                    if (TextUtils.isEmpty(TimezoneStorage.getNowTimeZone(this.context)) || !DefaultCountryTimezone.isZoneInCountry(defaultTimezone, regionCode)) {
                        ClockConfig.getInstance(this.context).resetDefaultTimezones(new String[]{defaultTimezone});
                        updateClockStatus();
                        updateClockData();
                        refreshWidgets();
                    }
                }
            }
        }
    }

    /**
     * TIME_TICK and TIME_SET path: zone data plus widget refresh, without recomputing status.
     */
    private void handleTimeTickBroadcast() {
        Logger.logDebug(TAG, "handleTimeTickBroadcast(),start");
        updateClockData();
        refreshWidgets();
    }

    /**
     * Font-size update for one widget, acting only for providerFrom 13 or 14; a missing
     * providerFrom reads as -1 and is ignored, and a missing widget id reads as 0.
     */
    private void handleUpdateVosFontSize(Intent intent) {
        Logger.logDebug(TAG, "handleUpdateVosFontSizeBroadcast...");
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        int providerFrom = extras.getInt("providerFrom", -1);
        int appWidgetId = extras.getInt("updateAppWidgetId");
        Logger.logDevDebug(TAG, "providerFrom:" + providerFrom + ",appWidgetId:" + appWidgetId);
        if (providerFrom == 13 || providerFrom == 14) {
            this.widgetManager.updateVosClockWidgetFontSize(this.clockDataStore, appWidgetId);
        }
    }

    /**
     * Applies a weather bundle from code 201: the location info's zone id, if it passes
     * isLegalTimezoneId, is trimmed and becomes selectedZone's zone, else ClockConfig's default
     * zone is used; saveZoneIdsAndUpdate then resets the default zones and runs the full update.
     */
    private void handleWeatherInfoChanged(WeatherInfoBundle weatherInfoBundle) {
        this.weatherSelection = weatherInfoBundle;
        WeatherInfo weatherInfo = weatherInfoBundle.getLocationInfo();
        ClockDateTime clockDateTime = this.selectedZone;
        String timezoneId = weatherInfo.getTimezoneId();
        clockDateTime.setTimezone(isLegalTimezoneId(timezoneId) ? timezoneId.trim() : ClockConfig.getInstance(this.context).getDefaultTimezone());
        this.selectedZone = clockDateTime;
        saveZoneIdsAndUpdate(new String[]{timezoneId});
    }

    /**
     * Runs once per model as message 1 on workThread. Provider colors and preferences are loaded
     * before the WidgetUIManager exists and before the first refresh. The weather manager and its
     * first bundle come before any zone is set, and all three ClockDateTime objects exist before
     * updateClockStatus, which dereferences holdZone.
     */
    private void init() {
        long startTime = SystemClock.elapsedRealtime();
        RecolorConfig.init(this.context);
        DoubleTimezoneClockWidgetProviderClockWeatherForVos.loadColors(this.context);
        DoubleTimezoneClockWidgetProvider.restoreBlackStates(this.context);
        DoubleTimezoneClockWidgetProviderPureSearch.loadColors(this.context);
        DoubleTimezoneClockWidgetProviderDefaultWidget.restorePreferences(this.context);
        DoubleTimezoneClockWidgetProviderFor1924.loadColors(this.context);
        SingleClockWidgetProviderFor1924SimpleClock.loadPreferences(this.context);
        SingleWeatherWidgetProviderFor1924SimpleWeather.loadPreferences(this.context);
        SimpleClockWeatherWidgetProvider.loadPreferences(this.context);
        this.widgetManager = new WidgetUIManager(this.context);
        // Scene events from SuperX refresh the SuperX widgets, whose views carry the scenes.
        SuperXDispatcher.getInstance().setScenesDataListener(scenesData ->
                DoubleTimezoneClockWidgetProviderSuperXWidget.updateWidgets(this.context, getSuperXWidgetIds()));
        if (this.coreModel == null) {
            this.coreModel = WeatherDataManager.getInstance(this.context);
        }
        this.weatherSelection = new WeatherInfoBundle(this.coreModel.getSelectionWeatherInfo(), this.coreModel.getLocationWeatherInfo());
        // Registering as listener makes onWeatherChanged post code 201 for later weather changes.
        this.coreModel.addListener(this);
        long step1Time = SystemClock.elapsedRealtime();
        Logger.logDevDebug(TAG, "ClockWeatherModel init step1 spendTime = " + (step1Time - startTime));

        long step2Time = SystemClock.elapsedRealtime();
        Logger.logDevDebug(TAG, "ClockWeatherModel init step2 spendTime = " + (step2Time - step1Time));

        initSimpleClockZones();
        this.selectedZone = new ClockDateTime(this.context);
        // Starts from ClockConfig's default zone, then switches to the trimmed location zone id
        // when it is well-formed.
        this.selectedZone.setTimezone(ClockConfig.getInstance(this.context).getDefaultTimezone());
        String timezoneId = this.weatherSelection.getLocationInfo().getTimezoneId();
        if (isLegalTimezoneId(timezoneId)) {
            this.selectedZone.setTimezone(timezoneId.trim());
        }
        this.locationZone = new ClockDateTime(this.context);
        this.holdZone = new ClockDateTime(this.context);
        this.settingsObserver = new SettingsObserver();
        Uri autoTimeZoneUri = Settings.Global.getUriFor("auto_time_zone");
        Uri autoTimeUri = Settings.Global.getUriFor("auto_time");
        // notifyForDescendants true also reports changes under the registered URIs.
        this.context.getContentResolver().registerContentObserver(autoTimeZoneUri, true, this.settingsObserver);
        this.context.getContentResolver().registerContentObserver(autoTimeUri, true, this.settingsObserver);
        // First status decision and refresh happen before any receiver is registered.
        updateClockStatus();
        refreshWidgets();
        // registerClockReceiver runs its own full update, covering time or zone changes during the
        // steps above.
        registerClockReceiver(this.context);

        long step3Time = SystemClock.elapsedRealtime();
        Logger.logDevDebug(TAG, "ClockWeatherModel init step3 spendTime = " + (step3Time - step2Time));

        checkProjectVersion();
        // Requests fresh weather; registerWeatherReceiver below requests it once more after its
        // receivers are in place.
        this.coreModel.refreshWeatherAsync();
        this.coreModel.scheduleDisableRefresh();
        registerWeatherReceiver(this.context);

        long step4Time = SystemClock.elapsedRealtime();
        Logger.logDevDebug(TAG, "ClockWeatherModel init step4 spendTime = " + (step4Time - step3Time));
        // Recorded last, so the first checkScreenHeight compares against the height at init and
        // does not refresh because of the starting 0.
        this.screenHeightDp = this.context.getResources().getConfiguration().screenHeightDp;

        long endTime = SystemClock.elapsedRealtime();
        Logger.logDevDebug(TAG, "ClockWeatherModel init spendTime = " + (endTime - startTime));
    }

    /**
     * Queues code 10: screen height check, then a disable-refresh schedule while coreModel is set.
     */
    public void requestScreenCheck() {
        this.eventHandler.sendMessage(this.eventHandler.obtainMessage(10));
    }

    /**
     * Release runs on workThread after every message already queued.
     */
    public void requestRelease() {
        this.eventHandler.sendMessage(this.eventHandler.obtainMessage(2));
    }

    public void onIdle() {
    }

    /**
     * Registers for time, zone, locale, log-setting and configuration broadcasts. Broadcasts sent
     * before registration are not delivered, so updateForMissedBroadcast then recomputes
     * everything and the log settings are refreshed.
     */
    public void registerClockReceiver(Context context) {
        Logger.logDebug(TAG, "registerBroadcastReceiver...clockreceiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TIME_TICK");
        intentFilter.addAction("android.intent.action.TIME_SET");
        intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        intentFilter.addAction("android.intent.action.LOCALE_CHANGED");
        intentFilter.addAction("android.intent.action.NETWORK_SET_TIMEZONE");
        intentFilter.addAction("android.vivo.bbklog.action.CHANGED");
        intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        ReflectUtils.registerReceiverCompat(context, this.clockReceiver, intentFilter, true);
        updateForMissedBroadcast();
        Logger.refreshLogSettings();
    }

    /**
     * Registers the same receiver with two filters. The package actions need the package data
     * scheme, and a filter with a data scheme matches only intents carrying such data, so those
     * actions cannot share the first filter, whose intents carry none.
     */
    public void registerWeatherReceiver(Context context) {
        Logger.logDebug(TAG, "registerReceiverForWeather");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vivo.weather.data.change");
        intentFilter.addAction("com.vivo.weather.ACTION_LBSCHANGE");
        intentFilter.addAction("com.vivo.doubletimezoneclock.is.night.update");
        intentFilter.addAction("com.vivo.doubletimezoneclock.view.on.active");
        intentFilter.addAction("com.vivo.doubletimezoneclock.browser.view.on.inactive");
        intentFilter.addAction("com.vivo.doubletimezoneclock.browser.view.on.active");
        intentFilter.addAction("com.vivo.doubletimezoneclock.click.weather.clock");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.intent.action.LOCALE_CHANGED");
        intentFilter.addAction("com.vivo.doubletimezoneclock.click.weather.city.name");
        intentFilter.addAction("com.vivo.doubletimezoneclock.action.WIDGET_FORCE_UPDATE");
        ReflectUtils.registerReceiverCompat(context, this.weatherReceiver, intentFilter, true);

        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("android.intent.action.PACKAGE_CHANGED");
        intentFilter2.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter2.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter2.addAction("android.intent.action.PACKAGE_DATA_CLEARED");
        intentFilter2.addDataScheme("package");
        ReflectUtils.registerReceiverCompat(context, this.weatherReceiver, intentFilter2, true);
        // Requests weather once the receivers are live.
        this.coreModel.refreshWeatherAsync();
    }

    /**
     * Replaces ClockConfig's default zones with timezoneIds, then recomputes status, zone data and
     * widgets in that order; it runs on the caller's thread.
     */
    public void saveZoneIdsAndUpdate(String[] timezoneIds) {
        ClockConfig.getInstance(this.context).resetDefaultTimezones(timezoneIds);
        updateClockStatus();
        updateClockData();
        refreshWidgets();
    }

    /**
     * Hands the intent to handleWidgetUpdate on workThread through code 22.
     */
    public void postWidgetUpdate(Intent intent) {
        Message message = this.eventHandler.obtainMessage(22);
        message.obj = intent;
        this.eventHandler.sendMessage(message);
    }

    /**
     * Builds a carrier intent, whose action is not read, tagged providerFrom 13 so
     * handleUpdateVosFontSize on workThread updates the font size of that one widget.
     */
    public void postUpdateAppWidget(int appWidgetId) {
        Message message = this.eventHandler.obtainMessage(20);
        Intent intent = new Intent("");
        intent.putExtra("providerFrom", 13);
        intent.putExtra("updateAppWidgetId", appWidgetId);
        message.obj = intent;
        this.eventHandler.sendMessage(message);
    }

    /**
     * One unregisterReceiver call removes the receiver from both filters it was registered with;
     * the is-night alarm is cancelled only while coreModel exists.
     */
    public void unregisterWeatherReceiver(Context context) {
        Logger.logDebug(TAG, "unregisterReceiverForWeather");
        context.unregisterReceiver(this.weatherReceiver);
        if (this.coreModel != null) {
            this.coreModel.scheduleCancelIsNightAlarm();
        }
    }

    /**
     * Refills clockDataStore, then updates widgets through updateAllVosClockWidgets and the SuperX
     * and NOBackplane widget ids.
     */
    public void refreshWidgets() {
        pushClockDataToWidget();
        this.widgetManager.updateAllVosClockWidgets(this.clockDataStore);
        this.widgetManager.updateSuperXClockWidgets(this.clockDataStore, getSuperXWidgetIds());
    }

    /** The SuperX widgets and the NOBackplane ones (providerFrom 14), which share the SuperX root layout. */
    private int[] getSuperXWidgetIds() {
        int[] superXIds = SystemManagers.getAppWidgetManager()
                .getAppWidgetIds(DoubleTimezoneClockWidgetProviderSuperXWidget.getWidgetComponent());
        int[] noBackplaneIds = SystemManagers.getAppWidgetManager().getAppWidgetIds(
                new ComponentName(this.context, DoubleTimezoneClockWidgetProviderNOBackplaneSuperXWidget.class));
        // Concatenates the two id arrays: copyOf pads superXIds with zeros to the total length and
        // arraycopy fills the tail, e.g. [4, 9] and [12] give [4, 9, 12]; two empty arrays give an
        // empty one.
        int[] ids = Arrays.copyOf(superXIds, superXIds.length + noBackplaneIds.length);
        System.arraycopy(noBackplaneIds, 0, ids, superXIds.length, noBackplaneIds.length);
        return ids;
    }

    /**
     * Full status, data and widget update; called right after the clock receiver is registered.
     */
    public void updateForMissedBroadcast() {
        Logger.logDevDebug(TAG, "updateDataForMissBroadcast(),start");
        updateClockStatus();
        updateClockData();
        refreshWidgets();
    }

    /**
     * Called by WeatherDataManager; wraps the bundle in a new WeatherInfoBundle and posts code 201
     * so handleWeatherInfoChanged applies it on workThread.
     */
    @Override
    public void onWeatherChanged(WeatherInfoBundle weatherInfoBundle) {
        Message message = this.eventHandler.obtainMessage(201);
        message.obj = new WeatherInfoBundle(weatherInfoBundle);
        this.eventHandler.sendMessage(message);
    }

    /**
     * Updates only the listed widget ids: providerFrom 13 uses the default clock update, 14 the
     * SuperX one; a missing or other providerFrom, a null intent or missing extras do nothing. A
     * missing id array reaches WidgetUIManager as null.
     */
    public void handleWidgetUpdate(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        int[] intArray = extras.getIntArray("updateAppWidgetIds");
        int providerFrom = extras.getInt("providerFrom", -1);
        if (providerFrom == 13) {
            pushClockDataToWidget();
            this.widgetManager.updateDefaultClockWidgets(this.clockDataStore, intArray);
        } else if (providerFrom == 14) {
            pushClockDataToWidget();
            this.widgetManager.updateSuperXClockWidgets(this.clockDataStore, intArray);
        }
    }

    /**
     * Reacts to TIMEZONE_CHANGED: passes the extra zone to coreModel.onCitySelected, even when it
     * is null, then runs the full update.
     */
    public void handleTimeZoneChange(Intent intent) {
        String intentTimezone = null;
        if (intent != null) {
            intentTimezone = intent.getStringExtra("time-zone");
        }
        String nowTimezone = TimeZone.getDefault().getID();
        Logger.logDebug(TAG, "handleTimeZoneChangeBroadcast(),start...intentTimezone = " + intentTimezone + ";nowRealTimezone = " + nowTimezone);

        // When the extra differs from TimeZone.getDefault, e.g. extra "Asia/Tokyo" while the
        // default still reads "Asia/Shanghai", a recheck is queued 4000 ms later; removing any
        // pending 101 first collapses a burst of changes into one recheck.
        if (!TextUtils.isEmpty(intentTimezone) && !intentTimezone.equals(nowTimezone)) {
            this.eventHandler.removeMessages(101);
            this.eventHandler.sendEmptyMessageDelayed(101, 4000);
        }
        this.coreModel.onCitySelected(intentTimezone);
        updateClockStatus();
        updateClockData();
        refreshWidgets();
    }

    /**
     * Watches auto_time_zone and auto_time; onChange recomputes the status and refreshes widgets
     * only when ClockStatus changed, e.g. 1 to 2 refreshes while 2 to 2 does not.
     */
    class SettingsObserver extends ContentObserver {
        SettingsObserver() {
            // The no-arg Handler binds to the creating thread's looper; init creates this observer
            // on workThread, so onChange runs there.
            super(new Handler());
        }

        @Override
        public void onChange(boolean z) {
            super.onChange(z);
            int status = ClockStatus.getStatus();
            ClockWeatherModel.this.updateClockStatus();

            Logger.logDebug(TAG, "SettingsValue changed,oldClockStatus =" + status + ";newClockStatus =" + ClockStatus.getStatus());
            if (status == ClockStatus.getStatus()) {
                return;
            }
            ClockWeatherModel.this.refreshWidgets();
        }
    }

    /**
     * Turns weather, package, locale, connectivity and click broadcasts into work-thread messages;
     * the checks are independent ifs, so each test an action matches posts its message.
     */
    class WeatherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.logDebug(TAG, "receive broadcast action is " + action);
            if (action == null) {
                return;
            }
            if ("com.vivo.doubletimezoneclock.is.night.update".equals(action)) {
                Logger.logDebug(TAG, "recevie action isNightUpdate broadcast...setWhen = " + intent.getStringExtra("setWhen"));
            }
            // Weather data changes, is-night updates and LBS changes all request a weather refresh
            // with code 200.
            if ("com.vivo.weather.data.change".equals(action) || "com.vivo.doubletimezoneclock.is.night.update".equals(action) || "com.vivo.weather.ACTION_LBSCHANGE".equals(action)) {
                ClockWeatherModel.this.eventHandler.sendMessage(ClockWeatherModel.this.eventHandler.obtainMessage(200));
            }
            if ("android.intent.action.PACKAGE_CHANGED".equals(action) || "android.intent.action.PACKAGE_ADDED".equals(action) || "android.intent.action.PACKAGE_REMOVED".equals(action) || "android.intent.action.PACKAGE_DATA_CLEARED".equals(action)) {
                // getData is non-null here because these actions only match the filter that
                // requires the package data scheme; only the two weather package names below
                // trigger a refresh.
                String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
                if ("com.vivo.weather".equals(schemeSpecificPart) || "com.vivo.weather.provider".equals(schemeSpecificPart)) {
                    ClockWeatherModel.this.eventHandler.sendMessage(ClockWeatherModel.this.eventHandler.obtainMessage(200));
                }
            }
            if ("android.intent.action.LOCALE_CHANGED".equals(action)) {
                ClockWeatherModel.this.eventHandler.sendMessage(ClockWeatherModel.this.eventHandler.obtainMessage(200));
            }
            if ("com.vivo.doubletimezoneclock.view.on.active".equals(action)) {
                ClockWeatherModel.this.eventHandler.sendMessage(ClockWeatherModel.this.eventHandler.obtainMessage(210));
            }
            if ("com.vivo.doubletimezoneclock.click.weather.clock".equals(action)) {
                // Click intents travel as msg.obj to the weather source's handlers through codes
                // 211 and 212.
                Message message = ClockWeatherModel.this.eventHandler.obtainMessage(211);
                message.obj = intent;
                ClockWeatherModel.this.eventHandler.sendMessage(message);
            }
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                ClockWeatherModel.this.eventHandler.sendMessage(ClockWeatherModel.this.eventHandler.obtainMessage(30));
            }
            if ("com.vivo.doubletimezoneclock.click.weather.city.name".equals(action)) {
                Message message = ClockWeatherModel.this.eventHandler.obtainMessage(212);
                message.obj = intent;
                ClockWeatherModel.this.eventHandler.sendMessage(message);
            }
            // Sent by the NOBackplane SuperX provider with providerFrom 14 and its widget ids.
            if ("com.vivo.doubletimezoneclock.action.WIDGET_FORCE_UPDATE".equals(action)) {
                ClockWeatherModel.this.postWidgetUpdate(intent);
            }
        }
    }

    /**
     * Maps system time and configuration broadcasts to work-thread codes: TIME_TICK and TIME_SET
     * 111, LOCALE_CHANGED 112, TIMEZONE_CHANGED 113, NETWORK_SET_TIMEZONE 114, the log-setting
     * action 40 and CONFIGURATION_CHANGED 21.
     */
    private class ClockWidgetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            Logger.logDebug(TAG, "ClockWidgetReceiver action:" + action);
            if (action.equals("android.intent.action.TIME_TICK") || action.equals("android.intent.action.TIME_SET")) {
                Message message = ClockWeatherModel.this.eventHandler.obtainMessage(111);
                ClockWeatherModel.this.eventHandler.sendMessage(message);
            }
            if (action.equals("android.intent.action.LOCALE_CHANGED")) {
                Message message = ClockWeatherModel.this.eventHandler.obtainMessage(112);
                ClockWeatherModel.this.eventHandler.sendMessage(message);
            }
            if (action.equals("android.intent.action.TIMEZONE_CHANGED")) {
                Message message = ClockWeatherModel.this.eventHandler.obtainMessage(113);
                // The intent is passed on so handleTimeZoneChange can read its time-zone extra.
                message.obj = intent;
                ClockWeatherModel.this.eventHandler.sendMessage(message);
            }
            if (action.equals("android.intent.action.NETWORK_SET_TIMEZONE")) {
                Message message = ClockWeatherModel.this.eventHandler.obtainMessage(114);
                message.obj = intent;
                ClockWeatherModel.this.eventHandler.sendMessage(message);
            }
            if ("android.vivo.bbklog.action.CHANGED".equals(action)) {
                Message message = ClockWeatherModel.this.eventHandler.obtainMessage(40);
                ClockWeatherModel.this.eventHandler.sendMessage(message);
            }
            if (action.equals("android.intent.action.CONFIGURATION_CHANGED")) {
                Message message = ClockWeatherModel.this.eventHandler.obtainMessage(21);
                ClockWeatherModel.this.eventHandler.sendMessage(message);
            }
        }
    }
}
