package app.clock.model;

import com.vivo.doubletimezoneclock.superx.ui.clock.SuperXClockStyle;

import java.io.Serializable;

/**
 * 时钟配置基类
 * 定义双时钟和简约时钟共有的字段
 */
public class ClockConfigBase implements Serializable {
    // 主时钟类型
    protected SuperXClockStyle clockType = SuperXClockStyle.SIMPLE_CLOCK;
}
