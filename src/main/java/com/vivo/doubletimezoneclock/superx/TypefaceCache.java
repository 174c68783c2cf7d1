/*
 * Memoizes Typeface objects from FontUtils in four static maps, one per loading route: font id
 * through a content resolver, asset file name, file path and resource font id. Every loader is
 * static synchronized on the class, so reads and inserts across all maps are serialized. A null
 * load result is never cached, so the next call with that key retries FontUtils. Nothing ever
 * removes entries, so each map grows with every distinct key for the life of the process.
 */
package com.vivo.doubletimezoneclock.superx;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Typeface;

import app.clock.widget.FontUtils;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {
    /**
     * Separate maps keep the two integer-keyed routes apart; id 3 here and id 3 in fontIdTypefaces
     * can hold different typefaces.
     */
    private static final Map<Integer, Typeface> resourceTypefaces = new HashMap();
    private static final Map<Integer, Typeface> fontIdTypefaces = new HashMap();
    private static final Map<String, Typeface> assetTypefaces = new HashMap();
    private static final Map<String, Typeface> systemTypefaces = new HashMap();

    public TypefaceCache() {
    }

    public static synchronized Typeface loadTypefaceById(ContentResolver resolver, Context context, int id) {
        // containsKey is enough because null is never stored; a hit returns the cached object
        // without using resolver or context.
        if (!fontIdTypefaces.containsKey(id)) {
            Typeface tempTypeface = FontUtils.getTypefaceByFontType(resolver, context, id);
            if (tempTypeface != null) {
                fontIdTypefaces.put(id, tempTypeface);
            }

            return tempTypeface;
        } else {
            return fontIdTypefaces.get(id);
        }
    }

    public static synchronized Typeface loadAssetTypeface(String fileName, Context context) {
        if (!assetTypefaces.containsKey(fileName)) {
            Typeface assetTypeface = FontUtils.createTypefaceFromAsset(fileName, context);
            if (assetTypeface != null) {
                assetTypefaces.put(fileName, assetTypeface);
            }

            return assetTypeface;
        } else {
            return assetTypefaces.get(fileName);
        }
    }

    /**
     * Keyed by the exact path string, so two spellings of one file are loaded and cached
     * separately.
     */
    public static synchronized Typeface loadSystemTypeface(String filePath) {
        if (!systemTypefaces.containsKey(filePath)) {
            Typeface systemTypeface = FontUtils.createTypefaceFromFile(filePath);
            if (systemTypeface != null) {
                systemTypefaces.put(filePath, systemTypeface);
            }

            return systemTypeface;
        } else {
            return systemTypefaces.get(filePath);
        }
    }

    public static synchronized Typeface loadResourceTypeface(int fontId, Context context) {
        if (!resourceTypefaces.containsKey(fontId)) {
            Typeface resourceTypeface = FontUtils.getTypefaceFromSystemFile(fontId, context);
            if (resourceTypeface != null) {
                resourceTypefaces.put(fontId, resourceTypeface);
            }

            return resourceTypeface;
        } else {
            return resourceTypefaces.get(fontId);
        }
    }
}
