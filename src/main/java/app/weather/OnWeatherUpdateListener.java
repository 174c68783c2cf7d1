/*
 * Callback that receives the new WeatherInfoBundle when weather data changes.
 */
package app.weather;

import com.vivo.doubletimezoneclock.WeatherInfoBundle;

public interface OnWeatherUpdateListener {
    void onWeatherChanged(WeatherInfoBundle res);
}
