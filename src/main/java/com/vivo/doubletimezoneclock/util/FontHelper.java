package com.vivo.doubletimezoneclock.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Text checks for choosing a font, and checks before the widget starts another app.
 */
public final class FontHelper {
    private FontHelper() {
    }

    /**
     * True when the text holds a CJK ideograph; false for null.
     */
    public static boolean containsChinese(String text) {
        if (text == null) {
            return false;
        }
        // Steps by code point, so ideographs stored as surrogate pairs are checked whole.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * True when some activity on the device answers the intent.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities taking CATEGORY_DEFAULT, which startActivity
        // needs for an implicit intent.
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }
}
