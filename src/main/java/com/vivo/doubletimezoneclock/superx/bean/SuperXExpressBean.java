/*
 * Data for an express card: a status string and a second status text, three deeplinks and an
 * expiry time, on top of the base extra and report parameters. createDebugData builds a sample by
 * parsing the fixed JSON string with Gson. Gson fills fields by matching JSON keys to field names.
 */
package com.vivo.doubletimezoneclock.superx.bean;

import com.google.gson.GsonBuilder;

public class SuperXExpressBean extends BaseSuperXDataBean {

    /**
     * status and statusStr are set independently; nothing here derives one from the other.
     */
    private String status;
    private String statusStr;
    private String detailDeeplink;
    private String scanDeeplink;
    private String allExpressDeeplink;
    private long expireTime;

    /**
     * Gson sets the fields by reflection, so the JSON keys must match the field names exactly.
     * Keys absent from the JSON leave fields at their defaults, so extra and reportParams stay
     * null here. Each call parses afresh and returns a new instance.
     */
    public static SuperXExpressBean createDebugData() {
        return new GsonBuilder().create().fromJson(DEBUG_JSON_STR, SuperXExpressBean.class);
    }

    /**
     * The sample sets every field declared in this class and none from the base class.
     */
    private static final String DEBUG_JSON_STR = "{\n" +
            "    \"status\": \"AGENT_SIGN\",\n" +
            "    \"statusStr\": \"派送中\",\n" +
            "    \"detailDeeplink\": \"assistant://assistant.example/guide?from=superx&to=expressdetail&cpcode=ZTO&mailno=4100222211641&datasource=20&expressid=2\",\n" +
            "    \"scanDeeplink\": \"assistant://assistant.example/guide?from=superx&to=expressscan&cpcode=ZTO&mailno=4100222211641\",\n" +
            "    \"allExpressDeeplink\": \"assistant://assistant.example/guide?from=superx&to=allexpress\",\n" +
            "    \"expireTime\": 86400000\n" +
            "     \n" +
            "}";

    public String getAllExpressDeeplink() {
        return allExpressDeeplink;
    }

    public String getDetailDeeplink() {
        return detailDeeplink;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * This override and setReportParams only return and assign the inherited protected field, so
     * they behave the same as the base accessors.
     */
    @Override
    public SuperXReportParams getReportParams() {
        return reportParams;
    }

    public String getScanDeeplink() {
        return scanDeeplink;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setAllExpressDeeplink(String allExpressDeeplink) {
        this.allExpressDeeplink = allExpressDeeplink;
    }

    public void setDetailDeeplink(String detailDeeplink) {
        this.detailDeeplink = detailDeeplink;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public void setReportParams(SuperXReportParams reportParams) {
        this.reportParams = reportParams;
    }

    public void setScanDeeplink(String scanDeeplink) {
        this.scanDeeplink = scanDeeplink;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    @Override
    public String toString() {
        return "SuperXExpressBean{" +
                "status='" + status + '\'' +
                ", statusStr='" + statusStr + '\'' +
                ", detailDeeplink='" + detailDeeplink + '\'' +
                ", scanDeeplink='" + scanDeeplink + '\'' +
                ", allExpressDeeplink='" + allExpressDeeplink + '\'' +
                ", expireTime=" + expireTime +
                ", reportParams=" + reportParams +
                '}';
    }
}
