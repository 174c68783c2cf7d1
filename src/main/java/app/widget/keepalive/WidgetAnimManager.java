/*
 * Process-wide singleton that keeps a Messenger connection to an external widget service and sends
 * it active or inactive notices per widget id. Creating the instance binds the service. When the
 * connection arrives, the binder is linked to a death recipient and a message is posted to the
 * main-thread handler, which scans the registered widgets and sends one active notice per distinct
 * active id. Binder death or a dead binding triggers a rebind. Removing the last widget unbinds
 * and clears the singleton, so the next getInstance builds a fresh one.
 */
package app.widget.keepalive;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.ArrayMap;

import app.clock.widget.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WidgetAnimManager {
  private static final int MSG_REGISTER_FEEDBACK = 1;
  private static final int MSG_ACTIVE = 1;
  private static final int MSG_INACTIVE = 2;

  public Context context;
  /**
   * Registered widgets in insertion order. addWidget rejects nulls and duplicates, and emptying
   * the list through removeWidget tears the manager down.
   */
  private List<WidgetAnimatable> widgets = new ArrayList<>();
  /**
   * Volatile so the double-checked locking in getInstance never hands another thread a partially
   * built instance.
   */
  private static volatile WidgetAnimManager instance;
  /**
   * Set from the return value of bindService, then confirmed or cleared by the connection
   * callbacks. It guards both rebinding and sending.
   */
  public boolean isBound = false;
  private boolean isActive = false;
  private Messenger serviceMessenger;
  private Messenger replyMessenger = null;
  private IBinder binder;
  private WidgetAnimManager.DeathHandle deathHandle;
  
  private WidgetAnimManager(Context ctx) {
    // The application context is kept because the singleton outlives any one caller's context. The
    // fallback covers a context that returns null here.
    context = (ctx.getApplicationContext() != null) ? ctx.getApplicationContext() : ctx;
    this.init();
  }
  
  /**
   * The ctx argument is used only by the call that creates the instance; later calls ignore it.
   */
  public static WidgetAnimManager getInstance(Context ctx) {
    if (instance == null) {
      synchronized (WidgetAnimManager.class) {
        if (instance == null) {
          instance = new WidgetAnimManager(ctx);
        }
      }
    }
    return instance;
  }
  
  private void init() {
    // The death handle must exist before binding, since onServiceConnected links the new binder to
    // it.
    deathHandle = new WidgetAnimManager.DeathHandle();
    deathHandle.setOwner(this);
    bindWidgetService();
  }
  
  private void onDestroy() {
    Logger.logDevDebug("KeepWidgetAliveManager","onDestory....");
    stopKeepAliveService();
    deathHandle = null;
    // Drops any pending activation message so nothing is sent after unbinding.
    handler.removeCallbacksAndMessages(null);
    instance = null;
  }
  
  Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg == null) {
        return;
      }
      switch (msg.what) {
        // Runs on the main looper. The reply messenger also wraps this handler, so any message
        // sent to it with what 1 lands here and reruns activation.
        case MSG_REGISTER_FEEDBACK:
          activateWidgets();
          break;
      }
    }
  };
  
  private void activateWidgets() {
    if (widgets == null) {
      return;
    }
    // Keyed by widget id, so several widgets sharing an id produce one notice, and the first
    // active status seen for each id wins. For example, statuses (5, active), (5, active) and (7,
    // inactive) lead to a single triggerActive(5).
    Map<Integer,WidgetAnimViewStatus> needHandleActivate = new ArrayMap<>();
    for (WidgetAnimatable animatable : widgets) {
      WidgetAnimViewStatus status = animatable.getWidgetAnimViewStatus();
      if (status != null) {
        if (status.isActive() && !needHandleActivate.containsKey(status.getWidgetId())) {
          needHandleActivate.put(status.getWidgetId(),status.copy());
        }
      }
    }
    Collection<WidgetAnimViewStatus> values = needHandleActivate.values();
    Set<Integer> keySet = needHandleActivate.keySet();
    if (keySet==null || keySet.isEmpty()) return;
    for (WidgetAnimViewStatus status : values) {
      triggerActive(status.getWidgetId());
    }
    needHandleActivate.clear();
  }

  private void stopKeepAliveService() {
    Logger.logDevDebug("KeepWidgetAliveManager",
        "stopKeepAliveService...isBind = " + isBound);
    // Unbinding is skipped when not bound, since unbindService on a connection that is not
    // registered throws.
    if (isBound) {
      Intent stopIntent = new Intent().setClassName("com.vivo.doubletimezoneclock",
              "com.vivo.doubletimezoneclock.ipc.WidgetLauncherService");
      if (binder != null) {
        try {
          // Removing the link means a later death of this binder no longer triggers a rebind.
          binder.unlinkToDeath(deathHandle, 0);
        } catch (Exception e) {
          Logger.logDevTrace("KeepWidgetAliveManager","mService.unlinkToDeath e = " + e.getMessage());
        }
      }
      context.unbindService(connection);
      isBound = false;
      binder = null;
      replyMessenger = null;
      serviceMessenger = null;
    }
  }
  
  private void bindWidgetService() {
    Logger.logDevDebug("DebugIpc","connectWidgetLauncherService start...isBind = " + isBound);
    Logger.logDevDebug("KeepWidgetAliveManager","connectWidgetLauncherService...isBind = " + isBound);
    if (!isBound) {
      Intent bindIntent = new Intent();
      bindIntent.setClassName("com.vivo.doubletimezoneclock",
          "com.vivo.doubletimezoneclock.ipc.WidgetLauncherService");
      bindIntent.setPackage("com.vivo.doubletimezoneclock");
      bindIntent.setAction("com.vivo.doubletimezoneclock.widgetlauncher.bind");
      // BIND_AUTO_CREATE starts the service if needed, and BIND_WAIVE_PRIORITY keeps this binding
      // from raising the service's process priority. isBound only says the request was accepted;
      // the messengers stay null until onServiceConnected.
      isBound = context.bindService(bindIntent,connection,Context.BIND_WAIVE_PRIORITY | Context.BIND_AUTO_CREATE);
    }
    Logger.logDevDebug("DebugIpc","connectWidgetLauncherService end...isBind = " + isBound);
  }
  
  private ServiceConnection connection = new ServiceConnection() {
    @Override public void onServiceConnected(ComponentName name,IBinder service) {
      isBound = true;
      try {
        // On a reconnect, the previous binder's death link is removed before the new one is
        // linked, so only the live binder can trigger a rebind.
        if (binder != null) {
          binder.unlinkToDeath(deathHandle,0);
        }
        service.linkToDeath(deathHandle,0);
      } catch (Exception e) {
        Logger.logDevTrace("KeepWidgetAliveManager","service.linkToDeath e=" + e.getMessage());
      }
      binder = service;
      // Sends attempted before this point are dropped, because serviceMessenger is still null.
      serviceMessenger = new Messenger(binder);
      replyMessenger = new Messenger(handler);
      Logger.logDevDebug("DebugIpc","onServiceConnected......isActive = " + isActive);
      Logger.logDevDebug("KeepWidgetAliveManager","onServiceConnected......");
      Message msg = Message.obtain();
      msg.what = MSG_REGISTER_FEEDBACK;
      // Makes the handler send active notices for all currently active widgets now that the
      // connection exists.
      handler.sendMessage(msg);
    }
    
    // The framework may reconnect later through onServiceConnected. Until then, triggerActive and
    // triggerInActive skip sending.
    @Override public void onServiceDisconnected(ComponentName name) {
      isBound = false;
      binder = null;
      serviceMessenger = null;
      replyMessenger = null;
      Logger.logDevDebug("KeepWidgetAliveManager","onServiceDisconnected......");
    }
    
    @Override public void onBindingDied(ComponentName name) {
      Logger.logDevDebug("DebugIpc","onBindingDied......name = " + name);
      Logger.logDevDebug("KeepWidgetAliveManager","onBindingDied......name = " + name);
      // Requests a fresh binding through the same guarded path, which binds only while isBound is
      // false.
      bindWidgetService();
    }
    
    @Override public void onNullBinding(ComponentName name) {
    }
    
  };
  
  public void addWidget(WidgetAnimatable value) {
    if (value == null) {
      return;
    }
    if (!widgets.contains(value)) {
      widgets.add(value);
    }
  }
  
  public void removeWidget(WidgetAnimatable value) {
    if (value == null) {
      return;
    }
    Logger.logDevDebug("KeepWidgetAliveManager","ret = " + widgets.remove(value));
    if (widgets.isEmpty()) {
      Logger.logDevDebug("KeepWidgetAliveManager","no search widget exit in launcher ! ");
      onDestroy();
    }
  }
  
  /**
   * Each call first makes sure a bind was requested. If the connection has not arrived yet, the
   * notice is skipped rather than queued. The reply messenger is attached so the service can
   * answer on the main-thread handler.
   */
  public void triggerActive(int widgetId) {
    bindWidgetService();
    Logger.logDevDebug("DebugIpc","triggerActive...mServiceMessager = " + serviceMessenger + ";isBind= " + isBound);
    if (serviceMessenger != null) {
      Message message = Message.obtain();
      message.what = MSG_ACTIVE;
      message.arg1 = widgetId;
      message.replyTo = replyMessenger;
      if (isBound) {
        try {
          Logger.logDevDebug("KeepWidgetAliveManager","mServiceMessager.send MSG_ACTIVE");
          serviceMessenger.send(message);
        } catch (RemoteException e) {
          Logger.logWarning("KeepWidgetAliveManager",e.getMessage());
        }
      }
    }
  }
  
  /**
   * Same path as triggerActive, but sends the inactive code.
   */
  public void triggerInActive(int widgetId) {
    bindWidgetService();
    Logger.logDevDebug("DebugIpc","triggerInActive...mServiceMessager = " + serviceMessenger + ";isBind= " + isBound);
    if (serviceMessenger != null) {
      Message message = Message.obtain();
      message.what = MSG_INACTIVE;
      message.arg1 = widgetId;
      message.replyTo = replyMessenger;
      if (isBound) {
        try {
          Logger.logDevDebug("KeepWidgetAliveManager","mServiceMessager.send MSG_INACTIVE");
          serviceMessenger.send(message);
        } catch (RemoteException e) {
          Logger.logWarning("KeepWidgetAliveManager",e.getMessage());
        }
      }
    }
  }
  
  public void rebindService() {
    bindWidgetService();
  }

  /**
   * Death recipient that asks its owner to rebind when the service's binder dies. It does nothing
   * if no owner was set.
   */
  public static class DeathHandle implements IBinder.DeathRecipient {
    private WidgetAnimManager owner;

    @Override
    public void binderDied() {
      Logger.logDevDebug("KeepWidgetAliveManager","DeathHandle binderDied...");
      WidgetAnimManager manager = owner;
      if (manager != null) {
        manager.rebindService();
      }
    }

    public void setOwner(WidgetAnimManager owner) {
      this.owner = owner;
    }
  }
}
