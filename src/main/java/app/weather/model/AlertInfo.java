/*
 * Holds one weather alert's texts, set only by the constructor and shown as text by toString.
 */
package app.weather.model;

/**
 * A weather alert of a city.
 */
public class AlertInfo {

    private String content;
    private String description;
    private String level;
    private String publisher;
    private String type;

    /**
     * All five arguments are strings, so the order type, level, description, content, publisher is
     * not checked by the compiler.
     */
    public AlertInfo(String type, String level, String description, String content, String publisher) {
        this.type = type;
        this.level = level;
        this.description = description;
        this.content = content;
        this.publisher = publisher;
    }

    @Override
    public String toString() {
        // Fields print in constructor order, and a null one prints as "null".
        return new StringBuilder("(type:" + this.type).append(", level:" + this.level).append(", description:" + this.description).append(", content:" + this.content).append(", publisher:" + this.publisher + ")").toString();
    }
}
