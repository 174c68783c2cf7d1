/*
 * Builds ClockConfig from scratch under different system properties, then checks the default-zone
 * lists it broadcasts and the default zone it picks. Robolectric's ShadowSystemProperties
 * overrides set the build type (ro.vivo.product.overseas), the region (ro.product.customize.bbk)
 * and the radio's zone (persist.radio.vivo.zone). Each case expects three identical broadcasts.
 */
package clock.datetime;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import com.vivo.doubletimezoneclock.Launcher;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemProperties;

/** The default-zone list that the clock configuration builds at the start and tells the weather app. */
@RunWith(RobolectricTestRunner.class)
public class ClockConfigTest {
    /**
     * Only broadcasts with this action are collected, and other intents sent during the build are
     * ignored.
     */
    private static final String CHANGE = "com.vivo.doubletimezoneclock.action.default.timezone.change";
    private final Context context = Launcher.context();

    /** Builds the configuration as the start does; returns the zone lists it broadcast (to itself and the two weather packages). */
    private List<String> build() {
        Launcher.idle();
        // Clearing first keeps broadcasts from earlier builds out of the result.
        Shadows.shadowOf((Application) context).clearBroadcastIntents();
        // Nulling the singleton makes getInstance construct it again, so the current property
        // overrides take effect.
        ClockConfig.instance = null;
        ClockConfig.getInstance(context);
        List<String> sent = new ArrayList<>();
        for (Intent intent : Shadows.shadowOf((Application) context).getBroadcastIntents()) {
            if (CHANGE.equals(intent.getAction())) {
                // Each list is joined with commas so whole lists can be compared as strings.
                sent.add(String.join(",", intent.getStringArrayListExtra("defaultTimezones")));
            }
        }
        return sent;
    }

    @Test
    public void withoutARegionTheChineseZonesAreListed() {
        List<String> china = build();
        // With no overrides, the four Chinese zones are sent in this order and the first,
        // Asia/Shanghai, becomes the default.
        assertEquals(Collections.nCopies(3, "Asia/Shanghai,Asia/Taipei,Asia/Hong_Kong,Asia/Macau"), china);
        assertEquals("Asia/Shanghai", ClockConfig.getInstance(context).getDefaultTimezone());
        // An overseas build without a region code counts as China-wide.
        ShadowSystemProperties.override("ro.vivo.product.overseas", "yes");
        assertEquals(china, build());
    }

    @Test
    public void anOverseasBuildTakesTheRadioZoneOfItsRegion() {
        ShadowSystemProperties.override("ro.vivo.product.overseas", "yes");
        ShadowSystemProperties.override("ro.product.customize.bbk", "IN");
        ShadowSystemProperties.override("persist.radio.vivo.zone", "Asia/Kolkata");
        // The radio's zone belongs to region IN, so it is sent alone and also written to the
        // global setting now_timezone.
        assertEquals(Collections.nCopies(3, "Asia/Kolkata"), build());
        assertEquals("Asia/Kolkata", Settings.Global.getString(context.getContentResolver(), "now_timezone"));
    }

    @Test
    public void aRadioZoneOutsideTheRegionGivesTheRegionDefault() {
        ShadowSystemProperties.override("ro.vivo.product.overseas", "yes");
        ShadowSystemProperties.override("ro.product.customize.bbk", "IN");
        ShadowSystemProperties.override("persist.radio.vivo.zone", "Europe/Paris");
        // Europe/Paris is not a zone of region IN, so the region default Asia/Calcutta takes its
        // place.
        assertEquals(Collections.nCopies(3, "Asia/Calcutta"), build());
        assertEquals("Asia/Calcutta", ClockConfig.getInstance(context).getDefaultTimezone());
        // Switching the region to US and rebuilding gives that region's default, America/New_York.
        ShadowSystemProperties.override("ro.product.customize.bbk", "US");
        build();
        assertEquals("America/New_York", ClockConfig.getInstance(context).getDefaultTimezone());
    }
}
