/*
 * Holds one train-trip card. The bean constructor copies a SuperXTrainBean's values into fields
 * and then calls fillCommonInfo. The Parcel constructor and writeToParcel move the same values
 * through a Parcel, with the superclass part first. These two Parcel methods must stay in
 * lockstep, because Parcel reads go by position and carry no field names. Getters expose only some
 * fields: trainDate, the ready and real times, the ticket status, the cities and expireTime are
 * private and are touched in this class only by the constructors, toString and the Parcel code.
 */
package com.vivo.doubletimezoneclock.superx.data.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.doubletimezoneclock.superx.bean.SuperXTrainBean;

/**
 * Card data for a train scene, built from a SuperXTrainBean or restored from a Parcel; the bean
 * constructor also hands the bean to fillCommonInfo.
 */
public class ScenesTrainItemInfo extends BaseScenesItemInfo {
    /**
     * Parcelable needs this public static CREATOR; createFromParcel passes the whole Parcel to the
     * protected constructor, which reads back exactly what writeToParcel wrote.
     */
    public static final Parcelable.Creator<ScenesTrainItemInfo> CREATOR = new Parcelable.Creator<ScenesTrainItemInfo>() {
        @Override
        public ScenesTrainItemInfo createFromParcel(Parcel source) {
            return new ScenesTrainItemInfo(source);
        }

        @Override
        public ScenesTrainItemInfo[] newArray(int size) {
            return new ScenesTrainItemInfo[size];
        }
    };
    /**
     * The field initializer runs after super(in) returns but before the Parcel constructor's body,
     * so the Parcel value replaces "TRAIN" there; the bean constructor never assigns it, so
     * "TRAIN" stays.
     */
    protected String businessKey = "TRAIN";

    /**
     * Both constructors overwrite this empty default, so it ends up as whatever the bean getter or
     * readString returns, and readString can return null.
     */
    private String notificationType = "";
    private String trainDate;
    /**
     * These long times are stored exactly as given; this class does no unit conversion, ordering
     * check or comparison on them.
     */
    private long createCardTime;
    private long startTime;
    private long endTime;
    private long readyStartTime;
    private long readyEndTime;
    private long realStartTime;
    private long realEndTime;
    private int trainTicketStatus;
    private int trainStatus;
    private String trainNumber;
    private String seatNumber;
    private int seatCount;
    private String startCity;
    private String endCity;
    private String startStation;
    private String endStation;
    private String gate;
    private String deepLink;
    private long expireTime;
    private String startCityTimeZone;
    private String firstSeat;

    protected ScenesTrainItemInfo(Parcel in) {
        // The superclass reads its part first, matching super.writeToParcel being called first in
        // writeToParcel; moving either call would shift every later read.
        super(in);
        // seatCount and firstSeat travel right after seatNumber.
        businessKey = in.readString();
        notificationType = in.readString();
        trainDate = in.readString();
        createCardTime = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
        readyStartTime = in.readLong();
        readyEndTime = in.readLong();
        realStartTime = in.readLong();
        realEndTime = in.readLong();
        trainTicketStatus = in.readInt();
        trainStatus = in.readInt();
        trainNumber = in.readString();
        seatNumber = in.readString();
        seatCount = in.readInt();
        firstSeat = in.readString();
        startCity = in.readString();
        endCity = in.readString();
        startStation = in.readString();
        endStation = in.readString();
        gate = in.readString();
        deepLink = in.readString();
        expireTime = in.readLong();
        startCityTimeZone = in.readString();
        // reportSceneCode and reportStatus are not declared in this class, so they come from the
        // superclass; they are read last because writeToParcel writes them last.
        reportSceneCode = in.readString();
        reportStatus = in.readString();
    }

    /**
     * Copies the bean field by field, including seatCount and firstSeat.
     */
    public ScenesTrainItemInfo(SuperXTrainBean superXTrainBean) {
        // The implicit superclass no-arg constructor has already run here; each value is copied
        // straight from the bean with no null or range check, so a null string stays null.
        notificationType = superXTrainBean.getNotificationType();
        trainDate = superXTrainBean.getTrainDate();
        createCardTime = superXTrainBean.getCreateCardTime();
        startTime = superXTrainBean.getStartTime();
        endTime = superXTrainBean.getEndTime();
        readyStartTime = superXTrainBean.getReadyStartTime();
        readyEndTime = superXTrainBean.getReadyEndTime();
        realStartTime = superXTrainBean.getRealStartTime();
        realEndTime = superXTrainBean.getRealEndTime();
        trainTicketStatus = superXTrainBean.getTrainTicketStatus();
        trainStatus = superXTrainBean.getTrainStatus();
        trainNumber = superXTrainBean.getTrainNumber();
        seatNumber = superXTrainBean.getSeatNumber();
        seatCount = superXTrainBean.getSeatCount();
        firstSeat = superXTrainBean.getFirstSeat();
        startCity = superXTrainBean.getStartCity();
        endCity = superXTrainBean.getEndCity();
        startStation = superXTrainBean.getStartStation();
        endStation = superXTrainBean.getEndStation();
        gate = superXTrainBean.getGate();
        deepLink = superXTrainBean.getDeepLink();
        expireTime = superXTrainBean.getExpireTime();
        startCityTimeZone = superXTrainBean.getStartCityTimeZone();
        // When the bean has no report params, this constructor leaves reportSceneCode and
        // reportStatus unassigned.
        if (superXTrainBean.getReportParams() != null) {
            reportSceneCode = superXTrainBean.getReportParams().getSceneCode();
            reportStatus = superXTrainBean.getReportParams().getStatus();
        }

        // Called last, after every field of this class has been copied, so the item is fully
        // filled when fillCommonInfo gets the bean.
        fillCommonInfo(superXTrainBean);
    }

    /**
     * Returns the value filled from the bean's report params or read from the Parcel, not anything
     * from businessKey.
     */
    @Override
    public String getReportSceneCode() {
        return reportSceneCode;
    }

    @Override
    public String getReportStatus() {
        return reportStatus;
    }
    /*********************** Parcelable ***********************/

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order: superclass data, businessKey, notificationType,
        // trainDate, seven longs from createCardTime to realEndTime, two ints, then strings,
        // seatCount, expireTime and the two report values.
        super.writeToParcel(dest, flags);
        dest.writeString(businessKey);
        dest.writeString(notificationType);
        dest.writeString(trainDate);
        dest.writeLong(createCardTime);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(readyStartTime);
        dest.writeLong(readyEndTime);
        dest.writeLong(realStartTime);
        dest.writeLong(realEndTime);
        dest.writeInt(trainTicketStatus);
        dest.writeInt(trainStatus);
        dest.writeString(trainNumber);
        dest.writeString(seatNumber);
        // Adding a field means a write here and a read at the same position in the Parcel
        // constructor; seatCount and firstSeat show that this position need not follow declaration
        // order.
        dest.writeInt(seatCount);
        dest.writeString(firstSeat);
        dest.writeString(startCity);
        dest.writeString(endCity);
        dest.writeString(startStation);
        dest.writeString(endStation);
        dest.writeString(gate);
        dest.writeString(deepLink);
        dest.writeLong(expireTime);
        dest.writeString(startCityTimeZone);
        dest.writeString(reportSceneCode);
        dest.writeString(reportStatus);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getTrainStatus() {
        return trainStatus;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public String getFirstSeat() {
        return firstSeat;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public String getStartStation() {
        return startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public String getGate() {
        return gate;
    }

    public String getStartCityTimeZone() {
        return startCityTimeZone;
    }

    public String getDeepLink() {
        return deepLink;
    }
    public long getCreateCardTime() {
        return createCardTime;
    }

    @Override
    public String toString() {
        return "ScenesTrainItemInfo{" +
                "businessKey='" + businessKey + '\'' +
                ", notificationType='" + notificationType + '\'' +
                ", mTrainDate='" + trainDate + '\'' +
                ", createCardTime=" + createCardTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", readyStartTime=" + readyStartTime +
                ", readyEndTime=" + readyEndTime +
                ", realStartTime=" + realStartTime +
                ", realEndTime=" + realEndTime +
                ", trainTicketStatus=" + trainTicketStatus +
                ", trainStatus=" + trainStatus +
                ", trainNumber='" + trainNumber + '\'' +
                ", seatNumber='" + seatNumber + '\'' +
                ", startCity='" + startCity + '\'' +
                ", endCity='" + endCity + '\'' +
                ", startStation='" + startStation + '\'' +
                ", endtStation='" + endStation + '\'' +
                ", gate='" + gate + '\'' +
                ", deepLink='" + deepLink + '\'' +
                ", expireTime=" + expireTime +
                ", startCityTimeZone='" + startCityTimeZone + '\'' +
                ", reportParamsSceneCode='" + reportSceneCode + '\'' +
                ", reportParamsStatus='" + reportStatus + '\'' +
                '}';
    }
}
