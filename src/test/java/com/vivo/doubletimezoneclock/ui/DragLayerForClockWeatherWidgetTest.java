package com.vivo.doubletimezoneclock.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.vivo.doubletimezoneclock.Launcher;
import com.vivo.doubletimezoneclock.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Font-size tiers of the VOS clock-weather widget by its share of the 320x470 dp screen. */
@RunWith(RobolectricTestRunner.class)
public class DragLayerForClockWeatherWidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The root is inflated without a parent; layOut sizes it directly.
     */
    private final DragLayerForClockWeatherWidget root = (DragLayerForClockWeatherWidget) LayoutInflater.from(context)
            .inflate(R.layout.widget_root_layout_clock_weather_widget_for_vos, null);

    @Test
    public void tierFollowsTheWidgetsShareOfTheScreen() {
        // 300 of 320 wide and 100 of 470 high (about 0.21) give the max tier.
        assertEquals(px(R.dimen.max_single_clock_time_font_size_for_vos), timeSizeAt(300, 100), 0f);
        // wide but no taller than 0.154 of the screen: the default tier
        assertEquals(px(R.dimen.default_single_clock_font_size_for_vos), timeSizeAt(300, 70), 0f);
        // 0.8 of the screen width or narrower: the small tier, whatever the height
        assertEquals(px(R.dimen.min_single_clock_time_font_size_for_vos), timeSizeAt(256, 400), 0f);
        // before the first layout
        assertEquals(px(R.dimen.default_single_clock_font_size_for_vos), timeSizeAt(0, 0), 0f);
    }

    @Test
    public void landscapeKeepsTheDefaultTierAndShrinksTheWidget() {
        Configuration landscape = new Configuration(context.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The orientation change goes straight to the root, without an activity.
        root.dispatchConfigurationChanged(landscape);

        assertEquals(px(R.dimen.default_single_clock_font_size_for_vos), timeSizeAt(256, 400), 0f);
        // no com.android.launcher3 package: counted as a new launcher
        assertEquals(0.65f, root.getScaleX(), 0f);
        assertEquals(0.65f, root.getScaleY(), 0f);
    }

    private float timeSizeAt(int width, int height) {
        Launcher.layOut(root, width, height);
        // The single-time text size shows which tier layout picked.
        return ((TextView) root.findViewById(R.id.single_time_layout)).getTextSize();
    }

    private float px(int dimen) {
        return context.getResources().getDimensionPixelSize(dimen);
    }
}
