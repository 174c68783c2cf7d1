/*
 * Runs posted Runnables one after another on a single background HandlerThread, which is started
 * once when the class loads. Every caller shares the same static thread and Handler, so tasks run
 * in post order, and removeCallbacks can still cancel a task that has not started.
 */
package app.clock.widget;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundExecutor {
    private static BackgroundExecutor instance;
    private static final HandlerThread workerThread;
    private static final Handler handler;

    static {
        workerThread = new HandlerThread("Doubletimezoneclock-WidgetLightWorkThread");
        // Priority 1 is Thread.MIN_PRIORITY, so this worker yields to the UI and other threads.
        workerThread.setPriority(1);
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
    }

    private BackgroundExecutor() {
    }

    /**
     * The instance holds no state of its own, since all work goes through the static handler.
     */
    public static BackgroundExecutor getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutor();
        }
        return instance;
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
