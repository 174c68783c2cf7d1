/*
 * Holds one forecast day's values, set only by the constructor and shown as text by toString.
 */
package app.weather.model;

/**
 * One day of a city's forecast. prob is "" when the weather app has no such column.
 */
public class DayInfo {

    private String condition;
    private String date;
    private String high;
    private int icon;
    private String low;
    private String mobileLink;
    private String prob;
    private String week;

    /**
     * Of the eight arguments only icon is an int; the seven strings come in the order date, week,
     * high, low, prob, mobileLink, condition, and a swap between them still compiles.
     */
    public DayInfo(String date, String week, String high, String low, String prob, String mobileLink, String condition, int icon) {
        this.date = date;
        this.week = week;
        this.high = high;
        this.low = low;
        this.prob = prob;
        this.mobileLink = mobileLink;
        this.condition = condition;
        this.icon = icon;
    }

    @Override
    public String toString() {
        // E.g. a day with empty prob prints as "(date:…, prob:, …, icon:3)", so an empty prob
        // shows nothing after the colon.
        return new StringBuilder("(date:" + this.date).append(", week:" + this.week).append(", high:" + this.high).append(", low:" + this.low).append(", prob:" + this.prob).append(", mobileLink:" + this.mobileLink).append(", condition:" + this.condition).append(", icon:" + this.icon + ")").toString();
    }
}
