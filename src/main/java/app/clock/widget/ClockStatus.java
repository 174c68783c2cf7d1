package app.clock.widget;

import android.content.Context;
import android.content.Intent;

/**
 * 时钟状态管理类
 * 
 * 这个类负责管理双时间时钟组件的状态信息，主要功能包括：
 * 1. 维护当前时钟的状态值
 * 2. 在状态发生变化时发送广播通知其他组件
 * 
 * 状态值：
 * - 0：默认状态
 * - 1、2：准确状态
 * 
 */

public class ClockStatus {

    /** 当前时钟状态，使用静态变量确保全局共享 */
    private static int status = 0;
    
    /** 日志标签 */
    private static String logTag = "Status_RD";

    /**
     * 发送状态变化广播
     * 
     * 当时钟状态发生变化时，这个方法负责：
     * 1. 检查新旧状态是否真的有变化
     * 2. 检查新旧状态之一是否为 2
     * 3. 构建并发送广播消息
     * 4. 通知天气应用状态变化
     * 
     * @param context         应用上下文，用于发送广播
     * @param previousStatus  之前的状态值
     * @param currentStatus   当前的状态值
     */
    public static void broadcastStatusChange(Context context, int previousStatus, int currentStatus) {
        // 第一层检查：如果新旧状态相同，直接返回，避免重复处理
        if (previousStatus == currentStatus) {
            // A repeated value sends nothing, so listeners see each transition only once.
            return;
        }

        // 第二层检查：只有当新旧状态之一为 2 时才发送广播
        if ((previousStatus != 2) && (currentStatus != 2)) {
            // Only transitions into or out of status 2 are broadcast. For example 0 to 1 is
            // silent, while 1 to 2 and 2 to 1 both broadcast.
            return;
        }

        // 第三层检查：确保context不为空
        if (context == null) {
            // The status has already been stored by setStatus before this check, so a null context
            // skips only the notification.
            return;
        }

        // 构建广播消息
        Intent statusBroadcast = new Intent("com.vivo.doubletimezoneclock.ACTION_CLOCK_STATUS_CHANGE");
        // Receivers get only the new status and not the previous one.
        statusBroadcast.putExtra("status", currentStatus);
        
        // 发送状态变化广播
        context.sendBroadcast(statusBroadcast);
        
        // 通知天气应用状态变化
        CommonUtils.sendBroadcastToWeather(context, statusBroadcast);

        // 记录状态变化日志
        Logger.logDevDebug(logTag, "send broadcast say our status is changed,"
                        + "oldStatus =" + previousStatus + ";"
                        + "newStatus =" + currentStatus);
    }

    /**
     * 获取当前时钟状态
     * 
     * @return 当前状态值
     */
    public static int getStatus() {
        // The status is a static field with no synchronization, so it is shared by all callers in
        // the process.
        return status;
    }

    /**
     * 设置时钟状态
     * 
     * 这个方法负责更新时钟状态并触发相应的业务逻辑：
     * 1. 记录之前的状态值
     * 2. 检查状态变化的合法性
     * 3. 更新当前状态
     * 4. 如果需要，发送状态变化通知
     * 
     * 状态保护机制：
     * - 如果当前状态已经是 1 或 2（准确状态），不允许设置为 0
     * 
     * @param context       应用上下文，用于发送广播
     * @param currentStatus 要设置的新状态值
     */
    public static void setStatus(Context context, int currentStatus) {
        // 保存之前的状态值，用于比较和日志记录
        int previousStatus = status;

        // 状态保护检查：如果当前已经是准确状态（1或2），不允许设置为0
        if ((previousStatus == 1 || previousStatus == 2) && currentStatus == 0) {
            // After status 1 or 2 is reached it can never return to 0. Other changes, such as 2 to
            // 1, are still allowed.
            Logger.logDevDebug(logTag, "we already have accurate status(1 or 2),need not set 0");
            return;
        }

        // 更新当前状态
        status = currentStatus;

        // 记录状态变化日志
        Logger.logDevDebug(logTag, "setsClockStatus,"
                        + "oldStatus =" + previousStatus + ";"
                        + "newStatus =" + status);
        

        // 发送状态变化广播（如果需要）
        // 这里会根据新旧状态的差异决定是否发送广播
        broadcastStatusChange(context, previousStatus, currentStatus);
    }
}
