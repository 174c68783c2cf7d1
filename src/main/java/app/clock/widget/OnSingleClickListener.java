/*
 * Drops any click that arrives within 300 ms of the last accepted click and passes the rest to
 * onSingleClick, which subclasses override.
 */
package app.clock.widget;

import android.view.View;

/**
 * 描述：点击监听
 * 防止300毫秒内的快速重复点击
 */
public class OnSingleClickListener implements View.OnClickListener {

    /**
     * This is static, so the time window is shared by every listener: a tap on one view blocks a
     * tap on another view within 300 ms.
     */
    private static long lastClickTime = 0;

    /**
     * 通过过滤的点击回调，在主线程中调用
     */
    public void onSingleClick(View v) {
    }

    @Override
    public final void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Using abs also rejects a click when the clock has moved back by less than 300 ms.
        if (Math.abs(currentTimeMillis - lastClickTime) >= 300) {
            lastClickTime = currentTimeMillis;
            onSingleClick(v);
        } else {
            Logger.logDevDebug("OnSingleClickListener", "click quickly , filter it ! ");
        }
    }
}
