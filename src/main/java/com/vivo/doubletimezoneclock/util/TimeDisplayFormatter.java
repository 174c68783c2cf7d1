package com.vivo.doubletimezoneclock.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.vivo.doubletimezoneclock.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Texts of one instant as a scene card shows it, in a given zone ("GMT+8:00" or a zone id; null or
 * "" for the device zone), following the device's 12/24-hour setting. Every text is "" until
 * prepare(Context) has run, and for an instant of 0 or less.
 */
public class TimeDisplayFormatter {
    private final TimeZone mTimeZone;
    private final long mTimeMillis;

    private String mTimeText = "";
    private String m12HourText = "";
    private String mTomorrowText = "";
    private String mFullTimeText = "";

    public TimeDisplayFormatter(String zoneId, long timeMillis) {
        // getTimeZone gives GMT for an id it cannot parse, so a bad id shows GMT times instead of
        // failing.
        mTimeZone = TextUtils.isEmpty(zoneId) ? TimeZone.getDefault() : TimeZone.getTimeZone(zoneId);
        mTimeMillis = timeMillis;
    }

    public static String getDefaultTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public void prepare(Context context) {
        // Every text stays "" for an unset instant.
        if (mTimeMillis <= 0) {
            return;
        }
        Locale locale = Locale.getDefault();
        Date date = new Date(mTimeMillis);
        boolean is24Hour = DateFormat.is24HourFormat(context);
        // The pattern has no AM/PM. The marker is kept apart in m12HourText.
        String timePattern = is24Hour ? "HH:mm" : "h:mm";
        mTimeText = format(timePattern, locale, date);
        if (!is24Hour) {
            // The marker comes from a calendar in mTimeZone, so it agrees with mTimeText.
            Calendar calendar = Calendar.getInstance(mTimeZone, locale);
            calendar.setTimeInMillis(mTimeMillis);
            m12HourText = DateFormatSymbols.getInstance(locale).getAmPmStrings()[calendar.get(Calendar.AM_PM)];
        }
        // The locale's own order for month and day, e.g. "Jun 15" or "15 Jun".
        String datePattern = DateFormat.getBestDateTimePattern(locale, "MMMd");
        mFullTimeText = format(datePattern, locale, date) + " " + mTimeText
                + (TextUtils.isEmpty(m12HourText) ? "" : " " + m12HourText);

        // Tomorrow is counted from now in mTimeZone, and comparing yyyyMMdd ignores the hour. At
        // 23:30 on the 14th, an instant at 00:10 on the 15th gets the label.
        Calendar day = Calendar.getInstance(mTimeZone, locale);
        day.setTimeInMillis(System.currentTimeMillis());
        day.add(Calendar.DAY_OF_YEAR, 1);
        String tomorrow = format("yyyyMMdd", locale, day.getTime());
        if (TextUtils.equals(tomorrow, format("yyyyMMdd", locale, date))) {
            mTomorrowText = context.getString(R.string.superx_scenes_tomorrow);
        }
    }

    private String format(String pattern, Locale locale, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(mTimeZone);
        return format.format(date);
    }

    /**
     * "14:05", or "2:05" on a 12-hour device.
     */
    public String getTimeText() {
        return mTimeText;
    }

    /**
     * The AM/PM marker on a 12-hour device, else "".
     */
    public String get12HourText() {
        return m12HourText;
    }

    /**
     * The "tomorrow" label when the instant falls on the next day, else "".
     */
    public String getTomorrowText() {
        return mTomorrowText;
    }

    /**
     * Date and time, e.g. "Jun 15 2:05 PM".
     */
    public String getFullTimeText() {
        return mFullTimeText;
    }
}
