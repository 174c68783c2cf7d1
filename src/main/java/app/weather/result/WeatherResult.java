package app.weather.result;

import java.util.Map;

import app.weather.model.WeatherInfo;

/**
 * Outcome of a weather query: a status (0 ok, 1 bad arguments, 3 city not found; -1 until one is
 * set) and the cities' weather by index.
 */
public class WeatherResult {

    private int status = -1;
    private Map<Integer, WeatherInfo> weatherInfoMap;

    /**
     * Returns the status; -1 means no outcome has been set.
     */
    public int getCode() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Map<Integer, WeatherInfo> getWeatherInfoMap() {
        // Null until setWeatherInfoMap is called.
        return this.weatherInfoMap;
    }

    public void setWeatherInfoMap(Map<Integer, WeatherInfo> weatherInfoMap) {
        this.weatherInfoMap = weatherInfoMap;
    }

    @Override
    public String toString() {
        return "(status:" + this.status + ", weatherInfoMap:" + this.weatherInfoMap + ")";
    }
}
