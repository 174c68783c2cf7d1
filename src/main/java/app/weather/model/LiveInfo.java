/*
 * Holds the current conditions for a city: condition text, temperature string, icon and background
 * codes, release time and URL, all set by the constructor.
 */
package app.weather.model;

public class LiveInfo {

    private int background = 0;
    private String condition;
    private int liveIcon = -1;
    private String releaseTime;
    private String temp;
    private String url;

    /**
     * Values are stored exactly as given; the temperature and release time stay strings and are
     * never parsed here.
     */
    public LiveInfo(String condition, String temp, int liveIcon, int background, String releaseTime, String url) {
        this.condition = condition;
        this.temp = temp;
        this.liveIcon = liveIcon;
        this.background = background;
        this.releaseTime = releaseTime;
        this.url = url;
    }

    public int getBackground() {
        return this.background;
    }

    public String getCondition() {
        return this.condition;
    }

    public int getLiveIcon() {
        return this.liveIcon;
    }

    public String getReleaseTime() {
        return this.releaseTime;
    }

    public String getTemp() {
        return this.temp;
    }

    @Override
    public String toString() {
        // The url field appears only in this string, because no getter exposes it.
        return new StringBuilder("(condition:" + this.condition).append(", temp:" + this.temp).append(", liveIcon:" + this.liveIcon).append(", background:" + this.background).append(", releaseTime:" + this.releaseTime).append(", url:" + this.url + ")").toString();
    }
}
