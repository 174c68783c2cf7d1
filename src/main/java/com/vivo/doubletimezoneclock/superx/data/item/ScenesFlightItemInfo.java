/*
 * Holds one flight card, built from a SuperXFlightBean or restored from a Parcel, with scheduled,
 * expected and actual departure and arrival timestamps plus terminal, gate, baggage and report
 * data. The Parcel constructor and writeToParcel walk the same field sequence after the base
 * class's part, ending with the two report fields, so any change must be mirrored in both.
 * getEffectiveStartTime and getEffectiveEndTime pick one time for each end of the trip, preferring
 * actual over expected over scheduled.
 */
package com.vivo.doubletimezoneclock.superx.data.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.doubletimezoneclock.superx.bean.SuperXFlightBean;

/**
 * 机票、值机信息
 */
public class ScenesFlightItemInfo extends BaseScenesItemInfo {

    /**
     * Android uses this to rebuild instances from a Parcel; it delegates to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ScenesFlightItemInfo> CREATOR = new Parcelable.Creator<ScenesFlightItemInfo>() {
        @Override
        public ScenesFlightItemInfo createFromParcel(Parcel in) {
            return new ScenesFlightItemInfo(in);
        }

        @Override
        public ScenesFlightItemInfo[] newArray(int size) {
            return new ScenesFlightItemInfo[size];
        }
    };
    /**
     * Starts as "FLIGHT" and the bean constructor leaves it that way; only the Parcel constructor
     * replaces it, since it is written and read like the other fields.
     */
    protected String businessKey = "FLIGHT"; // 业务键
    /**
     * Defaults to empty, but the bean constructor assigns the bean's value, which may be null.
     */
    private String notificationType = ""; // 推送卡片类型
    private String flightDate; // 航班日期
    private long createCardTime; // 创建时间时间戳
    /**
     * Scheduled times; the ready and real times below override them in the effective-time getters
     * whenever they are positive.
     */
    private long startTime; // 计划起飞时间时间戳
    private long endTime; // 计划降落时间时间戳
    private long readyStartTime; // 预计起飞时间时间戳
    private long readyEndTime; // 预计降落时间时间戳
    private long realStartTime; // 实际起飞时间时间戳
    private long realEndTime; // 实际降落时间时间戳
    private String startCityTimeZone; // 起飞城市时区
    private String endCityTimeZone; // 降落城市时区
    private String airlineCompany; // 航班公司
    private int flightTicketStatus; // 值机状态
    private int flightStatus; // 航班状态
    private String flightNumber; // 航班号
    private String startCity; // 起飞城市
    private String endCity; // 降落城市
    private String startTerminal; // 起飞航站楼
    private String endTerminal; // 降落航站楼
    private String startAirport; // 起飞机场
    private String endAirport; // 降落机场
    private String ticketCheckNumber; // 机票号
    private String boardingGate; // 登机口
    private String oldBoardingGate; // 原登机口
    private boolean boardingGateChange; // 登机口是否变更
    private String baggageNumber; // 行李转盘编号
    private String oldBaggageNumber; // 原行李转盘编号
    private boolean baggageNumberChange; // 行李转盘编号是否变更
    private String deepLink; // 点击Deeplink地址
    private long expireTime; // 过期时间

    private ScenesFlightItemInfo() {
        super();
    }

    /**
     * Reads in writeToParcel's order: three strings, seven longs, three strings, two ints, the
     * route, terminal, airport, ticket and gate strings, then booleans as single bytes.
     */
    protected ScenesFlightItemInfo(Parcel in) {
        super(in);
        businessKey = in.readString();
        notificationType = in.readString();
        flightDate = in.readString();
        createCardTime = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
        readyStartTime = in.readLong();
        readyEndTime = in.readLong();
        realStartTime = in.readLong();
        realEndTime = in.readLong();
        startCityTimeZone = in.readString();
        endCityTimeZone = in.readString();
        airlineCompany = in.readString();
        flightTicketStatus = in.readInt();
        flightStatus = in.readInt();
        flightNumber = in.readString();
        startCity = in.readString();
        endCity = in.readString();
        startTerminal = in.readString();
        endTerminal = in.readString();
        startAirport = in.readString();
        endAirport = in.readString();
        ticketCheckNumber = in.readString();
        boardingGate = in.readString();
        oldBoardingGate = in.readString();
        // Any nonzero byte counts as true; writeToParcel only ever writes 1 or 0.
        boardingGateChange = in.readByte() != 0;
        baggageNumber = in.readString();
        oldBaggageNumber = in.readString();
        baggageNumberChange = in.readByte() != 0;
        deepLink = in.readString();
        expireTime = in.readLong();
        // The report fields are parcelled here explicitly, after expireTime, in the same place
        // writeToParcel puts them.
        reportSceneCode = in.readString();
        reportStatus = in.readString();
    }

    /**
     * Copies each bean field one to one but leaves businessKey at its default. Report fields are
     * taken only when report params exist, and the bean then goes to the base class's
     * fillCommonInfo.
     */
    public ScenesFlightItemInfo(SuperXFlightBean bean) {
        super();
        notificationType = bean.getNotificationType();
        flightDate = bean.getFlightDate();
        createCardTime = bean.getCreateCardTime();
        startTime = bean.getStartTime();
        endTime = bean.getEndTime();
        readyStartTime = bean.getReadyStartTime();
        readyEndTime = bean.getReadyEndTime();
        realStartTime = bean.getRealStartTime();
        realEndTime = bean.getRealEndTime();
        startCityTimeZone = bean.getStartCityTimeZone();
        endCityTimeZone = bean.getEndCityTimezone();
        airlineCompany = bean.getAirlineCompany();
        flightTicketStatus = bean.getFlightTicketStatus();
        flightStatus = bean.getFlightStatus();
        flightNumber = bean.getFlightNumber();
        startCity = bean.getStartCity();
        endCity = bean.getEndCity();
        startAirport = bean.getStartAirport();
        endAirport = bean.getEndAirport();
        startTerminal = bean.getStartTerminal();
        endTerminal = bean.getEndTerminal();
        ticketCheckNumber = bean.getTicketCheckNumber();
        boardingGate = bean.getBoardingGate();
        oldBoardingGate = bean.getOldBoardingGate();
        boardingGateChange = bean.isBoardingGateChange();
        baggageNumber = bean.getBaggageNumber();
        oldBaggageNumber = bean.getOldBaggageNumber();
        baggageNumberChange = bean.isBaggageNumberChange();
        deepLink = bean.getDeepLink();
        expireTime = bean.getExpireTime();
        if (bean.getReportParams() != null) {
            reportSceneCode = bean.getReportParams().getSceneCode();
            reportStatus = bean.getReportParams().getStatus();
        }
        fillCommonInfo(bean);
    }

    public String getEndTerminal() {
        return endTerminal;
    }

    public long getCreateCardTime() {
        return createCardTime;
    }

    /**
     * Returns the value set from the bean's report params or read from the Parcel; null if neither
     * supplied one.
     */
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

    public String getStartTerminal() {
        return startTerminal;
    }

    /**
     * A positive actual time wins, then a positive expected time, else the scheduled time. With
     * startTime 1000, readyStartTime 1200 and realStartTime 0 the result is 1200; with
     * realStartTime 1300 it is 1300; if both are zero or negative it is 1000, even when that is
     * zero too.
     */
    public long getEffectiveStartTime() {
        long effectiveStartTime = startTime;
        if (realStartTime > 0) {
            // has real start time
            effectiveStartTime = realStartTime;
        } else if (readyStartTime > 0) {
            // has expected start time
            effectiveStartTime = readyStartTime;
        }
        return effectiveStartTime;
    }

    public long getEffectiveEndTime() {
        // Same rule for landing: endTime 5000 with readyEndTime 5400 and realEndTime 0 gives 5400,
        // and a positive realEndTime would win over both.
        long effectiveEndTime = endTime;
        if (realEndTime > 0) {
            // has real end time
            effectiveEndTime = realEndTime;
        } else if (readyEndTime > 0) {
            // has expected end time
            effectiveEndTime = readyEndTime;
        }
        return effectiveEndTime;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getReadyStartTime() {
        return readyStartTime;
    }

    public long getReadyEndTime() {
        return readyEndTime;
    }

    public int getFlightStatus() {
        return flightStatus;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getStartAirport() {
        return startAirport;
    }

    public String getEndAirport() {
        return endAirport;
    }

    public String getTicketCheckNumber() {
        return ticketCheckNumber;
    }

    public String getBoardingGate() {
        return boardingGate;
    }

    public boolean isBoardingGateChange() {
        return boardingGateChange;
    }

    public String getBaggageNumber() {
        return baggageNumber;
    }

    @Override
    public String toString() {
        return "ScenesFlightItemInfo{" +
                "businessKey='" + businessKey + '\'' +
                ", notificationType='" + notificationType + '\'' +
                ", flightDate='" + flightDate + '\'' +
                ", createCardTime=" + createCardTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", readyStartTime=" + readyStartTime +
                ", readyEndTime=" + readyEndTime +
                ", realStartTime=" + realStartTime +
                ", realEndTime=" + realEndTime +
                ", startCityTimeZone='" + startCityTimeZone + '\'' +
                ", endCityTimeZone='" + endCityTimeZone + '\'' +
                ", airlineCompany='" + airlineCompany + '\'' +
                ", flightTicketStatus=" + flightTicketStatus +
                ", flightStatus=" + flightStatus +
                ", flightNumber='" + flightNumber + '\'' +
                ", startCity='" + startCity + '\'' +
                ", endCity='" + endCity + '\'' +
                ", startTerminal='" + startTerminal + '\'' +
                ", endTerminal='" + endTerminal + '\'' +
                ", startAirport='" + startAirport + '\'' +
                ", endAirport='" + endAirport + '\'' +
                ", ticketCheckNumber='" + ticketCheckNumber + '\'' +
                ", boardingGate='" + boardingGate + '\'' +
                ", oldBoardingGate='" + oldBoardingGate + '\'' +
                ", boardingGateChange=" + boardingGateChange +
                ", baggageNumber='" + baggageNumber + '\'' +
                ", oldBaggageNumber='" + oldBaggageNumber + '\'' +
                ", baggageNumberChange=" + baggageNumberChange +
                ", deepLink='" + deepLink + '\'' +
                ", expireTime=" + expireTime +
                '}';
    }

    public boolean isBaggageNumberChange() {
        return baggageNumberChange;
    }

    public String getOldBoardingGate() {
        return oldBoardingGate;
    }

    public String getOldBaggageNumber() {
        return oldBaggageNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor field for field. Swapping two strings would not fail
        // but would silently swap their values, and swapping types would misread every later
        // value.
        super.writeToParcel(dest, flags);
        dest.writeString(businessKey);
        dest.writeString(notificationType);
        dest.writeString(flightDate);
        dest.writeLong(createCardTime);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(readyStartTime);
        dest.writeLong(readyEndTime);
        dest.writeLong(realStartTime);
        dest.writeLong(realEndTime);
        dest.writeString(startCityTimeZone);
        dest.writeString(endCityTimeZone);
        dest.writeString(airlineCompany);
        dest.writeInt(flightTicketStatus);
        dest.writeInt(flightStatus);
        dest.writeString(flightNumber);
        dest.writeString(startCity);
        dest.writeString(endCity);
        dest.writeString(startTerminal);
        dest.writeString(endTerminal);
        dest.writeString(startAirport);
        dest.writeString(endAirport);
        dest.writeString(ticketCheckNumber);
        dest.writeString(boardingGate);
        dest.writeString(oldBoardingGate);
        // Booleans go out as one byte, 1 or 0, and are read back by comparing with 0.
        dest.writeByte(boardingGateChange ? (byte)1 : (byte)0);
        dest.writeString(baggageNumber);
        dest.writeString(oldBaggageNumber);
        dest.writeByte(baggageNumberChange ? (byte)1 : (byte)0);
        dest.writeString(deepLink);
        dest.writeLong(expireTime);
        dest.writeString(reportSceneCode);
        dest.writeString(reportStatus);
    }

    public String getStartCityTimeZone() {
        return startCityTimeZone;
    }

    public String getEndCityTimeZone() {
        return endCityTimeZone;
    }

    public String getDeepLink() {
        return deepLink;
    }
}
