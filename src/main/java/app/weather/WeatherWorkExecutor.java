/*
 * Runs posted tasks one at a time on a single background thread at maximum priority, started once
 * in the static initializer and shared by every instance through one Handler. getInstance lazily
 * creates the object; post, postDelayed and removeCallbacks pass straight to that handler.
 */
package app.weather;

import android.os.Handler;
import android.os.HandlerThread;

public class WeatherWorkExecutor {
    private static WeatherWorkExecutor instance;
    private static final HandlerThread workThread =
            new HandlerThread("Doubletimezoneclock-WeatherWorkThread");
    private static final Handler handler;

    static {
        workThread.setPriority(Thread.MAX_PRIORITY);
        workThread.start();
        handler = new Handler(workThread.getLooper());
    }

    private WeatherWorkExecutor(){
        super();
    }

    public static WeatherWorkExecutor getInstance() {
        if (instance == null) {
            instance = new WeatherWorkExecutor();
        }
        return instance;
    }

    public boolean post(Runnable r) {
        return handler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayTime) {
        return handler.postDelayed(r, delayTime);
    }

    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }
}
