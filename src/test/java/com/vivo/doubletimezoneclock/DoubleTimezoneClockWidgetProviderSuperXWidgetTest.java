/*
 * Sets the phone in Beijing with the sample weather data, places the SuperX widget and lays it
 * out, then checks the clock page's texts, its tap targets and its recolouring by color-changed
 * broadcasts. Each test gets a fresh widget from setUp. tearDown empties the provider's static
 * colour and black-flag maps and restores the JVM's default zone, because startInBeijing changes
 * that zone and both would otherwise carry into the next test. Times are compared with the system
 * clock, allowing one turn of the minute.
 */
package com.vivo.doubletimezoneclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/**
 * The SuperX widget from the start: placed on the home screen, its clock page shows the time, the weekday and
 * the date of the phone's zone (Beijing, automatic time zone on).
 */
@RunWith(RobolectricTestRunner.class)
public class DoubleTimezoneClockWidgetProviderSuperXWidgetTest {
    private final Context context = Launcher.context();
    /**
     * Captured when the test object is built, before startInBeijing switches the default to
     * Asia/Shanghai, so tearDown can put it back.
     */
    private final TimeZone jvmZone = TimeZone.getDefault();
    private int id;
    private View widget;

    @Before
    public void setUp() throws Exception {
        Launcher.startInBeijing();
        // place sends ENABLED only if the provider has no widget yet, then binds and idles, so the
        // returned id already has an updated view.
        id = Launcher.place(DoubleTimezoneClockWidgetProviderSuperXWidget.class);
        widget = Launcher.widgets().getViewFor(id);
        // The launcher lays the widget out, which makes the clock pager create its page.
        Launcher.layOut(widget, 1000, 440);
    }

    @After
    public void tearDown() {
        // The provider keeps its colours in static memory, which outlives a test.
        DoubleTimezoneClockWidgetProviderSuperXWidget.getColors().clear();
        DoubleTimezoneClockWidgetProviderSuperXWidget.getBlackFlags().clear();
        TimeZone.setDefault(jvmZone);
    }

    @Test
    public void clockPageShowsTimeWeekdayAndDate() {
        // The expected format follows the context's 24-hour setting, so it matches whichever
        // format the widget used.
        String pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm";
        assertNow(pattern, text(R.id.superx_widget_simple_clock_time));
        assertNow("EEE", text(R.id.superx_widget_simple_clock_week));
        // In the default locale a date in March on the 5th gives "March 5"; the zone is
        // Asia/Shanghai, set by startInBeijing.
        assertNow("MMMM d", text(R.id.superx_widget_simple_clock_date));
        List<String> shown = new ArrayList<>();
        Launcher.collectTexts(widget, shown);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(text(R.id.superx_widget_simple_clock_time),
                text(R.id.superx_widget_simple_clock_week), text(R.id.superx_widget_simple_clock_date))));
    }

    @Test
    public void tapOnTimeOpensTheClockAndOnDateOrWeekdayTheCalendar() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Clearing first means each getNextStartedActivity below returns an activity started by
        // these clicks, in click order.
        app.clearNextStartedActivities();

        widget.findViewById(R.id.superx_widget_simple_clock_time).performClick();
        Intent clock = app.getNextStartedActivity();
        assertEquals(new ComponentName("com.android.BBKClock", "com.android.BBKClock.Timer"), clock.getComponent());
        // Without the fromwidget extra set to true, the default false makes this fail.
        assertTrue(clock.getBooleanExtra("fromwidget", false));

        // Both the date and the weekday must open the calendar package at a time URI; each click
        // takes one started activity off the queue.
        for (int dateView : new int[]{R.id.superx_widget_simple_clock_date, R.id.superx_widget_simple_clock_week}) {
            widget.findViewById(dateView).performClick();
            Intent calendar = app.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, calendar.getAction());
            assertEquals("com.bbk.calendar", calendar.getPackage());
            assertTrue(calendar.getDataString(), calendar.getDataString().startsWith("content://com.android.calendar/time/"));
        }
    }

    @Test
    public void colourChangeRecoloursTheClockPageThroughOnUpdateSkin() {
        HashMap<Integer, String> colors = new HashMap<>();
        // black_have_shadow must give black text with a white shadow of radius 2 on all three
        // views.
        colors.put(id, "black_have_shadow");
        sendToProvider(new Intent("com.widget.color.changed").putExtra("is_recolor_support_shadow", true)
                .putExtra("colors_support_shadow", colors));

        for (int view : new int[]{R.id.superx_widget_simple_clock_time, R.id.superx_widget_simple_clock_week,
                R.id.superx_widget_simple_clock_date}) {
            TextView text = widget.findViewById(view);
            assertEquals(context.getColor(R.color.clock_font_black_color), text.getCurrentTextColor());
            assertEquals(context.getColor(R.color.shadow_color_white), text.getShadowColor());
            assertEquals(2f, text.getShadowRadius(), 0f);
        }

        // Recolouring the same id to white_no_shadow must replace both the colour and the shadow,
        // so the first broadcast's shadow does not linger.
        colors.put(id, "white_no_shadow");
        sendToProvider(new Intent("com.widget.color.changed").putExtra("is_recolor_support_shadow", true)
                .putExtra("colors_support_shadow", colors));

        TextView time = widget.findViewById(R.id.superx_widget_simple_clock_time);
        assertEquals(context.getColor(R.color.clock_font_white_color), time.getCurrentTextColor());
        assertEquals(0f, time.getShadowRadius(), 0f);
    }

    private void sendToProvider(Intent intent) {
        context.sendBroadcast(intent.setComponent(new ComponentName(context, DoubleTimezoneClockWidgetProviderSuperXWidget.class)));
        Launcher.idle();
    }

    private String text(int viewId) {
        return ((TextView) widget.findViewById(viewId)).getText().toString();
    }

    /** The text is now in the given pattern (in the minute before, should the minute have turned meanwhile). */
    private static void assertNow(String pattern, String actual) {
        // Uses the default zone and locale, the same ones the widget drew with.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        long now = System.currentTimeMillis();
        String expected = format.format(new Date(now));
        if (!expected.equals(actual)) {
            // Example: the widget drew 09:59, and the assertion runs at 10:00:00.3; "10:00"
            // differs, so the retry formats 09:59. Only one minute back is tried.
            expected = format.format(new Date(now - 60_000L));
        }
        assertEquals(expected, actual);
    }
}
