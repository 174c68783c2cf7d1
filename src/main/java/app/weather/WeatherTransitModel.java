/*
 * Routes a launch intent from a clock widget to the screen it asks for: the alarm list, the
 * calendar at the current time, a desktop weather screen, or the weather app's launcher activity.
 * handleIntent is the entry point; it copies the intent's extras into fields, checks whether the
 * weather package is installed and enabled, and branches on intentArea and launcher_from. When
 * ClockConfig is enabled and the weather app is missing or disabled, an overlay dialog offers to
 * install or enable it instead. startWeatherLauncher forwards whatever extras handleIntent stored
 * or handleSelfStart reset last.
 */
package app.weather;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import com.vivo.doubletimezoneclock.DeskTopWeatherActivity;
import com.vivo.doubletimezoneclock.R;

import app.clock.widget.CityListStatusStore;
import app.clock.widget.CommonUtils;
import app.clock.widget.Logger;
import clock.datetime.ClockConfig;

import java.io.File;

public class WeatherTransitModel {
    /**
     * Dialog texts, filled by loadStrings at the start of each handleIntent call; they stay null
     * while the context is null.
     */
    private String tipsTitle;
    private String installMessage;
    private String installButton;
    private String cancelButton;
    private String enableMessage;
    private String enableButton;
    /**
     * Values copied from the incoming extras; handleIntent uses -1 when intentArea or
     * launcher_from is absent, and startWeatherLauncher forwards intentArea, launcherFrom and
     * areaId unchanged.
     */
    private int intentArea;
    private int launcherFrom;
    private String intentCity;
    private String areaId;
    private String widgetName;
    /**
     * Start as true and are refreshed from the WeatherUtils checks in handleIntent only when the
     * intent carries extras.
     */
    private boolean weatherInstalled = true;
    private boolean weatherEnabled = true;

    /**
     * Context used for resources and every launch; only some methods guard against it being null.
     */
    private Context context;

    public WeatherTransitModel(Context context) {
        this.context = context;
    }

    private void loadStrings() {
        if (context != null) {
            Resources res = context.getResources();
            tipsTitle = res.getString(R.string.tips);
            installMessage = res.getString(R.string.install_message);
            installButton = res.getString(R.string.install);
            cancelButton = res.getString(R.string.cancel);
            enableMessage = res.getString(R.string.enable_message);
            enableButton = res.getString(R.string.enable);
        }
    }

    /**
     * Fallback used by startWeatherLauncher when starting the launcher activity throws: sends a
     * broadcast restricted to the weather package with the same launcherFrom and intentArea
     * extras.
     */
    private void sendBroadcastToWeather() {
        if (context != null) {
            Intent intent = new Intent("com.vivo.weather.ACTION_START_WEATHER");
            intent.setPackage("com.vivo.weather");
            intent.putExtra("launcher_from", launcherFrom);
            intent.putExtra("intentArea", intentArea);
            CommonUtils.sendBroadcastToWeather(context, intent);
            Logger.logDevDebug("WeatherTransitModel", "sendBroadcastToWeather,done");
        }
    }

    /**
     * Without overlay permission, opens the system screen where the user can grant it to this
     * package instead of showing a dialog, so the dialog can only appear on a later call. Install
     * takes precedence over enable: when both flags are false only the install dialog is built,
     * and when both are true nothing is shown.
     */
    private void showPermissionDialog(boolean weatherInstalled, boolean weatherEnabled) {
        if (!Settings.canDrawOverlays(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"
                    + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonUtils.startActivitySafely(context, intent);
        } else {
            AlertDialog alertDialog = null;
            if (!weatherInstalled) {
                // The positive button hands off to installWeatherApk; the negative, cancel and key
                // listeners do nothing, and the key listener returns false so keys keep their
                // default handling.
                alertDialog = new AlertDialog.Builder(context, 51314692)
                        .setTitle(tipsTitle)
                        .setMessage(installMessage)
                        .setPositiveButton(installButton, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                installWeatherApk();
                            }
                        })
                        .setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {

                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return false;
                            }
                        })
                        .create();
                // The overlay window type exists only from Android O on, and the system alert type
                // is deprecated for apps there; either type lets the dialog appear over other apps
                // from a non-activity context.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                } else {
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                }
            } else if (!weatherEnabled) {
                // The enable dialog has no title and uses the default theme; its positive button
                // opens the weather package's app details screen through openWeatherAppSettings.
                alertDialog = new AlertDialog.Builder(context)
                        .setMessage(enableMessage)
                        .setPositiveButton(enableButton, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                openWeatherAppSettings();
                            }
                        })
                        .setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {

                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return false;
                            }
                        })
                        .create();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                } else {
                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                }
            }
            // Null only when both the installed and enabled flags are true.
            if (alertDialog != null) {
                alertDialog.show();
            }
        }
    }

    private void openCalendar() {
        if (context != null) {
            try {
                Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                builder.appendPath("time");
                ContentUris.appendId(builder, System.currentTimeMillis());
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                CommonUtils.startActivitySafely(context, intent);
            } catch (Exception e) {
                Logger.logDevDebug("WeatherTransitModel", "start calender app failed,exception:" + e.getMessage());
            }
        }
    }

    /**
     * Opens the alarm list of the stock desk clock package, clearing its existing task, and passes
     * the fromwidget extra for that app to read; failures are only logged.
     */
    private void openClock() {
        if (context != null) {
            try {
                Intent intent = new Intent("android.intent.action.SHOW_ALARMS");
                intent.setPackage("com.android.deskclock");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("fromwidget", true);
                CommonUtils.startActivitySafely(context, intent);
            } catch (Exception e) {
                Logger.logDevDebug("WeatherTransitModel", "start clock app failed,exception:" + e.getMessage());
            }
        }
    }

    /**
     * Fires an implicit action to open the desktop weather screen with the originating widget
     * name; unlike the other launches it calls startActivity directly rather than
     * CommonUtils.startActivitySafely.
     */
    private void openDeskTopWeather() {
        Intent intent = new Intent("com.vivo.doubletimezoneclock.jump.desktop.weather");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("jump_sign", true);
        intent.putExtra("com.vivo.doubletimezoneclock.DeskTopWeatherActivity.skip.from.which.widget", widgetName);
        context.startActivity(intent);
    }

    /**
     * Opens the system app details screen for the weather package, reached from the enable dialog.
     */
    public void openWeatherAppSettings() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:com.vivo.weather"));
        CommonUtils.startActivitySafely(context, intent);
    }

    /**
     * Strings are reloaded first so both dialogs have their texts. A null intent or one without
     * extras does nothing, and the install and enable flags then keep their earlier values.
     */
    public void handleIntent(Intent passedIntent) {
        loadStrings();
        if (passedIntent != null) {
            Bundle bundle = passedIntent.getExtras();
            if (bundle != null) {
                intentArea = bundle.getInt("intentArea", -1);
                launcherFrom = bundle.getInt("launcher_from", -1);
                intentCity = bundle.getString("intentCity", "");
                areaId = bundle.getString("area_id", "");
                widgetName = bundle.getString("com.vivo.doubletimezoneclock.DeskTopWeatherActivity.skip.from.which.widget", "");
                Logger.logDevDebug("WeatherTransitModel", "mIntentArea = " + intentArea + ";mLauncherFrom = " + launcherFrom + ";mAreaId = " + areaId + ";mIntentCity" + intentCity + ";mWidgetName = " + widgetName);
                weatherInstalled = WeatherUtils.isAppInstalled(context, "com.vivo.weather");
                weatherEnabled = WeatherUtils.isAppEnabled(context, "com.vivo.weather");
                // Order matters: intentArea 10 and 20 win over any launcher_from, and
                // launcher_from 7 is checked before the install check, so those paths run even
                // when the weather app is missing.
                if (10 == intentArea) {
                    openClock();
                } else if (20 == intentArea) {
                    openCalendar();
                } else if (launcherFrom == 7) {
                    openDeskTopWeather();
                } else {
                    // With the clock config enabled, the user is asked to install or enable the weather app first
                    if (ClockConfig.getInstance(context).isEnabled() &&
                            (!weatherInstalled || !weatherEnabled)) {
                        showPermissionDialog(weatherInstalled, weatherEnabled);
                    } else {
                        // Example: launcher_from 0 records a start with no city in
                        // CityListStatusStore and then launches; an absent launcher_from (-1) does
                        // neither, so nothing opens.
                        if (launcherFrom == 0) {
                            CityListStatusStore.setNullCityStart(true);
                        }
                        if (launcherFrom != -1) {
                            startWeatherLauncher();
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the platform to view the APK at a fixed system path, with the MIME type looked up for
     * the apk extension and flags that clear any existing task of the handling activity.
     */
    public void installWeatherApk() {
        File file = new File("/system/custom/app/BBKWeather/BBKWeather.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(
                Uri.fromFile(file),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        CommonUtils.startActivitySafely(context, intent);
    }

    /**
     * When isStartWeatherActivity is set, opens DeskTopWeatherActivity directly; otherwise resets
     * city, area and launcher source to empty and 0 before launching, so values from an earlier
     * handleIntent are not forwarded. areaId is not reset and goes out as last stored.
     */
    public void handleSelfStart(Intent intent) {
        boolean isStartWeatherActivity = intent.getBooleanExtra("isStartWeatherActivity", false);
        Logger.logDevDebug("WeatherTransitModel", "isStartWeathertopActivity "
                + " isStartWeatherActivity : " + isStartWeatherActivity);
        if (isStartWeatherActivity) {
            Intent intent3 = new Intent(context, DeskTopWeatherActivity.class);
            intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent3.putExtra("jump_sign", true);
            context.startActivity(intent3);
        } else {
            intentCity = "";
            intentArea = 0;
            launcherFrom = 0;
            startWeatherLauncher();
        }
    }

    /**
     * Launches the weather app's skip activity by explicit class name with the stored extras; if
     * that call throws, the same request is sent as a broadcast instead.
     */
    public void startWeatherLauncher() {
        Intent weatherLauncher = new Intent(Intent.ACTION_MAIN);
        weatherLauncher.setClassName("com.vivo.weather", "com.vivo.weather.LauncherSkipActivity");
        weatherLauncher.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        weatherLauncher.putExtra("launcher_from", launcherFrom);
        weatherLauncher.putExtra("intentArea", intentArea);
        weatherLauncher.putExtra("area_id", areaId);
        try {
            CommonUtils.startActivitySafely(context, weatherLauncher);
        } catch (Exception e) {
            Logger.logDevDebug("WeatherTransitModel", "startWeatherApp by startActivity failed,exception=" + e.getMessage());
            sendBroadcastToWeather();
        }
    }
}
