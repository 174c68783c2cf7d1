/*
 * Robolectric tests of the launcher widget-size debug screen. Each test opens the activity, picks
 * a size, types a delay in seconds and presses OK, then moves the main looper's clock to see when
 * LauncherStateManager's small-size flag changes. LauncherStateManager keeps a static instance, so
 * it is cleared before each test and destroyed after it, and no state carries over from one test
 * to the next.
 */
package com.vivo.doubletimezoneclock.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import com.vivo.doubletimezoneclock.Launcher;
import com.vivo.doubletimezoneclock.R;
import java.time.Duration;
import launcher.state.LauncherStateManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherWidgetSizeChangeDebugActivityTest {
    /**
     * Settings.System key for the size; the last test reads it with a default of -1, so getting -1
     * back means nothing was written.
     */
    private static final String SIZE = "deform_icons_size_explore";

    /** The launcher state is a process-wide singleton; each test is a new process. */
    @Before
    public void newProcess() {
        LauncherStateManager.instance = null;
    }

    @After
    public void endProcess() {
        // The instance stays null when a test never asked for the manager, so onDestroy is only
        // called on one that was created.
        if (LauncherStateManager.instance != null) {
            LauncherStateManager.instance.onDestroy();
        }
    }

    private Activity open() {
        return Robolectric.buildActivity(LauncherWidgetSizeChangeDebugActivity.class).setup().get();
    }

    private void press(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private void waitMillis(long millis) {
        // idleFor runs the main-looper tasks that fall due within the span and moves the fake
        // clock forward; Launcher.idle then runs what those tasks released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Launcher.idle();
    }

    @Test
    public void appliesNormalAndSmallAfterTheTypedDelay() {
        Activity activity = open();
        // the app's widgets follow the launcher size as LauncherStateManager reads it (unset: small)
        LauncherStateManager launcher = LauncherStateManager.getInstance(activity);
        launcher.addListener(info -> { });
        ((EditText) activity.findViewById(R.id.widget_size_debug_set_state_delay)).setText("2");

        press(activity, R.id.widget_size_debug_set_normal_state);
        press(activity, R.id.widget_size_debug_set_state_ok);
        // A typed "2" means 2000 ms. At 1999 ms the change has not run yet, so the unset size
        // still reads small. One more millisecond reaches 2000 and normal takes effect.
        waitMillis(1999);
        assertTrue(launcher.isElementSizeSmall());
        waitMillis(1);
        assertFalse(launcher.isElementSizeSmall());

        press(activity, R.id.widget_size_debug_set_small_state);
        press(activity, R.id.widget_size_debug_set_state_ok);
        // The same 2 s delay applies to the second OK, so waiting exactly 2000 ms brings small
        // back.
        waitMillis(2000);
        assertTrue(launcher.isElementSizeSmall());
    }

    @Test
    public void okWithoutAPickedSizeChangesNothing() {
        Activity activity = open();
        press(activity, R.id.widget_size_debug_set_state_ok);
        // A zero wait still runs tasks that are already due, so an immediate write would show up
        // here.
        waitMillis(0);
        assertEquals(-1, Settings.System.getInt(activity.getContentResolver(), SIZE, -1));
    }
}
