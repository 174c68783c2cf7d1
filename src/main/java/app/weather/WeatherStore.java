/*
 * Turns weather data from a weather SDK (WeatherBase, obtained through WeatherApiHolder) and a
 * CityManager into the widget's own WeatherInfo objects. Queries for all added cities or for the
 * located city each check the result code, where 0 means success, and then map every SDK entry
 * through buildWidgetWeatherInfo. getWidgetWeatherInfo instead reads CityManager's city weather
 * and looks up the city's time zone in the city content provider. The class also throttles and
 * sends location-start and update broadcasts, and it forwards city selection, deletion and
 * location-state calls to the SDK.
 */
package app.weather;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.clock.widget.CommonUtils;
import app.clock.widget.Logger;
import app.weather.api.WeatherApiHolder;
import app.weather.api.WeatherBase;
import app.weather.city.CityManager;
import app.weather.model.CityInfo;
import app.weather.model.DetailInfo;
import app.weather.model.LiveInfo;
import app.weather.query.QueryParams;
import app.weather.result.WeatherResult;

/**
 * Every method that touches weatherBaseManager, apart from queryWeatherInfoList and
 * getLocationState, dereferences it without a null check.
 */
public class WeatherStore {
    /**
     * Elapsed-realtime timestamps of the last location broadcast. Both start at 0, so any call
     * made within the throttle window after boot is suppressed.
     */
    private long sLocationLastTime = 0;
    private long mLocationLastTimeBecauseNetConnected = 0;
    private Context mContext;
    private WeatherBase weatherBaseManager;
    private CityHolder cityHolder;

    public WeatherStore(Context con) {
        mContext = con;
        cityHolder = new CityHolder(con);
        weatherBaseManager = WeatherApiHolder.getInstance(con);
    }

    /**
     * Returns the timezone column of the first city row whose area_id matches, with rows sorted by
     * orderid. It returns null when there is no match, the cursor is null, or the query throws. A
     * missing timezone column makes getColumnIndex return -1, so getString throws and the catch
     * block turns that into null as well.
     */
    private String getCityTimezoneId(WeatherInfo widgetWeatherinfo) {
        String areaId = widgetWeatherinfo.getAreaId();
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[]{areaId};
            cursor =
                mContext.getContentResolver().query(CityManager.CityTable.CONTENT_URI, null, "area_id = ?", selectionArgs, "orderid");
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("timezone"));
            }
            return null;
        } catch (Exception e) {
            Logger.logDevDebug("DoubleTimezoneClock.WeatherAPIAdapter", "getCityTimezoneId exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private CityManager getCityManager() {
        return cityHolder.getCityManager();
    }

    /**
     * Builds one widget WeatherInfo per non-null entry in the SDK's all-added-cities result. Null
     * SDK entries are skipped. A missing manager, a null result or a nonzero code each yield an
     * empty list rather than null.
     */
    private List<WeatherInfo> queryWeatherInfoList() {
        List<WeatherInfo> weatherInfoList = new ArrayList<>();
        // The location state is read once and the same isLBS flag is stamped on every entry in the
        // list.
        boolean isLBS = isLbsEnabled(getLocationState());
        if (weatherBaseManager != null) {
            QueryParams queryParams = new QueryParams(9);
            WeatherResult allAddCitysWeatherInfoResult = weatherBaseManager.queryAllAddCityWeatherInfo(queryParams);
            if (allAddCitysWeatherInfoResult != null) {
                int allAddCode = allAddCitysWeatherInfoResult.getCode();
                Logger.logDebug("DoubleTimezoneClock.WeatherAPIAdapter",
                    "querryWeatherInfoList allAddCode is : " + allAddCode);
                if (allAddCode == 0) {
                    Map<Integer, app.weather.model.WeatherInfo> cityMap =
                        allAddCitysWeatherInfoResult.getWeatherInfoMap();
                    if (cityMap != null) {
                        for (app.weather.model.WeatherInfo sdkWeatherinfo : cityMap.values()) {
                            if (sdkWeatherinfo != null) {
                                WeatherInfo widgetWeatherinfo = buildWidgetWeatherInfo(sdkWeatherinfo, isLBS);
                                weatherInfoList.add(widgetWeatherinfo);
                            } else {
                                Logger.logDebug("DoubleTimezoneClock.WeatherAPIAdapter",
                                    "querryWeatherInfoListById sdkWeatherinfo == null,continue!");
                            }
                        }
                    }
                } else {
                    Logger.logDebug("DoubleTimezoneClock.WeatherAPIAdapter",
                        "querryWeatherInfoList cityBean is error!! code is :" + allAddCode);
                }
            } else {
                Logger.logDebug("DoubleTimezoneClock.WeatherAPIAdapter",
                    "querryWeatherInfoListById allAddCitysWeatherInfoResult is null !!");
            }
        } else {
            Logger.logDebug("DoubleTimezoneClock.WeatherAPIAdapter",
                "querryWeatherInfoListById WeatherBaseManager is null !!");
        }
        // This loop only logs each built entry and does not change the list.
        for (int i = 0; i < weatherInfoList.size(); i++) {
            Logger.logDebug("DoubleTimezoneClock.WeatherAPIAdapter",
                "querryWeatherInfo :" + weatherInfoList.get(i).toString());
        }
        return weatherInfoList;
    }

    /**
     * isLbs and the temperature unit are always filled in. The city fields are filled only when
     * locateCityOnly is false or location is enabled, so a locate-only request with location off
     * returns an otherwise empty object. CityManager is still queried first even in that case.
     */
    public WeatherInfo getWidgetWeatherInfo(boolean locateCityOnly, boolean useCache) {
        CityManager.CityWeather cityWeatherInfo = getCityManager().getCityWeather(locateCityOnly, useCache);
        WeatherInfo widgetWeatherInfo = new WeatherInfo();
        boolean lbs = getCityManager().isLocationEnabled();
        widgetWeatherInfo.isLbs = lbs;
        widgetWeatherInfo.setTemperatureUnit(getCityManager().getTemperatureUnit());
        if (!locateCityOnly || lbs) {
            widgetWeatherInfo.setCity(cityWeatherInfo.getCity());
            widgetWeatherInfo.setTemperature(cityWeatherInfo.getTemperature());
            widgetWeatherInfo.setBackground(cityWeatherInfo.getBackground());
            // The area id must be set before the time zone lookup, because getCityTimezoneId reads
            // it from this object.
            widgetWeatherInfo.setAreaId(cityWeatherInfo.getAreaId());
            String cityTimezoneId = getCityTimezoneId(widgetWeatherInfo);
            widgetWeatherInfo.setTimezoneId(cityTimezoneId);
            widgetWeatherInfo.setSunrise(cityWeatherInfo.getSunrise());
            widgetWeatherInfo.setSunset(cityWeatherInfo.getSunset());
            widgetWeatherInfo.setRealTime(cityWeatherInfo.getRealTime());
            widgetWeatherInfo.setIcon(cityWeatherInfo.getIcon());
            widgetWeatherInfo.setIconAvailable(WeatherUtils.isWeatherAppAvailable(mContext));
            widgetWeatherInfo.setCountryCode(cityWeatherInfo.getCountryCode());
            widgetWeatherInfo.setRecommendType(cityWeatherInfo.getRecommendType());
            widgetWeatherInfo.setCurrentCondition(cityWeatherInfo.getCurrentCondition());
        }
        return widgetWeatherInfo;
    }

    /**
     * Only state 1 counts as enabled; getLocationState returns -1 when there is no SDK manager, so
     * that case reads as disabled.
     */
    public boolean isLbsEnabled(int state) {
        return state == 1;
    }

    /**
     * Returns an empty WeatherInfo when location is off or the query fails. If the result map
     * holds several entries, each non-null one overwrites the previous one, so the last entry in
     * the map's iteration order wins.
     */
    public WeatherInfo getLocateCityWeatherInfo() {
        WeatherInfo widgetWeatherInfo = new WeatherInfo();
        boolean isLBS = isLbsEnabled(getLocationState());
        if (!isLBS) {
            Logger.logDebug("DoubleTimezoneClock.WeatherAPIAdapter",
                "isLBS is false, location is not open, so return !");
            return widgetWeatherInfo;
        }
        QueryParams queryParams = new QueryParams(9);
        WeatherResult locateCityWeatherInfoResult = weatherBaseManager.queryLocateCityWeatherInfo(queryParams);
        if (locateCityWeatherInfoResult != null) {
            int locateCode = locateCityWeatherInfoResult.getCode();
            Logger.logDebug("DoubleTimezoneClock.WeatherAPIAdapter",
                "querryWeatherInfoList locateCode is : " + locateCode);
            if (locateCode == 0) {
                Map<Integer, app.weather.model.WeatherInfo> cityMap = locateCityWeatherInfoResult.getWeatherInfoMap();
                if (cityMap != null) {
                    for (app.weather.model.WeatherInfo sdkWeatherinfo : cityMap.values()) {
                        if (sdkWeatherinfo != null) {
                            widgetWeatherInfo = buildWidgetWeatherInfo(sdkWeatherinfo, isLBS);
                        } else {
                            Logger.logDebug("DoubleTimezoneClock.WeatherAPIAdapter",
                                "getLocateCityWeatherInfo sdkWeatherinfo == null,continue!");
                        }
                    }
                }
            } else {
                Logger.logDebug("DoubleTimezoneClock.WeatherAPIAdapter",
                    "getLocateCityWeatherInfo cityBean is error!! locateCode is :" + locateCode);
            }
        } else {
            Logger.logDebug("DoubleTimezoneClock.WeatherAPIAdapter",
                "querryWeatherInfoListById locateCityWeatherInfoResult is null !!");
        }
        if (widgetWeatherInfo == null) {
            widgetWeatherInfo = new WeatherInfo();
        }
        return widgetWeatherInfo;
    }

    /**
     * Fetches all cities' data without the cache; getCachedCityWeatherInfo below is the same call
     * with the cache allowed.
     */
    public WeatherInfo getCurrentCityWeatherInfo() {
        return getWidgetWeatherInfo(false, false);
    }

    public WeatherInfo getCachedCityWeatherInfo() {
        return getWidgetWeatherInfo(false, true);
    }

    public List<WeatherInfo> getWeatherInfoList() {
        return queryWeatherInfoList();
    }

    /**
     * Copies SDK city, detail and live data into a new widget WeatherInfo. Each missing part is
     * logged and left at its default. Note the id mapping: the SDK city's parent id becomes cityId
     * and the SDK city id becomes areaId. isLbs is set only when city data exists, and cityType
     * becomes "recommend" or an empty string.
     */
    public WeatherInfo buildWidgetWeatherInfo(app.weather.model.WeatherInfo sdkWeatherinfo, boolean isLBS) {
        WeatherInfo widgetWeatherinfo = new WeatherInfo();
        if (sdkWeatherinfo == null) {
            Logger.logDevDebug("DoubleTimezoneClock.WeatherAPIAdapter",
                "getWidgetWeatherInfoFromSDKWeatherInfo sdkWeatherinfo is null, so return !");
            return widgetWeatherinfo;
        }
        CityInfo cityBean = sdkWeatherinfo.getCityBean();
        LiveInfo liveBean = sdkWeatherinfo.getLiveBean();
        DetailInfo detailBean = sdkWeatherinfo.getDetailBean();
        if (cityBean != null) {
            widgetWeatherinfo.setCityId(cityBean.getParentId());
            widgetWeatherinfo.setAreaId(cityBean.getCityId());
            widgetWeatherinfo.setCity(cityBean.getCityName());
            widgetWeatherinfo.setTimezoneId(cityBean.getTimeZone());
            widgetWeatherinfo.isLbs = isLBS;
            widgetWeatherinfo.setLocalCity(cityBean.isLocal());
            widgetWeatherinfo.setCountryCode(cityBean.getCountryCode());
            widgetWeatherinfo.setCityType(cityBean.isRecommend() ? "recommend" : "");
            widgetWeatherinfo.setSelection(cityBean.isWidgetSelected());
        } else {
            Logger.logDevTrace("DoubleTimezoneClock.WeatherAPIAdapter", "cityBean == null!");
        }
        // Icon availability and, at the end, the temperature unit are set even when all three SDK
        // parts are null.
        widgetWeatherinfo.setIconAvailable(WeatherUtils.isWeatherAppAvailable(mContext));
        if (detailBean != null) {
            widgetWeatherinfo.setSunset(detailBean.getSunset());
            widgetWeatherinfo.setSunrise(detailBean.getSunrise());
        } else {
            Logger.logDevTrace("DoubleTimezoneClock.WeatherAPIAdapter", "detailBean == null!");
        }
        if (liveBean != null) {
            widgetWeatherinfo.setIcon(liveBean.getLiveIcon());
            widgetWeatherinfo.setRealTime(liveBean.getReleaseTime());
            widgetWeatherinfo.setCurrentCondition(liveBean.getCondition());
            widgetWeatherinfo.setBackground(liveBean.getBackground());
            widgetWeatherinfo.setTemperature(liveBean.getTemp());
        } else {
            Logger.logDevTrace("DoubleTimezoneClock.WeatherAPIAdapter", "liveBean == null!");
        }
        widgetWeatherinfo.setTemperatureUnit(weatherBaseManager.getTempUnit());
        return widgetWeatherinfo;
    }

    public boolean isLocationValid() {
        return weatherBaseManager.isAddCityAvailable();
    }

    /**
     * Asks for a location fix by broadcast, rate-limited by elapsed realtime. After a network
     * connect the gap must exceed 90000 ms since the last network-triggered send. Otherwise the
     * gap must exceed 60000 ms since the last send of any kind. For example, with
     * sLocationLastTime at 100000, a plain call at 150000 is dropped because the gap is 50000,
     * while a call at 170000 is sent. Nothing is sent while the keyguard is locked or location is
     * disabled, and these early returns leave the timestamps unchanged, so the next call can retry
     * at once.
     */
    public void sendStartLocationBroadcast(boolean isNetconntected) {
        if (mContext != null) {
            long now = SystemClock.elapsedRealtime();
            if (isNetconntected) {
                if (Math.abs(now - mLocationLastTimeBecauseNetConnected) <= 90000L) {
                    Logger.logDebug("DoubleTimezoneClock.WeatherAPIAdapter",
                        "send startlocation broadcast not allow more than once in 60s,mLocationLastTimeBecauseNetConnected = " +
                            mLocationLastTimeBecauseNetConnected);
                } else {
                    KeyguardManager kgManger = (KeyguardManager)mContext.getSystemService(Context.KEYGUARD_SERVICE);
                    if (kgManger == null || kgManger.isKeyguardLocked() || getCityManager() == null ||
                        !getCityManager().isLocationEnabled()) {
                        return;
                    }
                    Intent intent = new Intent("com.vivo.weather.startlocation");
                    CommonUtils.sendBroadcastToWeather(mContext, intent);
                    // Both timestamps are updated, so a network-triggered send also holds back
                    // plain requests for the next 60 s.
                    sLocationLastTime = mLocationLastTimeBecauseNetConnected = SystemClock.elapsedRealtime();
                    Logger.logDebug("DoubleTimezoneClock.WeatherAPIAdapter",
                        "send startlocation broadcast success,because net connected,we set sLocationLastTime =" +
                            sLocationLastTime);
                }
            } else if (Math.abs(now - sLocationLastTime) > 60 * 1000L) {
                KeyguardManager kgManger = (KeyguardManager)mContext.getSystemService(Context.KEYGUARD_SERVICE);
                if (kgManger == null || kgManger.isKeyguardLocked() || getCityManager() == null ||
                    !getCityManager().isLocationEnabled()) {
                    return;
                }
                Intent intent = new Intent("com.vivo.weather.startlocation");
                CommonUtils.sendBroadcastToWeather(mContext, intent);
                sLocationLastTime = SystemClock.elapsedRealtime();
                Logger.logDebug("DoubleTimezoneClock.WeatherAPIAdapter",
                    "send startlocation broadcast success,we set sLocationLastTime =" + sLocationLastTime);
            } else {
                Logger.logDebug("DoubleTimezoneClock.WeatherAPIAdapter",
                    "send startlocation broadcast not allow more than once in 60s,sLocationLastTime=" +
                        sLocationLastTime);
            }
        }
    }

    /**
     * Reads the state through a fresh WeatherApiHolder.getInstance call; the field is only used as
     * a presence check.
     */
    public int getLocationState() {
        if (weatherBaseManager != null) {
            return WeatherApiHolder.getInstance(mContext).getLbState();
        }
        Logger.logDevDebug("DoubleTimezoneClock.WeatherAPIAdapter", "WeatherBaseManager is null !!");
        return -1;
    }

    /**
     * Returns the SDK's result code unchanged.
     */
    public int saveCity(String areaId) {
        Logger.logDevDebug("DoubleTimezoneClock.WeatherAPIAdapter",
            "WeatherAPIAdapter saveNewSelectionCity:" + areaId);
        return weatherBaseManager.setWidgetSelectedCity(areaId);
    }

    public int setLbStateOn() {
        return weatherBaseManager.setLbStateOn();
    }

    /**
     * Passes the city id straight to the SDK's setWidgetStatus; nothing is removed locally.
     */
    public void deleteCity(int cityId) {
        weatherBaseManager.setWidgetStatus(cityId);
    }

    /**
     * The update broadcast is always sent. The city name and area id extras are attached only when
     * weatherInfo is non-null.
     */
    public void sendUpdateBroadcast(WeatherInfo weatherInfo) {
        Intent alarmChanged = new Intent("com.vivo.weather.update.ALARM_ALERT");
        if (weatherInfo != null) {
            alarmChanged.putExtra("city", weatherInfo.getCity());
            alarmChanged.putExtra("cityId", weatherInfo.getAreaId());
            Logger.logDevDebug("DoubleTimezoneClock.WeatherAPIAdapter",
                "updateForwardly,send broadcast,city = " + weatherInfo.getCity() + ";areaId = " +
                    weatherInfo.getAreaId());
        }
        CommonUtils.sendBroadcastToWeather(mContext, alarmChanged);
    }

    /**
     * Creates the CityManager on the first getCityManager call and returns that same instance
     * afterwards.
     */
    private class CityHolder {
        CityManager cityManager = null;
        Context context;

        CityHolder(Context con) {
            context = con;
        }

        CityManager getCityManager() {
            if (cityManager == null) {
                cityManager = new CityManager(context);
            }
            return cityManager;
        }
    }
}
