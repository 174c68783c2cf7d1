/*
 * Holds a train trip card's data as plain fields with getters, setters and a toString for logging.
 * Two debug factories each parse a built-in JSON sample with a new Gson instance. Gson writes
 * fields by name directly, so setters do not run. Keys the samples lack (createCardTime,
 * firstSeat, seatCount, deepLink and expireTime) keep their defaults of 0 or null. The samples
 * differ only in notificationType and in the shared timestamp, giving the same trip under two
 * notification types.
 */
package com.vivo.doubletimezoneclock.superx.bean;

import com.google.gson.GsonBuilder;

public class SuperXTrainBean extends BaseSuperXDataBean {
    /**
     * Sample for createDebugData. All six times share one epoch-millisecond value, so the ready,
     * planned and real windows have zero length. trainStatus -1 and trainTicketStatus 0 pass
     * through unchanged.
     */
    private static String DEBUG_JSON_STR = "{ \n" +
            "      \"notificationType\":\"train_departure_superx_notification\",\n" +
            "      \"trainDate\":\"2020-03-19\",\n" +
            "      \"startTime\":1600999200000,\n" +
            "      \"endTime\":1600999200000,\n" +
            "      \"readyStartTime\":1600999200000,\n" +
            "      \"readyEndTime\":1600999200000,\n" +
            "      \"realStartTime\":1600999200000,\n" +
            "      \"realEndTime\":1600999200000,\n" +
            "      \"startCityTimeZone\":\"GMT+8:00\",\n" +
            "      \"trainTicketStatus\":0,\n" +
            "      \"trainStatus\":-1,\n" +
            "      \"trainNumber\":\"G1\",\n" +
            "      \"seatNumber\":\"06车12C\",     \n" +
            "      \"startCity\":\"南京\",\n" +
            "      \"endCity\":\"上海\",\n" +
            "      \"startStation\":\"南京南\",\n" +
            "      \"endStation\":\"上海虹桥\",\n" +
            "      \"gate\":\"3B\"    \n" + //站台
            "   }";
    /**
     * Sample for createDebugData1. It is identical except for notificationType and the timestamp
     * 1599487200000, which is 1512000000 ms, or 420 hours, or 17.5 days, earlier than the first
     * sample's.
     */
    private static String DEBUG_JSON_STR1 = "{ \n" +
            "      \"notificationType\":\"train_check_ticket_superx_notification\",\n" +
            "      \"trainDate\":\"2020-03-19\",\n" +
            "      \"startTime\":1599487200000,\n" +
            "      \"endTime\":1599487200000,\n" +
            "      \"readyStartTime\":1599487200000,\n" +
            "      \"readyEndTime\":1599487200000,\n" +
            "      \"realStartTime\":1599487200000,\n" +
            "      \"realEndTime\":1599487200000,\n" +
            "      \"startCityTimeZone\":\"GMT+8:00\",\n" +
            "      \"trainTicketStatus\":0,\n" +
            "      \"trainStatus\":-1,\n" +
            "      \"trainNumber\":\"G1\",\n" +
            "      \"seatNumber\":\"06车12C\",     \n" +
            "      \"startCity\":\"南京\",\n" +
            "      \"endCity\":\"上海\",\n" +
            "      \"startStation\":\"南京南\",\n" +
            "      \"endStation\":\"上海虹桥\",\n" +
            "      \"gate\":\"3B\"    \n" + //站台
            "   }";

    /**
     * Key that tells the two samples apart; the class stores it as given without checking it
     * against known values.
     */
    private String notificationType;
    /**
     * Date kept as text, separate from the epoch-millisecond times below; nothing ties it to
     * startTime.
     */
    private String trainDate;
    /**
     * Missing from both samples, so it reads 0 after either debug factory unless setCreateCardTime
     * is called.
     */
    private long createCardTime;
    /**
     * startTime through realEndTime are epoch milliseconds in the samples; no pair is checked for
     * start before end.
     */
    private long startTime; // 出行时间
    private long endTime;
    private long readyStartTime; // 开始检票时间
    private long readyEndTime; // 结束检票时间
    private long realStartTime;
    private long realEndTime;
    /**
     * Plain ints passed straight through. The samples use 0 for trainTicketStatus and -1 for
     * trainStatus, so negative values occur.
     */
    private int trainTicketStatus;
    private int trainStatus; //行程状态
    private String trainNumber; //车次
    private String seatNumber; //座位号
    /**
     * Missing from the samples, so firstSeat is null and seatCount 0 after parsing; seatCount is
     * not derived from seatNumber.
     */
    private String firstSeat; //第一张车票座位号
    private int seatCount; //车票座位数量
    private String startCity; // 出发城市
    private String endCity;
    private String startStation;
    private String endStation;
    /**
     * Last key in the samples; its text is kept exactly as received.
     */
    private String gate; //站台
    private String deepLink;
    /**
     * Unlike the times above, absent from the samples, so it stays 0 after either debug factory.
     */
    private long expireTime;
    /**
     * Zone kept as text in GMT offset form in the samples and never parsed here. Unlike
     * SuperXMeetingBean.getTimeZone, its getter can return null.
     */
    private String startCityTimeZone;

    /**
     * Builds a Gson on each call, so every call returns a new, unshared instance.
     */
    public static SuperXTrainBean createDebugData() {
        return new GsonBuilder().create().fromJson(DEBUG_JSON_STR, SuperXTrainBean.class);
    }

    /**
     * Same path as createDebugData, but with the check-ticket sample.
     */
    public static SuperXTrainBean createDebugData1() {
        return new GsonBuilder().create().fromJson(DEBUG_JSON_STR1, SuperXTrainBean.class);
    }

    public long getCreateCardTime() {
        return createCardTime;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getEndCity() {
        return endCity;
    }

    public String getEndStation() {
        return endStation;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getFirstSeat() {
        return firstSeat;
    }

    public String getGate() {
        return gate;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public long getReadyEndTime() {
        return readyEndTime;
    }

    public long getReadyStartTime() {
        return readyStartTime;
    }

    public long getRealEndTime() {
        return realEndTime;
    }

    public long getRealStartTime() {
        return realStartTime;
    }

    public int getSeatCount() {
        return seatCount;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public String getStartCity() {
        return startCity;
    }

    public String getStartCityTimeZone() {
        return startCityTimeZone;
    }

    public String getStartStation() {
        return startStation;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTrainDate() {
        return trainDate;
    }

    public String getTrainNumber() {
        return trainNumber;
    }

    public int getTrainStatus() {
        return trainStatus;
    }

    public int getTrainTicketStatus() {
        return trainTicketStatus;
    }

    public void setCreateCardTime(long createCardTime) {
        this.createCardTime = createCardTime;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFirstSeat(String firstSeat) {
        this.firstSeat = firstSeat;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setReadyEndTime(long readyEndTime) {
        this.readyEndTime = readyEndTime;
    }

    public void setReadyStartTime(long readyStartTime) {
        this.readyStartTime = readyStartTime;
    }

    public void setRealEndTime(long realEndTime) {
        this.realEndTime = realEndTime;
    }

    public void setRealStartTime(long realStartTime) {
        this.realStartTime = realStartTime;
    }

    public void setSeatCount(int seatCount) {
        this.seatCount = seatCount;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    public void setStartCityTimeZone(String startCityTimeZone) {
        this.startCityTimeZone = startCityTimeZone;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTrainDate(String trainDate) {
        this.trainDate = trainDate;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public void setTrainStatus(int trainStatus) {
        this.trainStatus = trainStatus;
    }

    public void setTrainTicketStatus(int trainTicketStatus) {
        this.trainTicketStatus = trainTicketStatus;
    }

    /**
     * Prints every field, including those the samples leave at null or 0.
     */
    @Override
    public String toString() {
        return "SuperXTrainBean{" +
                "notificationType='" + notificationType + '\'' +
                ", trainDate='" + trainDate + '\'' +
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
                ", firstSeat='" + firstSeat + '\'' +
                ", seatCount=" + seatCount +
                ", startCity='" + startCity + '\'' +
                ", endCity='" + endCity + '\'' +
                ", startStation='" + startStation + '\'' +
                ", endStation='" + endStation + '\'' +
                ", gate='" + gate + '\'' +
                ", deepLink='" + deepLink + '\'' +
                ", expireTime=" + expireTime +
                ", startCityTimeZone='" + startCityTimeZone + '\'' +
                '}';
    }
}
