package app.weather;

import java.util.List;

/**
 * Snapshot of the city list and the location mode (1 on, 0 off, -1 unknown) handed to the
 * desktop weather screen after a refresh.
 */
public class DeskTopWeatherInfo {

    /**
     * Held as given, not copied, so later changes by the caller show through.
     */
    private final List<WeatherInfo> weatherInfoList;
    private final int lbsMode;

    public DeskTopWeatherInfo(List<WeatherInfo> weatherInfoList, int lbsMode) {
        this.weatherInfoList = weatherInfoList;
        this.lbsMode = lbsMode;
    }

    public List<WeatherInfo> getWeatherInfoList() {
        return weatherInfoList;
    }

    public int getLbsMode() {
        return lbsMode;
    }

    @Override
    public String toString() {
        // The list prints through each WeatherInfo's own toString.
        return "DeskTopWeatherInfo{lbsMode=" + lbsMode + ", weatherInfoList=" + weatherInfoList + '}';
    }
}
