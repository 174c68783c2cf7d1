package clock.datetime;

import static org.junit.Assert.assertNotEquals;

import com.vivo.doubletimezoneclock.Launcher;
import java.util.Calendar;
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
        // A device zone whose date differs from the UTC date right now.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(utcHour >= 10 ? "Pacific/Kiritimati" : "Pacific/Pago_Pago"));
        ClockDateTime device = new ClockDateTime(Launcher.context());
        ClockDateTime utc = new ClockDateTime(Launcher.context());
        utc.setTimezone("UTC");
        assertNotEquals(device.getDateTimeText(), utc.getDateTimeText());
    }
}
