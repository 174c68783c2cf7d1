package com.vivo.doubletimezoneclock.widgetconfig;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.clock.widget.CommonUtils;
import app.clock.widget.Logger;

import java.lang.ref.WeakReference;

/**
 * The app's own widget host: the live preview of this app's widget on the weather screen
 * (DeskTopWeatherActivity). Binds a widget id of the chosen provider under this host and tells the
 * screen, on the main thread, what to show, including whether the "add widget" tip is needed.
 * Widgets bound under HOST_ID are this app's previews, not widgets the launcher shows.
 * bindWithProvider, startBinding and resume run on WidgetWorkThread.
 */
public class WidgetConfigManager {
    private static final String TAG = "Doubletimezoneclock.WidgetConfigManager";
    /**
     * Every preview id is allocated under this host id. Ids under it are this app's previews, so
     * getHostId lets other code tell them from placed widgets.
     */
    private static final int HOST_ID = 1024;
    // Previewed when the screen was not opened from a widget.
    private static final String DEFAULT_PROVIDER =
            "com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderClockWeatherForVos";
    private static volatile WidgetConfigManager instance;

    private final Context context;
    private final AppWidgetHost appWidgetHost;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The singleton outlives any screen, so it holds the screen weakly. Posted callbacks are
     * dropped once the screen is gone.
     */
    private WeakReference<WidgetBindListener> listener = new WeakReference<>(null);
    /**
     * Written and read on different threads (the screen and WidgetWorkThread), hence volatile.
     */
    private volatile ComponentName provider;
    private volatile ComponentName boundProvider;
    // The preview's widget id, -1 while none is bound.
    private volatile int widgetId = -1;

    private WidgetConfigManager(Context context) {
        this.context = context;
        this.appWidgetHost = new PreviewHost(context, HOST_ID);
    }

    public static WidgetConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WidgetConfigManager.class) {
                if (instance == null) {
                    // The application context, so the process-wide singleton never holds on to an
                    // Activity.
                    instance = new WidgetConfigManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static int getHostId() {
        return HOST_ID;
    }

    /** A new screen previews the default widget until bindWithProvider names another. */
    public void attachActivity(WidgetBindListener listener, String from) {
        Logger.logDebug(TAG, "attachActivity from " + from);
        this.listener = new WeakReference<>(listener);
        // Clears the last screen's choice, so a new screen falls back to DEFAULT_PROVIDER.
        this.provider = null;
    }

    /** providerClassName: class name of one of this app's widget providers. */
    public void bindWithProvider(String providerClassName) {
        provider = new ComponentName(context.getPackageName(), providerClassName);
    }

    /**
     * Replaces the previous preview id by a new one bound to the chosen provider, then hands it to
     * the screen, which shows it once the system has bound it (getAppWidgetInfo is not null).
     */
    public void startBinding() {
        ComponentName target = provider != null ? provider
                : new ComponentName(context.getPackageName(), DEFAULT_PROVIDER);
        // Deletes the previous preview id first, so at most one preview id stays allocated.
        unbindAppWidget();
        int id = appWidgetHost.allocateAppWidgetId();
        // bound is false when binding is not allowed. The id is still recorded and handed to the
        // screen, which learns the result from onWidgetStateChange.
        final boolean bound = AppWidgetManager.getInstance(context).bindAppWidgetIdIfAllowed(id, target);
        Logger.logDebug(TAG, "startBinding " + target.getClassName() + " id = " + id + " bound = " + bound);
        // Recorded before posting, so resume, prepareAddWidget and unbindAppWidget already see the
        // new id.
        widgetId = id;
        boundProvider = target;
        final WidgetInfo info = new WidgetInfo(id);
        // Worked out here rather than in the posted Runnable, keeping the provider lookups off the
        // main thread.
        final boolean show = !isOnLauncher(target, id);
        // The screen gets all three calls on the main thread, in this order: bind state, id, tip.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WidgetBindListener bindListener = listener.get();
                if (bindListener == null) {
                    return;
                }
                bindListener.onWidgetStateChange(bound);
                bindListener.bindAppWidget(info);
                bindListener.onWidgetShowChange(show);
            }
        });
    }

    /** Starts taking the preview's updates and re-checks whether the widget was added meanwhile. */
    public void resume() {
        // Updates for the preview only arrive while listening; releaseWidget stops them.
        appWidgetHost.startListening();
        final ComponentName target = boundProvider;
        // Nothing has been bound yet, so there is no tip state to refresh.
        if (target == null) {
            return;
        }
        final boolean show = !isOnLauncher(target, widgetId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WidgetBindListener bindListener = listener.get();
                if (bindListener != null) {
                    bindListener.onWidgetShowChange(show);
                }
            }
        });
    }

    /** Asks the launcher to place the previewed widget on the home screen. */
    public void prepareAddWidget() {
        // Falls back to the same default as startBinding when nothing is bound.
        ComponentName target = boundProvider != null ? boundProvider
                : new ComponentName(context.getPackageName(), DEFAULT_PROVIDER);
        // These action and extra names are the contract with the receiving launcher; renaming any
        // of them breaks the request.
        Intent intent = new Intent("vivo.intent.action.WIDGET_ADD");
        intent.putExtra("widgetPackageName", target.getPackageName());
        intent.putExtra("widgetClassName", target.getClassName());
        context.sendBroadcast(intent);
        Logger.logDebug(TAG, "prepareAddWidget " + target);
    }

    public void releaseWidget(String from) {
        Logger.logDebug(TAG, "releaseWidget from " + from);
        appWidgetHost.stopListening();
    }

    public void unbindAppWidget() {
        int id = widgetId;
        if (id != -1) {
            // Cleared before the id is deleted, so other threads never read an id that is already
            // gone.
            widgetId = -1;
            boundProvider = null;
            appWidgetHost.deleteAppWidgetId(id);
        }
    }

    public AppWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    /** Whether a widget of this provider, other than the preview itself, is placed. */
    private boolean isOnLauncher(ComponentName target, int previewId) {
        // Holds every id of this provider, including ids allocated under this host.
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(target);
        int[] hostIds = appWidgetHost.getAppWidgetIds();
        if (ids != null) {
            for (int id : ids) {
                // Skips the current preview and any other id of this host, so only widgets placed
                // elsewhere count.
                if (id != previewId && !CommonUtils.containsInt(hostIds, id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static class PreviewHost extends AppWidgetHost {
        PreviewHost(Context context, int hostId) {
            super(context, hostId);
        }

        @Override
        protected AppWidgetHostView onCreateView(Context context, int appWidgetId,
                AppWidgetProviderInfo appWidget) {
            // Every view this host creates is a LauncherAppWidgetHostView, whatever the provider.
            return new LauncherAppWidgetHostView(context);
        }
    }
}
