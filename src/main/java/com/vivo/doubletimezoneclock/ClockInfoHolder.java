/*
 * Gson-annotated holder whose only field nests one ClockInfo under a single JSON key. Serializing
 * the holder gives an object whose single member carries the launcher flag, a count and, for each
 * of two cities, an area id, a time zone id and a name.
 */
package com.vivo.doubletimezoneclock;

import com.google.gson.annotations.SerializedName;

public class ClockInfoHolder {
    @SerializedName("DoubletimezoneclockInfo")
    private ClockInfo clockInfo;

    public void setClockInfo(ClockInfo clockInfo) {
        this.clockInfo = clockInfo;
    }

    public static class ClockInfo {
        /**
         * Held as a String, not a boolean; NightpearlDataManager fills it with "yes" or "no" from
         * hasOtherWidgets.
         */
        @SerializedName("isDoubletimezoneclockExistInLauncher")
        private String isExistInLauncher;
        /**
         * NightpearlDataManager fills this with getModeCode, which is only ever 0, 1 or 2.
         */
        @SerializedName("clockCountForDoubletimezoneclock")
        private int clockCount;
        @SerializedName("areaIdForFirstCity")
        private String firstCityAreaId;
        @SerializedName("timezoneIdForFirstCity")
        private String firstCityTimezoneId;
        @SerializedName("cityNameForForFirstCity")
        private String firstCityName;
        @SerializedName("areaIdForSecondCity")
        private String secondCityAreaId;
        @SerializedName("timezoneIdForSecondCity")
        private String secondCityTimezoneId;
        @SerializedName("cityNameForSecondCity")
        private String secondCityName;

        /**
         * Stores each argument as given, with no null checks. buildClockInfoHolder passes the
         * location info's fields as the first city and the selection info's fields as the second.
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
