package util;

import android.net.Uri;

/**
 * The tables of the weather app's content provider (package com.vivo.weather.provider). Every
 * table but settings is keyed by (area_id, city); settings holds one row, _id 1.
 * <ul>
 * <li>settings: _id, maxcitycount, lbsstate, temperatureunit, doubleclock</li>
 * <li>city: area_id, city, city_en, higher_city(_en), province(_en), country(_en), timezone, local,
 * recommend, noticemark, widgt_selected, countrycode, parent_id, parent_city, condition_real, temp,
 * icon, background, releasetime, mobilelink, pressure, added, orderid</li>
 * <li>hour: time, temp, pic, count, mobilelink, prob</li>
 * <li>day: date, week, high, low, prob, mobilelink, condition, icon, sunrise, sunset, feelslike,
 * humidity, direction, wind</li>
 * <li>air: level_code, level, aqi, pm25, mobilelink</li>
 * <li>index: dress_, comfort_ and spf_ index, category, details</li>
 * <li>alert: type, level, description, content, publisher</li>
 * </ul>
 */
public final class WeatherContract {
    private static final String BASE = "content://com.vivo.weather.provider/";

    /**
     * Holds a single row: update it with selection "_id=?" and argument "1".
     */
    public static final Uri SETTINGS_URI = Uri.parse(BASE + "settings");
    /**
     * Every table from here on is keyed by (area_id, city).
     */
    public static final Uri CITY_URI = Uri.parse(BASE + "city");
    public static final Uri HOUR_URI = Uri.parse(BASE + "hour");
    public static final Uri DAY_URI = Uri.parse(BASE + "day");
    public static final Uri AIR_URI = Uri.parse(BASE + "air");
    public static final Uri INDEX_URI = Uri.parse(BASE + "index");
    public static final Uri ALERT_URI = Uri.parse(BASE + "alert");

    private WeatherContract() {
    }
}
