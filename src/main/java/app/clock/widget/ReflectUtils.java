/*
 * Reflection helpers for calls the public SDK does not expose directly: hidden SystemProperties
 * getters, PowerManager.goToSleep, a BuildConfig field and the exported-receiver flags of Android
 * 13. Most helpers catch the reflection exceptions they anticipate, log them and return a fallback
 * instead of throwing. The fallback is null, -100, the caller's default, or simply nothing.
 * invokeVoidMethod relies on findDeclaredMethod, which walks the class hierarchy to locate the
 * method before it is invoked.
 */
package app.clock.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.doubletimezoneclock.BuildConfig;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    public static void invokeVoidMethod(Object obj, String str, Object[] objArr, Class<?>... clsArr) {
        if (str == null) {
            Logger.logDevTrace("ReflectUtils", "methodName==null,return");
            return;
        }
        StringBuilder sb;
        String str2;
        try {
            // A null obj makes findDeclaredMethod throw on obj.getClass(), and the generic catch
            // at the end logs it. A method not found on any class returns silently without a log.
            Method findDeclaredMethod = findDeclaredMethod(obj, str, clsArr);
            if (findDeclaredMethod == null) {
                return;
            }
            String str3;
            try {
                // objArr must match clsArr in count and types, or invoke throws
                // IllegalArgumentException. An exception thrown by the target arrives wrapped in
                // InvocationTargetException. Both are only logged.
                findDeclaredMethod.invoke(obj, objArr);
                return;
            } catch (IllegalAccessException e) {
                str3 = "doMethodResultVoid e.getmessage1 = " + e.getMessage();
            } catch (IllegalArgumentException e2) {
                str3 = "doMethodResultVoid e.getmessage2 = " + e2.getMessage();
            } catch (InvocationTargetException e3) {
                str3 = "doMethodResultVoid e.getmessage3 = " + e3.getMessage();
            }
            Logger.logDevTrace("ReflectUtils", str3);
            return;
        } catch (SecurityException e4) {
            sb = new StringBuilder();
            sb.append("doMethodResultVoid e.getmessage5 = ");
            str2 = e4.getMessage();
        } catch (Exception e5) {
            sb = new StringBuilder();
            sb.append("doMethodResultVoid e.getmessage6 = ");
            str2 = e5.getMessage();
        }
        Logger.logDevTrace("ReflectUtils", sb.append(str2).toString());
    }

    public static int getCurModel() {
        // Returned whenever the field cannot be read.
        int i = -100;
        String message;
        try {
            Logger.logDebug("ReflectUtils", "inClass = " + BuildConfig.class);
            Field declaredField = BuildConfig.class.getDeclaredField("CUR_MODEL");
            Logger.logDebug("ReflectUtils", "cur_model = " + declaredField);
            // CUR_MODEL is read as a static int, so the argument to getInt is ignored. A field
            // that cannot be converted to int makes getInt throw, which leads to the fallback.
            i = declaredField.getInt(BuildConfig.class);
            Logger.logDebug("ReflectUtils", "CUR_MODEL = " + i);
            return i;
        } catch (NoSuchFieldException e2) {
            message = e2.getMessage();
        } catch (IllegalAccessException e3) {
            message = e3.getMessage();
        } catch (NullPointerException e4) {
            message = e4.getMessage();
        } catch (Exception e9) {
            message = "getCurModel exception ：" + e9.getMessage();
        }
        Logger.logSevere("ReflectUtils", message);
        return i;
    }

    /** Looks the method up on the object's class and then on each superclass below Object. */
    public static Method findDeclaredMethod(Object obj, String str, Class<?>... clsArr) {
        // Each miss throws NoSuchMethodException, which is swallowed so the search moves to the
        // superclass. Parameter types must match clsArr exactly. The loop stops before Object, so
        // methods declared only on Object are never found.
        for (Class<?> cls = obj.getClass(); cls != Object.class && cls != null; cls = cls.getSuperclass()) {
            try {
                return cls.getDeclaredMethod(str, clsArr);
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static String getSystemProperty(String str) {
        try {
            // SystemProperties is a hidden platform class, so it is loaded by name.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method;
            String message;
            try {
                method = cls.getDeclaredMethod("get", new Class[]{String.class});
            } catch (NoSuchMethodException e2) {
                message = e2.getMessage();
                Logger.logSevere("ReflectUtils", message);
                method = null;
            } catch (SecurityException e3) {
                message = e3.getMessage();
                Logger.logSevere("ReflectUtils", message);
                method = null;
            }
            String obj;
            try {
                // Returns the value's string form. When the call throws one of the three caught
                // exceptions, the message is logged and the method returns null.
                return method.invoke(null, new Object[]{str}).toString();
            } catch (IllegalAccessException e4) {
                obj = e4.getMessage();
            } catch (IllegalArgumentException e5) {
                obj = e5.getMessage();
            } catch (InvocationTargetException e6) {
                obj = e6.getMessage();
            }
            Logger.logSevere("ReflectUtils", obj);
        } catch (ClassNotFoundException e) {
            Logger.logSevere("ReflectUtils", e.getMessage());
        }
        return null;
    }

    /**
     * SystemProperties.get gives "" for an unset key, so an empty value also takes the default.
     */
    public static String getSystemPropertyOrDefault(String str, String str2) {
        String systemProperty = getSystemProperty(str);
        // For an unset key, SystemProperties.get yields "", TextUtils.isEmpty is true and str2 is
        // returned. A null from a failed lookup takes the same path.
        return !TextUtils.isEmpty(systemProperty) ? systemProperty : str2;
    }

    public static boolean getSystemBooleanProperty(String str, boolean z) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method;
            String message;
            try {
                method = cls.getDeclaredMethod("getBoolean", new Class[]{String.class, Boolean.TYPE});
            } catch (NoSuchMethodException e2) {
                message = e2.getMessage();
                Logger.logSevere("ReflectUtils", message);
                method = null;
            } catch (SecurityException e3) {
                message = e3.getMessage();
                Logger.logSevere("ReflectUtils", message);
                method = null;
            }
            String obj;
            try {
                // z goes in as the platform default and is also what is returned after the caught
                // errors, so callers get their own default back in those cases.
                z = ((Boolean) method.invoke(null, new Object[]{str, Boolean.valueOf(z)})).booleanValue();
                return z;
            } catch (IllegalAccessException e4) {
                obj = e4.getMessage();
            } catch (IllegalArgumentException e5) {
                obj = e5.getMessage();
            } catch (InvocationTargetException e6) {
                obj = e6.getMessage();
            }
            Logger.logSevere("ReflectUtils", obj);
        } catch (ClassNotFoundException e) {
            Logger.logSevere("ReflectUtils", e.getMessage());
        }
        return z;
    }

    public static void goToSleep(Context context) {
        String obj;
        if (context == null) {
            Logger.logDevInfo("ReflectUtils", "goToSleep failed,input a null context!!!");
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        try {
            // goToSleep(long) is looked up as a public method on the runtime PowerManager class,
            // with the current uptime passed as the event time. An exception raised inside the
            // platform method arrives as InvocationTargetException and is only logged.
            powerManager.getClass().getMethod("goToSleep", new Class[]{Long.TYPE}).invoke(powerManager, new Object[]{Long.valueOf(SystemClock.uptimeMillis())});
            return;
        } catch (IllegalAccessException e) {
            obj = e.getMessage();
        } catch (InvocationTargetException e2) {
            obj = e2.getMessage();
        } catch (NoSuchMethodException e3) {
            obj = e3.getMessage();
        }
        Logger.logSevere("ReflectUtils", obj);
    }

    public static boolean isAndroid13OrLater() {
        // SDK level 33 is Android 13, the first release with the RECEIVER_EXPORTED and
        // RECEIVER_NOT_EXPORTED flags read below.
        return Build.VERSION.SDK_INT >= 33;
    }

    public static void registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, Boolean exported) {
        Field declaredField;
        try {
            if (isAndroid13OrLater()) {
                Class<?> cls = Class.forName("android.content.Context");

                // exported is unboxed here, so a null Boolean throws. That is caught below, and
                // the receiver is then not registered.
                if (exported) {
                    declaredField = cls.getField("RECEIVER_EXPORTED");
                } else {
                    declaredField = cls.getField("RECEIVER_NOT_EXPORTED");
                }

                int flag = declaredField.getInt((Object) null);

                context.registerReceiver(broadcastReceiver, intentFilter, flag);
            } else {
                context.registerReceiver(broadcastReceiver, intentFilter);
            }
        } catch (Exception e) {
            // Any failure is only logged, so the caller is not told that the receiver may be
            // unregistered.
            Logger.logDevDebug("ReflectUtils", "register exception." + e);
        }
    }
}
