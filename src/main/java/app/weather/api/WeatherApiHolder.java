/*
 * Lazily builds one shared WeatherBaseImpl using double-checked locking; the first caller's
 * context builds it, and later contexts are ignored.
 */
package app.weather.api;

import android.content.Context;

import app.weather2.WeatherBaseImpl;

public class WeatherApiHolder {

    private static WeatherBase instance;

    public static WeatherBase getInstance(Context context) {
        if (instance == null) {
            synchronized (WeatherApiHolder.class) {
                if (instance == null) {
                    instance = new WeatherBaseImpl(context);
                }
            }
        }
        return instance;
    }
}
