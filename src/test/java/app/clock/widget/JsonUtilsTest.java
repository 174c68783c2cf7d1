package app.clock.widget;

import static org.junit.Assert.assertTrue;

import com.vivo.doubletimezoneclock.ClockInfoHolder;
import org.junit.Test;

public class JsonUtilsTest {
    @Test
    public void clockInfoIsWrittenUnderItsJsonKeys() {
        ClockInfoHolder holder = new ClockInfoHolder();
        holder.setClockInfo(new ClockInfoHolder.ClockInfo("yes", 2, "101", "Asia/Shanghai", "Beijing",
                "202", "Europe/London", "London"));
        String json = JsonUtils.toJson(holder);
        assertTrue(json, json.startsWith("{\"DoubletimezoneclockInfo\":{\"isDoubletimezoneclockExistInLauncher\":\"yes\""));
        assertTrue(json, json.contains("\"cityNameForSecondCity\":\"London\""));
    }
}
