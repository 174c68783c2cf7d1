/*
 * Static helpers used by the clock widget. They check locale language codes, choose widget
 * typefaces and let CustomThemeUtils swap in theme fonts, and list this app's widget providers as
 * WidgetConfig objects using their receiver metadata. They also adjust display density, read
 * version codes and send broadcasts or start activities. Failures are caught and logged, and each
 * helper returns a fallback instead: Typeface.DEFAULT, 0, false, or null.
 */
package app.clock.widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.device.DeviceUtils;
import app.device.DisplayUtils;

import com.vivo.doubletimezoneclock.widgetconfig.WidgetConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommonUtils {
    private final static String[] modelGroupA = {"PD1805", "PD1806"};
    private final static String[] modelGroupB = {"PD1916", "PD1922", "PD1922B", "PD1922C"};
    /**
     * Language codes for which isDegreeLocalised returns true, which makes getWidgetTypeface load
     * LocaleStringTime.ttf.
     */
    private final static String[] degreeLanguages = {"mr", "ar", "as", "ne", "bn", "fa"};
    /**
     * Language codes that isRtlLocale treats as right-to-left. They are matched exactly against
     * Locale.getLanguage(), so region and script are ignored.
     */
    private final static String[] rtlLanguages = {"ug", "ur", "fa"};


    /**
     * Two nulls are equal, and a null a with a non-null b is not. Otherwise a.equals(b) decides,
     * so when only b is null the outcome is up to a's equals.
     */
    public static boolean objectsEqual(Object a, Object b) {
        if (a == null && b == null) {
            return true;
        }
        if (a == null) {
            return false;
        }
        return a.equals(b);
    }

    public static boolean isRtlLocale() {
        boolean isRtlLocale = false;
        Locale locale = Locale.getDefault();
        if (locale != null && CommonUtils.rtlLanguages != null) {
            isRtlLocale = CommonUtils.containsString(CommonUtils.rtlLanguages, locale.getLanguage());
        }
        return isRtlLocale;
    }

    /**
     * Turns the pixel offset between two points into a physical distance using the separate x and
     * y dpi. For example, dx 300 px at xdpi 100 and dy 400 px at ydpi 100 give 3 and 4 inches, so
     * the result is 5.0. Swapping the points gives the same result because both deltas are
     * absolute.
     */
    public static double screenInches(Context context, int width, int height, int oldWidth,
            int oldHeight) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        float xDistance = Math.abs(width - oldWidth);
        float yDistance = Math.abs(height - oldHeight);

        float xInches = xDistance / dm.xdpi;
        float yInches = yDistance / dm.ydpi;
        double inches = Math.sqrt(Math.pow(xInches, 2.0) + Math.pow(yInches, 2.0));
        Logger.logDevDebug("CommonUtils", "Screen inches : " + inches);
        return inches;
    }

    /**
     * Returns 0 when context is null or this package cannot be looked up. Otherwise the int
     * versionCode is widened to long.
     */
    public static long getSelfVersionCode(Context context) {
        if (context == null) {
            return 0;
        }
        long versionCode = 0;

        try {
            PackageInfo pi = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logDevDebug("CommonUtils",
                    "getSelfAppVersionName:exception:" + e.getMessage());
        }

        return versionCode;
    }

    /**
     * 把CharSequence转成String类型，并且过滤掉空或者null格式的数据
     */
    public static String toStringOrEmpty(CharSequence data) {
        // TextUtils.isEmpty covers both null and zero length, so either one becomes "".
        String result = TextUtils.isEmpty(data) ? "" : data.toString();
        return ((result != null) ? result : "");
    }

    /**
     * On special devices this uses the system sans-serif-thin face; elsewhere it loads the bundled
     * NEX3 asset. A null result or any exception ends in Typeface.DEFAULT, so the method never
     * returns null.
     */
    public static Typeface getTypeface1924(Context context) {
        Typeface typeface = null;
        Logger.logDevDebug("CommonUtils", "getTypeFaceFor1924......");

        try {
            if (DeviceUtils.isSpecialDevice(context)) {
                typeface = Typeface.create("sans-serif-thin", Typeface.NORMAL);
            } else {
                typeface = Typeface.createFromAsset(context.getAssets(),
                        "font/NEX3.ttf");
            }
            if (typeface == null) {
                typeface = Typeface.DEFAULT;
            }
            return typeface;
        } catch (Exception e) {
            Logger.logDevDebug("CommonUtils",
                    "return Typeface.DEFAULT" + " because create typeface failed:" + e.getMessage());
        }
        return Typeface.DEFAULT;
    }

    public static Typeface getTypeface1924Newly(Context context) {
        Typeface typeface = null;
        Logger.logDevDebug("CommonUtils", "getTypeFaceFor1924......");

        try {
            if (DeviceUtils.isSpecialDevice(context)) {
                typeface = Typeface.create("sans-serif-thin", Typeface.NORMAL);
            } else {
                typeface = Typeface.createFromAsset(context.getAssets(),
                        "font/NEX3.ttf");
            }
            // Runs after the base face is chosen, so a gold theme overrides both the device font
            // and the asset font. When there is no gold theme the face comes back unchanged.
            typeface = CustomThemeUtils.applyGoldTheme(context, typeface);
            if (typeface == null) {
                typeface = Typeface.DEFAULT;
            }
            return typeface;
        } catch (Exception e) {
            Logger.logDevDebug("CommonUtils",
                    "getTypeFaceFor1924Newly return Typeface.DEFAULT "
                            + "because create typeface failed:" + e.getMessage());
        }
        return Typeface.DEFAULT;
    }

    /**
     * Applies three stages in order: a face chosen by locale, then a system face on special
     * devices, then any custom theme font. Each later stage overrides the earlier ones. The result
     * falls back to DEFAULT on null or on any exception.
     */
    public static Typeface getWidgetTypeface(Context context) {
        Typeface typeface = null;
        try {
            // 按语言选择字体资源
            if (isDegreeLocalised()) {
                typeface = Typeface.createFromAsset(context.getAssets(),
                        "font/LocaleStringTime.ttf");
            } else {
                typeface = Typeface.createFromAsset(context.getAssets(),
                        "font/DefaultWidgetTime.ttf");
            }

            // The locale asset has already been loaded by this point. An exception from that load
            // jumps to the catch block and returns DEFAULT, even on special devices that would
            // have replaced it.
            if (DeviceUtils.isSpecialDevice(context)) {
                String fontName = DisplayUtils.isSans35Enabled(context.getResources())
                        ? "sans-serif-35"
                        : "sans-serif-thin";
                typeface = Typeface.create(fontName, Typeface.NORMAL);
            }
            typeface = CustomThemeUtils.applyCustomTheme(context, typeface);
            if (typeface == null) {
                typeface = Typeface.DEFAULT;
            }
            return typeface;
        } catch (Exception e) {
            Logger.logDevDebug("CommonUtils",
                    "return Typeface.DEFAULT" + " because create typeface failed:" + e.getMessage());
        }
        return Typeface.DEFAULT;
    }

    /**
     * Like getWidgetTypeface, but there is no locale check and no custom theme step. Only the
     * device decides between the system face and DefaultWidgetTime.ttf.
     */
    public static Typeface getSimpleClockWeatherTypeface(Context context) {
        Typeface typeface = null;
        Logger.logDevDebug("CommonUtils", "getTypeFaceForSimpleClockWeather......");

        try {
            if (DeviceUtils.isSpecialDevice(context)) {
                String fontName = DisplayUtils.isSans35Enabled(context.getResources()) ? "sans-serif-35" : "sans-serif-thin";
                typeface = Typeface.create(fontName, Typeface.NORMAL);
            } else {
                typeface = Typeface.createFromAsset(context.getAssets(),
                        "font/DefaultWidgetTime.ttf");
            }
            if (typeface == null) {
                typeface = Typeface.DEFAULT;
            }
            return typeface;
        } catch (Exception e) {
            Logger.logDevDebug("CommonUtils",
                    "getTypeFaceForSimpleClockWeather " +
                            "return Typeface.DEFAULT because create typeface failed:"
                                    + e.getMessage());
        }
        return Typeface.DEFAULT;
    }

    /**
     * 根据字体的 ID 获取对应的 Typeface
     *
     * @param fontId 字体的 ID
     * @return 对应的 Typeface
     */
    public static Typeface getHiQiHeiTypeface(int fontId) {
        // Ids 0 and 1 map to built-in faces, and 2 to 4 load the -30, -35 and -45 system font
        // files. Any other id, negative ones included, gets DEFAULT.
        switch (fontId) {
            case 0:
                return Typeface.DEFAULT;
            case 1:
                return Typeface.DEFAULT_BOLD;
            case 2:
                return createTypefaceFromFile("/system/fonts/HYQiHei-30.ttf");
            case 3:
                return createTypefaceFromFile("/system/fonts/HYQiHei-35.ttf");
            case 4:
                return createTypefaceFromFile("/system/fonts/HYQiHei-45.ttf");
            default:
                return Typeface.DEFAULT;
        }
    }

    /**
     * If the file is missing or unreadable, the exception is logged and DEFAULT is returned
     * instead of null.
     */
    private static Typeface createTypefaceFromFile(String path) {
        try {
            return Typeface.createFromFile(path);
        } catch (Exception e) {
            Logger.logDevDebug("CommonUtils",
                    "return Typeface.DEFAULT because create typeface failed:"
                            + e.getMessage());
        }
        return Typeface.DEFAULT;
    }

    @SuppressWarnings("deprecation")
    public static List<WidgetConfig> getWidgetConfigList(Context context, String type) {
        if (context == null) {
            Logger.logDevTrace("CommonUtils", "getWidgetConfigInfoList,but context = null!");
            return null;
        }
        // 获取本应用的全部widget
        String packageName = context.getApplicationContext().getPackageName();
        // Only providers from this app, for the current user profile, are considered.
        List<AppWidgetProviderInfo> widgetProviderList = SystemManagers.getAppWidgetManager()
                .getInstalledProvidersForPackage(packageName, Process.myUserHandle());
        if (widgetProviderList == null) {
            return null;
        }
        List<WidgetConfig> widgetConfigList = new ArrayList<>();
        for (AppWidgetProviderInfo appWidgetProviderInfo : widgetProviderList) {
            if (appWidgetProviderInfo == null) {
                continue;
            }
            ActivityInfo info = null;
            try {
                info = context.getPackageManager().getReceiverInfo(appWidgetProviderInfo.provider,
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logDevTrace("CommonUtils", "getWidgetConfigInfoList NameNotFoundException,"
                        + "e.getmessage = " + e.getMessage());
                continue;
            }
            if (info == null || info.metaData == null) {
                continue;
            }
            // Missing metadata gives type "undefine" and priority -1. Providers that lack the keys
            // are still listed when type is empty.
            String widgetType = info.metaData.getString("com.vivo.doubletimezoneclock.widget_type",
                    "undefine");
            int widgetPriority = info.metaData
                    .getInt("com.vivo.doubletimezoneclock.widget_priority", -1);

            // A null or empty type matches every provider. Otherwise the match must be exact; for
            // example, type "weather" matches only metadata that is exactly "weather".
            if (TextUtils.isEmpty(type) || type.equals(widgetType)) {
                WidgetConfig widgetConfig = new WidgetConfig(widgetType,
                        appWidgetProviderInfo.provider, widgetPriority);
                Logger.logDevDebug("CommonUtils", "appWidgetProviderInfo.provider:"
                        + appWidgetProviderInfo.provider + ";priority = " + widgetPriority
                        + ";type = " + widgetType);
                widgetConfigList.add(widgetConfig);
            }
        }
        return widgetConfigList;
    }

    /**
     * True for null or size 0.
     */
    public static boolean isListEmpty(List list) {
        return !(list != null && list.size() > 0);
    }

    /**
     * False for a null or empty array. Otherwise it does a linear scan for an exact match.
     */
    public static boolean containsInt(int[] arr, int targetValue) {
        if (arr != null && arr.length > 0) {
            for (int s : arr) {
                if (s == targetValue) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A launcher version code below 30000000 counts as too old and returns false. If the launcher
     * package is missing, or the lookup throws anything (including NoSuchMethodError from
     * getLongVersionCode), the method falls through to true.
     */
    public static boolean isLauncherNewEnough(Context context) {
        if (context == null) {
            return false;
        }
        // 桌面包名
        String packageName = "com.android.launcher3";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            long versionCode = packageInfo.getLongVersionCode();
            Logger.logDevDebug("CommonUtils", "version = " + versionCode);
            if (versionCode < 30000000) {
                Logger.logDevDebug("CommonUtils", "isLauncherVos3 true");
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logWarning("CommonUtils", e.getMessage());
        } catch (Exception | NoSuchMethodError e) {
            Logger.logWarning("CommonUtils", e.getMessage());
        }
        Logger.logDevDebug("CommonUtils", "isLauncherVos3 false");
        return true;
    }

    /**
     * A null locale or null language returns false. Otherwise the language must equal an entry of
     * degreeLanguages exactly.
     */
    public static boolean isDegreeLocalised() {
        Locale l = Locale.getDefault();
        if (l == null) {
            return false;
        }
        String language = l.getLanguage();
        Logger.logDebug("CommonUtils", "isShowDegreeLocalised language = " + language);
        if (language == null) {
            return false;
        }
        for (String languageItem : degreeLanguages) {
            if (language.equals(languageItem)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for a null or empty array, or a null or empty target. equals is called on the
     * target, so null elements in arr are skipped without error.
     */
    public static boolean containsString(String[] arr, String targetValue) {
        if (arr != null && arr.length > 0 && !TextUtils.isEmpty(targetValue)) {
            for (int i = 0; i < arr.length; i++) {
                if (targetValue.equals(arr[i])) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 安全发送广播到天气应用
     *
     * @param context 上下文对象，为空时不发送
     * @param intent  要发送的广播Intent，为空时不发送
     */
    public static void sendBroadcastToWeather(Context context, Intent intent) {
        // Does nothing for a null context or intent. Exceptions from sending are logged and
        // swallowed.
        if (context == null || intent == null) {
            return;
        }

        try {
            // The same intent goes out twice, first targeted at one weather package and then at
            // the other. ClockStatus calls this after its own untargeted broadcast of the same
            // intent.
            intent.setPackage("com.vivo.weather.provider");
            context.sendBroadcast(intent);
            // setPackage changes the caller's intent, so after this method returns the intent
            // stays targeted at the second package.
            intent.setPackage("com.vivo.weather");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.logDevDebug("CommonUtils",
                    "sendBroadcastToWeatherApp failed,exception.getmessage = "
                            + e.getMessage());
        }
    }

    /*
     * 根据设备默认密度和屏幕宽度修正当前的显示密度
     */
    public static void setDefaultDisplay(Context context) {
        if (context == null || context.getResources() == null) {
            return;
        }
        Configuration configuration = context.getResources().getConfiguration();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int originDensityDpi = configuration.densityDpi;
        if (android.util.DisplayMetrics.DENSITY_DEVICE_STABLE == 440) {
            configuration.densityDpi = DisplayMetrics.DENSITY_XXHIGH;
            context.getResources().updateConfiguration(configuration, metrics);
        } else if (metrics.densityDpi != android.util.DisplayMetrics.DENSITY_DEVICE_STABLE) {
            // 1440 maps to 640, 1080 to XXHIGH and 1260 to 560. Any other width goes back to the
            // stable density.
            if (Math.min(metrics.widthPixels, metrics.heightPixels) == 1440) {
                configuration.densityDpi = 640;
            } else if (Math.min(metrics.widthPixels, metrics.heightPixels) == 1080) {
                configuration.densityDpi = DisplayMetrics.DENSITY_XXHIGH;
            } else if (Math.min(metrics.widthPixels, metrics.heightPixels) == 1260) {
                configuration.densityDpi = 560;
            } else {
                configuration.densityDpi = android.util.DisplayMetrics.DENSITY_DEVICE_STABLE;
            }
            context.getResources().updateConfiguration(configuration, metrics);
        }
        // The log check stops the long message from being built when logging is off.
        if (Logger.logEnabled) {
            Logger.logDevDebug("CommonUtils", "setDefaultDisplay: originDensityDpi "
                    + originDensityDpi + ",currentDensityDpi " + configuration.densityDpi
                    + ",widthPixels " + metrics.widthPixels + ",deviceDefaultDensityDpi "
                    + android.util.DisplayMetrics.DENSITY_DEVICE_STABLE);
        }
    }

    /**
     * Returns true only when startActivity returns without throwing. A null argument or any
     * exception is logged and gives false.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        String msg;
        if (context == null || intent == null) {
            msg = "startActivitySafety failed,context==null||intent==null";
        } else {
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                msg = "startActivitySafety failed,e.getMessage() = " + e.getMessage();
            }
        }
        Logger.logDevDebug("CommonUtils", msg);
        return false;
    }
}
