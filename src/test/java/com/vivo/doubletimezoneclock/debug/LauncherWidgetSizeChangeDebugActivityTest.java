package com.vivo.doubletimezoneclock.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import com.vivo.doubletimezoneclock.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherWidgetSizeChangeDebugActivityTest {
    private static final String SIZE = "deform_icons_size_explore";

    private Activity open() {
        return Robolectric.buildActivity(LauncherWidgetSizeChangeDebugActivity.class).setup().get();
    }

    private int size(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), SIZE, -1);
    }

    private void press(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void appliesNormalAndSmallAfterTheTypedDelay() {
        Activity activity = open();
        ((EditText) activity.findViewById(R.id.widget_size_debug_set_state_delay)).setText("2");
        press(activity, R.id.widget_size_debug_set_small_state);
        press(activity, R.id.widget_size_debug_set_state_ok);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(-1, size(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(0, size(activity)); // the launcher's "small"

        press(activity, R.id.widget_size_debug_set_normal_state);
        press(activity, R.id.widget_size_debug_set_state_ok);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, size(activity)); // the launcher's "normal"
    }

    @Test
    public void okWithoutAPickedSizeChangesNothing() {
        Activity activity = open();
        press(activity, R.id.widget_size_debug_set_state_ok);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, size(activity));
    }
}
