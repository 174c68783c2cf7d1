package com.vivo.doubletimezoneclock.util;

/**
 * Text checks for choosing a font.
 */
public class FontHelper {

    /**
     * True when the text holds a CJK ideograph; false for null.
     */
    public static boolean containsChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }
}
