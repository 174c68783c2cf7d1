/*
 * Data for a film card: start time, seat text, expiry time, deeplink and time zone, over the base
 * fields. createDebugData parses a fixed JSON sample with Gson. The time zone getter never returns
 * null.
 */
package com.vivo.doubletimezoneclock.superx.bean;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;

public class SuperXFilmBean extends BaseSuperXDataBean {
    private long startTime;

    private String seatNumber;

    private long expireTime;

    private String deeplink;

    private String timeZone;

    /**
     * The sample has no timeZone key, so timeZone stays null and getTimeZone returns an empty
     * string for the result.
     */
    public static SuperXFilmBean createDebugData() {
        return new GsonBuilder().create().fromJson(DEBUG_JSON_STR, SuperXFilmBean.class);
    }

    /**
     * startTime is a quoted string in this JSON while the field is a long. Gson's long adapter
     * still parses quoted numeric strings, so it reads correctly.
     */
    private static final String DEBUG_JSON_STR = "{\"deeplink\":\"assistant://assistant.example/guide?to\\u003dscheduleall\\u0026from\\u003dsuperx\\u0026id\\u003dFILM_0\"" +
            ",\"expireTime\":1596604320000,\"seatNumber\":\"5排12座 5排13座\"," +
            "\"startTime\":\"1592204320000\"}";

    public String getDeeplink() {
        return deeplink;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns an empty string rather than null when the time zone was never set or was omitted
     * from the JSON. For example, both null and an empty string give back an empty string.
     */
    public String getTimeZone() {
        return TextUtils.isEmpty(timeZone) ? "" : timeZone;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public String toString() {
        return "SuperXFilmBean{" +
                "startTime=" + startTime +
                ", seatNumber='" + seatNumber + '\'' +
                ", expireTime=" + expireTime +
                ", deeplink='" + deeplink + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", reportParams=" + reportParams +
                '}';
    }
}
