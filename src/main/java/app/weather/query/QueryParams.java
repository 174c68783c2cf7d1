package app.weather.query;

/**
 * Which sections of a city's weather to load, as bits: 1 live, 2 hour, 4 day, 8 detail, 16 air,
 * 32 alert, 64 index.
 */
public class QueryParams {

    private int infoFlag;

    /**
     * Flags combine by OR, e.g. live and day is 1 | 4 = 5.
     */
    public QueryParams(int infoFlag) {
        this.infoFlag = infoFlag;
    }

    public int getInfoFlag() {
        return this.infoFlag;
    }
}
