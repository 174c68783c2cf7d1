/*
 * Picks a Typeface for a numeric font code, choosing between built-in system families and font
 * files based on a device setting. getTypefaceByFontType reads that setting. When it is 0, the
 * code maps to a family name or a Typeface constant; otherwise getTypefaceFromSystemFile loads a
 * file from /system/fonts or from the app's assets. Failures in the two lookup methods fall back
 * to the font bundled in the app's assets, and the two generic loaders fall back to
 * Typeface.DEFAULT instead.
 */
package app.clock.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Typeface;
import android.provider.Settings;

import com.vivo.provider.VivoSettings;

public class FontUtils {
    public static Typeface getDefaultTypeface(Context context) {
        // This bundled asset is the last fallback for both lookup methods. Nothing is caught here,
        // so any exception from loading it reaches the caller.
        return Typeface.createFromAsset(context.getAssets(), "font/HYQiHei-55.ttf");
    }

    public static Typeface createTypefaceFromAsset(String str, Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), str);
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    public static Typeface createTypefaceFromFile(String str) {
        try {
            return Typeface.createFromFile(str);
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    public static Typeface getTypefaceByFontType(ContentResolver contentResolver, Context context, int i) {
        Typeface typeface;
        try {
            // getLong without a default throws when the setting is absent, and the catch below
            // then returns the bundled default font. For example, a setting of 0 with code 45
            // gives the sans-serif-light family.
            if (Settings.System.getLong(contentResolver, VivoSettings.System.BBK_CUR_FONT_TYPE) == 0) {
                switch (i) {
                    case 30:
                        typeface = Typeface.create("sans-serif-30", 0);
                        break;
                    case 35:
                        typeface = Typeface.create("sans-serif-35", 0);
                        break;
                    case 40:
                        typeface = Typeface.create("sans-serif-thin", 0);
                        break;
                    case 45:
                        typeface = Typeface.create("sans-serif-light", 0);
                        break;
                    case 50:
                        typeface = Typeface.create("sans-serif-black", 0);
                        break;
                    case 55:
                        typeface = Typeface.DEFAULT;
                        break;
                    case 60:
                        typeface = Typeface.create("sans-serif-medium", 0);
                        break;
                    case 65:
                        typeface = Typeface.DEFAULT_BOLD;
                        break;
                    default:
                        // Any code other than 30 to 65 in steps of 5 gets the bundled asset font.
                        typeface = getDefaultTypeface(context);
                        break;
                }
            } else {
                Logger.logDevDebug("TypeFaceUtils", "BBK_CUR_FONT_TYPE != 0");
                typeface = getTypefaceFromSystemFile(i, context);
            }
            return typeface;
        } catch (Exception e) {
            Logger.logDevTrace("TypeFaceUtils", "e:" + e.getMessage());
            return getDefaultTypeface(context);
        }
    }

    public static Typeface getTypefaceFromSystemFile(int i, Context context) {
        try {
            switch (i) {
                case 30:
                    return Typeface.createFromFile("/system/fonts/HYQiHei-30.ttf");
                case 35:
                    return Typeface.createFromFile("/system/fonts/HYQiHei-35.ttf");
                case 40:
                    return Typeface.createFromFile("/system/fonts/HYQiHei-40.ttf");
                case 45:
                    // Codes 45 and 55 come from fonts bundled in the app's assets, and the other
                    // listed codes read fixed paths under /system/fonts.
                    return Typeface.createFromAsset(context.getAssets(), "font/HanyiVar-vivo-2D-45X1-Num.ttf");
                case 50:
                    return Typeface.createFromFile("/system/fonts/HYQiHei-50.ttf");
                case 55:
                    return Typeface.createFromAsset(context.getAssets(), "font/HanyiVar-vivo-2D-55X1-Num.ttf");
                case 60:
                    return Typeface.createFromFile("/system/fonts/DroidSansMediumBBK.ttf");
                case 65:
                    return Typeface.createFromFile("/system/fonts/DroidSansBoldBBK.ttf");
                default:
                    return getDefaultTypeface(context);
            }
        } catch (Exception e) {
            // Any exception while loading a file or asset lands here and yields the bundled
            // default.
            Logger.logDevTrace("TypeFaceUtils", "e:" + e.getMessage());
            return getDefaultTypeface(context);
        }
    }
}
