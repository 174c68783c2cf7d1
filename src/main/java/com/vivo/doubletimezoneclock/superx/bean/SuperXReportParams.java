/*
 * Carries a scene code and status pair as two strings, set in the constructor or by the setters
 * and printed by toString.
 */
package com.vivo.doubletimezoneclock.superx.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class SuperXReportParams implements Serializable {
    private String sceneCode;
    private String status;

    public SuperXReportParams(String sceneCode, String status) {
        this.sceneCode = sceneCode;
        this.status = status;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public String getStatus() {
        return status;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SuperXReportParams{" +
                "sceneCode='" + sceneCode + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
