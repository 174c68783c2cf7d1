/*
 * Keeps the widget's weather state in one process-wide instance and rebuilds it off the main
 * thread. refreshWeatherAsync posts updateWeatherRunnable to WeatherWorkExecutor. That task reads
 * location, preferred, recommended and listed city weather from WeatherStore, picks the selected
 * city in queryWeatherInfoList, saves location and selection to CityListStatusStore and arms the
 * day/night alarm. It then hands a list snapshot to the weak desktop callback on the main thread,
 * and cloned location and selection records to every registered listener. Network changes,
 * disabling location refresh and alarm cancelling run as separate posted tasks that drop any
 * pending copy of themselves before posting.
 */
package app.weather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import app.clock.widget.CityListStatusStore;
import app.clock.widget.CommonUtils;
import app.clock.widget.Logger;
import app.clock.widget.PendingIntentHelper;
import clock.datetime.ClockConfig;

import com.vivo.doubletimezoneclock.AbstractClockBase;
import com.vivo.doubletimezoneclock.NightpearlDataManager;
import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.WeatherInfoBundle;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class WeatherDataManager extends AbstractClockBase {

    private static final String TAG = "DoubleTimezoneClock.WeatherDataManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile WeatherDataManager instance;
    private Context context;
    private WeatherInfo locationWeatherInfo;
    /**
     * Starts false, so if the network is already up on the first netChangeRunnable run, that run
     * counts as a reconnect and triggers the update broadcasts.
     */
    private boolean isNetConnected = false;
    private WeatherInfo preferCityWeather;
    private WeatherInfo recommendCityWeather;
    private List<WeatherInfo> weatherInfoList;
    private WeatherInfo selectionWeatherInfo;
    /**
     * Weak, so a registered desktop callback does not keep its owner alive; mainHandler skips
     * delivery once it has been collected.
     */
    private WeakReference<WeatherCallback> listener;
    /**
     * Raw location state from WeatherStore.getLocationState; it is only interpreted through
     * weatherStore.isLbsEnabled.
     */
    private int isLBS;
    private String cityName;

    private List<OnWeatherUpdateListener> listeners;
    private WeatherStore weatherStore;
    public WeatherTransitModel weatherSource;
    private boolean isCityListFilled;
    private boolean isWeatherLoaded;
    /**
     * Starts at -1, so the first setClockStatus call with any other value posts a ClockStatusTask.
     */
    private int clockStatus = -1;
    private String sSelectionCityId = "";
    private boolean upgradeStrategy = false;
    /**
     * Both flags stay true until the first refresh checks the weather app, so nothing shows the
     * no-weather-app state before then.
     */
    private boolean weatherAppInstalled = true;
    private boolean weatherAppEnabled = true;

    /**
     * Runs on the main looper; what 1 carries the DeskTopWeatherInfo built at the end of
     * updateWeatherRunnable, and any other message or payload type is ignored.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Object obj = msg.obj;
                    if (obj != null && obj instanceof DeskTopWeatherInfo) {
                        if (listener != null) {
                            WeatherCallback desktopListener = listener.get();
                            if (desktopListener != null) {
                                desktopListener.onWeatherInfo((DeskTopWeatherInfo) obj);
                            }
                        }

                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The stores are created before loadCachedWeather, which replaces the blank location and
     * selection records with the last saved ones, so the getters return the earlier state until
     * the first refresh finishes.
     */
    private WeatherDataManager(Context context) {
        listeners = new ArrayList<>();
        weatherInfoList = new ArrayList<>();
        preferCityWeather = new WeatherInfo();
        recommendCityWeather = new WeatherInfo();
        this.context = context;

        this.listeners.clear();
        weatherStore = new WeatherStore(context);
        weatherSource = new WeatherTransitModel(context);
        selectionWeatherInfo = new WeatherInfo();
        locationWeatherInfo = new WeatherInfo();
        loadCachedWeather();
    }

    /**
     * Runs on the WeatherWorkExecutor thread. The calls on the working branch must keep their
     * order: updateIsLbs sets isLBS and loadLocationWeather sets locationWeatherInfo, and
     * queryWeatherInfoList reads both. refreshCityListFilled decides whether a recommend broadcast
     * sent from there goes out. The delay computation reads all four records the loads just
     * filled.
     */
    private Runnable updateWeatherRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.logDebug(TAG, "start updateWeatherInfoAsync...");

            weatherAppInstalled = WeatherUtils.isAppInstalled(context, "com.vivo.weather");
            weatherAppEnabled = WeatherUtils.isAppEnabled(context, "com.vivo.weather");
            // Loads real data when the clock config is disabled, or when the weather app is both
            // installed and enabled; otherwise every record is filled with the no-weather-app
            // text.
            if (!ClockConfig.getInstance(context).isEnabled() || (weatherAppInstalled && weatherAppEnabled)) {
                refreshCityListFilled();

                updateIsLbs();

                loadLocationWeather();

                loadPreferCityWeather();

                loadRecommendCityWeather();

                queryWeatherInfoList();

                // Set only on the loading branch, so isWeatherLoaded stays false while the weather
                // app is missing or disabled. The alarm is then re-armed for the nearest sunrise
                // or sunset.
                isWeatherLoaded = true;

                //定时更新
                scheduleIsNightAlarm(computeIsNightUpdateDelay2());

            } else {
                setNoWeatherAppState();
            }

            // The list is copied because the next refresh replaces and pads weatherInfoList while
            // the main thread may still be reading this snapshot.
            DeskTopWeatherInfo deskTopWeatherInfo = new DeskTopWeatherInfo(new ArrayList<>(weatherInfoList), isLBS);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = deskTopWeatherInfo;
            mainHandler.sendMessage(msg);

            // Listeners get clones; WeatherInfo holds only strings and primitives, so the shallow
            // copies do not change when the fields here are updated later.
            WeatherInfoBundle weatherInfoBundle = new WeatherInfoBundle(
                    (WeatherInfo) selectionWeatherInfo.clone(),
                    (WeatherInfo) locationWeatherInfo.clone(),
                    getWeatherInfoCount());
            for (OnWeatherUpdateListener listener : listeners) {
                listener.onWeatherChanged(weatherInfoBundle);
            }

            logCityWeathers();

            // Unlike the listeners, the night-pearl manager receives the live location and
            // selection objects.
            NightpearlDataManager.getInstance(context).setWeatherInfo(locationWeatherInfo, selectionWeatherInfo);
            NightpearlDataManager.getInstance(context).writeClockInfo("updateWeatherInfoAsync");
            Logger.logDebug(TAG, "end updateWeatherInfoAsync...");
        }
    };

    /**
     * Acts only on a change from disconnected to connected. On such a change it asks for an update
     * of the recommended city when that city is known but has no data, and always asks for a new
     * location fix.
     */
    private Runnable netChangeRunnable = new Runnable() {
        @Override
        public void run() {
            boolean isNetConnectedBak = isNetConnected;
            isNetConnected = isNetConnected(context);
            Logger.logDevDebug(TAG, "handleNetConnChangedRunnable.....isNetConnectedBak = "
                    + isNetConnectedBak + ";isNetConnected = " + isNetConnected);
            if (!isNetConnectedBak && isNetConnected) {
                if (!recommendCityWeather.isCityEmpty() && recommendCityWeather.isDataMissing()) {
                    Logger.logDebug(TAG, "net conn we update weather forwardly");
                    weatherStore.sendUpdateBroadcast(recommendCityWeather);
                }
                weatherStore.sendStartLocationBroadcast(true);
            }
        }
    };

    /**
     * Reports true when the active network is available, even if it is not yet connected; no
     * service or no active network counts as disconnected.
     */
    private boolean isNetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable();
        }
    }

    private WeatherInfo loadPreferCityWeather() {
        preferCityWeather = weatherStore.getCurrentCityWeatherInfo();
        return preferCityWeather;
    }

    private WeatherInfo loadRecommendCityWeather() {
        recommendCityWeather = weatherStore.getCachedCityWeatherInfo();
        return recommendCityWeather;
    }

    /**
     * Replaces any pending day/night alarm with one that fires delayTime ms from now.
     */
    private void scheduleIsNightAlarm(long delayTime) {
        AlarmManager manager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(
                "com.vivo.doubletimezoneclock.is.night.update");
        intent.putExtra("setWhen", new Date().toString());
        PendingIntent pI = PendingIntentHelper.getInstance(context).getPendingIntent(context,
                40,
                intent);
        // PendingIntents compare by action and request code, not extras, so this cancels the
        // previous alarm even though its setWhen extra differed.
        manager.cancel(pI);

        // Elapsed-realtime time is not moved by wall-clock or timezone changes, and the WAKEUP
        // type fires even while the device sleeps.
        manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delayTime, pI);

    }

    /**
     * 未安装或停用天气应用时，用提示文字填充各城市天气
     */
    private void setNoWeatherAppState() {
        Context appContext = context;
        if (appContext == null) {
            return;
        }
        String noWeatherApp = appContext.getResources().getString(R.string.no_weather_app);
        locationWeatherInfo = new WeatherInfo();
        // Location and selection stay displayable only if the app is enabled; they get the prompt
        // text only if the app is installed, so an uninstalled app leaves their city empty.
        locationWeatherInfo.setDisplayable(weatherAppEnabled);
        if (weatherAppInstalled) {
            locationWeatherInfo.setCity(noWeatherApp);
        }
        selectionWeatherInfo = new WeatherInfo();
        selectionWeatherInfo.setDisplayable(weatherAppEnabled);
        if (weatherAppInstalled) {
            selectionWeatherInfo.setCity(noWeatherApp);
        }
        // Preferred and recommended records always get the prompt text, so isCityEmpty is false
        // for them in this state.
        preferCityWeather = new WeatherInfo();
        preferCityWeather.setCity(noWeatherApp);
        recommendCityWeather = new WeatherInfo();
        recommendCityWeather.setCity(noWeatherApp);
    }

    private void sendRecommendCityBroadcastIfNeeded() {
        // queryWeatherInfoList sets the count to 1 when the located and recommended cities share a
        // timezone, which suppresses this broadcast; onCitySelected resets it to 0.
        int recommendCityCount = CityListStatusStore.getRecommendCityCount();
        boolean selectionIsChange = CityListStatusStore.isSelectionChange();
        Logger.logDevDebug(TAG, "sendGetRecommendCityBroadcast timezone not change send broadBroadcast: recommendCityCount = "
                + recommendCityCount + " selectionIsChange = " + selectionIsChange);
        // Sent only when location is on, the recommend count is not 1 and the user has
        // not changed the selection.
        if (weatherStore.isLbsEnabled(isLBS) && recommendCityCount != 1 && !selectionIsChange) {
            sendRecommendCityBroadcast(3, context);
        }
    }

    /**
     * Delay until the earliest sunrise or sunset among the four records. Example: 21,600,000,
     * 36,000,000, 86,400,000 and 86,400,000 ms give 21,600,000 ms, so the alarm fires in six
     * hours. computeTimeDiff also sets each record's night flag as a side effect.
     */
    private long computeIsNightUpdateDelay2() {
        List<Long> timeList = new ArrayList<Long>();
        timeList.add(computeTimeDiff(locationWeatherInfo));
        timeList.add(computeTimeDiff(recommendCityWeather));
        timeList.add(computeTimeDiff(preferCityWeather));
        timeList.add(computeTimeDiff(selectionWeatherInfo));
        long minDelay = Collections.min(timeList);
        Logger.logDevDebug(TAG, "computeIsNightUpdateDelay() = " + minDelay);
        return minDelay;
    }

    /**
     * All three times are parsed from their full date strings, and the result is in ms. Example,
     * all on one day: sunrise 06:00, sunset 18:00, now 12:00 is daytime, so night is false and the
     * delay is 18:00 - 12:00 = 21,600,000 ms.
     */
    private long computeTimeDiff(WeatherInfo info) {
        if (TextUtils.isEmpty(info.getSunrise()) || TextUtils.isEmpty(info.getSunset())
                || TextUtils.isEmpty(info.getRealTime())) {
            // Missing sunrise, sunset or current time means a retry in 24 hours (86,400,000 ms);
            // the night flag is left unchanged.
            return 86400000L;
        }
        try {
            Date sunriseDate = parseDate(info.getSunrise());
            Date sunsetDate = parseDate(info.getSunset());
            Date nowDate = parseDate(info.getRealTime());

            if (sunriseDate == null || sunsetDate == null || nowDate == null) {
                return 86400000L;
            }

            long sunriseTime = sunriseDate.getTime();
            long sunsetTime = sunsetDate.getTime();
            long nowTime = nowDate.getTime();

            long diffTime;

            // Strict comparisons, so a time exactly at sunrise or at sunset counts as night.
            if (sunriseTime < nowTime && nowTime < sunsetTime) {
                // 当前时间是白天。
                info.setNight(false);
                //日落 -当前
                diffTime = sunsetTime - nowTime;
            } else {
                info.setNight(true);
                // Now 20:00 with sunrise 06:00 gives (06:00 + 24 h) - 20:00 = 36,000,000 ms. Now
                // 04:00 reaches the last branch and gives 06:00 - 04:00 = 7,200,000 ms.
                if (nowTime >= sunsetTime) {
                    //下一个-日出 - 当前
                    diffTime = (sunriseTime + 86400000L) - nowTime;
                } else if (nowTime > sunriseTime) {
                    //当前时间值大于日出时间,直接延迟一天
                    diffTime = 86400000L;
                } else {
                    //日出 -当前
                    diffTime = sunriseTime - nowTime;
                }
            }
            Logger.logDevDebug(TAG, "diffTime  = " + diffTime);
            // The absolute value and the 1000 ms floor keep the alarm at least one second out; a
            // time exactly at sunset would otherwise give 0 and fire at once.
            diffTime = Math.abs(diffTime);
            if (diffTime < 1000) {
                diffTime = 1000;
            }
            return diffTime;
        } catch (Exception e) {

        }
        // Any exception while parsing or computing also falls back to 24 hours.
        return 86400000L;
    }

    /**
     * Sends the status-2 recommend broadcast only when the saved selection is the placeholder
     * "-1". It then clears the selection-changed flag, resets the recommend count to 0 and records
     * timezoneID as the previous city timezone that queryWeatherInfoList compares against.
     */
    public void onCitySelected(String timezoneID) {
        String sSelectionCityId = CityListStatusStore.getSelectionCityId();

        Logger.logDebug(TAG, "isSendRecommendBroadcast timezone send broadBroadcast > selectionCityId : " + sSelectionCityId);
        if (sSelectionCityId.equals("-1")) {
            sendRecommendCityBroadcast(2, context);
        }
        CityListStatusStore.setSelectionChange(false);
        CityListStatusStore.setRecommendCityCount(0);
        CityListStatusStore.setPreCityTimezoneId(timezoneID);
    }

    /**
     * Stores the application context rather than the caller's, so the singleton does not hold an
     * activity or service.
     */
    public static WeatherDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WeatherDataManager.class) {
                if (instance == null) {
                    instance = new WeatherDataManager(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * A null from CityListStatusStore keeps the blank record built in the constructor, so these
     * fields are never null after construction.
     */
    private void loadCachedWeather() {
        WeatherInfo weatherInfo = CityListStatusStore.getLocationWeatherInfo();
        if (weatherInfo != null) {
            locationWeatherInfo = weatherInfo;
        }
        WeatherInfo weatherInfo1 = CityListStatusStore.getSelectionWeatherInfo();
        if (weatherInfo1 != null) {
            selectionWeatherInfo = weatherInfo1;
        }
    }

    public void logCityWeathers() {
        Logger.logDevDebug(TAG, "mLocateCityWeather : " + locationWeatherInfo);
        Logger.logDevDebug(TAG, "mPreferCityWeather : " + preferCityWeather);
        Logger.logDevDebug(TAG, "mRecommendCityWeather : " + recommendCityWeather);
    }

    /**
     * 获取定位状态
     */
    public int updateIsLbs() {
        // When the state differs from the previous value, the open-location-tips flag is set. The
        // first call compares against the field's default of 0.
        int isLBSTemp = isLBS;
        isLBS = weatherStore.getLocationState();
        Logger.logDebug(TAG, "setLocatioLnayoutIsVisibility :"
                + "++++++++++isLBSTemp" + isLBSTemp
                + "getAndUpdateIsLBS" + isLBS);
        if (isLBSTemp != isLBS) {
            CityListStatusStore.setOpenLocationTipsStatus(true);
        }
        return isLBS;
    }

    public WeatherInfo getLocationWeatherInfo() {
        return locationWeatherInfo;
    }

    public int getLbsMode() {
        return isLBS;
    }

    public WeatherInfo getSelectionWeatherInfo() {
        return selectionWeatherInfo;
    }

    /**
     * Counts the list as it stands, including the placeholder head and empty tail that
     * queryWeatherInfoList adds.
     */
    public int getWeatherInfoCount() {
        return weatherInfoList == null ? 0 : weatherInfoList.size();
    }

    /**
     * Returns the live list, which the next refresh replaces and pads; callers needing a stable
     * view should copy it.
     */
    public List<WeatherInfo> getWeatherInfoList() {
        return weatherInfoList;
    }

    public void scheduleNetConnChanged() {
        //这里尽可能的延时,尽量异步。
        WeatherWorkExecutor.getInstance().removeCallbacks(netChangeRunnable);
        // Removing first and posting with a 200 ms delay means a burst of calls yields one run,
        // 200 ms after the last.
        WeatherWorkExecutor.getInstance().postDelayed(netChangeRunnable, 200L);
    }

    /**
     * Cached here because sendRecommendCityBroadcast checks the cached value and sends nothing
     * while it is false.
     */
    public boolean refreshCityListFilled() {
        isCityListFilled = weatherStore.isLocationValid();
        return isCityListFilled;
    }

    public boolean getCityListFilled() {
        return isCityListFilled;
    }

    public boolean isWeatherLoaded() {
        return isWeatherLoaded;
    }

    /**
     * Runs on the location thread, not WeatherWorkExecutor, so it is not queued behind a long
     * weather refresh.
     */
    private Runnable disableRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            weatherStore.sendStartLocationBroadcast(false);
        }
    };

    /**
     * A dedicated HandlerThread started once when the class loads; priority 10 is
     * Thread.MAX_PRIORITY.
     */
    private static class WeatherLocationExecutor {
        private static final HandlerThread locationThread = new HandlerThread("Doubletimezoneclock-WeatherLocationThread");
        private static final Handler locationHandler;

        static {
            locationThread.setPriority(10);
            locationThread.start();
            locationHandler = new Handler(locationThread.getLooper());
        }

        private static WeatherLocationExecutor instance = null;

        /**
         * The instance holds no state of its own; all work goes through the shared static handler.
         */
        public static WeatherLocationExecutor getInstance() {
            if (instance == null) {
                instance = new WeatherLocationExecutor();
            }
            return instance;
        }

        public boolean post(Runnable task) {
            return locationHandler.post(task);
        }

        public void cancel(Runnable task) {
            locationHandler.removeCallbacks(task);
        }
    }

    /**
     * Cancelling first leaves at most one pending run.
     */
    public void scheduleDisableRefresh() {
        WeatherLocationExecutor.getInstance().cancel(disableRefreshRunnable);
        WeatherLocationExecutor.getInstance().post(disableRefreshRunnable);
    }

    public WeatherInfo loadLocationWeather() {
        locationWeatherInfo = weatherStore.getLocateCityWeatherInfo();
        return locationWeatherInfo;
    }

    /**
     * Rebuilds weatherInfoList and the selection. On the normal branch the result is a placeholder
     * with area id "-1" at index 0, the stored cities, then a blank record at the end. Exactly one
     * of the placeholder, a stored city or a new "-1" record ends up as the selection. Location
     * and selection are saved to CityListStatusStore before returning.
     */
    public List<WeatherInfo> queryWeatherInfoList() {
        WeatherInfo locateWeatherInfo = null;
        // 列表头部的占位城市
        WeatherInfo nullWeatherInfo = new WeatherInfo();
        nullWeatherInfo.setAreaId("-1");

        // Replaces the previous list, so earlier padding is never added twice.
        weatherInfoList = weatherStore.getWeatherInfoList();

        logWeatherList();

        // After an upgrade with location off, the first stored city becomes the
        // selection once; the flag is then cleared.
        if (upgradeStrategy && !weatherStore.isLbsEnabled(isLBS) && !CommonUtils.isListEmpty(weatherInfoList)) {
            Logger.logDebug(TAG, "querryWeatherInfoList > upgradeStrategy Synchronous Data! getAndUpdateIsLBS ：" + isLBS);
            locateWeatherInfo = weatherInfoList.get(0);
            String sdefid = locateWeatherInfo.getAreaId();
            saveNewSelectionCity(sdefid);
            selectionWeatherInfo = locateWeatherInfo;
            upgradeStrategy = false;
        } else {
            Logger.logDebug(TAG, "querryWeatherInfoList > Synchronous Data! getAndUpdateIsLBS ：" + isLBS);
            int indexTemp = -1;
            // 列表尾部的空城市
            WeatherInfo emptyWeatherInfo = new WeatherInfo();
            // 推荐城市
            WeatherInfo mWeatherInfo = new WeatherInfo();
            boolean hasSelection = false;
            // If several cities are flagged selected or typed "recommend", the last one in list
            // order wins.
            for (int i = 0; i < weatherInfoList.size(); i++) {
                locateWeatherInfo = weatherInfoList.get(i);
                if (locateWeatherInfo.isSelection()) {
                    selectionWeatherInfo = locateWeatherInfo;
                    hasSelection = true;
                    CityListStatusStore.setSelectionCityId(locateWeatherInfo.getAreaId());
                }
                if (locateWeatherInfo.getCityType().equals("recommend")) {
                    indexTemp = i;
                    mWeatherInfo = locateWeatherInfo;
                }
            }
            boolean locationFlag = false;

            // The location block runs only for a located record with a city name; without it,
            // locationWeatherInfo is reset to blank further down.
            if (locationWeatherInfo != null && !TextUtils.isEmpty(locationWeatherInfo.getCity())
                    && locationWeatherInfo.isLbs) {
                locationFlag = true;
                Logger.logDebug(TAG, "weatherInfo.isLBS" + locationWeatherInfo.isLbs);
                if (selectionWeatherInfo != null) {
                    String areaId = selectionWeatherInfo.getAreaId();
                    String locationareaId = locationWeatherInfo.getAreaId();
                    Logger.logDebug(TAG,
                            "same selectionInfoAreaId and locationInfoAreaId"
                                    + areaId + "locationInfoAreaId :" + locationareaId);

                    // When the located city is also the selection, the location row is unselected
                    // and the placeholder row is marked selected.
                    if (!TextUtils.isEmpty(areaId) && !TextUtils.isEmpty(locationareaId)
                            && areaId.equals(locationareaId)) {
                        //设置重复为不选中。
                        locationWeatherInfo.setSelection(false);
                        nullWeatherInfo.setSelection(true);
                    }
                } else {
                    Logger.logDebug(TAG, "mSelectionWeatherInfo is null!");
                }
                //设置定位城市
                cityName = locationWeatherInfo.getCity();
                // Falls back to the area id when the record has no city id.
                String cityId = locationWeatherInfo.getCityId();
                if (TextUtils.isEmpty(cityId)) {
                    cityId = locationWeatherInfo.getAreaId();
                }
                String preCityId = CityListStatusStore.getPreCityId();
                String preCityTimezoneId = CityListStatusStore.getPreCityTimezoneId();
                String selectionCityId = CityListStatusStore.getSelectionCityId();

                Logger.logDebug(TAG, "sendGetRecommendCityBroadcast > preCityId : "
                        + preCityId + " mCityId() : " + cityId
                        + " preCityTimezoneId :" + preCityTimezoneId
                        + " mTimezoneId : " + locationWeatherInfo.getTimezoneId()
                        + " selectionCityId : " + selectionCityId);
                if (!TextUtils.isEmpty(locationWeatherInfo.getTimezoneId())) {
                    // A recommend broadcast is considered only when the located city changed while
                    // its timezone matched the previous one and the selection is the placeholder
                    // "-1". The previous ids are then updated whenever a timezone is present.
                    if (!preCityId.equals(cityId) && preCityTimezoneId.equals(locationWeatherInfo.getTimezoneId())
                            && selectionCityId.equals("-1")) {
                        sendRecommendCityBroadcastIfNeeded();
                    }
                    CityListStatusStore.setPreCityId(cityId);
                    CityListStatusStore.setPreCityTimezoneId(locationWeatherInfo.getTimezoneId());
                }
            }
            // 当前还未选中城市时，走下面的分支
            if (!hasSelection) {
                // selection defaults to false on a fresh WeatherInfo, so the check below stays
                // true unless the recommended city is chosen.
                selectionWeatherInfo = new WeatherInfo();
                boolean weatherListStatus = CityListStatusStore.isNullCityStart();
                String selectionCityId = CityListStatusStore.getSelectionCityId();
                Logger.logDebug(TAG, "weatherListStatus : " + weatherListStatus);

                if (!mWeatherInfo.isCityEmpty()) {
                    // 推荐城市
                    Logger.logDebug(TAG, "nullWeatherInfo selection is true!2" + nullWeatherInfo.isSelection());
                    // The recommended city becomes the selection only if the saved selection is
                    // "-1" and the current selection has not been changed; indexTemp is
                    // bounds-checked against the list.
                    if (selectionCityId.equals("-1") && !CityListStatusStore.isCurrentSelectionChanged()) {
                        if (!CommonUtils.isListEmpty(weatherInfoList) && indexTemp >= 0 && indexTemp < weatherInfoList.size()) {
                            weatherInfoList.get(indexTemp).setSelection(true);
                            CityListStatusStore.setSelectionCityId(mWeatherInfo.getAreaId());
                            selectionWeatherInfo = weatherInfoList.get(indexTemp);
                            saveNewSelectionCity(mWeatherInfo.getAreaId());
                        }
                    }
                    Logger.logDevDebug(TAG, "mWeatherInfo RECOMMEND_CITY :" + mWeatherInfo.toString());
                }
                // Still no selection: one of the two branches below picks one.
                if (!selectionWeatherInfo.isSelection()) {
                    Logger.logDebug(TAG, "querryWeatherInfoList > already has selectionWeatherinfo !");

                    // 列表只有一个城市时，默认选中它
                    if (weatherListStatus && weatherInfoList.size() == 1) {
                        // With the null-city-start flag set and exactly one stored city (size is
                        // taken before padding), that city is selected, saved, and the flag is
                        // cleared, so this runs once.
                        Logger.logDebug(TAG, "nullWeatherInfo selection is true! 1" + nullWeatherInfo.isSelection());
                        weatherInfoList.get(0).setSelection(true);
                        selectionWeatherInfo = weatherInfoList.get(0);
                        String cityId = weatherInfoList.get(0).getAreaId();
                        CityListStatusStore.setNullCityStart(false);
                        CityListStatusStore.setSelectionCityId(cityId);
                        saveNewSelectionCity(cityId);
                    } else {
                        // Otherwise the selection is a blank "-1" record, matching the placeholder
                        // row at the list head, which is also marked selected.
                        selectionWeatherInfo = new WeatherInfo();
                        selectionWeatherInfo.setAreaId("-1");
                        selectionWeatherInfo.setSelection(true);
                        CityListStatusStore.setSelectionCityId("-1");
                        nullWeatherInfo.setSelection(true);
                        Logger.logDebug(TAG, "nullWeatherInfo selection is true! 3" + nullWeatherInfo.isSelection());
                    }
                }

            }

            Logger.logDebug(TAG, "locationFlag ++++++++++++++++" + locationFlag + locationWeatherInfo.toString());
            // Clearing a record that failed the location checks keeps a stale or non-located city
            // from being saved as the location.
            if (!locationFlag) {
                locationWeatherInfo = new WeatherInfo();
                Logger.logDebug(TAG, "locationFlag -------" + locationFlag + locationWeatherInfo.toString());
            } else {
                String locationTimezoneid = locationWeatherInfo.getTimezoneId();
                String recommendTimezoneid = mWeatherInfo.getTimezoneId();
                Logger.logDebug(TAG, "locationTimezoneid :" + locationTimezoneid
                        + " recommendTimezoneid :" + recommendTimezoneid);
                // Equal location and recommended timezones set the recommend count to 1, which
                // makes sendRecommendCityBroadcastIfNeeded skip later broadcasts.
                if (!TextUtils.isEmpty(locationTimezoneid)
                        && !TextUtils.isEmpty(recommendTimezoneid)
                        && locationTimezoneid.equals(recommendTimezoneid)) {
                    CityListStatusStore.setRecommendCityCount(1);
                }
            }
            Logger.logDebug(TAG, "nullWeatherInfo selection is true!" + nullWeatherInfo.isSelection());
            // Padding happens after every index lookup above, so index 0 and size() == 1 refer to
            // the stored cities only.
            weatherInfoList.add(0, nullWeatherInfo);
            weatherInfoList.add(emptyWeatherInfo);
        }

        // These saved records are what loadCachedWeather restores when the next instance is
        // created.
        CityListStatusStore.setLocationWeatherInfo(locationWeatherInfo);
        CityListStatusStore.setSelectionWeatherInfo(selectionWeatherInfo);
        logWeatherInfos();
        return weatherInfoList;
    }

    /**
     * 保存新的默认城市
     */
    public int saveNewSelectionCity(String defCity) {
        Logger.logDebug(TAG, "WeatherDataManager saveNewSelectionCity :" + defCity);
        // Returns WeatherStore.saveCity's result unchanged; the callers in this class ignore it.
        return weatherStore.saveCity(defCity);

    }

    private void logWeatherInfos() {
        Logger.logDebug(TAG, "showCityWeatherInfos > mSelectionWeatherInfo : "
                + selectionWeatherInfo.toString());
        Logger.logDebug(TAG, "showCityWeatherInfos > mLocationWeatherInfo  : "
                + locationWeatherInfo.toString());
        Logger.logDebug(TAG, "showCityWeatherInfos > mWeatherInfoList");
        for (int i = 0; i < weatherInfoList.size(); i++) {
            Logger.logDebug(TAG, "mWeatherInfoList : " + weatherInfoList.get(i).toString());
        }
    }

    private void logWeatherList() {
        if (!CommonUtils.isListEmpty(weatherInfoList)) {
            for (int j = 0; j < weatherInfoList.size(); j++) {
                Logger.logDevDebug(TAG, "testShow > mWeatherInfoList" + j + weatherInfoList.get(j).toString());
            }
        }

    }

    /**
     * Tries "yyyy-MM-dd HH:mm:ss", then "yyyy-MM-dd HH:mm", in the default timezone. If both fail
     * it logs both messages and returns null, which computeTimeDiff turns into a 24-hour delay.
     */
    private Date parseDate(String dateString) {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateString);
        } catch (ParseException e) {
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateString);
            } catch (ParseException e1) {
                Logger.logSevere(TAG, e.getMessage());
                Logger.logSevere(TAG, e1.getMessage());
            }
        }
        return date;
    }

    /**
     * Sends nothing when the cached city-list state is false, so refreshCityListFilled must have
     * run first. Otherwise the same intent carrying status (2 from onCitySelected, 3 from the
     * location path) goes out as an app broadcast and to the weather app, and the
     * current-selection-changed flag is cleared.
     */
    public void sendRecommendCityBroadcast(int status, Context context) {
        String message;
        if (getCityListFilled()) {
            Intent intent = new Intent("com.vivo.doubletimezoneclock.ACTION_TIMEZONE_OR_CITY_LOCATION_CHANGE");
            intent.putExtra("sClockStatus", status);
            context.sendBroadcast(intent);

            CommonUtils.sendBroadcastToWeather(context, intent);

            CityListStatusStore.setCurrentSelectionIsChange(false);
            message = "sendGetRecommendCityBroadcast :" + status;
        } else {
            message = "sendGetRecommendCityBroadcast > citylist is fill";
        }
        Logger.logDevDebug(TAG, message);
    }

    public int setLbStateOn() {
        return weatherStore.setLbStateOn();
    }

    /**
     * Each call replaces the previous callback; only one desktop callback is kept.
     */
    public void setListener(WeatherCallback listener) {
        this.listener = new WeakReference<>(listener);
    }

    /**
     * Clears the listeners and drops the singleton, so the next getInstance builds a fresh manager
     * that reloads the cached weather.
     */
    public void release() {
        listeners.clear();
        instance = null;
    }

    /**
     * Carries the status value from the moment it was posted, so the deleteCity call uses that
     * value even if clockStatus changes before the task runs.
     */
    private class ClockStatusTask implements Runnable {

        private int status;

        public ClockStatusTask(int status) {
            this.status = status;
        }

        @Override
        public void run() {
            Logger.logDebug(TAG, "setClockStatus wtw : " + clockStatus);
            weatherStore.deleteCity(status);
        }
    }

    public void setClockStatus(int status) {
        // Repeating the current status posts nothing, so deleteCity runs only on a change.
        if (status != clockStatus) {
            clockStatus = status;
            WeatherWorkExecutor.getInstance().post(new ClockStatusTask(clockStatus));
        }
    }

    public void refreshWeatherAsync() {
        // Dropping a pending refresh before posting means repeated calls queue at most one extra
        // run behind one already executing.
        WeatherWorkExecutor.getInstance().removeCallbacks(updateWeatherRunnable);
        WeatherWorkExecutor.getInstance().post(updateWeatherRunnable);
    }

    public void addListener(OnWeatherUpdateListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Builds the same action and request code 40 as scheduleIsNightAlarm, which is enough for the
     * cancel to match.
     */
    private Runnable cancelIsNightRunnable = new Runnable() {
        @Override
        public void run() {
            AlarmManager manager = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(
                    "com.vivo.doubletimezoneclock.is.night.update");
            PendingIntent pI = PendingIntentHelper.getInstance(context).getPendingIntent(context,
                    40,
                    intent);
            manager.cancel(pI);
            Logger.logDevDebug(TAG, "end ... mCancelIsNightAlarmRunnable");
        }
    };

    public void scheduleCancelIsNightAlarm() {
        // Cancelling runs on the worker queue, so it is ordered after any refresh already queued
        // that could re-arm the alarm.
        WeatherWorkExecutor.getInstance().removeCallbacks(cancelIsNightRunnable);
        WeatherWorkExecutor.getInstance().post(cancelIsNightRunnable);
    }

}
