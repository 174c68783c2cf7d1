package com.vivo.doubletimezoneclock.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderSuperXWidget;
import com.vivo.doubletimezoneclock.Launcher;
import com.vivo.doubletimezoneclock.R;
import launcher.state.LauncherStateManager;
import launcher.state.LauncherStateUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The SuperX widget on the launcher's screen follows the launcher's settings: the denser 5x7/5x6 layouts
 * shrink its workspace to 85%, other layouts show it at full size, and the B launcher leaves the scale alone.
 */
@RunWith(RobolectricTestRunner.class)
public class DragLayerForSuperxWidgetTest {
    private final ContentResolver resolver = Launcher.context().getContentResolver();
    private ActivityController<Activity> home;

    @Before
    public void setUp() {
        // The manager is a process-wide singleton, which outlives a test and its application.
        LauncherStateManager.instance = null;
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.destroy();
        }
        LauncherStateManager.instance = null;
        // The B-launcher flag is process-wide too and is reset for the next test.
        LauncherStateUtil.setBLauncher(false);
    }

    @Test
    public void launcherLayoutAndDesktopTypeScaleTheWorkspace() throws Exception {
        Launcher.installProviders();
        int id = Launcher.place(DoubleTimezoneClockWidgetProviderSuperXWidget.class);
        View widget = Launcher.widgets().getViewFor(id);
        // A view can have only one parent, so it is detached before setContentView.
        if (widget.getParent() != null) {
            ((ViewGroup) widget.getParent()).removeView(widget);
        }
        // The widget is shown in an activity so it is attached to a window, as on the home screen.
        home = Robolectric.buildActivity(Activity.class).setup();
        home.get().setContentView(widget);
        Launcher.idle();
        View workSpace = widget.findViewById(R.id.superx_widget_workspace);
        // Default layout (2): 5x7/5x6.
        assertEquals(0.85f, workSpace.getScaleX(), 0f);

        changeSetting("current_desktop_layout", 1);
        assertEquals(1f, workSpace.getScaleX(), 0f);
        assertEquals(1f, workSpace.getScaleY(), 0f);

        // Type 1 with layout 3 shows full size.
        changeSetting("current_desktop_type", 1);
        changeSetting("current_desktop_layout", 3);
        assertEquals(1f, workSpace.getScaleX(), 0f);

        // Back to type 0 with layout 3 still set gives 0.85, so under type 0 layout 3 shrinks the
        // workspace too.
        changeSetting("current_desktop_type", 0);
        assertEquals(0.85f, workSpace.getScaleX(), 0f);
        assertEquals(0.85f, workSpace.getScaleY(), 0f);
    }

    /** As the launcher does: writes its setting; the settings provider tells the observers. */
    private void changeSetting(String name, int value) {
        // Writing the setting notifies its content observers; the idle below lets them run.
        Settings.System.putInt(resolver, name, value);
        Launcher.idle();
    }
}
