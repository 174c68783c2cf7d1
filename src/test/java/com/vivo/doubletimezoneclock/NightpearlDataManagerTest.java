/*
 * Starts the weather app with the sample data and reads the JSON stored under KEY in global
 * settings, expecting the located city first and the selected one second. It then collects every
 * broadcast of the update action recorded by the shadow application, requiring each to target one
 * package, and expects exactly one, carrying the stored JSON. A repeated data-change broadcast
 * with unchanged weather must not add a second send.
 */
package com.vivo.doubletimezoneclock;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The clock-info feed for the Nightpearl app, written after each weather load. */
@RunWith(RobolectricTestRunner.class)
public class NightpearlDataManagerTest {
    private static final String KEY = "com.vivo.doubletimezoneclock.fornightpearl.information";
    private final Context context = Launcher.context();

    /**
     * Scans every broadcast recorded since the last clear, in send order, so the list covers the
     * whole test and not just the latest step.
     */
    private List<String> sentToNightpearl() {
        List<String> sent = new ArrayList<>();
        for (Intent intent : Shadows.shadowOf((Application) context).getBroadcastIntents()) {
            if ("com.vivo.doubletimezoneclock.action.fornightpearl.information.update".equals(intent.getAction())) {
                assertEquals("com.vivo.nightpearl", intent.getPackage());
                sent.add(intent.getStringExtra(KEY));
            }
        }
        return sent;
    }

    @Test
    public void theWeatherLoadWritesBothCitiesAndSendsThemOnce() throws Exception {
        // Idling first sends whatever the application queued at start, so the clear below keeps it
        // out of the count.
        Launcher.idle();
        Shadows.shadowOf((Application) context).clearBroadcastIntents();
        Launcher.startWeatherApp("stubs/weather-sample.json");
        Launcher.idle();
        String info = Settings.Global.getString(context.getContentResolver(), KEY);
        JsonObject cities = JsonParser.parseString(info).getAsJsonObject().getAsJsonObject("DoubletimezoneclockInfo");
        // The located city first, the selected one second.
        assertEquals("Beijing", cities.get("cityNameForForFirstCity").getAsString());
        assertEquals("Asia/Shanghai", cities.get("timezoneIdForFirstCity").getAsString());
        assertEquals("London", cities.get("cityNameForSecondCity").getAsString());
        assertEquals("2643743", cities.get("areaIdForSecondCity").getAsString());
        // A singleton list means exactly one send, whose extra equals the stored string.
        assertEquals(Collections.singletonList(info), sentToNightpearl());

        // The same weather again: nothing new to store or send.
        context.sendBroadcast(new Intent("com.vivo.weather.data.change"));
        Launcher.idle();
        // sentToNightpearl rescans all recorded broadcasts, so a second send would make this list
        // two long.
        assertEquals(Collections.singletonList(info), sentToNightpearl());
    }
}
