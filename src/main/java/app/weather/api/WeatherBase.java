/*
 * Contract for the weather service: unit and state getters, int-returning setters for the widget
 * city, state and status, and two QueryParams-driven WeatherResult queries.
 */
package app.weather.api;

import app.weather.query.QueryParams;
import app.weather.result.WeatherResult;

public interface WeatherBase {

    int getTempUnit();

    int getLbState();

    int setWidgetSelectedCity(String cityId);

    boolean isAddCityAvailable();

    int setLbStateOn();

    WeatherResult queryAllAddCityWeatherInfo(QueryParams query);

    WeatherResult queryLocateCityWeatherInfo(QueryParams query);

    int setWidgetStatus(int status);
}
