/*
 * Builds every tag from the shared prefix and the caller's tag, so all VIPC lines carry one
 * searchable prefix.
 */
package com.vivo.vipc.internal.log;

import android.util.Log;

/**
 * VIPC 日志工具: a static wrapper over android.util.Log. Debug and verbose lines are written only
 * when {@link #isDebug()} holds; the tag carries the prefix given to {@link #init(String)}.
 */
public class VipcLog {
    private static final String TAG_VIPC = "VIPC";

    /**
     * Stays "VIPC" until init is called, so early lines carry the bare prefix.
     */
    private static String sPrefix = TAG_VIPC;

    public static void init(String prefix) {
        // init("demo") makes the prefix VIPC-demo, and tag("Bus") then gives VIPC-demo.Bus.
        sPrefix = TAG_VIPC + "-" + prefix;
    }

    public static boolean isDebug() {
        // Checks the fixed tag VIPC rather than the composed one, so setting log.tag.VIPC to DEBUG
        // turns on debug and verbose output for every caller at once.
        return Log.isLoggable(TAG_VIPC, Log.DEBUG);
    }

    private static String tag(String tag) {
        return sPrefix + "." + tag;
    }

    public static void verbose(String tag, String msg) {
        if (isDebug()) {
            Log.v(tag(tag), msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag(tag), msg);
        }
    }

    /**
     * A short alias of debug, gated the same way.
     */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * info, warn and error lines are written whatever isDebug returns.
     */
    public static void info(String tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        Log.i(tag(tag), msg, tr);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void errorWithCause(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), msg, tr);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), msg, tr);
    }
}
