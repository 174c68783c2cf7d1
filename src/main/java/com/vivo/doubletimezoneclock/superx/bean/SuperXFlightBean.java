/*
 * Data for a flight card: planned, estimated and actual departure and arrival times; city time
 * zones; airline and status codes; airport, terminal, check-in, gate and baggage details. It also
 * holds change flags with previous values, a deeplink and an expiry time, over the base fields.
 * Apart from createDebugData, which parses a fixed JSON sample with Gson, and toString, every
 * method is a plain getter or setter. Nothing here checks that the fields agree with each other.
 */
package com.vivo.doubletimezoneclock.superx.bean;

import com.google.gson.GsonBuilder;

public class SuperXFlightBean extends BaseSuperXDataBean {
    /**
     * A free-form string; the class applies no fixed set of values to it.
     */
    private String notificationType;
    //航班日期
    private String flightDate;
    /**
     * Private with a getter and no setter, so only reflection, such as Gson parsing, can set it.
     * Otherwise it stays 0.
     */
    private long createCardTime;
    //计划开始时间
    private long startTime;
    //计划结束时间
    private long endTime;
    //预计开始时间
    private long readyStartTime;
    //预计结束时间
    private long readyEndTime;
    //实际开始时间
    private long realStartTime;
    //实际结束时间
    private long realEndTime;
    //出发城市时区
    private String startCityTimeZone;
    /**
     * Its accessors are spelled getEndCityTimezone and setEndCityTimezone with a lowercase z,
     * unlike the field. Gson maps the JSON key endCityTimeZone from the field name, not from the
     * accessors.
     */
    private String endCityTimeZone;
    //航空公司
    private String airlineCompany;
    //是否取消
    private int flightTicketStatus;
    //准时延误状态
    private int flightStatus;
    //航班号
    private String flightNumber;
    /**
     * startCity and endCity are display strings that this class never links to the time zone
     * fields.
     */
    private String startCity;
    private String endCity;
    //航班 离开机场
    private String startAirport;
    //航站楼
    private String startTerminal;
    //航班到达机场
    private String endAirport;
    //航站楼
    private String endTerminal;
    //检票口
    private String ticketCheckNumber;
    //登机口
    private String boardingGate;
    /**
     * Stored separately from boardingGate. Nothing in this class copies the current gate here or
     * keeps the two in step with boardingGateChange.
     */
    private String oldBoardingGate;
    /**
     * The class has an implicit no-arg constructor, so Gson runs this initializer. A JSON without
     * the key therefore leaves it false.
     */
    private boolean boardingGateChange = false;
    //行李转盘
    private String baggageNumber;
    /**
     * Like oldBoardingGate, it is independent of baggageNumber and of the change flag below.
     */
    private String oldBaggageNumber;
    /**
     * Defaults to false for the same reason as boardingGateChange when the JSON omits it.
     */
    private boolean baggageNumberChange = false;
    /**
     * Both the field and the JSON key use a capital L, unlike deeplink in the film bean. Gson
     * matches keys case-sensitively by default, so a payload with the lowercase key leaves this
     * null.
     */
    private String deepLink;
    /**
     * Absent from the debug sample, so it is 0 in createDebugData's result.
     */
    private long expireTime;

    /**
     * The sample lacks createCardTime, endCityTimeZone, both terminals, the old gate and baggage
     * values, deepLink, expireTime and the base fields. Those come back null or 0 in the result.
     */
    public static SuperXFlightBean createDebugData() {
        return new GsonBuilder().create().fromJson(DEBUG_JSON_STR, SuperXFlightBean.class);
    }
    /**
     * All six time fields share one value in this sample. flightDate is a separate string that the
     * code does not derive from them.
     */
    private static final String DEBUG_JSON_STR = "{\n" +
            "      \"notificationType\":\"flight_delay_superx_notification\",\n" +
            "      \"flightDate\":\"2020-03-19\",\n" +
            "      \"startTime\":1604580240000,\n" +
            "      \"endTime\":1604580240000,\n" +
            "      \"readyStartTime\":1604580240000,\n" +
            "      \"readyEndTime\":1604580240000,\n" +
            "      \"realStartTime\":1604580240000,\n" +
            "      \"realEndTime\":1604580240000,\n" +
            "      \"startCityTimeZone\":\"GMT+8:00\",\n" +
            "      \"airlineCompany\":\"东方航空\",\n" +
            "      \"flightTicketStatus\":0,\n" +
            "      \"flightStatus\":-1,\n" +
            "      \"flightNumber\":\"MU2345\",   \n" +
            "      \"startCity\":\"西安\",\n" +
            "      \"endCity\":\"延安\",\n" +
            "      \"startAirport\":\"西安咸阳国际机场\",\n" +
            "      \"endAirport\":\"延安二十里堡机场\",\n" +
            "      \"ticketCheckNumber\":\"H/G\",\n" +
            "      \"boardingGate\":\"67\",\n" +
            "      \"boardingGateChange\":false,\n" +
            "      \"baggageNumber\":\"14\",\n" +
            "      \"baggageNumberChange\":false\n" +
            "   }";

    public String getAirlineCompany() {
        return airlineCompany;
    }

    public String getBaggageNumber() {
        return baggageNumber;
    }

    public String getBoardingGate() {
        return boardingGate;
    }

    public long getCreateCardTime() {
        return createCardTime;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getEndAirport() {
        return endAirport;
    }

    public String getEndCity() {
        return endCity;
    }

    /**
     * Reads the field endCityTimeZone despite the lowercase z in the method name.
     */
    public String getEndCityTimezone() {
        return endCityTimeZone;
    }

    public String getEndTerminal() {
        return endTerminal;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public int getFlightStatus() {
        return flightStatus;
    }

    public int getFlightTicketStatus() {
        return flightTicketStatus;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getOldBaggageNumber() {
        return oldBaggageNumber;
    }

    public String getOldBoardingGate() {
        return oldBoardingGate;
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

    public String getStartAirport() {
        return startAirport;
    }

    public String getStartCity() {
        return startCity;
    }

    public String getStartCityTimeZone() {
        return startCityTimeZone;
    }

    public String getStartTerminal() {
        return startTerminal;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTicketCheckNumber() {
        return ticketCheckNumber;
    }

    public boolean isBaggageNumberChange() {
        return baggageNumberChange;
    }

    public boolean isBoardingGateChange() {
        return boardingGateChange;
    }

    public void setAirlineCompany(String airlineCompany) {
        this.airlineCompany = airlineCompany;
    }

    public void setBaggageNumber(String baggageNumber) {
        this.baggageNumber = baggageNumber;
    }

    public void setBaggageNumberChange(boolean baggageNumberChange) {
        this.baggageNumberChange = baggageNumberChange;
    }

    public void setBoardingGate(String boardingGate) {
        this.boardingGate = boardingGate;
    }

    public void setBoardingGateChange(boolean boardingGateChange) {
        this.boardingGateChange = boardingGateChange;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setEndAirport(String endAirport) {
        this.endAirport = endAirport;
    }

    public void setEndCity(String endCity) {
        this.endCity = endCity;
    }

    /**
     * Assigns endCityTimeZone; callers must use this spelling, because no setEndCityTimeZone
     * exists.
     */
    public void setEndCityTimezone(String endCityTimezone) {
        this.endCityTimeZone = endCityTimezone;
    }

    public void setEndTerminal(String endTerminal) {
        this.endTerminal = endTerminal;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setFlightStatus(int flightStatus) {
        this.flightStatus = flightStatus;
    }

    public void setFlightTicketStatus(int flightTicketStatus) {
        this.flightTicketStatus = flightTicketStatus;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setOldBaggageNumber(String oldBaggageNumber) {
        this.oldBaggageNumber = oldBaggageNumber;
    }

    public void setOldBoardingGate(String oldBoardingGate) {
        this.oldBoardingGate = oldBoardingGate;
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

    public void setStartAirport(String startAirport) {
        this.startAirport = startAirport;
    }

    public void setStartCity(String startCity) {
        this.startCity = startCity;
    }

    /**
     * Unlike the end-city pair, both start-city accessors keep the field's capital Z in their
     * names.
     */
    public void setStartCityTimeZone(String startCityTimezone) {
        this.startCityTimeZone = startCityTimezone;
    }

    public void setStartTerminal(String startTerminal) {
        this.startTerminal = startTerminal;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTicketCheckNumber(String ticketCheckNumber) {
        this.ticketCheckNumber = ticketCheckNumber;
    }

    @Override
    public String toString() {
        // Prints every field declared in this class, including createCardTime and the old gate and
        // baggage values. It omits the inherited extra and reportParams, whereas the express and
        // film beans print reportParams.
        return "SuperXFlightBean{" +
                "notificationType='" + notificationType + '\'' +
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
                ", startAirport='" + startAirport + '\'' +
                ", startTerminal='" + startTerminal + '\'' +
                ", endAirport='" + endAirport + '\'' +
                ", endTerminal='" + endTerminal + '\'' +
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
}
