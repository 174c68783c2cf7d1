/*
 * Static copy of launcher state, written by LauncherStateManager.refreshLauncherState so callers
 * can query it without a manager instance. Until the first refresh, bLauncher stays false and
 * widgetSizeType stays 0.
 */
package launcher.state;

import app.clock.widget.Logger;

public class LauncherStateUtil {
    private static boolean bLauncher = false;
    private static boolean layoutFlag = false;

    /**
     * Uninitialised, so it starts at 0, which isSmallState already reports as small.
     */
    private static int widgetSizeType;
    private static int layoutType;

    /**
     * True only when both the B-launcher flag is set and the size code is 0.
     */
    public static boolean isBLauncherSmall() {
        return isBLauncher() && isSmallState();
    }

    public static boolean isBLauncher() {
        Logger.logDebug("Doubletimezoneclock.LauncherState", "isBLauncher : " + bLauncher);
        return bLauncher;
    }

    public static boolean isSmallState() {
        Logger.logDevDebug("Doubletimezoneclock.LauncherState", "isSmallState,widgetSizeType=" + widgetSizeType);
        return widgetSizeType == 0;
    }

    public static void setLayoutType(int i) {
        layoutType = i;
    }

    public static void setBLauncher(boolean z) {
        bLauncher = z;
    }

    public static void setLayoutFlag(boolean z) {
        layoutFlag = z;
    }

    public static void setWidgetSizeType(int i) {
        widgetSizeType = i;
    }
}
