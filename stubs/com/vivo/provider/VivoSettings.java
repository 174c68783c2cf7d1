package com.vivo.provider;

/**
 * Stand-in for the vendor framework's com.vivo.provider.VivoSettings: only the members this app calls.
 * Off a vendor device the key is not set, so Settings.System.getLong on it throws and the caller keeps its
 * bundled default font.
 */
public final class VivoSettings {
    private VivoSettings() {
    }

    public static final class System {
        /** Settings.System key of the long that names the chosen system font type. */
        public static final String BBK_CUR_FONT_TYPE = "bbk_cur_font_type";

        private System() {
        }
    }
}
