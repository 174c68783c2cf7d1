package com.vivo.doubletimezoneclock.ui;

/**
 * Views that take the colours of the theme's icons: the colour mode, the back, fore and main
 * colours, whether the back colour is bright, and whether the theme is monochrome.
 */
public interface IconColorChangeListener {
    /**
     * All colour values arrive in one call, so a view can repaint once.
     */
    void onIconColorChanged(int mode, int backColor, int foreColor, int mainColor, boolean backBright, boolean monoStyle);
}
