/*
 * Holds one meeting card (id, topic, state, start and end times, time zone, place, link and
 * expiry), built from a SuperXMeetingBean, restored from a Parcel, or made as a fixed test item.
 * Parcel reading and writing both follow the base class's part with the same eleven fields, the
 * two report fields last, so they must change together. getTimeZone turns a missing time zone into
 * an empty string for callers.
 */
package com.vivo.doubletimezoneclock.superx.data.item;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.doubletimezoneclock.superx.bean.SuperXMeetingBean;

/**
 * 会议
 */
public class ScenesMeetingItemInfo extends BaseScenesItemInfo {

    private int meetingId; // 会议id
    private String topic; // 标题
    private int state; // 状态
    private long beginTime; // 开始时间
    private long endTime; // 结束时间
    private String timeZone; // 时区
    private String place; // 地点
    private String deepLink; // deepLink
    private long expireTime; // 过期时间

    private ScenesMeetingItemInfo() {
        // used for test items
        super();
    }

    /**
     * Reads ints, strings and longs in writeToParcel's exact order; a mismatch would shift every
     * later value.
     */
    protected ScenesMeetingItemInfo(Parcel in) {
        super(in);
        meetingId = in.readInt();
        topic = in.readString();
        state = in.readInt();
        beginTime = in.readLong();
        endTime = in.readLong();
        timeZone = in.readString();
        place = in.readString();
        deepLink = in.readString();
        expireTime = in.readLong();
        reportSceneCode = in.readString();
        reportStatus = in.readString();
    }

    /**
     * Report fields are copied only when the bean has report params; the bean then goes to the
     * base class's fillCommonInfo.
     */
    public ScenesMeetingItemInfo(SuperXMeetingBean bean) {
        super();
        meetingId = bean.getId();
        topic = bean.getTopic();
        state = bean.getState();
        beginTime = bean.getBeginTime();
        endTime = bean.getEndTime();
        timeZone = bean.getTimeZone();
        place = bean.getPlace();
        deepLink = bean.getDeepLink();
        expireTime = bean.getExpireTime();
        if (bean.getReportParams() != null){
            reportSceneCode = bean.getReportParams().getSceneCode();
            reportStatus = bean.getReportParams().getStatus();
        }
        fillCommonInfo(bean);
    }

    public static final Parcelable.Creator<ScenesMeetingItemInfo> CREATOR = new Parcelable.Creator<ScenesMeetingItemInfo>() {
        @Override
        public ScenesMeetingItemInfo createFromParcel(Parcel in) {
            return new ScenesMeetingItemInfo(in);
        }

        @Override
        public ScenesMeetingItemInfo[] newArray(int size) {
            return new ScenesMeetingItemInfo[size];
        }
    };

    /**
     * Builds a one-hour sample meeting starting now: endTime is beginTime plus 60*60*1000 =
     * 3,600,000 ms. Fields not set here keep their defaults, so meetingId is 0, expireTime 0 and
     * timeZone null, which getTimeZone reports as "".
     */
    public static BaseScenesItemInfo createTestItem() {
        ScenesMeetingItemInfo testBaseCard = new ScenesMeetingItemInfo();
        // key is inherited from the base class and set directly, since this item is not built from
        // a bean.
        testBaseCard.key = "meeting_10086";
        testBaseCard.topic = "test topic";
        testBaseCard.state = -1;
        testBaseCard.beginTime = System.currentTimeMillis();
        testBaseCard.endTime = testBaseCard.beginTime + 60 * 60 * 1000;
        testBaseCard.place = "Bm 6-2";
        return testBaseCard;
    }

    @Override
    public String getReportSceneCode() {
        return reportSceneCode;
    }

    @Override
    public String getReportStatus() {
        return reportStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getMeetingId() {
        return meetingId;
    }

    public String getTopic() {
        return topic;
    }

    public int getState() {
        return state;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getTimeZone() {
        // Both null and "" map to "", so callers never receive null from here.
        if (TextUtils.isEmpty(timeZone)) {
            return "";
        }
        return timeZone;
    }

    public String getDeepLink() {
        return deepLink;
    }

    @Override
    public String toString() {
        return "ScenesMeetingItemInfo{" +
                "meetingId=" + meetingId +
                ", topic='" + topic + '\'' +
                ", state=" + state +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", timeZone='" + timeZone + '\'' +
                ", place='" + place + '\'' +
                ", reportParamsSceneCode='" + reportSceneCode + '\'' +
                ", reportParamsStatus='" + reportStatus + '\'' +
                ", deepLink='" + deepLink + '\'' +
                ", expireTime=" + expireTime +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base class first, then the fields in the Parcel constructor's order, ending with the two
        // report fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(meetingId);
        dest.writeString(topic);
        dest.writeInt(state);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeString(timeZone);
        dest.writeString(place);
        dest.writeString(deepLink);
        dest.writeLong(expireTime);
        dest.writeString(reportSceneCode);
        dest.writeString(reportStatus);
    }
}
