/*
 * Queries the weather app's city table through the content resolver, picks one row by rank, then
 * queries the day table for that city's sunrise and sunset, and keeps the result as a one-entry
 * cache. The two setting readers ask WeatherApiHolder instead. Query failures are logged, and the
 * defaults stay in place.
 */
package app.weather.city;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.clock.widget.Logger;
import app.weather.api.WeatherApiHolder;
import util.WeatherContract;

/**
 * Reads the weather app's current city (its city row and the sun times of its day row) and its
 * location and unit settings.
 */
public class CityManager {
    private static final String TAG = "DoubleTimezoneClock.CityManager";
    private final Context context;
    /**
     * Holds the result of the last getCityWeather call, whatever its locateCityOnly was, so a
     * later useCache call gets this same object even when its flag differs.
     */
    private CityWeather lastCityWeather;

    public CityManager(Context context) {
        this.context = context;
    }

    public static class CityTable {
        public static final Uri CONTENT_URI = WeatherContract.CITY_URI;
    }

    /**
     * The located city when locateCityOnly is set; otherwise the widget's selected city, else the
     * located one, else the first added one. useCache returns the city read last time, if any.
     * Never null: with no such row every field stays empty.
     */
    public CityWeather getCityWeather(boolean locateCityOnly, boolean useCache) {
        if (useCache && lastCityWeather != null) {
            return lastCityWeather;
        }
        CityWeather cityWeather = new CityWeather();
        // Columns are read by index below, so the indices must follow this projection's order, and
        // rows come in orderid order.
        try (Cursor cursor = context.getContentResolver().query(CityTable.CONTENT_URI,
                new String[]{"city", "temp", "background", "area_id", "releasetime", "icon", "countrycode", "recommend",
                        "condition_real", "widgt_selected", "local", "added"}, null, null, "orderid")) {
            // Lowest rank seen so far; lower wins, and MAX_VALUE lets the first ranked row in.
            int best = Integer.MAX_VALUE;
            while (cursor != null && cursor.moveToNext()) {
                boolean local = !TextUtils.isEmpty(cursor.getString(10));
                // The selected widget city ranks 0, a located city 1, an added city 2, and
                // anything else -1, which is skipped; with locateCityOnly only located rows rank.
                // E.g. rows ranked added (2), located (1), added (2) end with the located row.
                int rank = locateCityOnly ? (local ? 0 : -1)
                        : "widgt_selected".equals(cursor.getString(9)) ? 0 : local ? 1 : cursor.getInt(11) == 1 ? 2 : -1;
                // Equal ranks are skipped, so within one rank the first row in orderid order is
                // kept, and a later row replaces it only with a strictly lower rank.
                if (rank < 0 || rank >= best) {
                    continue;
                }
                best = rank;
                cityWeather.city = cursor.getString(0);
                cityWeather.temperature = cursor.getString(1);
                cityWeather.background = cursor.getInt(2);
                cityWeather.areaId = cursor.getString(3);
                cityWeather.realTime = cursor.getString(4);
                cityWeather.icon = cursor.getInt(5);
                cityWeather.countryCode = cursor.getString(6);
                cityWeather.recommendType = cursor.getString(7);
                cityWeather.currentCondition = cursor.getString(8);
            }
        } catch (Exception e) {
            // An exception keeps whatever fields were already copied from earlier rows.
            Logger.logSevere(TAG, "getCityWeather city exception:" + e.getMessage());
        }
        // Runs only when a row was chosen, matching both its area id and its city name; the first
        // matching day row supplies the sun times.
        if (!TextUtils.isEmpty(cityWeather.areaId)) {
            try (Cursor cursor = context.getContentResolver().query(WeatherContract.DAY_URI,
                    new String[]{"sunrise", "sunset"}, "area_id=? and city=?",
                    new String[]{cityWeather.areaId, cityWeather.city}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    cityWeather.sunrise = cursor.getString(0);
                    cityWeather.sunset = cursor.getString(1);
                }
            } catch (Exception e) {
                Logger.logSevere(TAG, "getCityWeather day exception:" + e.getMessage());
            }
        }
        // Cached even when nothing matched, so useCache keeps returning the empty result.
        lastCityWeather = cityWeather;
        return cityWeather;
    }

    public boolean isLocationEnabled() {
        // True only when the holder reports state 1; any other value counts as off.
        return WeatherApiHolder.getInstance(context).getLbState() == 1;
    }

    /**
     * 1 is Fahrenheit.
     */
    public int getTemperatureUnit() {
        return WeatherApiHolder.getInstance(context).getTempUnit();
    }

    /**
     * When no row is chosen, background and icon stay -1, countryCode stays "N", and realTime and
     * currentCondition stay null.
     */
    public static class CityWeather {
        private String city = "";
        private String temperature = "";
        private int background = -1;
        private String areaId = "";
        private String sunrise = "";
        private String sunset = "";
        private String realTime;
        private int icon = -1;
        private String countryCode = "N";
        private String recommendType = "";
        private String currentCondition;

        public String getCity() {
            return city;
        }

        public String getTemperature() {
            return temperature;
        }

        public int getBackground() {
            return background;
        }

        public String getAreaId() {
            return areaId;
        }

        public String getSunrise() {
            return sunrise;
        }

        public String getSunset() {
            return sunset;
        }

        public String getRealTime() {
            return realTime;
        }

        public int getIcon() {
            return icon;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getRecommendType() {
            return recommendType;
        }

        public String getCurrentCondition() {
            return currentCondition;
        }
    }
}
