package com.vivo.doubletimezoneclock;

import weather.WeatherInfo;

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
    public WeatherInfoBundle(WeatherInfo location, WeatherInfo selection) {
        this.locationInfo = location;
        this.selectionInfo = selection;
    }

    /**
     * Shallow copy: both instances share the same WeatherInfo objects.
     */
    public WeatherInfoBundle(WeatherInfoBundle info) {
        this.locationInfo = info.locationInfo;
        this.selectionInfo = info.selectionInfo;
        this.mode = info.mode;
    }

    public WeatherInfoBundle(WeatherInfo location, WeatherInfo selection, int mode) {
        this.locationInfo = location;
        this.selectionInfo = selection;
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
