package com.vivo.doubletimezoneclock;

import android.app.Activity;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays the launcher. Places one widget of each provider of the manifest, draws each into
 * target/home/&lt;Provider&gt;.png and prints its texts; then opens each activity and draws its window.
 * Not a test (its name keeps it out of surefire's default patterns): run it with
 * mvn -q test -Dtest=HomeScreen -Dsurefire.failIfNoSpecifiedTests=false [-Dweather.data=stubs/weather-sample.json]
 * (the weather app's data; without it the weather app starts empty)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreen {
    @Test
    public void start() throws Exception {
        Context context = Launcher.context();
        // Without -Dweather.data the property is null and the weather app starts empty.
        Launcher.startWeatherApp(System.getProperty("weather.data"));
        Launcher.installProviders();
        Launcher.idle();
        // The path is relative to the working directory.
        File dir = new File("target/home");
        for (AppWidgetProviderInfo info : Launcher.providers()) {
            // A short class name starts with a dot when the class sits in the app's package. The
            // dot is dropped for the file name, so ".Foo" gives "Foo".
            String name = info.provider.getShortClassName().replaceFirst("^\\.", "");
            // Each widget is tried on its own, so one that fails is reported and the rest are
            // still drawn.
            try {
                int id = Launcher.place(Launcher.providerClass(info));
                View view = Launcher.widgets().getViewFor(id);
                System.out.println("widget " + name + " shows " + Launcher.draw(view, 1000, 440, new File(dir, name + ".png")));
            } catch (ClassNotFoundException e) {
                System.out.println("widget " + name + " not shown: its code is not in the build yet");
            } catch (Throwable e) {
                System.out.println("widget " + name + " not shown: " + e);
            }
        }
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo activityInfo : activities) {
            String name = activityInfo.name.substring(activityInfo.name.lastIndexOf('.') + 1);
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(activityInfo.name);
                // setup runs create, start and resume, so the window has content to draw.
                Activity activity = Robolectric.buildActivity(cls).setup().get();
                Launcher.idle();
                View window = activity.getWindow().getDecorView();
                // Windows are drawn at 1080x2340 pixels and widgets at 1000x440.
                System.out.println("screen " + name + " shows " + Launcher.draw(window, 1080, 2340, new File(dir, name + ".png")));
            } catch (ClassNotFoundException e) {
                System.out.println("screen " + name + " not shown: its code is not in the build yet");
            } catch (Throwable e) {
                System.out.println("screen " + name + " not shown: " + e);
            }
        }
    }
}
