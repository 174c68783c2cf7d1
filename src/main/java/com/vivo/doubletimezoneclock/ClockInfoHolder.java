package com.vivo.doubletimezoneclock;

import json.JsonKey;

/**
 * Holder serialized by JsonUtils.toJson; the outer key wraps the single ClockInfo object, so the
 * stored and broadcast JSON nests all fields under it.
 */
public class ClockInfoHolder {
    @JsonKey("DoubletimezoneclockInfo")
    private ClockInfo clockInfo;

    public void setClockInfo(ClockInfo clockInfo) {
        this.clockInfo = clockInfo;
    }

    public static class ClockInfo {
        /**
         * Holds the string "yes" or "no" from hasOtherWidgets rather than a boolean, so consumers
         * compare text.
         */
        @JsonKey("isDoubletimezoneclockExistInLauncher")
        private String isExistInLauncher;
        @JsonKey("clockCountForDoubletimezoneclock")
        private int clockCount;
        @JsonKey("areaIdForFirstCity")
        private String firstCityAreaId;
        @JsonKey("timezoneIdForFirstCity")
        private String firstCityTimezoneId;
        /**
         * The key text is spelled as it appears here; changing it changes the stored JSON and the
         * comparison against previously saved data.
         */
        @JsonKey("cityNameForForFirstCity")
        private String firstCityName;
        @JsonKey("areaIdForSecondCity")
        private String secondCityAreaId;
        @JsonKey("timezoneIdForSecondCity")
        private String secondCityTimezoneId;
        @JsonKey("cityNameForSecondCity")
        private String secondCityName;

        /**
         * Argument order matters: first city comes from the location weather info, second from the
         * selection weather info.
         */
        public ClockInfo(String isExistInLauncher, int clockCount, String firstCityAreaId, String firstCityTimezoneId, String firstCityName, String secondCityAreaId, String secondCityTimezoneId, String secondCityName) {
            this.isExistInLauncher = isExistInLauncher;
            this.clockCount = clockCount;
            this.firstCityAreaId = firstCityAreaId;
            this.firstCityTimezoneId = firstCityTimezoneId;
            this.firstCityName = firstCityName;
            this.secondCityAreaId = secondCityAreaId;
            this.secondCityTimezoneId = secondCityTimezoneId;
            this.secondCityName = secondCityName;
        }
    }
}
