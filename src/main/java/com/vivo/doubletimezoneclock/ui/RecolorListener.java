/*
 * Single-method listener that receives a name string when a recolor is signalled.
 */
package com.vivo.doubletimezoneclock.ui;

public interface RecolorListener {
    void onRecolor(String name);
}
