/*
 * Tests the VOS clock-weather provider on a freshly started model. setUp releases any model left
 * over, starts in Beijing and places one widget. tearDown releases the model again, clears the
 * provider's static colour and black-flag maps, and restores the default zone. The tests send
 * intents straight to the provider through sendToProvider, or send broadcasts and taps through the
 * widget's views. They then read text, colours, text sizes, shared preferences and started
 * activities. Times and dates are matched with SimpleDateFormat in the expected zone, and either
 * the current or the previous minute is accepted.
 */
package com.vivo.doubletimezoneclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import util.WeatherContract;

/**
 * The VOS clock-weather widget from the start: the weather app's stand-in holds Beijing (located) and London
 * (chosen); the phone is in Beijing with automatic time zone on, so the widget shows two clocks.
 */
@RunWith(RobolectricTestRunner.class)
public class DoubleTimezoneClockWidgetProviderClockWeatherForVosTest {
    /**
     * Preferences file for colours from the plain colour broadcast, keyed by the widget id as a
     * string.
     */
    private static final String FILE = "colorPreference_for_vos_clock_weather";
    /**
     * Preferences file for colours from the shadow-supporting broadcast; the colour test reads
     * each file on its own.
     */
    private static final String PLUS_FILE = "colorPreference_for_vos_clock_weather_plus";
    private final Context context = Launcher.context();
    /**
     * Captured for each test instance, so tearDown can restore whatever zone the setup or the test
     * leaves behind.
     */
    private final TimeZone jvmZone = TimeZone.getDefault();
    /**
     * Id of the widget placed in setUp; the views and preference keys the tests check belong to
     * it.
     */
    private int id;
    private View widget;

    @Before
    public void setUp() throws Exception {
        // The application's start (system managers cached, model started); a model an earlier test left
        // behind in static memory holds that test's application, so this one starts its own.
        Launcher.idle();
        if (ClockWeatherModel.instance != null) {
            ClockWeatherModel.instance.requestRelease();
            Launcher.idle();
        }
        Launcher.startInBeijing();
        id = Launcher.place(DoubleTimezoneClockWidgetProviderClockWeatherForVos.class);
        widget = Launcher.widgets().getViewFor(id);
    }

    @After
    public void tearDown() {
        // Released after every test so that the static instance never carries this test's
        // application into the next.
        if (ClockWeatherModel.instance != null) {
            ClockWeatherModel.instance.requestRelease();
            Launcher.idle();
        }
        // The provider keeps its colours in static memory, which outlives a test.
        DoubleTimezoneClockWidgetProviderClockWeatherForVos.getColors().clear();
        DoubleTimezoneClockWidgetProviderClockWeatherForVos.getBlackFlags().clear();
        TimeZone.setDefault(jvmZone);
    }

    /**
     * The double state needs the located city and the chosen city in different zones. Moving the
     * selected mark onto the located city's row leaves only the single layout visible, with
     * Beijing's time, date, temperature and name.
     */
    @Test
    public void showsTimeDateCityAndTemperatureInDoubleAndSingleClockStates() throws Exception {
        assertEquals(View.VISIBLE, widget.findViewById(R.id.double_status_layout).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.single_status_layout).getVisibility());
        assertTime("Asia/Shanghai", R.id.double_top_time_layout);
        assertDate("Asia/Shanghai", R.id.double_top_date_week_apm);
        assertEquals("26°C", text(R.id.double_top_temperature));
        assertEquals("Beijing", text(R.id.double_top_city));
        assertTime("Europe/London", R.id.double_low_time_layout);
        assertDate("Europe/London", R.id.double_low_date_week_apm);
        assertEquals("14°C", text(R.id.double_low_temperature));
        assertEquals("London", text(R.id.double_low_city));

        // In the weather app the user now picks Beijing, where the phone is: one clock.
        ContentValues unselected = new ContentValues();
        unselected.put("widgt_selected", "");
        // The mark is cleared from the old row before it is set on the new one, so no two rows
        // carry it at once. The data-change broadcast comes after both writes.
        context.getContentResolver().update(WeatherContract.CITY_URI, unselected, "area_id=?", new String[]{"2643743"});
        ContentValues selected = new ContentValues();
        selected.put("widgt_selected", "widgt_selected");
        context.getContentResolver().update(WeatherContract.CITY_URI, selected, "area_id=?", new String[]{"101010100"});
        context.sendBroadcast(new Intent("com.vivo.weather.data.change"));
        Launcher.idle();

        assertEquals(View.VISIBLE, widget.findViewById(R.id.single_status_layout).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.double_status_layout).getVisibility());
        assertTime("Asia/Shanghai", R.id.single_time_layout);
        assertDate("Asia/Shanghai", R.id.date_week_apm);
        assertEquals("26°C", text(R.id.temperature));
        assertEquals("Beijing", text(R.id.city));
    }

    /**
     * Two colour paths are tested. The plain one stores into FILE and gives black text with no
     * shadow. The shadow one, flagged by is_recolor_support_shadow, stores into PLUS_FILE and
     * gives white text with a black shadow of radius 2.
     */
    @Test
    public void colourChangeRecoloursTheWidgetAndStoresTheColour() {
        HashMap<Integer, String> colors = new HashMap<>();
        // HashMap is Serializable, so it travels as an extra keyed by widget id, and one broadcast
        // can recolour several widgets.
        colors.put(id, "black");
        sendToProvider(new Intent("com.widget.color.changed").putExtra("colors", colors));

        assertEquals("black", prefs(FILE).getString(String.valueOf(id), null));
        int black = context.getColor(R.color.clock_font_black_color);
        assertEquals(black, textView(R.id.double_low_time_layout).getCurrentTextColor());
        assertEquals(black, textView(R.id.double_top_city).getCurrentTextColor());
        assertEquals(0f, textView(R.id.double_top_city).getShadowRadius(), 0f);

        colors.put(id, "white_have_shadow");
        sendToProvider(new Intent("com.widget.color.changed").putExtra("is_recolor_support_shadow", true)
                .putExtra("colors_support_shadow", colors));

        assertEquals("white_have_shadow", prefs(PLUS_FILE).getString(String.valueOf(id), null));
        TextView time = textView(R.id.double_low_time_layout);
        assertEquals(context.getColor(R.color.clock_font_white_color), time.getCurrentTextColor());
        assertEquals(context.getColor(R.color.shadow_color_black), time.getShadowColor());
        assertEquals(2f, time.getShadowRadius(), 0f);
    }

    /**
     * The font tier follows the widget's size. At 1000 by 440 the double time uses the maximum VOS
     * size. After a shrink to 250 by 110 and an options change, the double time, the double
     * weather text and the single time all drop to their minimum sizes.
     */
    @Test
    public void optionsChangeGivesTheFontSizeTier() {
        Launcher.layOut(widget, 1000, 440); // wider than 0.8 and taller than 0.154 of the 320x470 dp screen
        assertEquals(px(R.dimen.max_double_clock_time_font_size_for_vos), textView(R.id.double_top_time_layout).getTextSize(), 0f);

        // The launcher shrinks the widget to 250x110 dp and tells the provider before its next layout pass.
        widget.setRight(250);
        widget.setBottom(110);
        // The options bundle is the one AppWidgetManager already holds for this id; only the
        // view's size has changed.
        sendToProvider(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, AppWidgetManager.getInstance(context).getAppWidgetOptions(id)));

        assertEquals(px(R.dimen.min_double_clock_time_font_size_for_vos), textView(R.id.double_top_time_layout).getTextSize(), 0f);
        assertEquals(px(R.dimen.min_double_clock_weather_font_size_for_vos), textView(R.id.double_low_city).getTextSize(), 0f);
        assertEquals(px(R.dimen.min_single_clock_time_font_size_for_vos), textView(R.id.single_time_layout).getTextSize(), 0f);
    }

    /**
     * Each tap target in the double layout is checked. Time opens the clock app's alarm list, date
     * opens the calendar at a time URI, and the lower city opens the weather app's
     * LauncherSkipActivity with that city's area id and intentArea 2.
     */
    @Test
    public void tapsOnTimeDateAndWeatherOpenClockCalendarAndWeatherApp() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Starts recorded while the widget was placed are dropped, so each getNextStartedActivity
        // matches its own tap.
        app.clearNextStartedActivities();

        widget.findViewById(R.id.double_top_time_layout).performClick();
        Launcher.idle();
        Intent clock = app.getNextStartedActivity();
        assertEquals("android.intent.action.SHOW_ALARMS", clock.getAction());
        assertEquals("com.android.deskclock", clock.getPackage());

        widget.findViewById(R.id.double_low_date_week_apm).performClick();
        Launcher.idle();
        Intent calendar = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, calendar.getAction());
        assertTrue(calendar.getDataString(), calendar.getDataString().startsWith("content://com.android.calendar/time/"));

        widget.findViewById(R.id.double_low_city).performClick();
        Launcher.idle();
        Intent weather = app.getNextStartedActivity();
        assertEquals(new ComponentName("com.vivo.weather", "com.vivo.weather.LauncherSkipActivity"), weather.getComponent());
        assertEquals("2643743", weather.getStringExtra("area_id"));
        assertEquals(2, weather.getIntExtra("intentArea", -1));
    }

    /**
     * Deleting one of two widgets removes only its keys from both files and keeps the model.
     * Deleting the last one and then sending the disabled broadcast empties both files and clears
     * ClockWeatherModel.instance.
     */
    @Test
    public void deletingAndDisablingClearThePreferencesAndReleaseTheModel() throws Exception {
        int second = Launcher.place(DoubleTimezoneClockWidgetProviderClockWeatherForVos.class);
        HashMap<Integer, String> colors = new HashMap<>();
        colors.put(id, "black");
        colors.put(second, "black");
        sendToProvider(new Intent("com.widget.color.changed").putExtra("colors", colors));
        sendToProvider(new Intent("com.widget.color.changed").putExtra("is_recolor_support_shadow", true)
                .putExtra("colors_support_shadow", colors));

        Launcher.removeFromHome(id);
        sendToProvider(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        assertEquals(Arrays.asList(String.valueOf(second)), keys(FILE));
        assertEquals(Arrays.asList(String.valueOf(second)), keys(PLUS_FILE));
        assertTrue(ClockWeatherModel.instance != null);

        Launcher.removeFromHome(second);
        sendToProvider(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, second));
        sendToProvider(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertTrue(prefs(FILE).getAll().isEmpty());
        assertTrue(prefs(PLUS_FILE).getAll().isEmpty());
        assertNull(ClockWeatherModel.instance);
    }

    private void sendToProvider(Intent intent) {
        // setComponent makes the broadcast explicit, so only this provider receives it.
        // Launcher.idle follows so that each assertion sees the effect.
        context.sendBroadcast(intent.setComponent(
                new ComponentName(context, DoubleTimezoneClockWidgetProviderClockWeatherForVos.class)));
        Launcher.idle();
    }

    private float px(int dimen) {
        // getDimensionPixelSize rounds to whole pixels, and getTextSize is compared against that
        // value with zero tolerance.
        return context.getResources().getDimensionPixelSize(dimen);
    }

    private TextView textView(int viewId) {
        return widget.findViewById(viewId);
    }

    private String text(int viewId) {
        return textView(viewId).getText().toString();
    }

    /** The time of the zone now, as the widget writes it (no AM/PM); a minute may turn meanwhile. */
    private void assertTime(String zone, int viewId) {
        // The pattern follows the device's 12/24 setting. With hh:mm, 15:04 appears as 03:04 with
        // no marker, matching the widget's time text.
        SimpleDateFormat format = new SimpleDateFormat(DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm");
        format.setTimeZone(TimeZone.getTimeZone(zone));
        String shown = text(viewId);
        String now = format.format(new Date());
        String before = format.format(new Date(System.currentTimeMillis() - 60_000));
        assertTrue(shown + " is neither " + before + " nor " + now, shown.equals(now) || shown.equals(before));
    }

    private void assertDate(String zone, int viewId) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, MMM d", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(zone));
        String shown = text(viewId);
        // The pattern gives a three-letter weekday, a comma, a three-letter month and the day
        // number. The widget's line may continue after the date, so only its start is matched.
        // Trying both the previous minute and now covers a day that turns during the test.
        assertTrue(shown, shown.startsWith(format.format(new Date(System.currentTimeMillis() - 60_000)))
                || shown.startsWith(format.format(new Date())));
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private List<String> keys(String name) {
        // getAll's keys are widget ids as strings. An empty file gives an empty list, and with a
        // single key left the order cannot matter.
        return Arrays.asList(prefs(name).getAll().keySet().toArray(new String[0]));
    }
}
