/*
 * Holds a taxi card's data as plain fields with getters, setters and a debug factory.
 * createDebugData parses a one-line sample through JsonUtils, not the Gson builder the other beans
 * use. Fields the sample lacks, including subScene, eta, etd, carPlate, carColor and
 * arriveSubTitle, stay null.
 */
package com.vivo.doubletimezoneclock.superx.bean;

import app.clock.widget.JsonUtils;

/** 打车卡片*/
public class SuperXTaxiBean extends BaseSuperXDataBean {
    /**
     * Sample payload for createDebugData. Its reportParams object has the same sceneCode and
     * status keys as SuperXReportParams, but this class declares no reportParams field of its own.
     */
    private static final String DEBUG_JSON_STR = "{\"expireTime\":1606438718182,\"reportParams\":{\"sceneCode\":\"didi_taxi\",\"status\":\"排队中\"},\"scene\":3,\"subTitle\":\"正在排队中\",\"title\":\"3/5\",\"uri\":\"onetravel://dache_anycar/entrance\"}";

    private int scene;
    private String title;
    private String subTitle;
    /**
     * URI string handed back as is; nothing in this class checks its form.
     */
    private String uri;
    private String subScene;
    /**
     * Epoch milliseconds in the sample, like the expireTime of the other beans.
     */
    private long expireTime;
    /**
     * eta and etd are kept as strings, so no numeric parsing or range check happens in this class.
     */
    private String eta;
    private String etd;
    private String carPlate;
    private String carColor;
    private String arriveSubTitle;

    public static SuperXTaxiBean createDebugData() {
        SuperXTaxiBean superXTaxiBean = JsonUtils.fromJson(DEBUG_JSON_STR, SuperXTaxiBean.class);
        return superXTaxiBean;
    }

    public String getArriveSubTitle() {
        return arriveSubTitle;
    }

    public String getCarColor() {
        return carColor;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public String getEta() {
        return eta;
    }

    public String getEtd() {
        return etd;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getScene() {
        return scene;
    }

    public String getSubScene() {
        return subScene;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public void setArriveSubTitle(String arriveSubTitle) {
        this.arriveSubTitle = arriveSubTitle;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public void setEtd(String etd) {
        this.etd = etd;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setSubScene(String subScene) {
        this.subScene = subScene;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
