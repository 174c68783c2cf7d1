/*
 * Reads and writes weather data for saved cities through a ContentResolver, using the settings,
 * city, hour, day, air, alert and index URIs of WeatherContract, and turns the rows into model
 * objects. Each public weather query first resolves a city row with getCityInfo. fillWeatherInfo
 * then loads only the sections picked by the QueryParams flag, and the results go into a
 * WeatherResult map keyed from 0, with a numeric status. Settings calls read or update the single
 * settings row selected by _id=1: location state, temperature unit, widget status and the city
 * cap. Each cursor is closed in a finally block, and exceptions inside the queries are logged
 * rather than rethrown, so callers mostly get defaults or null.
 */
package app.weather2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.weather.api.WeatherBase;
import app.weather.model.AirInfo;
import app.weather.model.AlertInfo;
import app.weather.model.CityInfo;
import app.weather.model.DayInfo;
import app.weather.model.DetailInfo;
import app.weather.model.HourInfo;
import app.weather.model.IndexInfo;
import app.weather.model.LiveInfo;
import app.weather.model.WeatherInfo;
import app.weather.query.QueryParams;
import app.weather.result.WeatherResult;
import app.clock.widget.Logger;
import util.WeatherContract;
import app.weather.WeatherUtils;

/**
 * Implements WeatherBase over the content provider. It holds no cached weather data, so every call
 * reads the current rows again.
 */
public class WeatherBaseImpl implements WeatherBase {
    /**
     * Selection for matching a city against its city, higher_city and province columns with spaces
     * removed before the LIKE test. It has three placeholders, so callers must pass three
     * selection arguments.
     */
    private final String cityMatchSelection = "replace(city,' ','')like ? or replace(higher_city,' ','')like ? or replace(province,' ','')like ?";
    /**
     * English-name counterpart of the selection above, with the same three placeholders. The
     * province check still uses the plain province column, not province_en.
     */
    private final String cityEnMatchSelection = "replace(city_en,' ','') like ? or replace(higher_city_en,' ','') like ? or replace(province,' ','')like ?";
    private final String[] cityColumns = {"area_id", "city", "city_en", "higher_city", "higher_city_en", "province", "province_en", "country", "country_en", "timezone"};
    /**
     * Column order matters: getCityInfo reads timezone, local and recommend by index 2, 3 and 4 in
     * this projection.
     */
    private final String[] basicCityColumns = {"area_id", "city", "timezone", "local", "recommend"};
    /**
     * Starts with the same five columns as basicCityColumns, so indices 2 to 4 mean the same thing
     * in both. getCityInfo reads noticemark through parent_city at indices 5 to 9.
     */
    private final String[] detailedCityColumns = {"area_id", "city", "timezone", "local", "recommend", "noticemark", "widgt_selected", "countrycode", "parent_id", "parent_city"};
    private ContentResolver resolver;
    private Context context;

    public WeatherBaseImpl(Context context) {
        this.context = context;
        // The resolver comes from the application context. context is kept as given, because
        // WeatherUtils mode checks and widget refreshes use it.
        resolver = context.getApplicationContext().getContentResolver();
    }

    /**
     * Reads the city cap from the maxcitycount column of settings row 1. It falls back to 15 when
     * the query fails or returns no row, and isAddCityAvailable compares against this value.
     */
    private int getMaxCityCount() {
        int maxCityCount = 15;
        Cursor cursor = null;
        try {
            cursor = resolver.query(WeatherContract.SETTINGS_URI, new String[]{"maxcitycount"}, "_id=1", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                maxCityCount = cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.logSevere("WeatherBaseImpl", "getMaxCityCount exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.logDebug("WeatherBaseImpl", "getMaxCityCount:" + maxCityCount);
        return maxCityCount;
    }

    /**
     * Counts every row in the city table, with no filter, as the number of cities in use. It
     * returns 15 when the query throws or gives a null cursor. An empty table gives 0.
     */
    private int getAllCityCount() {
        int cityCount = 15;
        Cursor cursor = null;
        try {
            // A null projection fetches all columns even though only getCount is used. Any row in
            // the table counts, whatever its added or local value.
            cursor = resolver.query(WeatherContract.CITY_URI, null, null, null, null);
            if (cursor != null) {
                cityCount = cursor.getCount();
            }
        } catch (Exception e) {
            Logger.logSevere("WeatherBaseImpl", "getAllCityCount exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.logDebug("WeatherBaseImpl", "getAllCityCount:" + cityCount);
        return cityCount;
    }

    /**
     * Builds the current conditions from the city table row that matches both area_id and city
     * name. It returns null when no row matches or the query fails.
     */
    private LiveInfo getLiveInfo(String cityId, String cityName) {
        LiveInfo liveInfo = null;
        Logger.logDebug("WeatherBaseImpl", "getLiveInfoByIdAndCity cityId:" + cityId + ", city:" + cityName);
        Cursor cursor = null;
        try {
            cursor = resolver.query(WeatherContract.CITY_URI, new String[]{"condition_real", "temp", "icon", "background", "releasetime", "mobilelink"}, "area_id=? and city=?", new String[]{cityId, cityName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                String conditionReal = cursor.getString(0);
                String temp = cursor.getString(1);
                // icon and background are read as ints while the other fields stay strings,
                // matching the LiveInfo constructor.
                int icon = cursor.getInt(2);
                int background = cursor.getInt(3);
                String releaseTime = cursor.getString(4);
                String mobilelink = cursor.getString(5);
                liveInfo = new LiveInfo(conditionReal, temp, icon, background, releaseTime, mobilelink);
            }
        } catch (Exception e) {
            Logger.logSevere("WeatherBaseImpl", "getLiveInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return liveInfo;
    }

    /**
     * Collects one HourInfo per matching hour row, in the order the provider returns them. It
     * returns null rather than an empty list when there are no rows or the query throws, so
     * callers must handle null.
     */
    private List<HourInfo> getHourInfo(String cityId, String cityName) {
        List<HourInfo> hourInfos = null;
        Logger.logDebug("WeatherBaseImpl", "getHourInfoByIdAndCity cityId:" + cityId + ", city:" + cityName);
        Cursor cursor = null;
        try {
            // Extended mode adds the prob column to the projection. The column indices 0 to 4 are
            // the same in both branches, so only index 5 differs.
            if (WeatherUtils.isExtendedMode(context)) {
                cursor = resolver.query(WeatherContract.HOUR_URI, new String[]{"time", "temp", "pic", "count", "mobilelink", "prob"}, "area_id=? and city=?", new String[]{cityId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int i;
                    hourInfos = new ArrayList();
                    do {
                        String time = cursor.getString(0);
                        String helgsp = cursor.getString(1);
                        int pics = cursor.getInt(2);
                        i = cursor.getInt(3);
                        String hmobilelink = cursor.getString(4);
                        String hprob = cursor.getString(5);
                        HourInfo hourInfo = new HourInfo(time, helgsp, pics, i, hmobilelink, hprob);
                        hourInfos.add(hourInfo);
                    } while (cursor.moveToNext());
                }
            } else {
                cursor = resolver.query(WeatherContract.HOUR_URI, new String[]{"time", "temp", "pic", "count", "mobilelink"}, "area_id=? and city=?", new String[]{cityId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int i;
                    hourInfos = new ArrayList();
                    do {
                        String time = cursor.getString(0);
                        String helgsp = cursor.getString(1);
                        int pics = cursor.getInt(2);
                        i = cursor.getInt(3);
                        String hmobilelink = cursor.getString(4);
                        // Without the prob column, the probability is filled with an empty string
                        // so HourInfo always gets a non-null sixth argument.
                        HourInfo hourInfo = new HourInfo(time, helgsp, pics, i, hmobilelink, "");
                        hourInfos.add(hourInfo);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Logger.logSevere("WeatherBaseImpl", "getHourInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hourInfos;
    }

    /**
     * Collects one DayInfo per matching day row. In extended mode it also reads the prob column,
     * which shifts mobilelink, condition and icon to indices 5 to 7 instead of 4 to 6. It returns
     * null when there are no rows.
     */
    private List<DayInfo> getDayInfo(String cityId, String cityName) {
        List<DayInfo> dayInfos = null;
        String dtop;
        Logger.logDebug("WeatherBaseImpl", "getDayInfoByIdAndCity cityId:" + cityId + ", city:" + cityName);
        Cursor cursor = null;
        try {
            if (WeatherUtils.isExtendedMode(context)) {
                // The extended projection inserts prob at index 4. Any change to either projection
                // must keep the getString and getInt indices below in step with it.
                cursor = resolver.query(WeatherContract.DAY_URI, new String[]{"date", "week", "high", "low", "prob", "mobilelink", "condition", "icon"}, "area_id=? and city=?", new String[]{cityId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int tmt;
                    dayInfos = new ArrayList();
                    do {
                        dtop = cursor.getString(0);
                        String dtow = cursor.getString(1);
                        String dtmp = cursor.getString(2);
                        String dttw = cursor.getString(3);
                        String dprob = cursor.getString(4);
                        String mobilelink = cursor.getString(5);
                        String condition = cursor.getString(6);
                        tmt = cursor.getInt(7);
                        DayInfo dayInfo = new DayInfo(dtop, dtow, dtmp, dttw, dprob, mobilelink, condition, tmt);
                        dayInfos.add(dayInfo);
                    } while (cursor.moveToNext());
                }
            } else {
                cursor = resolver.query(WeatherContract.DAY_URI, new String[]{"date", "week", "high", "low", "mobilelink", "condition", "icon"}, "area_id=? and city=?", new String[]{cityId, cityName}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    dayInfos = new ArrayList();
                    do {
                        dtop = cursor.getString(0);
                        String dtow = cursor.getString(1);
                        String dtmp = cursor.getString(2);
                        String dttw = cursor.getString(3);
                        String mobilelink = cursor.getString(4);
                        String condition = cursor.getString(5);
                        int icon = cursor.getInt(6);
                        // Outside extended mode the probability argument is an empty string, in
                        // the fifth position of the DayInfo constructor.
                        DayInfo dayInfo = new DayInfo(dtop, dtow, dtmp, dttw, "", mobilelink, condition, icon);
                        dayInfos.add(dayInfo);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Logger.logSevere("WeatherBaseImpl", "getDayInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dayInfos;
    }

    /**
     * Merges two sources: sunrise, sunset, feels-like, humidity, wind direction and wind speed
     * from the first matching day row, then pressure from the city row. The result is null only
     * when both lookups find nothing.
     */
    private DetailInfo getDetailInfo(String cityId, String cityName) {
        DetailInfo detailInfo = null;
        Logger.logDebug("WeatherBaseImpl", "getDetailInfoByIdAndCity cityId:" + cityId + ", city:" + cityName);
        Cursor cursor = null;
        try {
            // Only the first day row is used, so the details come from whichever forecast day the
            // provider returns first.
            cursor = resolver.query(WeatherContract.DAY_URI, new String[]{"sunrise", "sunset", "feelslike", "humidity", "direction", "wind"}, "area_id=? and city=?", new String[]{cityId, cityName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                String sunrise = cursor.getString(0);
                String sunset = cursor.getString(1);
                String feelslike = cursor.getString(2);
                String humidity = cursor.getString(3);
                String direction = cursor.getString(4);
                String wind = cursor.getString(5);
                // Pressure is left empty here and filled by the second query below.
                detailInfo = new DetailInfo(sunrise, sunset, feelslike, humidity, direction, wind, "");
            }
        } catch (Exception e) {
            Logger.logSevere("WeatherBaseImpl", "getDetailInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The first cursor is already closed. Resetting the variable keeps the second finally
        // block from closing it again if the next query throws before assigning.
        cursor = null;
        // Pressure lives in the city table, not in the day table
        try {
            cursor = resolver.query(WeatherContract.CITY_URI, new String[]{"pressure"}, "area_id=? and city=?", new String[]{cityId, cityName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                String pressure = cursor.getString(0);
                if (detailInfo != null) {
                    detailInfo.setPressure(pressure);
                } else {
                    // When the day lookup found nothing, a DetailInfo with empty strings is
                    // created so the pressure is not lost.
                    detailInfo = new DetailInfo("", "", "", "", "", "", pressure);
                }
            }
        } catch (Exception e2) {
            Logger.logSevere("WeatherBaseImpl", "getDetailInfoByIdAndCity exception:" + e2.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return detailInfo;
    }

    /**
     * Reads air quality from the air table for the city. level_code is read as an int, while aqi
     * and pm2.5 stay strings. It returns null when there is no row.
     */
    private AirInfo getAirInfo(String cityId, String cityName) {
        AirInfo airInfo = null;
        Logger.logDebug("WeatherBaseImpl", "getAirInfoByIdAndCity cityId:" + cityId + ", city:" + cityName);
        Cursor cursor = null;
        try {
            cursor = resolver.query(WeatherContract.AIR_URI, new String[]{"level_code", "level", "aqi", "pm25", "mobilelink"}, "area_id=? and city=?", new String[]{cityId, cityName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int levelcode = cursor.getInt(0);
                String level = cursor.getString(1);
                String aqi = cursor.getString(2);
                String pm2_5 = cursor.getString(3);
                String mobilelink = cursor.getString(4);
                airInfo = new AirInfo(levelcode, level, aqi, pm2_5, mobilelink);
            }
        } catch (Exception e) {
            Logger.logSevere("WeatherBaseImpl", "getAirInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return airInfo;
    }

    /**
     * Splits the single index row into three IndexInfo entries typed 1 (dress), 2 (comfort) and 3
     * (spf), always added in that order. It returns null when no row matches.
     */
    private List<IndexInfo> getIndexInfo(String cityId, String cityName) {
        List<IndexInfo> indexInfos = null;
        Logger.logDebug("WeatherBaseImpl", "getIndexInfoByIdAndCity cityId:" + cityId + ", city:" + cityName);
        Cursor cursor = null;
        try {
            cursor = resolver.query(WeatherContract.INDEX_URI, new String[]{"dress_index", "dress_category", "dress_details", "comfort_index", "comfort_category", "comfort_details", "spf_index", "spf_category", "spf_details"}, "area_id=? and city=?", new String[]{cityId, cityName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int dressIndex = cursor.getInt(0);
                String dressCateg = cursor.getString(1);
                String dressDetats = cursor.getString(2);
                int comfortIndex = cursor.getInt(3);
                String comfortCateg = cursor.getString(4);
                String comfortDetails = cursor.getString(5);
                int spfIndex = cursor.getInt(6);
                String spfCateg = cursor.getString(7);
                String spfDetails = cursor.getString(8);
                // The list is created only after a row is found, so the method gives back either
                // null or exactly three entries.
                indexInfos = new ArrayList();
                IndexInfo indexDress = new IndexInfo(1, dressIndex, dressCateg, dressDetats);
                IndexInfo indexComfort = new IndexInfo(2, comfortIndex, comfortCateg, comfortDetails);
                IndexInfo indexSpf = new IndexInfo(3, spfIndex, spfCateg, spfDetails);
                indexInfos.add(indexDress);
                indexInfos.add(indexComfort);
                indexInfos.add(indexSpf);
            }
        } catch (Exception e) {
            Logger.logSevere("WeatherBaseImpl", "getIndexInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return indexInfos;
    }

    /**
     * Returns only the first matching alert row, so a city with several alert rows yields one
     * AlertInfo. It returns null when there are no alerts.
     */
    private AlertInfo getAlertInfo(String cityId, String cityName) {
        AlertInfo alertInfo = null;
        Logger.logDebug("WeatherBaseImpl", "getAlertInfoByIdAndCity cityId:" + cityId + ", city:" + cityName);
        Cursor cursor = null;
        try {
            cursor = resolver.query(WeatherContract.ALERT_URI, new String[]{"type", "level", "description", "content", "publisher"}, "area_id=? and city=?", new String[]{cityId, cityName}, null);
            if (cursor != null && cursor.moveToFirst()) {
                String type = cursor.getString(0);
                String level = cursor.getString(1);
                String description = cursor.getString(2);
                String content = cursor.getString(3);
                String publisher = cursor.getString(4);
                alertInfo = new AlertInfo(type, level, description, content, publisher);
            }
        } catch (Exception e) {
            Logger.logSevere("WeatherBaseImpl", "getAlertInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return alertInfo;
    }

    /**
     * Looks up the city row by area_id and name and builds a CityInfo from it. Compact mode uses
     * the wider projection and also fills the notice, widget-selection, country and parent fields.
     * Any other mode sets those to false or empty. This method is the existence check that the
     * public queries rely on.
     */
    private CityInfo getCityInfo(String cityId, String cityName) {
        CityInfo cityInfo = null;
        Cursor cursor = null;
        try {
            if (WeatherUtils.isCompactMode(context)) {
                cursor = resolver.query(WeatherContract.CITY_URI, detailedCityColumns, "area_id=? and city=?", new String[]{cityId, cityName}, null);
                if (!(cursor == null || !cursor.moveToFirst())) {
                    String timezone = cursor.getString(2);
                    String local = cursor.getString(3);
                    String recommend_auto = cursor.getString(4);
                    // A city counts as local whenever the local column is not exactly the empty
                    // string. Because "".equals(null) is false, a null value also gives true.
                    boolean bLocal = !"".equals(local);
                    boolean isAutoRecommend = "recommend_auto".equals(recommend_auto);
                    // noticemark must be the string "1" for hasNew. widgt_selected must hold the
                    // literal marker "widgt_selected", which setWidgetSelectedCity writes, for
                    // isSel to be true.
                    boolean hasNew = "1".equals(cursor.getString(5));
                    boolean isSel = "widgt_selected".equals(cursor.getString(6));
                    cityInfo = new CityInfo(cityId, cityName, timezone, bLocal, isAutoRecommend, hasNew, isSel, cursor.getString(7), cursor.getString(8), cursor.getString(9));
                }
            } else {
                cursor = resolver.query(WeatherContract.CITY_URI, basicCityColumns, "area_id=? and city=?", new String[]{cityId, cityName}, null);
                if (!(cursor == null || !cursor.moveToFirst())) {
                    String timezone = cursor.getString(2);
                    String local = cursor.getString(3);
                    String recommend_auto = cursor.getString(4);
                    boolean bLocal = !"".equals(local);
                    boolean isAutoRecommend = "recommend_auto".equals(recommend_auto);
                    cityInfo = new CityInfo(cityId, cityName, timezone, bLocal, isAutoRecommend, false, false, "", "", "");
                }
            }
            // This log line runs after either branch, inside the try, so anything it throws is
            // caught by the handler below.
            Logger.logDebug("WeatherBaseImpl", "getCityInfoByIdAndCity:" + cityInfo.toString());
        } catch (Exception e) {
            Logger.logSevere("WeatherBaseImpl", "getCityInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cityInfo;
    }

    @Override
    public int setLbStateOn() {
        int ret = 0;
        // Skipping the write when the state is already 1 avoids a second change notification and
        // widget refresh.
        if (getLbState() == 1) {
            return 0;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("lbsstate", Integer.valueOf(1));
            resolver.update(WeatherContract.SETTINGS_URI, values, "_id=1", null);
            WeatherUtils.notifyLbStateChanged(context);
        } catch (Exception e) {
            Logger.logSevere("WeatherBaseImpl", "setLbStateOn exception:" + e.getMessage());
            return 1;
        }
        // The widget refresh has its own try: if it fails, the failure is only logged and the
        // method still returns 0, because the setting was already stored.
        try {
            WeatherUtils.refreshWidget(context);
        } catch (Exception e) {
            Logger.logSevere("WeatherBaseImpl", "setLbStateOn exception:" + e.getMessage());
        }
        return ret;
    }

    @Override
    public int getLbState() {
        int lbStateOn = -1;
        Cursor cursor = null;
        try {
            cursor = resolver.query(WeatherContract.SETTINGS_URI, new String[]{"lbsstate"}, "_id=1", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The column is looked up by name, unlike the index-based reads elsewhere.
                lbStateOn = cursor.getInt(cursor.getColumnIndex("lbsstate"));
            }
        } catch (Exception e) {
            Logger.logSevere("WeatherBaseImpl", "isLbStateOn exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.logDebug("WeatherBaseImpl", "isLbStateOn:" + lbStateOn);
        return lbStateOn;
    }

    /**
     * Status codes: 1 for an empty id, empty name or null params; 3 when getCityInfo finds no
     * matching row; 0 on success. On success the single WeatherInfo is stored under key 0.
     */
    public WeatherResult queryCityWeatherInfo(String cityId, String cityName, QueryParams param) {
        WeatherResult weatherResult = new WeatherResult();
        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityName) || param == null) {
            weatherResult.setStatus(1);
            return weatherResult;
        }
        CityInfo cityInfo = getCityInfo(cityId, cityName);
        if (cityInfo == null) {
            weatherResult.setStatus(3);
            return weatherResult;
        }
        int cityParam = param.getInfoFlag();
        Map<Integer, WeatherInfo> weatherInfoMap = new HashMap();
        WeatherInfo weatherInfo = new WeatherInfo();
        weatherInfo.setCityBean(cityInfo);
        // Sections whose flag bit is clear stay unset on the WeatherInfo. Sections whose bit is
        // set but that have no rows are set to null.
        weatherInfo = fillWeatherInfo(weatherInfo, cityId, cityName, cityParam);
        weatherInfoMap.put(Integer.valueOf(0), weatherInfo);
        weatherResult.setStatus(0);
        weatherResult.setWeatherInfoMap(weatherInfoMap);
        return weatherResult;
    }

    @Override
    public WeatherResult queryLocateCityWeatherInfo(QueryParams param) {
        WeatherResult weatherResult = new WeatherResult();
        if (param == null) {
            weatherResult.setStatus(1);
            return weatherResult;
        }
        getLbState();
        Cursor cursor = null;
        try {
            // Ordering by orderid makes the choice deterministic when several rows are marked
            // local.
            cursor = resolver.query(WeatherContract.CITY_URI, new String[]{"area_id", "city"}, "local=?", new String[]{"local"}, "orderid");
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is used, so the result map holds at most one entry, under key
                // 0.
                weatherResult = queryCityWeatherInfo(cursor.getString(0), cursor.getString(1), param);
            }
        } catch (Exception e) {
            Logger.logSevere("WeatherBaseImpl", "queryLocateCityWeatherInfo exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.logDebug("WeatherBaseImpl", "queryLocateCityWeatherInfo:" + weatherResult);
        return weatherResult;
    }

    @Override
    public WeatherResult queryAllAddCityWeatherInfo(QueryParams param) {
        WeatherResult weatherResult = new WeatherResult();
        CityInfo cityInfo = null;
        int lbState = getLbState();
        int cityParam = param.getInfoFlag();
        Map<Integer, WeatherInfo> weatherInfoMap = new HashMap();
        Cursor cursor = null;
        int i;
        if (lbState == 1) {
            try {
                // Location is on here, so the located city is left out of this list.
                cursor = resolver.query(WeatherContract.CITY_URI, new String[]{"area_id", "city"}, "local!=?", new String[]{"local"}, "orderid");
                if (cursor != null && cursor.moveToFirst()) {
                    i = 0;
                    do {
                        String cityId = cursor.getString(0);
                        String cityName = cursor.getString(1);
                        cityInfo = getCityInfo(cityId, cityName);
                        if (cityInfo != null) {
                            WeatherInfo weatherInfo = new WeatherInfo();
                            weatherInfo.setCityBean(cityInfo);
                            weatherInfo = fillWeatherInfo(weatherInfo, cityId, cityName, cityParam);
                            // The key only advances for cities that getCityInfo resolves. With
                            // three rows where the second is missing, the keys are 0 and 1 with no
                            // gap.
                            int i2 = i + 1;
                            weatherInfoMap.put(Integer.valueOf(i), weatherInfo);
                            // Status 0 and the map are set only once at least one city resolves.
                            // With no resolvable cities, the result keeps its initial state.
                            weatherResult.setStatus(0);
                            weatherResult.setWeatherInfoMap(weatherInfoMap);
                            i = i2;
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                Logger.logSevere("WeatherBaseImpl", "queryAllAddCitysWeatherInfo exception1:" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            try {
                // With location off, only cities explicitly flagged added=1 are returned, and a
                // local city is included if it carries that flag.
                cursor = resolver.query(WeatherContract.CITY_URI, new String[]{"area_id", "city"}, "added=1", null, "orderid");
                if (cursor != null && cursor.moveToFirst()) {
                    i = 0;
                    do {
                        String cityId = cursor.getString(0);
                        String cityName = cursor.getString(1);
                        cityInfo = getCityInfo(cityId, cityName);
                        if (cityInfo != null) {
                            WeatherInfo weatherInfo = new WeatherInfo();
                            weatherInfo.setCityBean(cityInfo);
                            weatherInfo = fillWeatherInfo(weatherInfo, cityId, cityName, cityParam);
                            int i2 = i + 1;
                            weatherInfoMap.put(Integer.valueOf(i), weatherInfo);
                            weatherResult.setStatus(0);
                            weatherResult.setWeatherInfoMap(weatherInfoMap);
                            i = i2;
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                Logger.logSevere("WeatherBaseImpl", "queryAllAddCitysWeatherInfo exception2:" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Logger.logDebug("WeatherBaseImpl", "queryAllAddCitysWeatherInfo:" + weatherResult);
        return weatherResult;
    }

    @Override
    public boolean isAddCityAvailable() {
        boolean isAvilable = true;
        int maxCityCount = getMaxCityCount();
        if (getAllCityCount() >= maxCityCount) {
            isAvilable = false;
        }
        Logger.logDebug("WeatherBaseImpl", "isAddCityAvailable:" + isAvilable);
        return isAvilable;
    }

    @Override
    public int getTempUnit() {
        int tempUnit = 0;
        Cursor cursor = null;
        try {
            cursor = resolver.query(WeatherContract.SETTINGS_URI, new String[]{"temperatureunit"}, "_id=1", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                tempUnit = cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.logSevere("WeatherBaseImpl", "getTempUnit exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.logDebug("WeatherBaseImpl", "tempUnit:" + tempUnit);
        return tempUnit;
    }

    @Override
    public int setWidgetStatus(int status) {
        int ret;
        try {
            ContentValues values = new ContentValues();
            values.put("doubleclock", Integer.valueOf(status - 1));
            resolver.update(WeatherContract.SETTINGS_URI, values, "_id = 1", null);
            ret = 0;
        } catch (Exception e) {
            Logger.logSevere("WeatherBaseImpl", "setWidgetStatus exception:" + e.getMessage());
            ret = 1;
        }
        Logger.logDebug("WeatherBaseImpl", "setWidgetStatus :" + status);
        return ret;
    }

    @Override
    public int setWidgetSelectedCity(String cityId) {
        int ret = 0;
        // Stays 1 until the database update succeeds; a failing widget refresh alone does not count as an error
        int updateResult = 1;
        ContentValues values = new ContentValues();
        if ("-1".equals(cityId)) {
            try {
                values.put("widgt_selected", "");
                // The selection "1=1" matches every row, so the marker is cleared throughout the
                // table.
                resolver.update(WeatherContract.CITY_URI, values, "1=1", null);
                updateResult = 0;
                WeatherUtils.refreshWidget(context);
            } catch (Exception e) {
                Logger.logSevere("WeatherBaseImpl", "setWidgtSeletedCity -1 exception:" + e.getMessage());
                ret = updateResult;
            }
        } else {
            try {
                // The same ContentValues object is reused. The second put replaces the marker
                // value, so the two updates write different values to complementary row sets.
                values.put("widgt_selected", "widgt_selected");
                resolver.update(WeatherContract.CITY_URI, values, "area_id=?", new String[]{cityId});
                values.put("widgt_selected", "");
                resolver.update(WeatherContract.CITY_URI, values, "area_id!=?", new String[]{cityId});
                updateResult = 0;
                WeatherUtils.refreshWidget(context);
            } catch (Exception e2) {
                Logger.logSevere("WeatherBaseImpl", "setWidgtSeletedCity exception:" + e2.getMessage());
                ret = updateResult;
            }
        }
        Logger.logDebug("WeatherBaseImpl", "setWidgtSeletedCity cityId:" + cityId + ":" + ret);
        return ret;
    }

    // Each bit of cityParam selects one kind of weather data to load
    WeatherInfo fillWeatherInfo(WeatherInfo weatherInfo, String cityId, String cityName, int cityParam) {
        Logger.logDebug("WeatherBaseImpl", "getWeatherInfoByIdAndCity() cityId: " + cityId + ", city: " + cityName + ", infoFlag:" + cityParam);
        if ((cityParam & 1) == 1) {
            weatherInfo.setLiveBean(getLiveInfo(cityId, cityName));
        }
        if ((cityParam & 2) == 2) {
            weatherInfo.setHourBeans(getHourInfo(cityId, cityName));
        }
        if ((cityParam & 4) == 4) {
            weatherInfo.setDayBeans(getDayInfo(cityId, cityName));
        }
        if ((cityParam & 8) == 8) {
            weatherInfo.setDetailBean(getDetailInfo(cityId, cityName));
        }
        if ((cityParam & 16) == 16) {
            weatherInfo.setAirBean(getAirInfo(cityId, cityName));
        }
        if ((cityParam & 32) == 32) {
            weatherInfo.setAlertBean(getAlertInfo(cityId, cityName));
        }
        if ((cityParam & 64) == 64) {
            weatherInfo.setIndexBeans(getIndexInfo(cityId, cityName));
        }
        return weatherInfo;
    }
}
