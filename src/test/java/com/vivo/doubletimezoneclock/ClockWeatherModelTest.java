/*
 * Drives a placed clock-weather widget the way the system would. Each test changes the JVM default
 * zone or locale or the 12/24-hour setting, sends the matching broadcast, calls Launcher.idle, and
 * then reads the widget's text views or the activities and broadcasts the application recorded.
 * Each test places its own widget, so the views it checks are the ones that provider produced.
 * Expected times are formatted with SimpleDateFormat in the same zone. The default zone and locale
 * are global to the JVM, so restore puts back the values captured when the test instance was
 * built.
 */
package com.vivo.doubletimezoneclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/** The clock model as the app runs it: a placed VOS clock-weather widget, system broadcasts and taps. */
@RunWith(RobolectricTestRunner.class)
public class ClockWeatherModelTest {
    private final Context context = Launcher.context();
    /**
     * JUnit builds a new instance before each test method, so these hold the values from before
     * that test, and restore puts them back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    /**
     * Runs after every test, including a failing one, so an Asia/Tokyo zone or a GERMANY locale
     * set inside a test does not carry into the next.
     */
    @After
    public void restore() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    /**
     * Formats the wall clock minus ago milliseconds in zoneId with the given locale's symbols. An
     * ago of 60_000 gives the previous minute: at 10:00:05 in the zone, HH:mm yields 09:59.
     */
    private static String now(String pattern, String zoneId, Locale locale, long ago) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(TimeZone.getTimeZone(zoneId));
        return format.format(new Date(System.currentTimeMillis() - ago));
    }

    /** The text shows the time in the zone now (or a minute before, should the minute have just turned). */
    private static void assertShowsNow(String pattern, String zoneId, TextView view) {
        String text = view.getText().toString();
        // Locale.US fixes the digits and the AM/PM symbols whatever default locale the test has
        // set, so the expectation depends only on the zone and the pattern.
        assertTrue(text, text.equals(now(pattern, zoneId, Locale.US, 0))
                || text.equals(now(pattern, zoneId, Locale.US, 60_000)));
    }

    /**
     * installProviders runs before place on every call. The view returned is looked up by the id
     * that place gave back.
     */
    private View placeClockWeatherWidget() throws Exception {
        Launcher.installProviders();
        int id = Launcher.place(DoubleTimezoneClockWidgetProviderClockWeatherForVos.class);
        return Launcher.widgets().getViewFor(id);
    }

    /**
     * Three steps share one widget: a zone change carrying the zone in its extra, a tick after
     * switching to 12-hour, and a locale change. In each step the default is changed before the
     * broadcast, so the value is already in place when the widget redraws.
     */
    @Test
    public void timeZoneTickAndLocaleBroadcastsUpdateTheClockTexts() throws Exception {
        // Pinned to 24 first so that the opening HH:mm check does not depend on the emulated
        // device's own setting.
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
        View widget = placeClockWeatherWidget();
        TextView time = widget.findViewById(R.id.single_time_layout);
        TextView date = widget.findViewById(R.id.date_week_apm);

        // The JVM default is moved along with the extra, so the check holds whichever of the two
        // the widget reads.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        context.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo"));
        Launcher.idle();
        assertShowsNow("HH:mm", "Asia/Tokyo", time);

        // Only the setting is written here. The ACTION_TIME_TICK that follows is the event the
        // assertions rely on to show hh:mm.
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "12");
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Launcher.idle();
        assertShowsNow("hh:mm", "Asia/Tokyo", time);
        // In 12-hour mode the date line must end with a space and the AM/PM marker, for example "
        // PM" at 15:00 in Tokyo. It is checked against the current and the previous minute, like
        // the time.
        assertTrue(date.getText().toString().endsWith(" " + now("a", "Asia/Tokyo", Locale.US, 0))
                || date.getText().toString().endsWith(" " + now("a", "Asia/Tokyo", Locale.US, 60_000)));

        // The German weekday abbreviation differs from the English one. A date line that starts
        // with it shows the locale broadcast reached the formatter.
        Locale.setDefault(Locale.GERMANY);
        context.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        Launcher.idle();
        assertTrue(date.getText().toString(),
                date.getText().toString().startsWith(now("EEE", "Asia/Tokyo", Locale.GERMANY, 0))
                || date.getText().toString().startsWith(now("EEE", "Asia/Tokyo", Locale.GERMANY, 60_000)));
    }

    /**
     * Both SuperX providers are placed and laid out at 1000 by 440 before the zone changes. One
     * zone broadcast must then update the clock views of both.
     */
    @Test
    public void aZoneChangeMovesBothSuperXClocksToo() throws Exception {
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
        Launcher.installProviders();
        View widget = Launcher.widgets().getViewFor(Launcher.place(DoubleTimezoneClockWidgetProviderSuperXWidget.class));
        View noBackplane = Launcher.widgets().getViewFor(
                Launcher.place(DoubleTimezoneClockWidgetProviderNOBackplaneSuperXWidget.class));
        Launcher.layOut(widget, 1000, 440);
        Launcher.layOut(noBackplane, 1000, 440);

        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        context.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Tokyo"));
        Launcher.idle();
        assertShowsNow("HH:mm", "Asia/Tokyo", widget.findViewById(R.id.superx_widget_simple_clock_time));
        assertShowsNow("HH:mm", "Asia/Tokyo", noBackplane.findViewById(R.id.superx_widget_simple_clock_time));
    }

    /**
     * TimeZone.getTimeZone maps an id it cannot resolve to GMT. The time is still expected in
     * Europe/Paris, so a widget that took the extra as given would fail this check.
     */
    @Test
    public void aBadZoneInTheBroadcastLeavesTheDeviceZone() throws Exception {
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        TextView time = placeClockWeatherWidget().findViewById(R.id.single_time_layout);

        context.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Not/AZone"));
        Launcher.idle();
        assertShowsNow("HH:mm", "Europe/Paris", time);
    }

    /**
     * getNextStartedActivity takes the oldest recorded start, so each tap is followed by the check
     * for its own intent before the next tap.
     */
    @Test
    public void tapsOpenTheClockTheCalendarTheChooserAndTheWeatherApp() throws Exception {
        View widget = placeClockWeatherWidget();
        ShadowApplication launcher = Shadows.shadowOf((Application) context);

        widget.findViewById(R.id.single_time_layout).performClick();
        Launcher.idle();
        Intent clock = launcher.getNextStartedActivity();
        assertEquals("android.intent.action.SHOW_ALARMS", clock.getAction());
        assertEquals("com.android.deskclock", clock.getPackage());

        widget.findViewById(R.id.date_week_apm).performClick();
        Launcher.idle();
        Intent calendar = launcher.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, calendar.getAction());
        // Only the first path segment, "time", is compared; this test does not fix what follows
        // it.
        assertEquals(Arrays.asList("time"), calendar.getData().getPathSegments().subList(0, 1));
        assertEquals(CalendarContract.AUTHORITY, calendar.getData().getAuthority());

        // No weather app: the weather area opens the app's own city chooser.
        widget.findViewById(R.id.temperature).performClick();
        Launcher.idle();
        Intent chooser = launcher.getNextStartedActivity();
        assertEquals("com.vivo.doubletimezoneclock.jump.desktop.weather", chooser.getAction());
        assertEquals(DoubleTimezoneClockWidgetProviderClockWeatherForVos.class.getName(), chooser.getStringExtra(
                "com.vivo.doubletimezoneclock.DeskTopWeatherActivity.skip.from.which.widget"));

        // A weather app without cities: the weather area opens it to add one.
        Launcher.startWeatherApp(null);
        Launcher.idle();
        widget.findViewById(R.id.temperature).performClick();
        Launcher.idle();
        Intent weather = launcher.getNextStartedActivity();
        assertEquals("com.vivo.weather.LauncherSkipActivity", weather.getComponent().getClassName());
        assertEquals(0, weather.getIntExtra("launcher_from", -1));
    }

    /**
     * The tap arrives as the widget's click broadcast, with intentArea 1 and launcher_from 1,
     * while the weather app is disabled. The expected start is the overlay-permission screen for
     * this package.
     */
    @Test
    public void aWeatherTapWithTheWeatherAppDisabledAndNoOverlayPermissionOpensThatSetting() throws Exception {
        placeClockWeatherWidget();
        Launcher.startWeatherApp(null);
        context.getPackageManager().setApplicationEnabledSetting("com.vivo.weather",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        Launcher.idle();
        ShadowApplication launcher = Shadows.shadowOf((Application) context);
        // Starts recorded during setup are dropped, so getNextStartedActivity returns the one the
        // broadcast caused.
        launcher.clearNextStartedActivities();

        context.sendBroadcast(new Intent("com.vivo.doubletimezoneclock.click.weather.clock")
                .putExtra("intentArea", 1).putExtra("launcher_from", 1));
        Launcher.idle();
        Intent settings = launcher.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.vivo.doubletimezoneclock", settings.getDataString());
    }

    /**
     * Turning on automatic time zone while the selected city is in another zone must switch the
     * widget to two clocks and announce status 2.
     */
    @Test
    public void automaticTimeZoneWithACityInAnotherZoneShowsTwoClocksAndSaysSo() throws Exception {
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        View widget = placeClockWeatherWidget();
        Launcher.startWeatherApp("stubs/weather-sample.json");
        Launcher.idle();
        // Cleared so that the loop below sees only broadcasts sent after the auto_time_zone
        // change.
        Shadows.shadowOf((Application) context).clearBroadcastIntents();

        // The test sends no broadcast here; the assertions rely on the change to the global
        // setting alone.
        Settings.Global.putInt(context.getContentResolver(), "auto_time_zone", 1);
        Launcher.idle();
        assertEquals(View.VISIBLE, widget.findViewById(R.id.double_status_layout).getVisibility());
        // The device's zone with the located city's weather above, the selected city's below.
        assertShowsNow("HH:mm", "Asia/Shanghai", widget.findViewById(R.id.double_top_time_layout));
        assertEquals("Beijing", ((TextView) widget.findViewById(R.id.double_top_city)).getText().toString());
        assertShowsNow("HH:mm", "Europe/London", widget.findViewById(R.id.double_low_time_layout));
        assertEquals("London", ((TextView) widget.findViewById(R.id.double_low_city)).getText().toString());
        // The loop overwrites status, so the last ACTION_CLOCK_STATUS_CHANGE is the one checked.
        // If none was sent, status stays null and the final getIntExtra throws a
        // NullPointerException.
        Intent status = null;
        for (Intent intent : Shadows.shadowOf((Application) context).getBroadcastIntents()) {
            if ("com.vivo.doubletimezoneclock.ACTION_CLOCK_STATUS_CHANGE".equals(intent.getAction())) {
                status = intent;
            }
        }
        assertEquals(2, status.getIntExtra("status", -1));
    }
}
