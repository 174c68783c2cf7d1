/*
 * Watches the system double-tap-to-sleep setting, keeps its latest value in a static int, and puts
 * the screen to sleep on request when that value is non-zero. The constructor registers a content
 * observer and starts a first read. Each change notification re-reads the setting on
 * BackgroundExecutor, and the sleep call also runs there. release unregisters the observer and
 * clears the context, after which queued tasks do nothing.
 */
package app.clock.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * 双击灭屏辅助类：监听系统双击灭屏设置，开启时执行灭屏
 */
public class DoubleClickScreenOffHelperForWidget {

    /**
     * This is static, so every instance shares one cached value. 0 means off, and the value stays
     * 0 until the first background read finishes.
     */
    private static int doubleClickToOffEnabled;

    private Context context;


    private final int maxTapCount = 10;
    private boolean enabledFlag = true;
    private final int doubleTapIntervalMs = 400;
    private final double mmToInchRatio = 0.39370078740157477;

    private final String logTag = "DoubleClickScreenOffHelperForWidget";

    private int[] lastDownPosition = new int[2];
    private int[] lastUpPosition = new int[2];
    /**
     * The Handler is created on the constructing thread, which must have a Looper. The observer's
     * onChange is delivered on that thread.
     */
    private Handler handler = new Handler();
    private SettingsObserver settingsObserver;
    private boolean screenOffRequested = false;

    public DoubleClickScreenOffHelperForWidget(Context appContext) {
        context = appContext;
        Logger.logDevDebug(logTag, "DoubleClickScreenOffHelperForWidget...mContext = " + context);
        if (context != null) {
            settingsObserver = new SettingsObserver();
            context.getContentResolver().registerContentObserver(
                    Settings.System.getUriFor("vivo_dblclick_to_off_screen"), true,
                    settingsObserver);
            // The observer reports only later changes, so the current value is read once here.
            loadDoubleClickSetting();
        }
    }

    private class SettingsObserver extends ContentObserver {
        public SettingsObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            loadDoubleClickSetting();
        }
    }

    private void loadDoubleClickSetting() {
        BackgroundExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // release may clear context before this queued task runs; in that case the read is
                // skipped.
                if (context != null) {
                    doubleClickToOffEnabled = Settings.System.getInt(context.getContentResolver(), "vivo_dblclick_to_off_screen", 0);
                }
            }
        });
    }

    /**
     * 双击灭屏
     */
    public void sleepScreenIfEnabled() {
        //判断双击灭屏设置是否开启
        if (doubleClickToOffEnabled == 0) {
            return;
        }
        Runnable sleepRun = new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    ReflectUtils.goToSleep(context);
                    Logger.logDevDebug(logTag, "goToSleep...done");
                }
            }
        };

        BackgroundExecutor.getInstance().post(sleepRun);
    }

    public void release() {
        Logger.logDevDebug(logTag, "onDestroy......mContext = " + context);
        // Nulling context makes a second release call a no-op and makes pending tasks skip their
        // work.
        if (context != null) {
            context.getContentResolver().unregisterContentObserver(settingsObserver);
            context = null;
        }
    }
}
