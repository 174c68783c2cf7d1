package com.vivo.doubletimezoneclock.superx;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;

import app.clock.widget.Logger;

/**
 * Typefaces of the scene cards: a family is a font file under assets (e.g. "font/X.ttf") or a
 * system family name; a variant is a font variation setting such as "'wght' 800". Loaded fonts are
 * kept; a font that cannot be loaded gives Typeface.DEFAULT.
 */
public class SuperXFontUtils {
    private static final String TAG = "SuperXFontUtils";
    /**
     * Guarded by the class lock. It gains one entry per family and variant pair and is never
     * cleared.
     */
    private static final HashMap<String, Typeface> sTypefaces = new HashMap<>();

    public static Typeface getTypeface(Context context, String family) {
        return getTypeface(context, family, "");
    }

    public static synchronized Typeface getTypeface(Context context, String family, String variant) {
        // A null family or variant shows as "null" in the key; e.g. "font/X.ttf|'wght' 800".
        String cacheKey = family + "|" + variant;
        Typeface typeface = sTypefaces.get(cacheKey);
        if (typeface != null) {
            return typeface;
        }
        try {
            // Only names ending in .ttf are read from assets; any other name goes to
            // Typeface.create as a system family.
            if (family != null && family.endsWith(".ttf")) {
                Typeface.Builder builder = new Typeface.Builder(context.getAssets(), family);
                if (!TextUtils.isEmpty(variant)) {
                    builder.setFontVariationSettings(variant);
                }
                typeface = builder.build();
            } else {
                typeface = Typeface.create(family, Typeface.NORMAL);
            }
        } catch (RuntimeException e) {
            Logger.logWarning(TAG, "getTypeface " + cacheKey + ": " + e);
        }
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        // The DEFAULT fallback is cached too, so a font that fails to load is tried only once.
        sTypefaces.put(cacheKey, typeface);
        return typeface;
    }
}
