/*
 * Takes a snapshot of the current moment in a chosen time zone and exposes it as numbers, digit
 * pairs and locale-formatted strings for clock widgets. setTimezone, which the constructor runs
 * through initToDefaultZone, reads the locale, the 24-hour setting and the calendar fields
 * together; the getters return that fixed snapshot until setTimezone is called again. DateUtils
 * formats in the device zone, so getDateOnlyText and getFullDateText shift the stored instant by
 * the offset gap between the chosen zone and the device zone. getLocalizedTime and
 * getCurrentTimeText instead format the present moment on each call.
 */
package clock.datetime;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import app.clock.widget.CommonUtils;
import app.clock.widget.Logger;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ClockDateTime {
    /**
     * Languages whose 12-hour clock keeps hour 0 instead of 12, and which getCurrentTimeText
     * formats with the 0-11 "K" pattern.
     */
    private static final String[] japaneseLanguages = new String[]{"ja"};
    private boolean is24Hour;
    private boolean isChinese;
    private boolean isKorean;
    /**
     * Instant of the snapshot in milliseconds, used by the date text methods before any zone
     * shift.
     */
    private long baseTimeMillis;
    private Context context;
    /**
     * Ranges 1 to 12, or 0 to 11 for Japanese.
     */
    private int hour12;
    private int hourOfDay;
    private int minute;
    private int second;
    private int millisecond;
    private int year;
    private int month;
    private int dayOfMonth;
    private int dayOfWeek;
    private int amPmIndex;
    /**
     * 0 puts the date before the weekday, 1 puts the weekday first followed by a comma, and 2 puts
     * the weekday first followed by a space; set by initWeekOrder.
     */
    private int weekOrder;
    private int hourTens;//10进制formatted hour的十位
    private int hourOnes;//10进制formatted hour的个位
    private int minuteTens;
    private int minuteOnes;
    private Calendar calendar;// 当前时刻
    private String weekdayName;// formatted weekday
    private String timezoneId;
    private String timezoneDisplayName;
    private String monthName;// formatted month
    private String monthShortName;// formatted month short name
    private String amPm;// formatted AM/PM
    private String language;// 当前系统语言
    public ClockDateTime(Context context) {
        this.context = context;
        initToDefaultZone();
    }

    private boolean isChineseLocale(Locale locale) {
        // The last test compares only language codes, so any Chinese locale matches whatever its
        // country.
        return locale.equals(Locale.CHINA) || locale.equals(Locale.CHINESE) || locale.getLanguage().equals(Locale.CHINESE.getLanguage());
    }

    private boolean isKoreanLocale(Locale locale) {
        // Only the plain Korean locale and Korean with Korea match; Korean with any other country
        // does not.
        return locale.equals(Locale.KOREA) || locale.equals(Locale.KOREAN);
    }

    /**
     * For this language the date methods keep the month name unabbreviated.
     */
    private boolean isZghLanguage() {
        String language = Locale.getDefault().getLanguage();
        if ("zgh".equals(language)) {
            Logger.logDevDebug("ClockDateTime", "useCompleteShow...language = " + language);
            return true;
        }
        return false;
    }

    /**
     * Example: Vietnamese or Greek gives 1, Polish gives 2, and any other language or a null
     * locale gives 0.
     */
    private void initWeekOrder(Locale locale) {
        if (locale == null) {
            this.weekOrder = 0;
            return;
        }
        String language = locale.getLanguage();
        if ("vi".equals(language) || "el".equals(language)) {
            this.weekOrder = 1;
            return;
        }
        if ("pl".equals(language)) {
            this.weekOrder = 2;
        } else {
            this.weekOrder = 0;
        }
    }

    /**
     * Converts a zone id to a fixed GMT offset id by measuring its current offset against
     * Asia/Shanghai at +8. Example: Asia/Kolkata at +5.5 hours gives 8 - (8 - 5.5) = 5.5, so h is
     * 5, the minute part is 30 and the result is "GMT+5:30".
     */
    private String getGmtOffsetId(String timezoneId) {
        long now = Calendar.getInstance().getTimeInMillis();
        // 时区差/中国与源时区
        float f = 8.0F - (TimeZone.getTimeZone("Asia/Shanghai").getOffset(now) - TimeZone.getTimeZone(timezoneId).getOffset(now)) / 3600000.0F;
        // The cast truncates toward zero, so -3.5 gives h = -3 and "GMT-3:30"; the minus sign
        // comes from h itself, which is why only the non-negative branch adds "+".
        int h = (int) f;// 得到时差的小时部分
        String s = String.format(Locale.US, "%02d", (int)Math.abs((f - h) * 60.0F));// 得到时差的分钟部分
        String str = (f >= 0.0F ? "GMT+" : "GMT") + h + ":" + s;
        Logger.logDevDebug("ClockDateTime", "sourceTimezoneId = " + timezoneId + ";GMTTimezoneId = " + str);
        return str;
    }

    private boolean usesWesternFormat() {
        return !isChinese && !isKorean;
    }

    /**
     * Runs at the end of each setTimezone, after every snapshot field is set.
     */
    private void onTimeChanged() {
    }

    public boolean isJapanese() {
        // language is set inside setTimezone, so this reads the language captured by the latest
        // snapshot.
        return !TextUtils.isEmpty(this.language) && CommonUtils.containsString(japaneseLanguages, this.language);
    }

    public void initToDefaultZone() {
        setTimezone(TimeZone.getDefault().getID());
    }

    /**
     * A null or empty id falls back to the device default zone. Each call rebuilds the whole
     * snapshot for the current moment and the current locale.
     */
    public void setTimezone(String timezoneId) {
        if (TextUtils.isEmpty(timezoneId)) {
            this.timezoneId = TimeZone.getDefault().getID();
            Logger.logDevDebug("ClockDateTime", "timezoneId == null,so we set system default timezone:" + this.timezoneId);
        } else {
            this.timezoneId = timezoneId;
        }
        this.isChinese = isChineseLocale(Locale.getDefault());
        this.isKorean = isKoreanLocale(Locale.getDefault());
        initWeekOrder(Locale.getDefault());
        this.timezoneDisplayName = TimeZone.getTimeZone(this.timezoneId).getDisplayName(Locale.getDefault());
        // Calendar.getInstance captures the current time, so this line fixes the moment of the
        // snapshot.
        this.calendar = Calendar.getInstance(TimeZone.getTimeZone(this.timezoneId));

        // is24HourFormat 可能长时阻塞,超过1s时打印日志
        long start = System.currentTimeMillis();
        this.is24Hour = DateFormat.is24HourFormat(this.context);
        long spendTime = System.currentTimeMillis() - start;
        if (spendTime > 1000) {
            Logger.logDevTrace("ClockDateTime", "is24HourFormat spendTime too long,time = " + spendTime);
        }
        // Read from the same calendar, so the date texts match the stored fields.
        this.baseTimeMillis = this.calendar.getTimeInMillis();
        // 12小时制下0点显示为12,日语除外
        this.language = Locale.getDefault().getLanguage();
        this.hour12 = this.calendar.get(Calendar.HOUR);
        // Example: at 00:30, Calendar.HOUR is 0, which becomes 12 in English but stays 0 in
        // Japanese.
        if (this.hour12 == 0 && !isJapanese()) {
            this.hour12 = 12;
        }
        this.hourOfDay = this.calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = this.calendar.get(Calendar.MINUTE);
        this.second = this.calendar.get(Calendar.SECOND);
        this.millisecond = this.calendar.get(Calendar.MILLISECOND);
        this.year = this.calendar.get(Calendar.YEAR);
        this.month = this.calendar.get(Calendar.MONTH);
        this.dayOfMonth = this.calendar.get(Calendar.DATE);
        this.dayOfWeek = this.calendar.get(Calendar.DAY_OF_WEEK);
        this.weekdayName = this.calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        this.monthName = this.calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        this.monthShortName = this.calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
        this.amPmIndex = this.calendar.get(Calendar.AM_PM);
        this.amPm = this.calendar.getDisplayName(Calendar.AM_PM, Calendar.LONG, Locale.getDefault());
        
        // Example: 21:07 in 12-hour mode gives hour 9, so the digits are 0, 9, 0, 7 and
        // getTimeString returns "09:07"; in 24-hour mode it returns "21:07".
        int hour = (this.is24Hour) ? this.hourOfDay : this.hour12;
        this.hourTens = hour / 10;
        this.hourOnes = hour % 10;
        this.minuteTens = this.minute / 10;
        this.minuteOnes = this.minute % 10;
        onTimeChanged();
    }

    public String formatDate(String pattern) {
        Date d = this.calendar.getTime();
        // The locale is fixed to Locale.CHINA, and the zone is set to timezoneId.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone(this.timezoneId));
        return format.format(d);
    }

    /*
     * 方法描述：获取时间
     * 时间格式:hh:mm
     */
    public String getTimeString() {
        return "" + getHourTens() + getHourOnes() + ':' + getMinuteTens() + getMinuteOnes();
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public String getTimezoneDisplayName() {
        return this.timezoneDisplayName;
    }

    /* 函数功能：按给定格式格式化当前时刻 */
    public String formatWithPattern(String pattern) {
        Date d = this.calendar.getTime();
        // Unlike formatDate, this uses the default locale, so month and weekday names follow the
        // system language.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone(this.timezoneId));
        return format.format(d);
    }

    public String getWeekdayName() {
        // Chinese gets the full weekday name; other languages get the short one.
        if (this.isChinese) {
            return lookupWeekday(this.dayOfWeek, Locale.getDefault(), 0);
        }
        return lookupWeekday(this.dayOfWeek, Locale.getDefault(), 1);
    }

    public String getShortWeekdayName() {
        return lookupWeekday(this.dayOfWeek, Locale.getDefault(), 1);
    }

    public int getHourTens() {
        return this.hourTens;
    }

    public int getHourOnes() {
        return this.hourOnes;
    }

    public String getHourString() {
        return "" + getHourTens() + getHourOnes();
    }

    public int getMinuteTens() {
        return this.minuteTens;
    }

    public int getMinuteOnes() {
        return this.minuteOnes;
    }

    public String getMinuteString() {
        return "" + getMinuteTens() + getMinuteOnes();
    }

    /*
     * 方法描述：获取日期（不含星期、年份）
     * */
    public String getDateOnlyText() {
        int flags;
        String text = "";
        // No year is shown either way; only this language keeps the full month name.
        if (isZghLanguage()) {
            flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR;
        } else {
            flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH;
        }
        // Compares GMT-form ids instead of zone ids, so two zones with the same current offset
        // take the unshifted path.
        String sourceGMTTimezoneId = getGmtOffsetId(timezoneId);
        String targetGMTTimezoneId = getGmtOffsetId(TimeZone.getDefault().getID());
        if (sourceGMTTimezoneId.equals(targetGMTTimezoneId)) {
            text = DateUtils.formatDateTime(context, baseTimeMillis, flags);
        } else {
            TimeZone sourceGMTTimezone = TimeZone.getTimeZone(sourceGMTTimezoneId);
            TimeZone targetGMTTimezone = TimeZone.getTimeZone(targetGMTTimezoneId);
            long deltaOffset = sourceGMTTimezone.getRawOffset() - targetGMTTimezone.getRawOffset();
            // Example: chosen zone GMT+9:00 and device GMT+1:00 give a delta of 8 hours. At 23:30
            // device time it is already 07:30 the next day in the chosen zone, and adding 8 hours
            // makes device-zone formatting show that next day.
            long realTime = baseTimeMillis + deltaOffset;
            text = DateUtils.formatDateTime(context, realTime, flags);
        }
        return text;
    }

    /*
     * 方法描述：获取日期（含星期）
     * */
    public String getDateTimeText() {
        // Chinese locales always get weekOrder 0, so their text is the date first, then the full
        // weekday name.
        if (!isChinese)
            return getFullDateText();
        return getDateTimeWithSpacing(-1);
    }

    /*
     * 方法描述：获取日期与星期,j不小于0时在两者间插入最多4个空格
     * */
    public String getDateTimeWithSpacing(int j) {
        // A negative j selects the plain separators ", ", " " and " " for weekOrder 1, 2 and 0.
        if (j < 0){
            if (this.weekOrder == 1){
                return this.getWeekdayName()+", "+this.getDateOnlyText();
            }
            if (this.weekOrder == 2){
                return this.getWeekdayName()+" "+this.getDateOnlyText();
            }
            return this.getDateOnlyText()+" "+this.getWeekdayName();
        }
        // Example: j = 2 with weekOrder 0 gives the date, one space, two padding spaces and the
        // weekday, three spaces in all; a j above 4 counts as 4.
        j = Math.min(j,4);
        String str = "";
        for(int i = 0;i <j; i++){
            str += " ";
        }
        if (this.weekOrder == 1){
            return this.getWeekdayName()+","+str+this.getDateOnlyText();
        }
        if (this.weekOrder == 2){
            return this.getWeekdayName()+" "+str+this.getDateOnlyText();
        }
        return this.getDateOnlyText()+" "+str+this.getWeekdayName();
    }

    /* 方法描述：获取日期（含星期） */
    public String getFullDateText() {
        int flags;
        if (isZghLanguage()) {
            flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY;
        } else {
            flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY;
        }

        // Chinese and Korean keep full weekday names; every other language gets abbreviated ones.
        if (usesWesternFormat()) {
            flags |= DateUtils.FORMAT_ABBREV_WEEKDAY;
        }
        String text = "";
        // Uses the same zone shift as getDateOnlyText, so the date shown belongs to the chosen
        // zone.
        String sourceGMTTimezoneId = getGmtOffsetId(timezoneId);
        String targetGMTTimezoneId = getGmtOffsetId(TimeZone.getDefault().getID());
        if (sourceGMTTimezoneId.equals(targetGMTTimezoneId)) {
            text = DateUtils.formatDateTime(context, baseTimeMillis, flags);
        } else {
            TimeZone sourceGMTTimezone = TimeZone.getTimeZone(sourceGMTTimezoneId);
            TimeZone targetGMTTimezone = TimeZone.getTimeZone(targetGMTTimezoneId);
            long deltaOffset = sourceGMTTimezone.getRawOffset() - targetGMTTimezone.getRawOffset();
            long realTime = baseTimeMillis + deltaOffset;
            text = DateUtils.formatDateTime(context, realTime, flags);
        }
        return text;
    }

    public String getLocalizedTime() {
        getHourTens();
        getHourOnes();
        getMinuteTens();
        getMinuteOnes();
        
        String pattern;
        if (!is24Hour()) {
            // In 12-hour mode every "a" is removed from the pattern and the result trimmed, so no
            // AM/PM marker appears.
            pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "hm").replaceAll("a", "").trim();
        } else {
            pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "Hm");
        }

        Logger.logDevDebug("ClockDateTime", "pattern = " + pattern);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        is24Hour();
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(this.timezoneId));
        // Formats the moment of this call, not the stored snapshot.
        return simpleDateFormat.format(new Date());
    }

    public String getCurrentTimeText() {
        SimpleDateFormat simpleDateFormat;
        if (!is24Hour()) {
            if (isJapanese()) {
                // "K" gives hours 0 to 11 without padding, matching the Japanese hour12 rule; "hh"
                // gives zero-padded 01 to 12.
                simpleDateFormat = new SimpleDateFormat("K:mm");
            } else {
                simpleDateFormat = new SimpleDateFormat("hh:mm");
            }
        } else {
            simpleDateFormat = new SimpleDateFormat("HH:mm");
        }
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(this.timezoneId));
        return simpleDateFormat.format(new Date());
    }

    /* 获取星期名称,style为0时取全称,否则取缩写*/
    public String lookupWeekday(int dayOfWeek, Locale locale, int style) {
        String dateOnlyStr;
        // DateFormatSymbols weekday arrays are indexed by Calendar.SUNDAY to SATURDAY (1 to 7)
        // with an empty entry at 0, so a Calendar.DAY_OF_WEEK value indexes them directly.
        DateFormatSymbols symbols = new DateFormatSymbols(locale);
        String[] shortWeekdays = symbols.getShortWeekdays();
        String[] weekdays = symbols.getWeekdays();

        if (style == 0) {
            dateOnlyStr = weekdays[dayOfWeek];
        } else {
            dateOnlyStr = shortWeekdays[dayOfWeek];
        }
        return dateOnlyStr;
    }

    public String getAmPm() {
        return this.amPm;
    }

    public String getTimezoneId() {
        return this.timezoneId;
    }

    public boolean is24Hour() {
        return this.is24Hour;
    }
}
