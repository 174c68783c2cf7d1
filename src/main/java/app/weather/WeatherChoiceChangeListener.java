/*
 * Callback that receives the updated WeatherInfo list with the affected city id.
 */
package app.weather;

import java.util.List;

public interface WeatherChoiceChangeListener {
    void onWeatherInfoChange(List<WeatherInfo> weatherInfos, String cityId);
}
