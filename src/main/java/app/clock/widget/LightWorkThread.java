/*
 * Provides a single low-priority background thread that starts when the class loads, plus a
 * Handler on its Looper. Tasks posted through that Handler run one at a time, in the order they
 * were posted.
 */
package app.clock.widget;

import android.os.Handler;
import android.os.HandlerThread;

/**
 *
 * 描述：用于排队执行轻量级任务
 */
public class LightWorkThread {
    private static LightWorkThread instance;

    // 单线程的HandlerThread
    private static final HandlerThread workThread = new HandlerThread(
            "Doubletimezoneclock-LauncherLightWorkThread");
    private static final Handler workHandler;

    static {
        workThread.setPriority(Thread.MIN_PRIORITY);
        workThread.start();
        // The Handler is created after start(), because getLooper waits until the thread's Looper
        // is ready.
        workHandler = new Handler(workThread.getLooper());
    }

    private LightWorkThread() {
    }

    /**
     * The instance holds no state, and every caller receives the same static handler from it.
     */
    public static LightWorkThread getInstance() {
        if (instance == null){
            instance = new LightWorkThread();
        }
        return instance;
    }

    public Handler getHandler() {
        return workHandler;
    }
}
