/*
 * Serializable settings for a two-time-zone clock, built on ClockConfigBase. It holds a primary
 * and a secondary ZoneEntry and a display mode that starts at 1. Both entries stay null until
 * their setters run. Callers build a blank entry with newEntry, fill in its text fields, then
 * store it as the primary or secondary zone. Each entry only carries display strings such as city,
 * date, time, weather, temperature and icon name, and does no formatting itself.
 */
package app.clock.model;

import com.vivo.doubletimezoneclock.superx.ui.clock.SuperXClockStyle;

import java.io.Serializable;

/**
 * 双时区时钟配置实体类
 * 继承自 ClockConfigBase，包含双时区特有字段
 */
public class DoubleTimeZoneConfig extends ClockConfigBase {

    // 时钟类型
    protected SuperXClockStyle clockType2 = SuperXClockStyle.DOUBLETIME_CLOCK_WEATHER;

    private String title = "";

    private String description = "";

    private int displayMode = 1;

    /** 时区条目 */
    private ZoneEntry primaryEntry;        // 主时区
    /**
     * Until setSecondaryEntry is called this stays null, so getSecondaryEntry can return null and
     * callers must check.
     */
    private ZoneEntry secondaryEntry;      // 副时区

    public DoubleTimeZoneConfig() {
    }

    /**
     * Returns a new entry whose string fields are all empty rather than null, ready to fill and
     * pass to setPrimaryEntry or setSecondaryEntry.
     */
    public static ZoneEntry newEntry() {
        return new ZoneEntry();
    }

    /**
     * Returns the stored object itself, so changes made through the returned entry show up in this
     * config. Returns null until an entry is set.
     */
    public ZoneEntry getPrimaryEntry() {
        return primaryEntry;
    }

    public ZoneEntry getSecondaryEntry() {
        return secondaryEntry;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Stores the reference as given, null included; a null clears the primary zone.
     */
    public void setPrimaryEntry(ZoneEntry primaryEntry) {
        this.primaryEntry = primaryEntry;
    }

    public void setSecondaryEntry(ZoneEntry secondaryEntry) {
        this.secondaryEntry = secondaryEntry;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * 时区条目
     */
    public static class ZoneEntry implements Serializable {
        /**
         * Every field starts as an empty string, so an entry that has never been filled reads as
         * blank text, not null. A setter called with null does store null.
         */
        private String city = "";                  // 城市

        private String zoneId = "";                // 时区ID

        private String dateText = "";              // 日期文本

        private String timeText = "";              // 时间文本

        private String weatherText = "";           // 天气文本

        private String temperature = "";           // 温度

        private String iconName = "";              // 图标名

        public ZoneEntry() {
        }

        public String getTemperature() {
            return temperature;
        }

        public String getDateText() {
            return dateText;
        }

        public String getIconName() {
            return iconName;
        }

        public String getCity() {
            return city;
        }

        public String getWeatherText() {
            return weatherText;
        }


        public void setZoneId(String zoneId) {
            this.zoneId = zoneId;
        }


        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public void setDateText(String dateText) {
            this.dateText = dateText;
        }

        public void setTimeText(String timeText) {
            this.timeText = timeText;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setWeatherText(String weatherText) {
            this.weatherText = weatherText;
        }
    }
}
