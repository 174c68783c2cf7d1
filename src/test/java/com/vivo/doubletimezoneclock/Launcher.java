package com.vivo.doubletimezoneclock;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.vivo.weather.provider.WeatherProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import util.WeatherContract;

/** The launcher's part under Robolectric: installs the manifest's widget providers, places and draws widgets. */
public final class Launcher {
    private Launcher() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static ShadowAppWidgetManager widgets() {
        return Shadows.shadowOf(AppWidgetManager.getInstance(context()));
    }

    /** Every receiver of the manifest that names an appwidget-provider info. */
    public static List<AppWidgetProviderInfo> providers() throws Exception {
        Context context = context();
        List<AppWidgetProviderInfo> list = new ArrayList<>();
        ActivityInfo[] receivers = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA).receivers;
        for (ActivityInfo receiver : receivers) {
            if (receiver.metaData == null || receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER) == 0) {
                continue;
            }
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(context.getPackageName(), receiver.name);
            try (XmlResourceParser parser = context.getResources()
                    .getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))) {
                while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                    if ("appwidget-provider".equals(parser.getName())) {
                        info.initialLayout = parser.getAttributeResourceValue(
                                "http://schemas.android.com/apk/res/android", "initialLayout", 0);
                        break;
                    }
                }
            }
            list.add(info);
        }
        return list;
    }

    /** Lists the providers as the system does for a launcher: in the general list and for the app's package and user. */
    public static void installProviders() throws Exception {
        for (AppWidgetProviderInfo info : providers()) {
            widgets().addInstalledProvider(info);
            widgets().addInstalledProvidersForProfile(Process.myUserHandle(), info);
        }
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends AppWidgetProvider> providerClass(AppWidgetProviderInfo info)
            throws ClassNotFoundException {
        return (Class<? extends AppWidgetProvider>) Class.forName(info.provider.getClassName());
    }

    public static AppWidgetProviderInfo info(Class<?> provider) throws Exception {
        for (AppWidgetProviderInfo info : providers()) {
            if (info.provider.getClassName().equals(provider.getName())) {
                return info;
            }
        }
        throw new IllegalArgumentException(provider + " is not in the manifest");
    }

    /** As a launcher does: the first widget of a provider enables it, then the widget is bound and updated. */
    public static int place(Class<? extends AppWidgetProvider> provider) throws Exception {
        AppWidgetProviderInfo info = info(provider);
        if (AppWidgetManager.getInstance(context()).getAppWidgetIds(info.provider).length == 0) {
            context().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(info.provider));
            idle();
        }
        int id = widgets().createWidget(provider, info.initialLayout);
        idle();
        return id;
    }

    /**
     * Takes the widget off the home screen: Robolectric's AppWidgetManager cannot delete an id, so it is bound to a
     * provider that is not ours.
     */
    public static void removeFromHome(int appWidgetId) {
        AppWidgetProviderInfo gone = new AppWidgetProviderInfo();
        gone.provider = new ComponentName("com.android.launcher3", "Removed");
        widgets().addBoundWidget(appWidgetId, gone);
    }

    /**
     * The weather app, another program, as its stand-in: installs package com.vivo.weather (version 5000, enabled)
     * and registers its content provider (stubs/com/vivo/weather/provider), then fills the provider from a JSON
     * data file, {"table": [{"column": value, ...}, ...], ...} (e.g. stubs/weather-sample.json); null leaves it empty.
     * Ends as the weather app does after a change of its data: with the broadcast com.vivo.weather.data.change.
     */
    public static void startWeatherApp(String dataFile) throws Exception {
        startWeatherApp(dataFile, WeatherProvider.class);
    }

    /** As startWeatherApp(dataFile), with another version of the weather app's provider. */
    public static void startWeatherApp(String dataFile, Class<? extends WeatherProvider> provider) throws Exception {
        PackageInfo weather = new PackageInfo();
        weather.packageName = "com.vivo.weather";
        weather.setLongVersionCode(5000);
        weather.applicationInfo = new ApplicationInfo();
        weather.applicationInfo.packageName = weather.packageName;
        Shadows.shadowOf(context().getPackageManager()).installPackage(weather);
        Robolectric.setupContentProvider(provider, WeatherContract.CITY_URI.getAuthority());
        if (dataFile != null) {
            fillWeatherApp(dataFile);
        }
        context().sendBroadcast(new Intent("com.vivo.weather.data.change"));
    }

    /**
     * The phone in Beijing (the JVM's default zone, for the caller to restore) with automatic time zone on, the
     * providers installed and the weather app holding stubs/weather-sample.json (Beijing located, London chosen).
     */
    public static void startInBeijing() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Settings.Global.putInt(context().getContentResolver(), "auto_time_zone", 1);
        installProviders();
        startWeatherApp("stubs/weather-sample.json");
        idle();
    }

    private static void fillWeatherApp(String dataFile) throws Exception {
        try (Reader reader = new FileReader(dataFile)) {
            for (Map.Entry<String, JsonElement> table : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                Uri uri = WeatherContract.CITY_URI.buildUpon().path(table.getKey()).build();
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    ContentValues values = new ContentValues();
                    for (Map.Entry<String, JsonElement> column : row.getAsJsonObject().entrySet()) {
                        JsonPrimitive value = column.getValue().getAsJsonPrimitive();
                        if (value.isNumber()) {
                            values.put(column.getKey(), value.getAsLong());
                        } else {
                            values.put(column.getKey(), value.getAsString());
                        }
                    }
                    context().getContentResolver().insert(uri, values);
                }
            }
        }
    }

    /** Runs what the main looper and the app's worker threads have queued, until all are quiet. */
    public static void idle() {
        for (int round = 0; round < 5; round++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    Shadows.shadowOf(looper).idle();
                }
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Measures and lays out a view at exactly this size, as the launcher's frame does. */
    public static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Measures, lays out and draws a view into a PNG; returns the texts it shows. */
    public static List<String> draw(View view, int width, int height, File png) throws Exception {
        // Two passes, as a frame loop runs again for views that change sizes in onLayout.
        for (int pass = 0; pass < 2; pass++) {
            view.forceLayout();
            layOut(view, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        view.draw(canvas);
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    public static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
