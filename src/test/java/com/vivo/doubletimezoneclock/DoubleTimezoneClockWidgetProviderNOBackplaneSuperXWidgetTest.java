/*
 * Starts the weather app with no data, places the no-backplane SuperX widget and lays it out at
 * the launcher's 1000 by 440. It then checks that the time view holds a two-digit, colon,
 * two-digit time and that both the time and the date are among the visible texts.
 */
package com.vivo.doubletimezoneclock;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SuperX widget without backplane from the start: its provider asks for a forced update (providerFrom 14),
 * which the app's model answers with the SuperX layout.
 */
@RunWith(RobolectricTestRunner.class)
public class DoubleTimezoneClockWidgetProviderNOBackplaneSuperXWidgetTest {

    @Test
    public void forcedUpdateDrawsTheSuperXClockPage() throws Exception {
        Launcher.installProviders();
        // A null data file leaves the weather app empty, so the clock page must draw without any
        // city rows.
        Launcher.startWeatherApp(null);
        Launcher.idle();
        int id = Launcher.place(DoubleTimezoneClockWidgetProviderNOBackplaneSuperXWidget.class);
        View widget = Launcher.widgets().getViewFor(id);
        Launcher.layOut(widget, 1000, 440);
        List<String> shown = new ArrayList<>();
        Launcher.collectTexts(widget, shown);

        TextView time = widget.findViewById(R.id.superx_widget_simple_clock_time);
        // The pattern checks only digits around a colon, so it holds in 12-hour and 24-hour
        // formats alike.
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d:\\d\\d"));
        TextView date = widget.findViewById(R.id.superx_widget_simple_clock_date);
        // collectTexts skips views that are not visible, so this also shows the time and date
        // views are displayed and not just filled in.
        assertTrue(shown.toString(), shown.contains(time.getText().toString()) && shown.contains(date.getText().toString()));
    }
}
