/*
 * Runs each test once per row of providers(), covering seven providers that share one behaviour:
 * placing a widget, recolouring it, restoring black states after a restart, and cleanup on delete
 * and disable. A row gives the provider class, its providerFrom number, its colour preferences
 * file, an optional shadow-capable plus file, a view id its layout must contain, and an accessor
 * for its static black-state array. Tests judge the provider by its side effects: those
 * preferences files, that array, and the last WIDGET_FORCE_UPDATE broadcast tagged with its
 * providerFrom. setUp installs every provider before each test.
 */
package com.vivo.doubletimezoneclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.view.View;
import app.clock.widget.ClockStatus;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The seven providers without views of their own: place, recolour, restart, delete and disable. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WidgetProvidersTest {
    /**
     * All shadow-capable files across the rows; a plus write must land only in the row's own file
     * and leave the other four untouched.
     */
    private static final String[] PLUS_FILES = {
            "colorPreference_default_widget_nine_two_plus", "colorPreference_for_1924_nine_two_plus",
            "colorPreference_for_1924_simple_clock_plus", "colorPreference_for_1924_simple_weather_plus",
            "colorPreference_for_simple_clock_weather_plus"};

    /**
     * The name "{0}" labels each run by the row's first element, such as DefaultWidget.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> providers() {
        // Elements must follow the constructor's parameter order; the first two rows have a null
        // plus file, so their tests skip every shadow step.
        return Arrays.asList(new Object[][]{
                {"DoubleTimezoneClockWidgetProvider", DoubleTimezoneClockWidgetProvider.class, 1,
                        "colorPreference_light_clean", null, R.id.widget_plain_text,
                        (Supplier<SparseArray<Boolean>>) DoubleTimezoneClockWidgetProvider::getBlackStates},
                {"PureSearch", DoubleTimezoneClockWidgetProviderPureSearch.class, 6,
                        "colorPreference_light_pure_search", null, R.id.search_box_layout,
                        (Supplier<SparseArray<Boolean>>) DoubleTimezoneClockWidgetProviderPureSearch::getBlackUiArray},
                {"DefaultWidget", DoubleTimezoneClockWidgetProviderDefaultWidget.class, 8,
                        "colorPreference_default_widget_nine_two", "colorPreference_default_widget_nine_two_plus",
                        R.id.widget_plain_text,
                        (Supplier<SparseArray<Boolean>>) DoubleTimezoneClockWidgetProviderDefaultWidget::getBlackStates},
                {"For1924", DoubleTimezoneClockWidgetProviderFor1924.class, 9,
                        "colorPreference_for_1924_nine_two", "colorPreference_for_1924_nine_two_plus",
                        R.id.widget_plain_text,
                        (Supplier<SparseArray<Boolean>>) DoubleTimezoneClockWidgetProviderFor1924::getBlackUiArray},
                {"SingleClock1924", SingleClockWidgetProviderFor1924SimpleClock.class, 10,
                        "colorPreference_for_1924_simple_clock", "colorPreference_for_1924_simple_clock_plus",
                        R.id.widget_plain_text,
                        (Supplier<SparseArray<Boolean>>) SingleClockWidgetProviderFor1924SimpleClock::getBlackUiFlags},
                {"SingleWeather1924", SingleWeatherWidgetProviderFor1924SimpleWeather.class, 11,
                        "colorPreference_for_1924_simple_weather", "colorPreference_for_1924_simple_weather_plus",
                        R.id.widget_plain_text,
                        (Supplier<SparseArray<Boolean>>) SingleWeatherWidgetProviderFor1924SimpleWeather::getIsBlackUIArray},
                {"SimpleClockWeather", SimpleClockWeatherWidgetProvider.class, 12,
                        "colorPreference_for_simple_clock_weather", "colorPreference_for_simple_clock_weather_plus",
                        R.id.widget_plain_text,
                        (Supplier<SparseArray<Boolean>>) SimpleClockWeatherWidgetProvider::getBlackUiFlags},
        });
    }

    private final Class<? extends AppWidgetProvider> provider;
    private final int providerFrom;
    private final String file;
    private final String plusFile;
    private final int layoutViewId;
    private final Supplier<SparseArray<Boolean>> blackStates;
    private final Context context = RuntimeEnvironment.getApplication();

    public WidgetProvidersTest(String name, Class<? extends AppWidgetProvider> provider, int providerFrom,
            String file, String plusFile, int layoutViewId, Supplier<SparseArray<Boolean>> blackStates) {
        this.provider = provider;
        this.providerFrom = providerFrom;
        this.file = file;
        this.plusFile = plusFile;
        this.layoutViewId = layoutViewId;
        this.blackStates = blackStates;
    }

    @Before
    public void setUp() throws Exception {
        Launcher.installProviders();
        Launcher.idle();
    }

    @Test
    public void placedWidgetShowsItsLayout() throws Exception {
        // Placing binds one new widget, and its forced update must name just this id, not all ids
        // of the app.
        int id = Launcher.place(provider);
        View view = Launcher.widgets().getViewFor(id);
        assertNotNull(view.findViewById(layoutViewId));
        // For DefaultWidget this reads the latest force update tagged providerFrom 8.
        assertArrayEquals(new int[]{id}, lastForceUpdateIds());
    }

    @Test
    public void colourChangeStoresOwnIdsOnlyAndForcesUpdate() throws Exception {
        int id = Launcher.place(provider);
        // An id not bound to this provider; only one widget has been placed, so the provider must
        // ignore this entry of the map.
        int otherId = id + 100;
        HashMap<Integer, String> colors = new HashMap<>();
        colors.put(id, "black");
        colors.put(otherId, "white");
        send(new Intent("com.widget.color.changed").putExtra("colors", colors));

        // The colour is stored under the id as a string key, and only for the provider's own id.
        assertEquals("black", prefs(file).getString(String.valueOf(id), null));
        assertNull(prefs(file).getString(String.valueOf(otherId), null));
        assertTrue(blackStates.get().get(id));
        assertArrayEquals(new int[]{id}, lastForceUpdateIds());

        if (plusFile != null) {
            // Only id changes; otherId keeps "white" and still must not reach the plus file.
            colors.put(id, "white_have_shadow");
            send(new Intent("com.widget.color.changed").putExtra("is_recolor_support_shadow", true)
                    .putExtra("colors_support_shadow", colors));
            for (String other : PLUS_FILES) {
                // For the DefaultWidget row only colorPreference_default_widget_nine_two_plus may
                // hold the value; the message names the file that failed.
                assertEquals(other, other.equals(plusFile) ? "white_have_shadow" : null,
                        prefs(other).getString(String.valueOf(id), null));
            }
            assertNull(prefs(plusFile).getString(String.valueOf(otherId), null));
            assertArrayEquals(new int[]{id}, lastForceUpdateIds());
        }
    }

    @Test
    public void blackStatesComeBackAfterRestart() throws Exception {
        int id = Launcher.place(provider);
        HashMap<Integer, String> colors = new HashMap<>();
        colors.put(id, "black");
        send(new Intent("com.widget.color.changed").putExtra("colors", colors));

        // The process ends (its model and the states in memory go), then the application starts again.
        ClockWeatherModel.instance.requestRelease();
        Launcher.idle();
        blackStates.get().clear();
        RuntimeEnvironment.getApplication().onCreate();
        Launcher.idle();

        assertTrue(blackStates.get().get(id));
    }

    @Test
    public void deleteAndDisableClearColoursAndReleaseTheModel() throws Exception {
        int first = Launcher.place(provider);
        // Two widgets show that cleanup works per id: deleting the first must leave the second's
        // state and keys.
        int second = Launcher.place(provider);
        HashMap<Integer, String> colors = new HashMap<>();
        colors.put(first, "black");
        colors.put(second, "black");
        send(new Intent("com.widget.color.changed").putExtra("colors", colors));
        // The plus file is filled too, so cleanup is checked in both files.
        if (plusFile != null) {
            send(new Intent("com.widget.color.changed").putExtra("is_recolor_support_shadow", true)
                    .putExtra("colors_support_shadow", colors));
        }

        // Removing from home before DELETED follows launcher order; afterwards the provider no
        // longer owns the id.
        Launcher.removeFromHome(first);
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, first));
        assertNull(blackStates.get().get(first));
        assertTrue(blackStates.get().get(second));
        // Exactly one key, the second id as a string, must remain.
        assertEquals(Arrays.asList(String.valueOf(second)), keys(file));
        if (plusFile != null) {
            assertEquals(Arrays.asList(String.valueOf(second)), keys(plusFile));
        }

        Launcher.removeFromHome(second);
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, second));
        // DISABLED after the last delete must empty the array and both files, set ClockStatus to
        // -1 and release the model, unlike the case where another provider's widget remains.
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals(0, blackStates.get().size());
        assertTrue(prefs(file).getAll().isEmpty());
        if (plusFile != null) {
            assertTrue(prefs(plusFile).getAll().isEmpty());
        }
        assertEquals(-1, ClockStatus.getStatus());
        assertNull(ClockWeatherModel.instance);
    }

    private void send(Intent intent) {
        context.sendBroadcast(intent.setComponent(new ComponentName(context, provider)));
        Launcher.idle();
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private List<String> keys(String name) {
        // getAll gives no fixed key order, so comparing lists is order-independent only when at
        // most one key remains, as in every check here.
        return Arrays.asList(prefs(name).getAll().keySet().toArray(new String[0]));
    }

    /** The last WIDGET_FORCE_UPDATE this provider sent (each names its provider by providerFrom). */
    private int[] lastForceUpdateIds() {
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            Intent intent = sent.get(i);
            if ("com.vivo.doubletimezoneclock.action.WIDGET_FORCE_UPDATE".equals(intent.getAction())
                    && intent.getIntExtra("providerFrom", -1) == providerFrom) {
                return intent.getIntArrayExtra("updateAppWidgetIds");
            }
        }
        throw new AssertionError("no WIDGET_FORCE_UPDATE with providerFrom " + providerFrom);
    }
}
