package app.weather.api;

import app.weather.query.QueryParams;
import app.weather.result.WeatherResult;

/**
 * Weather data source; callers obtain the shared implementation through
 * WeatherApiHolder.getInstance.
 */
public interface WeatherBase {

    int getTemperature();

    int getHumidity();

    int lookupIconRes(String icon);

    boolean isDataAvailable();

    int getCacheSize();

    WeatherResult fetchForecast(QueryParams query);

    WeatherResult fetchCurrent(QueryParams query);

    int getDayIndexOffset(int index);
}
