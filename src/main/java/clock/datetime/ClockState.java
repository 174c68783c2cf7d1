/*
 * Plain holder for what one clock view shows: two WeatherInfo entries, up to three ClockDateTime
 * snapshots, a mode that starts at 1 and an index that starts at 0. Getters and setters only store
 * and return references, and nothing here refreshes the snapshots.
 */
package clock.datetime;

import app.weather.WeatherInfo;

public class ClockState {
    WeatherInfo primaryClock;
    WeatherInfo secondaryClock;
    ClockDateTime primaryDateTime;
    ClockDateTime secondaryDateTime;
    ClockDateTime tertiaryDateTime;
    int mode = 1;
    /**
     * Has a getter but no setter in this class, so only code in the same package can change it.
     */
    boolean flag = false;
    /**
     * Has no accessor here and is reachable only from the same package.
     */
    String label = "";
    int index = 0;
    
    public int getIndex() {
        return index;
    }

    public int getMode() {
        return mode;
    }

    public ClockDateTime getSecondaryDateTime() {
        return secondaryDateTime;
    }

    public WeatherInfo getPrimaryClock() {
        return primaryClock;
    }

    public ClockDateTime getTertiaryDateTime() {
        return tertiaryDateTime;
    }

    public WeatherInfo getSecondaryClock() {
        return secondaryClock;
    }

    public ClockDateTime getPrimaryDateTime() {
        return primaryDateTime;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSecondaryDateTime(ClockDateTime dataTime) {
        this.secondaryDateTime = dataTime;
    }

    public void setPrimaryClock(WeatherInfo info) {
        this.primaryClock = info;
    }

    public void setTertiaryDateTime(ClockDateTime dataTime) {
        this.tertiaryDateTime = dataTime;
    }

    public void setSecondaryClock(WeatherInfo info) {
        this.secondaryClock = info;
    }

    public void setPrimaryDateTime(ClockDateTime dateTime) {
        this.primaryDateTime = dateTime;
    }
}
