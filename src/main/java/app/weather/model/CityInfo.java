/*
 * Holds one city's identity, time zone, country, parent city and flags; they are set once through
 * the constructor and exposed through getters and a debug string.
 */
package app.weather.model;

public class CityInfo {

    private String cityId;
    private String cityName;
    private String countryCode;
    private boolean local;
    private boolean notice;
    private String parentCity;
    private String parentId;
    private boolean recommend;
    private String timeZone;
    private boolean widgetSelected;

    /**
     * The argument order differs from the field declarations: cityId, cityName, timeZone, then the
     * flags local, recommend, notice and widgetSelected, then countryCode, parentId and
     * parentCity. The strings are stored as given, so nulls pass through.
     */
    public CityInfo(String cityId, String cityName, String timeZone, boolean local, boolean recommend, boolean notice, boolean widgetSelected, String countryCode, String parentId, String parentCity) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.timeZone = timeZone;
        this.local = local;
        this.recommend = recommend;
        this.notice = notice;
        this.widgetSelected = widgetSelected;
        this.countryCode = countryCode;
        this.parentId = parentId;
        this.parentCity = parentCity;
    }

    public String getCityId() {
        return this.cityId;
    }

    public String getCityName() {
        return this.cityName;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public String getParentId() {
        return this.parentId;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public boolean isLocal() {
        return this.local;
    }

    public boolean isRecommend() {
        return this.recommend;
    }

    public boolean isWidgetSelected() {
        return this.widgetSelected;
    }

    @Override
    public String toString() {
        // The labels are fixed text, and some do not match the field names (widgtSelected,
        // parent_id, parent_city), so renaming a field does not change this output.
        return new StringBuilder("(cityId:" + this.cityId).append(", cityName:" + this.cityName).append(", timeZone:" + this.timeZone).append(", local:" + this.local).append(", recommend:" + this.recommend).append(", notice:" + this.notice).append(", widgtSelected:" + this.widgetSelected).append(", countryCode:" + this.countryCode).append(", parent_id:" + this.parentId).append(", parent_city:" + this.parentCity + ")").toString();
    }
}
