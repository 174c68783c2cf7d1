/*
 * Callback contract: implementers redraw on refresh() and accept a new zone label string.
 */
package com.vivo.doubletimezoneclock.ui;

public interface ClockCallback {

    public void refresh();

    public void setZoneLabel(String value);

}
