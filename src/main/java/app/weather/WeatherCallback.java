/*
 * Callback that receives one DeskTopWeatherInfo result from a weather query.
 */
package app.weather;

public interface WeatherCallback {
    void onWeatherInfo(DeskTopWeatherInfo weatherInfo);
}
