/*
 * Tags each workspace page so WorkSpace can find clock and scenes pages.
 */
package com.vivo.doubletimezoneclock.superx.ui;

public enum CellLayoutType {
    SCENES,
    CLOCK,
    UNKNOWN
}
