/*
 * Serializable base for the express, film and flight data beans. It holds the extra string and the
 * report parameters they share.
 */
package com.vivo.doubletimezoneclock.superx.bean;

import java.io.Serializable;

public class BaseSuperXDataBean implements Serializable {

    private String extra;

    /**
     * Protected, so subclasses can read and write it directly.
     */
    protected SuperXReportParams reportParams;

    public String getExtra() {
        return extra;
    }

    public SuperXReportParams getReportParams() {
        return reportParams;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setReportParams(SuperXReportParams reportParams) {
        this.reportParams = reportParams;
    }
}
