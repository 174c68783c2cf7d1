/*
 * Mutable holder for four integer launcher setting codes, with predicates that each test for
 * specific code values. LauncherStateManager fills one instance from system settings, mirrors the
 * results into LauncherStateUtil, and passes that same instance to its listeners.
 */
package launcher.state;

import app.clock.widget.Logger;

public class LauncherStateInfo {
    private int launcherType = 0;
    /**
     * Defaults to 2, so isLayout57Or56 reports true before any setter runs.
     */
    private int layoutType = 2;
    /**
     * Defaults to 1, so isElementSizeSmall is false until a setter stores 0.
     */
    private int elementSizeType = 1;
    private int variableIconsRadiusType = 0;

    /**
     * Writes the info's toString through the dev-debug logger under a fixed tag.
     */
    public static void logInfo(LauncherStateInfo info, String msg) {
        Logger.logDevDebug("Doubletimezoneclock.LauncherStateInfo", "msg;" + info);
    }

    public int getElementSizeType() {
        return elementSizeType;
    }

    public int getVariableIconsRadiusType() {
        return variableIconsRadiusType;
    }

    public boolean isBLauncher() {
        return launcherType == 1;
    }

    public boolean isElementSizeSmall() {
        return elementSizeType == 0;
    }

    public boolean isIconTypeMellow() {
        return variableIconsRadiusType == 0;
    }

    /**
     * True for codes 2 and 3 only; for example, 5 gives false.
     */
    public boolean isLayout57Or56() {
        return layoutType == 3 || layoutType == 2;
    }

    public void setElementSizeType(int i) {
        elementSizeType = i;
    }

    public void setLayoutType(int i) {
        layoutType = i;
    }

    public void setLauncherType(int i) {
        launcherType = i;
    }

    public void setVariableIconsRadiusType(int i) {
        variableIconsRadiusType = i;
    }

    @Override
    public String toString() {
        return "LauncherStateInfo{mLauncherType=" + launcherType + ", mLauncherLayoutType=" + layoutType + ", mLauncherElementSizeType=" + elementSizeType + ", mLauncherVariableIconsRadiusType=" + variableIconsRadiusType + "}";
    }
}
