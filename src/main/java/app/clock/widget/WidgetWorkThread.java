/*
 * Provides one background HandlerThread, started when the class loads, to which widget tasks are
 * posted and run one at a time in posting order.
 */
package app.clock.widget;

import android.os.Handler;
import android.os.HandlerThread;

public class WidgetWorkThread {
    private static final Handler handler;
    private static WidgetWorkThread instance = null;
    private static final HandlerThread thread = new HandlerThread("Doubletimezoneclock-WidgetCommonWorkThread");

    static {
        // 10 is Thread.MAX_PRIORITY, and it is set before start().
        thread.setPriority(10);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    private WidgetWorkThread() {
    }

    public static WidgetWorkThread getInstance() {
        if (instance == null) {
            instance = new WidgetWorkThread();
        }
        return instance;
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }
}
