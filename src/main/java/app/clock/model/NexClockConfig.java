/*
 * Serializable settings for the SIMPLE_NEX_CLOCK style, built on ClockConfigBase. It adds an
 * enabled flag that starts false and title, subtitle, text and footer strings that start empty.
 * Its fields match SimpleClockConfig; only the default clockStyle value differs.
 */
package app.clock.model;

import com.vivo.doubletimezoneclock.superx.ui.clock.SuperXClockStyle;

public class NexClockConfig extends ClockConfigBase {
    // 简约时钟类型
    protected SuperXClockStyle clockStyle = SuperXClockStyle.SIMPLE_NEX_CLOCK;

    // 基础字段
    private boolean enabled; // 是否启用

    private String title = "";

    private String subtitle = ""; // 副标题

    private String text = "";

    private String footer = "";

    public NexClockConfig() {
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getFooter() {
        return footer;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Only a setter exists here, so the flag can be written through this class but is read only
     * from inside it.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
}
