/*
 * Holds one city's day details: the seven values come through the constructor, only the two sun
 * times can be read back, and pressure alone can be replaced afterwards.
 */
package app.weather.model;

/**
 * Day details of a city: sun times from the day table, pressure from the city table (set later).
 */
public class DetailInfo {

    private String direction;
    private String feelsLike;
    private String humidity;
    private String pressure;
    private String sunrise;
    private String sunset;
    private String wind;

    /**
     * All seven arguments are strings in the order sunrise, sunset, feelsLike, humidity,
     * direction, wind, pressure, so a swap still compiles.
     */
    public DetailInfo(String sunrise, String sunset, String feelsLike, String humidity, String direction, String wind, String pressure) {
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.feelsLike = feelsLike;
        this.humidity = humidity;
        this.direction = direction;
        this.wind = wind;
        this.pressure = pressure;
    }

    public String getSunrise() {
        return this.sunrise;
    }

    public String getSunset() {
        return this.sunset;
    }

    /**
     * The only setter, so pressure can differ from the value given to the constructor; the other
     * fields stay as constructed.
     */
    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    @Override
    public String toString() {
        // Prints the current pressure, so output taken before and after setPressure differs.
        return new StringBuilder("(sunrise:" + this.sunrise).append(", sunset:" + this.sunset).append(", feelsLike:" + this.feelsLike).append(", humidity:" + this.humidity).append(", direction:" + this.direction).append(", wind:" + this.wind).append(", pressure:" + this.pressure + ")").toString();
    }
}
