/*
 * Holds one city's air-quality values, set only by the constructor and shown as text by toString.
 */
package app.weather.model;

/**
 * Air quality of a city.
 */
public class AirInfo {

    private String aqi;
    private String level;
    private int levelCode;
    private String mobileLink;
    private String pm25;

    /**
     * Arguments come in a different order from the fields, with levelCode first and mobileLink
     * last.
     */
    public AirInfo(int levelCode, String level, String aqi, String pm25, String mobileLink) {
        this.levelCode = levelCode;
        this.level = level;
        this.aqi = aqi;
        this.pm25 = pm25;
        this.mobileLink = mobileLink;
    }

    @Override
    public String toString() {
        // Prints fields in constructor order inside parentheses; a null field prints as "null".
        return new StringBuilder("(levelCode:" + this.levelCode).append(", level:" + this.level).append(", aqi:" + this.aqi).append(", pm25:" + this.pm25).append(", mobileLink:" + this.mobileLink + ")").toString();
    }
}
