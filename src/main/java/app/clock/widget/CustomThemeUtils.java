/*
 * Chooses a theme font by reading the doubletimezoneclock_special_theme_font_id colour resource
 * and comparing it with fixed sentinel colours. A match loads a bundled asset or a system font
 * file. A miss, a null context or resources, or a failed load leaves the caller's typeface in
 * place. CommonUtils passes its chosen face through applyCustomTheme or applyGoldTheme as the last
 * step.
 */
package app.clock.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.vivo.doubletimezoneclock.R;

public class CustomThemeUtils {
    /**
     * Sentinels compared with the theme marker colour by exact int equality; only equality
     * matters, not the colour they draw.
     */
    public static final int themeLegoColor = Color.parseColor("#00000001");
    public static final int themeJingdongColor = Color.parseColor("#00000002");
    public static final int themeNexGoldColor = Color.parseColor("#00000003");
    public static final int themeChinatownColor = Color.parseColor("#00000004");
    public static final int themeHhwColor = Color.parseColor("#00000005");

    /**
     * Starts from defaultTypeface, or DEFAULT if that is null, so the result is never null. The
     * asset replaces it only when fontPath is non-empty, context is non-null and the load does not
     * throw.
     */
    private static Typeface loadCustomFont(Context context, String fontPath,
            Typeface defaultTypeface) {
        Typeface typeface = null;
        Logger.logDevDebug("CustomThemeUtils", "getCustomFont,fontpath = " + fontPath);
        typeface = defaultTypeface;
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        if (!TextUtils.isEmpty(fontPath) && context != null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(),
                        fontPath);
            } catch (Exception e) {
                Logger.logDevDebug("CustomThemeUtils",
                        "tryReplaceCustomThemeFont exception,e.message = " + e.getMessage());
            }
        }
        return typeface;
    }

    /**
     * Same fallback rules as loadCustomFont, but reads an absolute file path instead of an app
     * asset.
     */
    private static Typeface loadCustomFontFromPath(Context context, String fontPath,
            Typeface defaultTypeface) {
        Typeface typeface = null;
        Logger.logDevDebug("CustomThemeUtils",
                "getCustomFontFromWholePath,fontpath = " + fontPath);
        typeface = defaultTypeface;
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        if (!TextUtils.isEmpty(fontPath) && context != null) {
            try {
                typeface = Typeface.createFromFile(fontPath);
            } catch (Exception e) {
                Logger.logDevDebug("CustomThemeUtils",
                        "tryReplaceCustomThemeFont getCustomFontFromWholePath exception,"
                                + "e.message = " + e.getMessage());
            }
        }
        return typeface;
    }

    /**
     * Returns defaultTypeface unchanged, even if null, when context or resources are null or no
     * sentinel matches. A match goes through the loaders, which turn null into DEFAULT.
     */
    public static Typeface applyCustomTheme(Context context, Typeface defaultTypeface) {
        if (context == null) {
            return defaultTypeface;
        } else {
            Resources resources = context.getResources();
            if (resources == null) {
                return defaultTypeface;
            }
            // Checks run in order Lego, Jingdong, Chinatown, Hhw, re-reading the colour each time.
            // Only the first match is used. themeNexGoldColor is not checked here; applyGoldTheme
            // handles it.
            if (resources.getColor(R.color.doubletimezoneclock_special_theme_font_id,
                    null) == themeLegoColor) {
                return loadCustomFont(context, "font/LegoRegular.ttf", defaultTypeface);
            } else if (resources.getColor(R.color.doubletimezoneclock_special_theme_font_id,
                    null) == themeJingdongColor) {
                return loadCustomFont(context, "font/JingDongFont.ttf", defaultTypeface);
            } else if (resources.getColor(R.color.doubletimezoneclock_special_theme_font_id,
                    null) == themeChinatownColor) {
                // Chinatown and Hhw load system font files by absolute path; Lego and Jingdong
                // load bundled assets.
                return loadCustomFontFromPath(context, "/system/fonts/AWChinatownGrotesque-Light" +
                        ".ttf", defaultTypeface);
            } else if (resources.getColor(R.color.doubletimezoneclock_special_theme_font_id,
                    null) == themeHhwColor) {
                return loadCustomFontFromPath(context, "/system/fonts/HHW.ttf",
                        defaultTypeface);
            }
            return defaultTypeface;
        }
    }

    /**
     * Checks only for the NexGold sentinel and swaps in the NEX3_gold asset. Any other colour
     * returns defaultTypeface as is.
     */
    public static Typeface applyGoldTheme(Context context, Typeface defaultTypeface) {
        if (context == null) {
            return defaultTypeface;
        } else {
            Resources resources = context.getResources();
            if (resources == null) {
                return defaultTypeface;
            }
            if (resources.getColor(R.color.doubletimezoneclock_special_theme_font_id, null)
                    == themeNexGoldColor) {
                return loadCustomFont(context, "font/NEX3_gold.ttf", defaultTypeface);
            }
            return defaultTypeface;
        }
    }
}
