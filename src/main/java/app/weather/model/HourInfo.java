package app.weather.model;

/**
 * One hour of a city's forecast. prob is "" when the weather app has no such column.
 */
public class HourInfo {

    private int count;
    private String mobileLink;
    private int pic;
    private String prob;
    private String temp;
    private String time;

    /**
     * Arguments run time, temp, pic, count, mobileLink, prob; pic and count are both ints, so
     * swapping them compiles.
     */
    public HourInfo(String time, String temp, int pic, int count, String mobileLink, String prob) {
        this.time = time;
        this.temp = temp;
        this.pic = pic;
        this.count = count;
        this.mobileLink = mobileLink;
        this.prob = prob;
    }

    @Override
    public String toString() {
        return new StringBuilder("(time:" + this.time).append(", temp:" + this.temp).append(", pic:" + this.pic).append(", count:" + this.count).append(", mobileLink:" + this.mobileLink).append(", prob:" + this.prob + ")").toString();
    }
}
