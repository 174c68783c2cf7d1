package com.vivo.doubletimezoneclock;

import app.weather.WeatherInfo;

/**
 * Groups the location and selection weather infos with a display mode.
 */
public class WeatherInfoBundle {
    WeatherInfo locationInfo;
    WeatherInfo selectionInfo;
    int mode;

    public WeatherInfoBundle() {
        this.locationInfo = new WeatherInfo();
        this.selectionInfo = new WeatherInfo();
        this.mode = 0;
    }

    /**
     * The mode is left at the int default of 0 here.
     */
    public WeatherInfoBundle(WeatherInfo selection, WeatherInfo location) {
        this(selection, location, 0);
    }

    /**
     * Shallow copy: both instances share the same WeatherInfo objects.
     */
    public WeatherInfoBundle(WeatherInfoBundle info) {
        this.locationInfo = info.locationInfo;
        this.selectionInfo = info.selectionInfo;
        this.mode = info.mode;
    }

    /**
     * Callers pass the selected city first and the located city second. The readers in
     * ClockWeatherModel take the selected (home) city from getLocationInfo: its zone is the selected
     * zone, the home clock and the default zone. They take the located city from getSelectionInfo:
     * the widget shows it as its located primary city. So each goes into that slot.
     */
    public WeatherInfoBundle(WeatherInfo selection, WeatherInfo location, int mode) {
        this.locationInfo = selection;
        this.selectionInfo = location;
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    public WeatherInfo getSelectionInfo() {
        return this.selectionInfo;
    }

    public WeatherInfo getLocationInfo() {
        return this.locationInfo;
    }
}
