/*
 * Checks that ClockDateTime formats dates in its own zone rather than the device's, with Arabic as
 * the default locale. Both JVM-wide defaults are saved when the test instance is created and
 * restored after the test, so other tests keep their own.
 */
package clock.datetime;

import static org.junit.Assert.assertNotEquals;

import com.vivo.doubletimezoneclock.Launcher;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClockDateTimeTest {
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void theDateShownIsThatOfTheClocksZoneAlsoInALocaleWithOtherDigits() {
        Locale.setDefault(Locale.forLanguageTag("ar"));
        // Zones 26 hours apart, without daylight saving: their dates differ at any time.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        // device keeps the default zone, Pacific/Kiritimati. other is set to Etc/GMT+12, whose
        // sign is inverted in POSIX style, so it means UTC-12.
        ClockDateTime device = new ClockDateTime(Launcher.context());
        ClockDateTime other = new ClockDateTime(Launcher.context());
        other.setTimezone("Etc/GMT+12");
        // Both the full date-time text and a bare MM/dd date must differ between the two clocks.
        assertNotEquals(device.getDateTimeText(), other.getDateTimeText());
        assertNotEquals(device.formatDate("MM/dd"), other.formatDate("MM/dd"));
    }
}
