/*
 * Opens the weather screen with the same intent a widget tap builds, over sample weather data, and
 * checks its city list, location tip, add-widget tip and widget preview. jump builds that intent,
 * and open runs the activity through setup. rows rebuilds every list row from the adapter so that
 * names and checked can read each city name and radio state. tap advances a second of main-looper
 * time before clicking, so the tap filter never drops the click. newProcess resets the statics
 * that outlive a test, and weather data is written and read back through the content resolver at
 * WeatherContract's URIs.
 */
package com.vivo.doubletimezoneclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import app.clock.widget.OnSingleClickListener;
import clock.datetime.ClockConfig;
import com.vivo.doubletimezoneclock.widgetconfig.LauncherAppWidgetHostView;
import com.vivo.doubletimezoneclock.widgetconfig.WidgetConfigManager;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import util.WeatherContract;

/** The weather screen as the widget or the launcher opens it, over the weather app's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeskTopWeatherActivityTest {
    /**
     * Sample data that lists London and New York with London selected, as the list assertions
     * below expect.
     */
    private static final String SAMPLE = "stubs/weather-sample.json";
    /**
     * Extra naming the provider class that opened the screen; the preview tests depend on it.
     */
    private static final String FROM_WIDGET = "com.vivo.doubletimezoneclock.DeskTopWeatherActivity.skip.from.which.widget";
    private final Context context = Launcher.context();

    /**
     * Each test is a new process with its own application: the preview host and clock configuration
     * singletons and the tap filter's last tap time (statics that outlive a test) start afresh.
     */
    @Before
    public void newProcess() throws Exception {
        // ClockConfig's singleton is a public field set from another package, so it is cleared
        // directly. The other two fields are private and need reflection.
        ClockConfig.instance = null;
        Field instance = WidgetConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Zero makes the first tap of a test appear far removed from any earlier one.
        Field lastClickTime = OnSingleClickListener.class.getDeclaredField("lastClickTime");
        lastClickTime.setAccessible(true);
        lastClickTime.setLong(null, 0);
    }

    /** The intent the widget's tap sends (WeatherTransitModel.openDeskTopWeather). */
    private Intent jump(String provider) {
        Intent intent = new Intent("com.vivo.doubletimezoneclock.jump.desktop.weather")
                .setPackage(context.getPackageName()).putExtra("jump_sign", true);
        // A null provider leaves the extra out, which the tests use for an open not tied to any
        // widget.
        return provider == null ? intent : intent.putExtra(FROM_WIDGET, provider);
    }

    private DeskTopWeatherActivity open(Intent intent) {
        // setup takes the activity through create, start and resume, so the list and tips are
        // built before the test reads them.
        DeskTopWeatherActivity activity = Robolectric.buildActivity(DeskTopWeatherActivity.class, intent).setup().get();
        Launcher.idle();
        return activity;
    }

    /** The list's rows as its adapter builds them. */
    private static List<View> rows(DeskTopWeatherActivity activity) {
        // Each row is built fresh through getView with no convertView, so it reflects the
        // adapter's data at the time of the call. Calling rows again after a tap therefore shows
        // the updated checks.
        ListView list = activity.findViewById(R.id.city_choice);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    private static List<String> names(List<View> rows) {
        List<String> names = new ArrayList<>();
        for (View row : rows) {
            names.add(((TextView) row.findViewById(R.id.city_name)).getText().toString());
        }
        return names;
    }

    private static List<String> checked(List<View> rows) {
        List<String> checked = new ArrayList<>();
        for (View row : rows) {
            RadioButton radio = row.findViewById(R.id.city_select_radio_button);
            // A radio that is checked but not visible is not counted, so a row whose button is
            // hidden never appears selected.
            if (radio.isChecked() && radio.getVisibility() == View.VISIBLE) {
                checked.add(((TextView) row.findViewById(R.id.city_name)).getText().toString());
            }
        }
        return checked;
    }

    /** A user's tap (the app drops taps within 300 ms of the one before). */
    private static void tap(View view) {
        // Advancing the main looper a full second runs anything the previous step posted. It also
        // places the click well past the 300 ms window of any earlier tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        Launcher.idle();
    }

    private String cityColumn(String column, String areaId) {
        // Reads one column from the city row with the given area_id. The test expects exactly one
        // match; with none, reading column 0 fails the test.
        try (Cursor cursor = context.getContentResolver().query(WeatherContract.CITY_URI, new String[]{column},
                "area_id=?", new String[]{areaId}, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    private int lbsState() {
        // lbsstate from the settings row with _id 1: 0 while location is off, and 1 once the tip's
        // action has run, as the tests assert.
        try (Cursor cursor = context.getContentResolver().query(WeatherContract.SETTINGS_URI, new String[]{"lbsstate"},
                "_id=1", null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private void startWeatherAppWithLocationOff() throws Exception {
        Launcher.startWeatherApp(SAMPLE);
        ContentValues off = new ContentValues();
        off.put("lbsstate", 0);
        // Location is switched off after the data is loaded, and the data-change broadcast follows
        // the write. The screen opened next therefore starts with location off.
        context.getContentResolver().update(WeatherContract.SETTINGS_URI, off, "_id=1", null);
        context.sendBroadcast(new Intent("com.vivo.weather.data.change"));
        Launcher.idle();
    }

    /**
     * The weather app's cities sit between a leading "nothing" row and a trailing "other city"
     * row. Only the city marked selected, London, is checked.
     */
    @Test
    public void listsTheWeatherAppsCitiesWithTheSelectedOneChecked() throws Exception {
        Launcher.startWeatherApp(SAMPLE);
        Launcher.idle();
        List<View> rows = rows(open(jump(null)));
        assertEquals(Arrays.asList(context.getString(R.string.nothing), "London", "New York",
                context.getString(R.string.other_city)), names(rows));
        assertEquals(Arrays.asList("London"), checked(rows));
    }

    /**
     * Row index 2 is New York, counting the leading "nothing" row. Picking it moves the
     * widgt_selected mark to that city's row in the weather data and clears the previous one. The
     * placed widget's lower city then follows.
     */
    @Test
    public void pickingAnotherCityStoresItInTheWeatherAppAndTheWidgetFollows() throws Exception {
        Launcher.installProviders();
        Launcher.startWeatherApp(SAMPLE);
        Launcher.idle();
        int widget = Launcher.place(DoubleTimezoneClockWidgetProviderClockWeatherForVos.class);
        DeskTopWeatherActivity activity = open(jump(DoubleTimezoneClockWidgetProviderClockWeatherForVos.class.getName()));

        tap(rows(activity).get(2).findViewById(R.id.city_itme_layout));

        assertEquals("widgt_selected", cityColumn("widgt_selected", "5128581"));
        assertEquals("", cityColumn("widgt_selected", "2643743"));
        assertEquals(Arrays.asList("New York"), checked(rows(activity)));
        TextView city = Launcher.widgets().getViewFor(widget).findViewById(R.id.double_low_city);
        assertEquals("New York", city.getText().toString());
    }

    /**
     * Tapping the tip's action must write lbsstate 1, hide the tip and show the confirming toast.
     */
    @Test
    public void withLocationOffTheTipTurnsItOn() throws Exception {
        startWeatherAppWithLocationOff();
        DeskTopWeatherActivity activity = open(jump(null));
        View tip = activity.findViewById(R.id.desktop_weather_tips_open_location);
        assertEquals(View.VISIBLE, tip.getVisibility());

        tap(activity.findViewById(R.id.location_action));

        assertEquals(1, lbsState());
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(context.getString(R.string.auto_location_already_action), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Dismissing the tip hides it and leaves lbsstate at 0. A second open of the screen keeps it
     * hidden, so the dismissal outlives the activity instance.
     */
    @Test
    public void aDismissedLocationTipStaysAway() throws Exception {
        startWeatherAppWithLocationOff();
        DeskTopWeatherActivity activity = open(jump(null));

        tap(activity.findViewById(R.id.location_disappear));

        assertEquals(View.GONE, activity.findViewById(R.id.desktop_weather_tips_open_location).getVisibility());
        assertEquals(0, lbsState());
        assertEquals(View.GONE, open(jump(null)).findViewById(R.id.desktop_weather_tips_open_location).getVisibility());
    }

    /**
     * setAllowedToBindAppWidgets lets the screen bind a fresh id for its preview. That id must
     * differ from the placed widget's id while belonging to the same provider class.
     */
    @Test
    public void openedFromAWidgetItPreviewsThatWidget() throws Exception {
        Launcher.startWeatherApp(SAMPLE);
        Launcher.installProviders();
        Launcher.widgets().setAllowedToBindAppWidgets(true);
        int placed = Launcher.place(DoubleTimezoneClockWidgetProviderSuperXWidget.class);
        String provider = DoubleTimezoneClockWidgetProviderSuperXWidget.class.getName();

        DeskTopWeatherActivity activity = open(jump(provider));

        ViewGroup container = activity.findViewById(R.id.widget_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        LauncherAppWidgetHostView preview = (LauncherAppWidgetHostView) container.getChildAt(0);
        assertTrue(preview.getAppWidgetId() != placed);
        assertEquals(provider, AppWidgetManager.getInstance(context).getAppWidgetInfo(preview.getAppWidgetId())
                .provider.getClassName());
        // the widget is on the home screen already: no "add widget" tip
        assertEquals(View.GONE, activity.findViewById(R.id.desktop_weather_tips_add_widget).getVisibility());
    }

    /**
     * With no cities, only the two fixed rows remain, and "nothing" is the checked one.
     */
    @Test
    public void withNoCitiesItShowsItsEmptyState() throws Exception {
        Launcher.startWeatherApp(null);
        Launcher.idle();
        List<View> rows = rows(open(jump(null)));
        assertEquals(Arrays.asList(context.getString(R.string.nothing), context.getString(R.string.other_city)),
                names(rows));
        assertEquals(Arrays.asList(context.getString(R.string.nothing)), checked(rows));
    }

    /**
     * No widget is placed, so the add-widget tip shows. Its button must broadcast WIDGET_ADD
     * naming the VOS clock-weather provider and then hide the tip.
     */
    @Test
    public void withoutTheWidgetOnTheHomeScreenTheTipAsksTheLauncherToAddIt() throws Exception {
        Launcher.installProviders();
        Launcher.startWeatherApp(SAMPLE);
        Launcher.idle();
        DeskTopWeatherActivity activity = open(jump(null));
        View tip = activity.findViewById(R.id.desktop_weather_tips_add_widget);
        assertEquals(View.VISIBLE, tip.getVisibility());

        tap(activity.findViewById(R.id.weiget_add));

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last recorded broadcast is taken as the one the tap sent; broadcasts from setup come
        // before it.
        Intent add = sent.get(sent.size() - 1);
        assertEquals("vivo.intent.action.WIDGET_ADD", add.getAction());
        assertEquals(DoubleTimezoneClockWidgetProviderClockWeatherForVos.class.getName(), add.getStringExtra("widgetClassName"));
        assertEquals(View.GONE, tip.getVisibility());
    }

    /**
     * newIntent delivers a second jump to the running activity instead of starting a new one. The
     * container must then hold one preview, for the SuperX provider, not a second preview beside
     * the first.
     */
    @Test
    public void openedAgainFromAnotherWidgetItPreviewsTheOther() throws Exception {
        Launcher.installProviders();
        Launcher.startWeatherApp(SAMPLE);
        ActivityController<DeskTopWeatherActivity> controller = Robolectric.buildActivity(DeskTopWeatherActivity.class,
                jump(DoubleTimezoneClockWidgetProviderClockWeatherForVos.class.getName())).setup();
        Launcher.idle();

        controller.newIntent(jump(DoubleTimezoneClockWidgetProviderSuperXWidget.class.getName()));
        Launcher.idle();

        ViewGroup container = controller.get().findViewById(R.id.widget_container);
        assertEquals(1, container.getChildCount());
        int id = ((LauncherAppWidgetHostView) container.getChildAt(0)).getAppWidgetId();
        assertEquals(DoubleTimezoneClockWidgetProviderSuperXWidget.class.getName(),
                AppWidgetManager.getInstance(context).getAppWidgetInfo(id).provider.getClassName());
    }
}
