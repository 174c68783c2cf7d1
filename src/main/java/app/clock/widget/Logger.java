/*
 * Sends log output to logging.LogPrinter behind a runtime flag and a build-type check, and
 * prefixes every message with "dtctest:". The logDev variants write only when ReleaseBuildCheck
 * reports a non-release build, and logDevTrace ignores the runtime flag. The log-control property
 * is read once into static fields at class load and can be read again through the query methods.
 */
package app.clock.widget;

import android.os.Build;
import android.text.TextUtils;

/**
 * 描述:日志工具类
 */
public class Logger {
    /**
     * These values are evaluated once at class load, so later property changes are not reflected
     * here.
     */
    public static final boolean logCtrlFlag = isLogControlEnabled();

    public static final boolean logCtrlYes = isLogControlSet();

    public static final boolean isEngBuild = Build.TYPE.equals("eng");

    /**
     * This flag starts true and is only ever set to true in this class, so the runtime gate stays
     * open unless other code clears this public field.
     */
    public static boolean logEnabled = true;

    /**
     * 重新读取日志控制属性并打开日志
     */
    public static void refreshLogSettings() {
        if (!isLogControlEnabled()) {
            isLogControlSet();
        }

        logEnabled = true;


        logging.LogPrinter.info("DTCLOCK.Logit", "dtctest:sLogEnable = " + logEnabled);
    }

    /**
     * Debug log, only on debug builds
     */
    public static void logDevDebug(String tag, String msg) {

        if (isDebugBuild() && logEnabled) {
            logging.LogPrinter.debug(tag, "dtctest:" + msg);
        }
    }

    /**
     * Debug log
     */
    public static void logDebug(String tag, String msg) {
        if (logEnabled) {
            logging.LogPrinter.debug(tag, "dtctest:" + msg);
        }
    }

    /**
     * Warning log
     */
    public static void logWarning(String tag, String msg) {
        if (logEnabled) {
            logging.LogPrinter.warn(tag, "dtctest:" + msg);
        }
    }

    /**
     * Severe log, written at the same level as warnings
     */

    public static void logSevere(String tag, String msg) {
        // Severe messages use the warning level, so only their tag or text tells them apart from
        // warnings.
        if (logEnabled) {
            logging.LogPrinter.warn(tag, "dtctest:" + msg);
        }
    }

    /**
     * Reads persist.sys.log.ctrl as a boolean
     */
    public static boolean isLogControlEnabled() {
        return ReflectUtils.getSystemBooleanProperty(
                "persist.sys.log.ctrl", false);
    }

    /**
     * Info log, only on debug builds
     */
    public static void logDevInfo(String tag, String msg) {

        if (isDebugBuild() && logEnabled) {
            logging.LogPrinter.info(tag, "dtctest:" + msg);
        }
    }

    /**
     * Check persist.sys.log.ctrl flag is set or not
     */
    public static boolean isLogControlSet() {
        // This returns true only for the exact lower-case value "yes". A missing property yields
        // "no", which gives false.
        return ReflectUtils.getSystemPropertyOrDefault(
                "persist.sys.log.ctrl", "no").equals("yes");
    }

    /**
     * Check if it is a debug build
     */
    public static boolean isDebugBuild() {
        return !ReleaseBuildCheck.isReleaseBuild();
    }


    /**
     * Log callstack for debug
     */
    public static void logCallStack(String tag) {
        String TAG = "";
        if (TextUtils.isEmpty(tag)) {
            TAG = "callStackLine";
        } else {
            TAG = tag;
        }
        StringBuilder sbLog = new StringBuilder(1024);
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : elements) {
            sbLog.append(TAG).append(element).append("\n");
        }
        // logDevInfo adds its own prefix, so the output starts with "dtctest:" twice. Nothing is
        // written on release builds.
        logDevInfo(TAG, "dtctest:" + sbLog.toString());
    }

    /**
     * Verbose log, only on debug builds
     */

    public static void logDevTrace(String tag, String msg) {

        // Unlike the other methods, this one ignores logEnabled.
        if (isDebugBuild()) {
            logging.LogPrinter.verbose(tag, "dtctest:" + msg);
        }
    }

}
