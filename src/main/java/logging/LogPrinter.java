/*
 * Static wrappers over android.util.Log that pass the tag and message straight through, with no
 * prefix and no level check.
 */
package logging;

import android.util.Log;

public final class LogPrinter {
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private LogPrinter() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }
}
