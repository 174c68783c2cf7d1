/*
 * Holds one meeting card's data as plain fields that Gson fills by field name, with a getter and
 * setter for each field. createDebugData parses the built-in sample JSON into a new instance.
 * Fields the sample leaves out, such as timeZone, deepLink and expireTime, keep their Java
 * defaults of null or 0. Only getTimeZone and setConflict change a value on the way through; every
 * other accessor passes its field straight through.
 */
package com.vivo.doubletimezoneclock.superx.bean;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/** 公司日程卡*/
public class SuperXMeetingBean extends BaseSuperXDataBean {
    /**
     * Sample payload for createDebugData. Its times are epoch milliseconds: endTime minus
     * beginTime is 1596679200000 - 1596678600000 = 600000 ms, a ten-minute meeting. The empty
     * conflict array parses to an empty list rather than null.
     */
    private static final String DEBUG_JSON_STR = "{\n" +
            "    \"beginTime\":1596678600000,\n" + // 开始时间
            "    \"canceledBeginTime\":0,\n" +
            "    \"canceledEndTime\":0,\n" +
            "    \"canceledMeetingPlace\":\"\",\n" +
            "    \"conflict\":[\n" +
            " \n" +
            "    ],\n" +
            "    \"convener\":\"\",\n" +
            "    \"endTime\":1596679200000,\n" + // 结束时间
            "    \"id\":12,   // 会议Id，填入deeplink中的\n" +
            "    \"place\":\"工业园R1栋2楼会议室205\",\n" + // 地点
            "    \"remark\":\"\",\n" + // 备注
            "    \"state\":3,\n" +  // 公司日程卡状态
            "    \"topic\":\"PD2019A&BA&CA 开模前手板持续精致评审\"\n" + // 话题
            "}";

    // 会议bean
    private int id;
    private String topic;
    private int state;
    /**
     * Epoch milliseconds, as in the sample JSON; nothing here checks that endTime is not before
     * beginTime.
     */
    private long beginTime;
    private long endTime;
    private String timeZone; // 时区
    private String place; // 会议地点
    private String remark;
    private String convener;
    /**
     * Raw list with no declared element type, so each element keeps whatever generic form the JSON
     * parser gives it; it can be null when filled by reflection from a payload without the key.
     */
    private ArrayList conflict;
    private String canceledMeetingPlace;
    /**
     * Both are 0 in the sample, which is also what they hold when the key is missing.
     */
    private long canceledBeginTime;
    private long canceledEndTime;
    private String deepLink;
    private long expireTime;

    /**
     * Builds a fresh Gson on each call and maps each JSON key onto the field of the same name.
     * Setters are not called, so this path skips the null-to-empty rule of setConflict.
     */
    public static SuperXMeetingBean createDebugData() {
        return new GsonBuilder().create().fromJson(DEBUG_JSON_STR, SuperXMeetingBean.class);
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getCanceledBeginTime() {
        return canceledBeginTime;
    }

    public long getCanceledEndTime() {
        return canceledEndTime;
    }

    public String getCanceledMeetingPlace() {
        return canceledMeetingPlace;
    }

    public ArrayList getConflict() {
        return conflict;
    }

    public String getConvener() {
        return convener;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getId() {
        return id;
    }

    public String getPlace() {
        return place;
    }

    public String getRemark() {
        return remark;
    }

    public int getState() {
        return state;
    }

    /**
     * Maps both null and an empty string to an empty string, so callers never get null here.
     * toString prints the raw field and may show null.
     */
    public String getTimeZone() {
        if (TextUtils.isEmpty(timeZone)) {
            return "";
        }
        return timeZone;
    }

    public String getTopic() {
        return topic;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCanceledBeginTime(long canceledBeginTime) {
        this.canceledBeginTime = canceledBeginTime;
    }

    public void setCanceledEndTime(long canceledEndTime) {
        this.canceledEndTime = canceledEndTime;
    }

    public void setCanceledMeetingPlace(String canceledMeetingPlace) {
        this.canceledMeetingPlace = canceledMeetingPlace;
    }

    /**
     * Stores a new empty list in place of null, so getConflict returns non-null after any call to
     * this setter. A non-null list is kept as given.
     */
    public void setConflict(ArrayList conflict) {
        this.conflict = conflict == null ? new ArrayList() : conflict;
    }

    public void setConvener(String convener) {
        this.convener = convener;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * Lists every field for logging; timeZone appears raw here, unlike in getTimeZone.
     */
    @Override
    public String toString() {
        return "SuperXMeetingBean{" +
                "id=" + id +
                ", topic='" + topic + '\'' +
                ", state=" + state +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", timeZone='" + timeZone + '\'' +
                ", place='" + place + '\'' +
                ", remark='" + remark + '\'' +
                ", convener='" + convener + '\'' +
                ", conflict=" + conflict +
                ", canceledMeetingPlace='" + canceledMeetingPlace + '\'' +
                ", canceledBeginTime=" + canceledBeginTime +
                ", canceledEndTime=" + canceledEndTime +
                ", deepLink='" + deepLink + '\'' +
                ", expireTime=" + expireTime +
                '}';
    }
}
