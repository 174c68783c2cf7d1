package com.vivo.doubletimezoneclock;

import android.content.SharedPreferences;
import app.clock.widget.CityListStatus;
import app.clock.widget.CityListStatusStore;
import app.clock.widget.SystemManagers;
import clock.datetime.ClockConfig;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.robolectric.TestLifecycleApplication;

/**
 * The app under Robolectric (found by its name beside the manifest's application): the real application.
 * Statics outlive a test, while each test starts a new application as a new process would; so after each test
 * the start model is released and the statics that hold that test's application, its services and its data are
 * dropped, as the end of the process would drop them.
 */
public class TestDoubleTimezoneClockApplication extends DoubleTimezoneClockApplication
        implements TestLifecycleApplication {
    /**
     * Nothing to prepare before a test; the interface requires these hooks.
     */
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // Run pending work first, so nothing queued runs after the statics below are dropped.
        Launcher.idle();
        if (ClockWeatherModel.instance != null) {
            // The release is itself queued work; idle again so it completes within this test.
            ClockWeatherModel.instance.requestRelease();
            Launcher.idle();
        }
        ClockConfig.instance = null;
        try {
            set(SystemManagers.class, "appWidgetManager", null);
            set(NightpearlDataManager.class, "instance", null);
            ((SharedPreferences) get(CityListStatus.class, "prefs")).edit().clear().commit();
            ((SharedPreferences) get(CityListStatusStore.class, "prefs")).edit().clear().commit();
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test rather than letting state leak into the
            // next one.
            throw new AssertionError(e);
        }
    }

    /**
     * Static fields only: read with a null receiver.
     */
    private static Object get(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
