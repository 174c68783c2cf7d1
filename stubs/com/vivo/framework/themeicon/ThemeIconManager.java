package com.vivo.framework.themeicon;

/**
 * Stand-in for the vendor framework's theme icon manager: only the members this app calls. It
 * reports the plain (non-tinted) icon colour mode 0, so views keep their resource colours.
 */
public class ThemeIconManager {
    private static final ThemeIconManager sInstance = new ThemeIconManager();

    public static ThemeIconManager getInstance() {
        return sInstance;
    }

    /**
     * 0 plain icons; 1 and 2 are the simple (tinted) modes, which this stand-in never reports.
     */
    public int getIconColorMode() {
        return 0;
    }

    public int getIconBackColor() {
        return 0xFFFFFFFF;
    }

    public int getIconForeColor() {
        return 0xFF808080;
    }

    public int getIconMainColor() {
        return 0xFF000000;
    }

    public boolean getIconIsBackColorBright() {
        return true;
    }

    public boolean getIconIsMonoStyle() {
        return false;
    }
}
