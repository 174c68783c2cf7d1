package com.vivo.doubletimezoneclock.superx;

/**
 * Process-wide SuperX switches set from the debug screen.
 */
public class SuperXHelper {
    private static volatile boolean sDebugMode = false;
    /**
     * Milliseconds an incoming scene event waits before it is applied.
     */
    private static volatile long sEventDealDelay = 0L;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }

    public static void setEventDealDelay(long delayMillis) {
        // A negative delay is stored as 0, so events are never posted with a negative delay.
        sEventDealDelay = Math.max(0L, delayMillis);
    }

    public static long getEventDealDelay() {
        return sEventDealDelay;
    }
}
