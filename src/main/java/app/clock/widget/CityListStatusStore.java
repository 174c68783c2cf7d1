/*
 * Persists the widget's city-list state in a private SharedPreferences file named cityListStatus.
 * The state covers the selected, previous and other city ids, a few flags, a recommendation count
 * and two WeatherInfo snapshots. Every member is static and shares one preference handle, opened
 * when the class is first used, so all callers see the same values. Plain values go through typed
 * getters with fixed defaults, while the weather snapshots are stored as Gson JSON strings and
 * parsed back on read. Each logging setter writes its value, then reads it back through its getter
 * only to log it.
 */
package app.clock.widget;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.doubletimezoneclock.DoubleTimezoneClockApplication;

import com.google.gson.Gson;
import app.weather.WeatherInfo;

public class CityListStatusStore {
    /**
     * Opened once from the application context when the class initializes, and mode 0 keeps the
     * file private to the app. Every getter and setter below goes through this handle.
     */
    private static SharedPreferences prefs = DoubleTimezoneClockApplication.getAppContext().getSharedPreferences("cityListStatus", 0);

    public static boolean isCurrentSelectionChanged() {
        return prefs.getBoolean("currentSelectionIsChange", false);
    }

    public static String getExcusureCityId() {
        // A key that was never written gives the empty string. Only getSelectionCityId uses a
        // different fallback.
        return prefs.getString("excusureCityID", "");
    }

    public static WeatherInfo getLocationWeatherInfo() {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences != null) {
            String str = "";
            // If the key was never written, or was written as an empty string, parsing is skipped
            // and the method returns null.
            String string = sharedPreferences.getString("location_city_weatherinfo", str);
            if (!TextUtils.isEmpty(string)) {
                try {
                    // Parses the JSON written by setLocationWeatherInfo. A snapshot saved from a
                    // null object is the text null, which Gson reads back as null.
                    return new Gson().fromJson(string, WeatherInfo.class);
                } catch (Exception e) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(str);
                    sb.append("getLocationWeatherInfoFromSp Exception e.getMessage() = ");
                    sb.append(e.getMessage());
                    str = sb.toString();

                    // Malformed or incompatible JSON is only logged, and the caller gets null, as
                    // for a missing snapshot, so the two cases cannot be told apart.
                    Logger.logDebug("WeatherInfoListStatusSPUtlis", str);
                }
            }
        }
        return null;
    }

    public static boolean isNullCityStart() {
        return prefs.getBoolean("nullCityStart", false);
    }

    public static boolean isOpenLocationTips() {
        // Defaults to true, unlike the other flags, so location tips count as open until false is
        // stored.
        return prefs.getBoolean("openLocationTipsStatus", true);
    }

    public static String getPreCityId() {
        return prefs.getString("preCityLocationId", "");
    }

    public static String getPreCityTimezoneId() {
        return prefs.getString("preCityLocationTimezoneId", "");
    }

    public static int getRecommendCityCount() {
        // Integer default 0 when no count has been stored.
        return prefs.getInt("cityRecommendCount", 0);
    }

    public static String getSelectionCityId() {
        // The fallback is "-1" rather than the empty string, so an unset selection reads as "-1".
        return prefs.getString("selectionCityID", "-1");
    }

    public static boolean isSelectionChange() {
        return prefs.getBoolean("selectionChange", false);
    }

    public static WeatherInfo getSelectionWeatherInfo() {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences != null) {
            String str = "";
            String string = sharedPreferences.getString("select_city_weatherinfo", str);
            if (!TextUtils.isEmpty(string)) {
                try {
                    return new Gson().fromJson(string, WeatherInfo.class);
                } catch (Exception e) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(str);
                    sb.append("getSelectionWeatherInfoFromSp Exception e.getMessage() = ");
                    sb.append(e.getMessage());
                    str = sb.toString();

                    Logger.logDebug("WeatherInfoListStatusSPUtlis", str);
                }
            }
        }
        return null;
    }

    public static void setCurrentSelectionIsChange(boolean z) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("currentSelectionIsChange", z);
        // apply() updates the in-memory map at once and writes the file in the background. That is
        // why the read-back on the next lines already shows the new value.
        edit.apply();
        StringBuilder sb = new StringBuilder();
        sb.append("getCurrentSelectionIsChange:");
        sb.append(isCurrentSelectionChanged());
        Logger.logDevDebug("WeatherInfoListStatusSPUtlis", sb.toString());
    }

    public static void setExcusureCityId(String str) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("excusureCityID", str);
        edit.apply();
        StringBuilder sb = new StringBuilder();
        sb.append("getExcusureCityId:");
        sb.append(getExcusureCityId());
        Logger.logDevDebug("WeatherInfoListStatusSPUtlis", sb.toString());
    }

    public static void setLocationWeatherInfo(WeatherInfo weatherInfo) {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                // A fresh Gson serializes the whole object, and getLocationWeatherInfo parses it
                // back into the same WeatherInfo class.
                edit.putString("location_city_weatherinfo", new Gson().toJson(weatherInfo));
                edit.apply();
            }
        }
    }

    public static void setNullCityStart(boolean z) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("nullCityStart", z);
        edit.apply();
        StringBuilder sb = new StringBuilder();
        sb.append("getNullWeatherListStatus:");
        sb.append(isNullCityStart());
        Logger.logDevDebug("WeatherInfoListStatusSPUtlis", sb.toString());
    }

    public static void setOpenLocationTipsStatus(boolean z) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("openLocationTipsStatus", z);
        // Unlike the other setters here, this one uses commit(), so the file write finishes on the
        // calling thread before the method returns. Its boolean result is ignored.
        edit.commit();
        StringBuilder sb = new StringBuilder();
        sb.append("getOpenLocationTipsStatus:");
        sb.append(isOpenLocationTips());
        Logger.logDevDebug("WeatherInfoListStatusSPUtlis", sb.toString());
    }

    public static void setPreCityId(String str) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("preCityLocationId", str);
        edit.apply();
        StringBuilder sb = new StringBuilder();
        sb.append("getPreCityId:");
        sb.append(getPreCityId());
        Logger.logDevDebug("WeatherInfoListStatusSPUtlis", sb.toString());
    }

    public static void setPreCityTimezoneId(String str) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("preCityLocationTimezoneId", str);
        edit.apply();
        StringBuilder sb = new StringBuilder();
        sb.append("getPreCityTimezoneId:");
        sb.append(getPreCityTimezoneId());
        Logger.logDevDebug("WeatherInfoListStatusSPUtlis", sb.toString());
    }

    public static void setRecommendCityCount(int i) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("cityRecommendCount", i);
        edit.apply();
        StringBuilder sb = new StringBuilder();
        sb.append("getRecommendCityCount :");
        sb.append(getRecommendCityCount());
        Logger.logDevDebug("WeatherInfoListStatusSPUtlis", sb.toString());
    }

    public static void setSelectionCityId(String str) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("selectionCityID", str);
        edit.apply();
        StringBuilder sb = new StringBuilder();
        sb.append("saveSelectionCityId :");
        sb.append(getSelectionCityId());
        Logger.logDevDebug("WeatherInfoListStatusSPUtlis", sb.toString());
    }

    public static void setSelectionChange(boolean z) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("selectionChange", z);
        edit.apply();
        StringBuilder sb = new StringBuilder();
        sb.append("saveSelectionIsChange :");
        sb.append(isSelectionChange());
        Logger.logDevDebug("WeatherInfoListStatusSPUtlis", sb.toString());
    }

    public static void setSelectionWeatherInfo(WeatherInfo weatherInfo) {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                // Uses the same scheme as setLocationWeatherInfo but under its own key, so the
                // location and selected-city snapshots never overwrite each other.
                edit.putString("select_city_weatherinfo", new Gson().toJson(weatherInfo));
                edit.apply();
            }
        }
    }
}
