/*
 * Process-wide singleton that mirrors four Settings.System integers into one LauncherStateInfo and
 * into LauncherStateUtil's static fields. The constructor reads the settings once. Watching for
 * changes starts only when the first listener is added. When a watched setting changes, a
 * ContentObserver running on the LightWorkThread handler rereads all four values. It then posts
 * message 1 to a main-looper handler, which hands the same stateInfo object to each listener. When
 * the last listener is removed, or onDestroy is called, the observer is unregistered and the
 * singleton is cleared, so the next getInstance builds a new manager.
 */
package launcher.state;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import com.vivo.doubletimezoneclock.R;

import app.clock.widget.LightWorkThread;
import app.clock.widget.Logger;

import java.util.ArrayList;
import java.util.List;

public class LauncherStateManager {
    /**
     * Set back to null by onDestroy, so getInstance constructs a fresh manager after teardown.
     */
    public static LauncherStateManager instance;
    /**
     * Holds no duplicates or nulls, because addListener filters both.
     */
    private List<LauncherStateListener> listeners = new ArrayList<>();
    public Context context;
    /**
     * Mutated in place by refreshLauncherState and passed by reference to listeners, so a listener
     * that keeps it sees later values too.
     */
    LauncherStateInfo stateInfo;
    Handler handler;
    private ContentObserver observer = null;

    private LauncherStateManager(Context context) {
        this.stateInfo = new LauncherStateInfo();
        // Bound to the main looper so listener callbacks run on the UI thread, even though the
        // observer fires on a worker handler; message code 1 is the only one acted on.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (message != null) {
                    if (message.what == 1) {
                        for (LauncherStateListener listener : LauncherStateManager.this.listeners) {
                            Logger.logDevDebug("Doubletimezoneclock.LauncherStateManager", "notifyHotWordChange listener = " + listener);
                            listener.onLauncherStateChange(LauncherStateManager.this.stateInfo);
                        }
                    }
                }
            }
        };
        Logger.logDevDebug("Doubletimezoneclock.LauncherStateManager", "LauncherStateManager init context =" + context + ";context.getApplicationContext()=" + context.getApplicationContext());
        // Prefers the application context, which lives as long as the process, and falls back to
        // the given one if that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Populates stateInfo and LauncherStateUtil immediately, before any observer is
        // registered.
        init();
    }

    /**
     * Double-checked creation; the context argument is used only when no instance exists, and
     * later calls ignore it.
     */
    public static LauncherStateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LauncherStateManager.class) {
                if (instance == null) {
                    instance = new LauncherStateManager(context);
                }
            }
        }
        return instance;
    }

    private int readElementSizeFromSettings(Context context) {
        // A missing key yields 0, which isElementSizeSmall and LauncherStateUtil.isSmallState both
        // treat as small.
        int i = Settings.System.getInt(context.getContentResolver(), "deform_icons_size_explore", 0);
        Logger.logDebug("Doubletimezoneclock.LauncherStateManager", "getLauncherElementSizeTypeFromSettings type = " + i);
        return i;
    }

    private int readLayoutTypeFromSettings(Context context) {
        // A missing key yields 2, so the layout check reports true and adjustWidgetScale picks
        // 0.85.
        int i = Settings.System.getInt(context.getContentResolver(), "current_desktop_layout", 2);
        Logger.logDebug("Doubletimezoneclock.LauncherStateManager", "getLauncherLayoutTypeFromSettings type = " + i);
        return i;
    }

    private int readLauncherTypeFromSettings(Context context) {
        // A missing key yields 0, so isBLauncher is false.
        return Settings.System.getInt(context.getContentResolver(), "current_desktop_type", 0);
    }

    private int readVariableIconsRadiusFromSettings(Context context) {
        int i = Settings.System.getInt(context.getContentResolver(), "explore_theme_icons_radius_style", 0);
        Logger.logDebug("Doubletimezoneclock.LauncherStateManager", "getLauncherVariableIconsRadiusTypeFromSettings type = " + i);
        return i;
    }

    private void init() {
        Logger.logDevDebug("Doubletimezoneclock.LauncherStateManager", "init...");
        refreshLauncherState();
    }

    /**
     * Rereads all four settings on every call, even if only one changed.
     */
    private void refreshLauncherState() {
        if (this.stateInfo == null) {
            this.stateInfo = new LauncherStateInfo();
        }
        this.stateInfo.setLauncherType(readLauncherTypeFromSettings(this.context));
        this.stateInfo.setLayoutType(readLayoutTypeFromSettings(this.context));
        this.stateInfo.setElementSizeType(readElementSizeFromSettings(this.context));
        this.stateInfo.setVariableIconsRadiusType(readVariableIconsRadiusFromSettings(this.context));
        // Must come after the four setters, because these getters read stateInfo. The results are
        // copied into static fields for code that holds no manager reference.
        LauncherStateUtil.setBLauncher(isBLauncher());
        LauncherStateUtil.setLayoutFlag(isLayout57Or56());
        LauncherStateUtil.setWidgetSizeType(getElementSizeType());
        LauncherStateUtil.setLayoutType(getVariableIconsRadiusType());
    }

    /**
     * Null is ignored. The first non-null add also registers the settings observer. Duplicates,
     * judged by contains and therefore equals, are not added twice.
     */
    public void addListener(LauncherStateListener launcherStateChangeListener) {
        if (launcherStateChangeListener == null) {
            return;
        }
        initStateObserver();
        if (!this.listeners.contains(launcherStateChangeListener)) {
            this.listeners.add(launcherStateChangeListener);
        }
    }


    /**
     * Guarded by the observer field, so repeat calls register nothing. Each of the four URIs is
     * registered with notifyForDescendants set to true, and all of them share one observer.
     */
    public void initStateObserver() {
        if (this.observer != null) {
            return;
        }
        Logger.logDevDebug("Doubletimezoneclock.LauncherStateManager", "checkAndinitLauncherStateObserver,need init");
        this.observer = new LauncherStateValueObserver(LightWorkThread.getInstance().getHandler());
        Uri uriFor = Settings.System.getUriFor("current_desktop_type");
        Uri uriFor2 = Settings.System.getUriFor("current_desktop_layout");
        Uri uriFor3 = Settings.System.getUriFor("deform_icons_size_explore");
        Uri uriFor4 = Settings.System.getUriFor("explore_theme_icons_radius_style");
        this.context.getContentResolver().registerContentObserver(uriFor, true, this.observer);
        this.context.getContentResolver().registerContentObserver(uriFor2, true, this.observer);
        this.context.getContentResolver().registerContentObserver(uriFor3, true, this.observer);
        this.context.getContentResolver().registerContentObserver(uriFor4, true, this.observer);
    }

    public int getElementSizeType() {
        return this.stateInfo.getElementSizeType();
    }

    public int getVariableIconsRadiusType() {
        return this.stateInfo.getVariableIconsRadiusType();
    }

    public boolean isBLauncher() {
        Logger.logDevDebug("Doubletimezoneclock.LauncherStateManager", "mLauncherStateInfo.isBLauncher() = " + this.stateInfo.isBLauncher());
        return this.stateInfo.isBLauncher();
    }

    public boolean isElementSizeSmall() {
        Logger.logDevDebug("Doubletimezoneclock.LauncherStateManager", "mLauncherStateInfo.isElementSizeSmall() = " + this.stateInfo.isElementSizeSmall());
        return this.stateInfo.isElementSizeSmall();
    }

    public boolean isIconTypeMellow() {
        Logger.logDevDebug("Doubletimezoneclock.LauncherStateManager", "mLauncherStateInfo.isIconTypeMellow() = " + this.stateInfo.isIconTypeMellow());
        return this.stateInfo.isIconTypeMellow();
    }

    public boolean isLayout57Or56() {
        return this.stateInfo.isLayout57Or56();
    }

    /**
     * Leaves the listener list intact. A later getInstance returns a different manager, so
     * listeners must be added to that new manager again.
     */
    public void onDestroy() {
        Logger.logDevDebug("Doubletimezoneclock.LauncherStateManager", "onDestory....");
        if (this.observer != null) {
            this.context.getContentResolver().unregisterContentObserver(this.observer);
            this.observer = null;
        }
        // Clears pending listener notifications on this manager's own main-thread handler.
        this.handler.removeCallbacksAndMessages(null);
        instance = null;
    }

    /**
     * Null is ignored. Whenever the list is empty afterwards, even if the listener was never
     * registered, the manager tears itself down through onDestroy.
     */
    public void removeListener(LauncherStateListener launcherStateChangeListener) {
        if (launcherStateChangeListener == null) {
            return;
        }
        Logger.logDevDebug("Doubletimezoneclock.LauncherStateManager", "ret = " + this.listeners.remove(launcherStateChangeListener));
        if (this.listeners.isEmpty()) {
            Logger.logDevDebug("Doubletimezoneclock.LauncherStateManager", "no search widget exit in launcher ! ");
            onDestroy();
        }
    }

    /**
     * Its callbacks run on the LightWorkThread handler passed at registration, not on the main
     * thread.
     */
    class LauncherStateValueObserver extends ContentObserver {
        public LauncherStateValueObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean z) {
            super.onChange(z);
            Logger.logDevDebug("Doubletimezoneclock.LauncherStateManager", "LauncherStateValueContentObserver onChange");
            LauncherStateManager.this.refreshLauncherState();
            LauncherStateInfo.logInfo(LauncherStateManager.this.stateInfo, "LauncherStateValueChange");
            // Drop a pending notification so listeners are told only once
            LauncherStateManager.this.handler.removeMessages(1);
            Message message = Message.obtain();
            // Code 1 is the only value handleMessage dispatches to listeners.
            message.what = 1;
            LauncherStateManager.this.handler.sendMessage(message);
        }
    }

    /**
     * Scales the superx_widget_workspace view inside rootView: to 0.85 on both axes when the
     * layout code is 2 or 3, otherwise to 1.0. On the B launcher it does nothing and keeps
     * whatever scale the view already has. rootView must contain that view id when isBLauncher is
     * false.
     */
    public void adjustWidgetScale(View rootView) {

        if (!isBLauncher()) {
            View contentView = rootView.findViewById(R.id.superx_widget_workspace);
            float f = 1.0F;
            if (isLayout57Or56()) {
                Logger.logDebug("Doubletimezoneclock.LauncherStateManager", "isLayout_5_7_Or_5_6");
                f = 0.85F;
            } else {
                Logger.logDebug("Doubletimezoneclock.LauncherStateManager", "not isLayout_5_7_Or_5_6");
            }
            contentView.setScaleX(f);
            contentView.setScaleY(f);
        }
    }
}
