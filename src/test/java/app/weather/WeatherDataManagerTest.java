/*
 * Checks that the weather data manager builds its city list from the weather app's content
 * provider at start and rebuilds it when that app broadcasts a data or location change. Each test
 * installs the weather package and provider through Launcher and fills it from a JSON file or
 * leaves it empty. It then idles the loopers so the broadcast and loading finish before the
 * manager is read. In every case shown, the list has an empty placeholder at each end, and the
 * located city stays out of it while location is on.
 */
package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderClockWeatherForVos;
import com.vivo.doubletimezoneclock.Launcher;
import com.vivo.doubletimezoneclock.R;
import com.vivo.weather.provider.WeatherProvider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import util.WeatherContract;

/** The weather the app's start loads from the weather app (its stand-in), and reloads on that app's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDataManagerTest {
    private final Context context = Launcher.context();

    /**
     * Maps entries to city names so a whole list, placeholders included, compares in one
     * assertion.
     */
    private static List<String> cities(List<WeatherInfo> list) {
        List<String> names = new ArrayList<>();
        for (WeatherInfo info : list) {
            names.add(info.getCity());
        }
        return names;
    }

    @Test
    public void appStartLoadsTheWeatherAppsCitiesAndWeather() throws Exception {
        Launcher.startWeatherApp("stubs/weather-sample.json");
        Launcher.installProviders();
        // Placing the widget idles the loopers, delivering the start broadcast, so the manager has
        // loaded and the widget has drawn by the next line.
        int widget = Launcher.place(DoubleTimezoneClockWidgetProviderClockWeatherForVos.class);

        WeatherDataManager manager = WeatherDataManager.getInstance(context);
        assertTrue(manager.isWeatherLoaded());
        // placeholder head, the added cities (location on: the located one is apart), empty tail
        assertEquals(Arrays.asList("", "London", "New York", ""), cities(manager.getWeatherInfoList()));
        // Index 2 is New York, because the placeholder at 0 shifts every city by one.
        assertEquals("recommend", manager.getWeatherInfoList().get(2).getCityType());
        WeatherInfo selection = manager.getSelectionWeatherInfo();
        assertEquals("London", selection.getCity());
        assertTrue(selection.isSelection());
        // The unit comes from the weather app's settings, which the sample leaves on Celsius.
        assertEquals("14°C", WeatherUtils.formatTemperature(selection, context.getResources()));
        assertEquals("2024-06-01 21:08", selection.getSunset());
        WeatherInfo location = manager.getLocationWeatherInfo();
        assertEquals("Beijing", location.getCity());
        assertEquals("Asia/Shanghai", location.getTimezoneId());
        assertTrue(location.isLbs);
        // the clock model got both and drew them
        List<String> texts = new ArrayList<>();
        Launcher.collectTexts(Launcher.widgets().getViewFor(widget), texts);
        // containsAll ignores order and the widget's other texts; the collected list goes into the
        // failure message.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Beijing", "26°C", "London", "14°C")));
    }

    @Test
    public void anOlderWeatherAppWithoutTheCompactColumnsMarksTheSameRecommendedCity() throws Exception {
        // Same data, served by the provider below that rejects the newer columns.
        Launcher.startWeatherApp("stubs/weather-sample.json", OlderWeatherProvider.class);
        // No widget is placed here, so the loopers are idled by hand to deliver the start
        // broadcast.
        Launcher.idle();
        List<WeatherInfo> list = WeatherDataManager.getInstance(context).getWeatherInfoList();
        assertEquals(Arrays.asList("", "London", "New York", ""), cities(list));
        // London has no type while New York keeps recommend, so the recommendation is found
        // without the column the older provider rejects.
        assertEquals("", list.get(1).getCityType());
        assertEquals("recommend", list.get(2).getCityType());
    }

    /** The weather app from before its city table had the compact columns (noticemark and the rest). */
    public static class OlderWeatherProvider extends WeatherProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only projections naming noticemark are rejected, as a database without that column
            // would; a null projection, meaning all columns, passes through.
            if (projection != null && Arrays.asList(projection).contains("noticemark")) {
                throw new IllegalArgumentException("no such column: noticemark");
            }
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    @Test
    public void withLocationOffTheAddedCitiesAreListedAndNoLocatedCity() throws Exception {
        Launcher.startWeatherApp("stubs/weather-sample.json");
        Launcher.idle();
        ContentValues lbs = new ContentValues();
        lbs.put("lbsstate", 0);
        // Settings row 1 holds lbsstate, and 0 turns location off; the manager reloads only on the
        // broadcast that follows.
        context.getContentResolver().update(WeatherContract.SETTINGS_URI, lbs, "_id=?", new String[]{"1"});
        context.sendBroadcast(new Intent("com.vivo.weather.ACTION_LBSCHANGE"));
        Launcher.idle();

        WeatherDataManager manager = WeatherDataManager.getInstance(context);
        assertEquals(0, manager.getLbsMode());
        // With location off, Beijing joins the added cities in order instead of being kept apart.
        assertEquals(Arrays.asList("", "Beijing", "London", "New York", ""), cities(manager.getWeatherInfoList()));
        assertTrue(manager.getLocationWeatherInfo().isCityEmpty());
        assertEquals("London", manager.getSelectionWeatherInfo().getCity());
    }

    @Test
    public void weatherAppDataChangeBroadcastReloadsTheWeather() throws Exception {
        Launcher.startWeatherApp("stubs/weather-sample.json");
        Launcher.idle();
        // the weather app changes London's temperature and switches to Fahrenheit
        ContentValues temp = new ContentValues();
        temp.put("temp", "9");
        // Sets London's row to 9 degrees; the manager sees nothing until the broadcast below.
        context.getContentResolver().update(WeatherContract.CITY_URI, temp, "area_id=?", new String[]{"2643743"});
        ContentValues unit = new ContentValues();
        unit.put("temperatureunit", 1);
        // temperatureunit 1 selects Fahrenheit, as the expected text below shows.
        context.getContentResolver().update(WeatherContract.SETTINGS_URI, unit, "_id=?", new String[]{"1"});

        context.sendBroadcast(new Intent("com.vivo.weather.data.change"));
        Launcher.idle();

        WeatherInfo selection = WeatherDataManager.getInstance(context).getSelectionWeatherInfo();
        assertEquals("London", selection.getCity());
        // 9°C is 9 × 9 / 5 + 32 = 48.2°F, shown as 48°F.
        assertEquals("48°F", WeatherUtils.formatTemperature(selection, context.getResources()));
    }

    @Test
    public void emptyOrDisabledWeatherAppLeavesOnlyPlaceholders() throws Exception {
        // null skips filling the provider, so the manager finds no cities.
        Launcher.startWeatherApp(null);
        Launcher.idle();
        WeatherDataManager manager = WeatherDataManager.getInstance(context);
        assertEquals(Arrays.asList("", ""), cities(manager.getWeatherInfoList()));
        // With no cities, the selection falls back to the first placeholder, whose area id is -1.
        assertEquals("-1", manager.getSelectionWeatherInfo().getAreaId());
        assertTrue(manager.getWeatherInfoList().get(0).isSelection());
        assertTrue(manager.getLocationWeatherInfo().isCityEmpty());

        // Disabling the package and broadcasting makes the reload treat the app as absent: the
        // selection shows the no-weather-app text and is not displayable.
        context.getPackageManager().setApplicationEnabledSetting("com.vivo.weather",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        context.sendBroadcast(new Intent("com.vivo.weather.data.change"));
        Launcher.idle();
        assertEquals(context.getString(R.string.no_weather_app), manager.getSelectionWeatherInfo().getCity());
        assertFalse(manager.getSelectionWeatherInfo().isDisplayable());
    }
}
