/*
 * Holds one life index of a city, set only by the constructor and shown as text by toString.
 */
package app.weather.model;

/**
 * One life index of a city; type 1 is dress, 2 comfort, 3 spf.
 */
public class IndexInfo {

    private String category;
    private String details;
    private int index;
    private int type;

    /**
     * The two ints come first, type before index, so swapping them still compiles.
     */
    public IndexInfo(int type, int index, String category, String details) {
        this.type = type;
        this.index = index;
        this.category = category;
        this.details = details;
    }

    @Override
    public String toString() {
        // E.g. type 2 prints as "(type:2, …)".
        return new StringBuilder("(type:" + this.type).append(", index:" + this.index).append(", category:" + this.category).append(", details:" + this.details + ")").toString();
    }
}
