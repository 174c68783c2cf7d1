package com.vivo.doubletimezoneclock;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.TextView;
import com.vivo.doubletimezoneclock.ipc.WidgetLauncherService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** An animated widget view that the launcher activates: through WidgetLauncherService to the clock model. */
@RunWith(RobolectricTestRunner.class)
public class AnimWidgetViewTest {
    private final Context context = Launcher.context();

    @Test
    public void activationReachesTheModelWhichRedrawsForTheNewScreenHeight() throws Exception {
        Launcher.installProviders();
        int id = Launcher.place(DoubleTimezoneClockWidgetProviderClockWeatherForVos.class);
        TextView time = Launcher.widgets().getViewFor(id).findViewById(R.id.single_time_layout);
        // The service's real binder is handed to bindService, so the view connects to the service
        // in-process.
        IBinder service = Robolectric.buildService(WidgetLauncherService.class).create().get().onBind(new Intent());
        Shadows.shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, WidgetLauncherService.class), service);
        // Changes the screen height, which the model must notice and act on.
        RuntimeEnvironment.setQualifiers("+h900dp");
        // Clearing the text means the time found later proves a redraw, not the text left from
        // placing the widget.
        time.setText("");

        // The launcher shows the view and activates it at once, before the service is connected.
        ActivityController<Activity> launcher = Robolectric.buildActivity(Activity.class).setup();
        AnimWidgetView view = new AnimWidgetView(launcher.get());
        launcher.get().setContentView(view);
        // Activation arrives before the service is connected, so it must not be lost while the
        // binding is pending.
        view.onActive(100, 100);
        // Runs the pending connection, the screen check and the redraw.
        Launcher.idle();
        // The screen check found the new height and redrew the widget.
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d:\\d\\d"));
        launcher.destroy();
    }
}
