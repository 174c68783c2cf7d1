/*
 * Checks that disabling the DefaultWidget provider leaves the shared model in place while a widget
 * of another provider remains. A SimpleClockWeather widget is placed first, then a DefaultWidget
 * one is placed and taken away in launcher order: the id is rebound away, then the provider gets
 * DELETED and DISABLED.
 */
package com.vivo.doubletimezoneclock;

import static org.junit.Assert.assertNotNull;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The last widget of one provider going does not release the model while another widget of the app stays. */
@RunWith(RobolectricTestRunner.class)
public class DoubleTimezoneClockWidgetProviderDefaultWidgetTest {
    private final Context context = Launcher.context();

    @Test
    public void disablingKeepsTheModelWhileAnotherWidgetOfTheAppStays() throws Exception {
        Launcher.installProviders();
        // This widget is the one that stays, so the model still has a user after the DefaultWidget
        // goes.
        Launcher.place(SimpleClockWeatherWidgetProvider.class);
        int id = Launcher.place(DoubleTimezoneClockWidgetProviderDefaultWidget.class);

        // Rebinding first means the provider no longer finds this id among its own while it
        // handles the broadcasts.
        Launcher.removeFromHome(id);
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));

        assertNotNull(ClockWeatherModel.instance);
    }

    private void send(Intent intent) {
        // Naming the provider's component delivers the broadcast to it alone, and idle runs what
        // it queued before the next step.
        context.sendBroadcast(intent.setComponent(
                new ComponentName(context, DoubleTimezoneClockWidgetProviderDefaultWidget.class)));
        Launcher.idle();
    }
}
