/*
 * Lists the four clock widget styles as plain constants.
 */
package com.vivo.doubletimezoneclock.superx.ui.clock;

public enum SuperXClockStyle {
    SIMPLE_NEX_CLOCK,
    SIMPLE_CLOCK,
    SIMPLE_CLOCK_WEATHER,
    DOUBLETIME_CLOCK_WEATHER;
}
