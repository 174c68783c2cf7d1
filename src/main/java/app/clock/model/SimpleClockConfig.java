/*
 * Serializable settings for the SIMPLE_CLOCK style, built on ClockConfigBase. It holds an enabled
 * flag that starts false and title, subtitle, text and footer strings that start empty, so getters
 * return "" until a setter runs. The setters store whatever they are given, null included, with no
 * checks.
 */
package app.clock.model;

import com.vivo.doubletimezoneclock.superx.ui.clock.SuperXClockStyle;

/**
 * 简约时钟配置实体类
 * 继承自 ClockConfigBase，包含简约时钟特有字段
 */
public class SimpleClockConfig extends ClockConfigBase {

    // 简约时钟类型
    protected SuperXClockStyle clockStyle = SuperXClockStyle.SIMPLE_CLOCK;

    // 基础字段
    private boolean enabled; // 是否启用

    private String title = "";

    private String subtitle = ""; // 副标题

    private String text = "";

    private String footer = "";

    public SimpleClockConfig() {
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

    /**
     * Subtitle has a setter but no getter, so its value is only held here.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setText(String text) {
        this.text = text;
    }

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
