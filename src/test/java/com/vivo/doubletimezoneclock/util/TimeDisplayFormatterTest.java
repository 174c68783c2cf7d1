/*
 * Builds one TimeDisplayFormatter per case from a zone and an epoch time, prepares it with the
 * test application, then reads its texts. The 12/24-hour choice is written to the system settings
 * before the formatter that should follow it is built and prepared.
 */
package com.vivo.doubletimezoneclock.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Card times in the trip's zone, on 12- and 24-hour devices, with the next-day label. */
@RunWith(RobolectricTestRunner.class)
public class TimeDisplayFormatterTest {
    private static final long FLIGHT_START = 1604580240000L; // 2020-11-05 12:44 UTC = 20:44 at GMT+8

    /**
     * Builds and prepares in one step, so every getter below is read only after prepare.
     */
    private static TimeDisplayFormatter prepared(String zone, long time) {
        TimeDisplayFormatter formatter = new TimeDisplayFormatter(zone, time);
        formatter.prepare(RuntimeEnvironment.getApplication());
        return formatter;
    }

    @Test
    public void timeFollowsZoneAndHourSetting() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
        TimeDisplayFormatter h24 = prepared("GMT+8:00", FLIGHT_START);
        assertEquals("20:44", h24.getTimeText());
        assertEquals("", h24.get12HourText());
        assertEquals("", h24.getTomorrowText());

        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "12");
        TimeDisplayFormatter h12 = prepared("GMT+8:00", FLIGHT_START);
        // Worked case: 20:44 in 12-hour form is 20 - 12 = 8, so "8:44", with PM given apart by
        // get12HourText.
        assertEquals("8:44", h12.getTimeText());
        assertEquals("PM", h12.get12HourText());

        // A null zone with time 0 yields an empty full text, not a formatted one.
        assertEquals("", prepared(null, 0).getFullTimeText());
    }

    @Test
    public void tomorrowLabelOnlyForTheNextDay() {
        // A fixed-offset zone where it is now about noon: far from midnight, without daylight saving.
        long utcHour = System.currentTimeMillis() / 3_600_000L % 24;
        // If the UTC hour is 15, 12 - 15 = -3 gives "GMT-3:00", where it is about noon; %+d always
        // writes the sign.
        String zone = String.format(Locale.US, "GMT%+d:00", 12 - utcHour);
        long day = 24L * 60 * 60 * 1000;
        assertEquals("Tomorrow", prepared(zone, System.currentTimeMillis() + day).getTomorrowText());
        // Three days ahead is past the next day, so no label is given.
        assertEquals("", prepared(zone, System.currentTimeMillis() + 3 * day).getTomorrowText());
    }
}
