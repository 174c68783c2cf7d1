/*
 * Drives the pure search widget as its data sender does: each update passes a Bundle through a
 * RemoteViews call on the words container. The test then reads the shown word, or taps a view and
 * takes the activity it started. Main-looper time moves only when a test idles, so carousel steps
 * happen exactly when waited for. setUp clears the hot-word manager singleton before placing a
 * fresh widget, so one test's list cannot reach the next.
 */
package com.vivo.doubletimezoneclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.ViewAnimator;
import com.vivo.doubletimezoneclock.common.hotword.HotWordManager;
import com.vivo.doubletimezoneclock.ui.HotwordsContainer;
import com.vivo.doubletimezoneclock.ui.TextSwitcherView;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/** The search widget: hot-word list, carousel and the taps that start a search. */
@RunWith(RobolectricTestRunner.class)
public class SearchWidgetTest {
    /**
     * Two words, so the carousel goes alpha, beta, alpha and so on, one word per period.
     */
    private static final String LIST = "[{\"hotWord\":\"alpha\",\"id\":1},{\"hotWord\":\"beta\",\"id\":2}]";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The widget placed in setUp, used by update and by the view lookups.
     */
    private int id;

    @Before
    public void setUp() throws Exception {
        // A fresh process: no hot-word manager yet (views of earlier tests stay its listeners).
        ReflectionHelpers.setStaticField(HotWordManager.class, "instance", null);
        // Installing the providers lets place find the search provider's initial layout.
        Launcher.installProviders();
        id = Launcher.place(DoubleTimezoneClockWidgetProviderPureSearch.class);
    }

    @Test
    public void hotWordListShowsAndCarouselsTheWords_andTapsStartTheSearch() throws Exception {
        Bundle list = new Bundle();
        list.putString("hotWordList", LIST);
        // A 3000 ms period: each 3000 ms wait below moves the carousel one word.
        list.putLong("carouselTime", 3000);
        update("onUpdateHodWordList", list);

        assertEquals("alpha", shownWord());
        // update already idled 500 ms, so this wait crosses the 3000 ms mark once, from alpha to
        // beta.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals("beta", shownWord());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals("alpha", shownWord());

        // The words container, the logo and the search icon each start a web search for the shown
        // word.
        for (int viewId : new int[]{R.id.search_words_container, R.id.search_logo, R.id.search_icon}) {
            Intent search = tap(viewId);
            assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
            assertEquals("alpha", search.getStringExtra(SearchManager.QUERY));
        }
        // Only the voice button starts a voice search instead.
        assertEquals(RecognizerIntent.ACTION_WEB_SEARCH, tap(R.id.search_voice).getAction());

        // Removing another search widget leaves this one's carousel running.
        int other = Launcher.place(DoubleTimezoneClockWidgetProviderPureSearch.class);
        Launcher.removeFromHome(other);
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(context, DoubleTimezoneClockWidgetProviderPureSearch.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, other));
        // Beta after one more period shows the deletion left this widget's carousel running.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals("beta", shownWord());
    }

    @Test
    public void emptyOrClosedListShowsTheDefaultWordWithoutCarousel_untilTheListIsOpenedAgain() {
        Bundle fixed = new Bundle();
        fixed.putString("hotword", "default word");
        // onUpdate with hotword sets one fixed word with no carousel.
        update("onUpdate", fixed);
        assertEquals("default word", shownWord());

        Bundle bad = new Bundle();
        bad.putString("hotWordList", "not json");
        // Text that is not JSON must neither throw nor replace the shown word.
        update("onUpdateHodWordList", bad);
        Bundle closed = new Bundle();
        closed.putString("hotWordList", LIST);
        // carousel_open false keeps the carousel off even though the words are valid.
        closed.putBoolean("carousel_open", false);
        update("onUpdateHodWordList", closed);

        // Four periods of the earlier 3000 ms interval pass without a change.
        ShadowLooper.idleMainLooper(12000, TimeUnit.MILLISECONDS);
        assertEquals("default word", shownWord());
        // The query is empty even while the default word is on screen.
        assertEquals("", tap(R.id.search_icon).getStringExtra(SearchManager.QUERY));

        // The same list opened again runs the carousel at once.
        closed.putBoolean("carousel_open", true);
        update("onUpdateHodWordList", closed);
        assertEquals("alpha", shownWord());
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals("beta", shownWord());

        // A fixed word, then the same list again: the carousel runs with its words.
        update("onUpdate", fixed);
        update("onUpdateHodWordList", closed);
        assertEquals("alpha", shownWord());
    }

    /** The switcher's own ViewAnimator, which animates the switches (Robolectric's shadow only swaps views). */
    @Implements(ViewAnimator.class)
    public static class AnimatingViewAnimator extends ShadowViewGroup {
    }

    /**
     * The shadow lets the real ViewAnimator code run, so the switcher's animations exist to be
     * checked and cancelled.
     */
    @Test
    @Config(shadows = AnimatingViewAnimator.class)
    public void scrollStyleSwitchesTheWordsInTurn_andACancelStopsTheSwitch() {
        Bundle style = new Bundle();
        // Set before the list so the carousel starts in the scroll style.
        style.putInt("hotWordAnimStyle", HotwordsContainer.ANIM_SCROLL_UP_DOWN);
        update("onUpdateHodWordAnimStyle", style);
        try {
            Bundle list = new Bundle();
            list.putString("hotWordList", LIST);
            list.putLong("carouselTime", 3000);
            update("onUpdateHodWordList", list);
            TextSwitcherView switcher = Launcher.widgets().getViewFor(id).findViewById(R.id.textSwitcher);
            // Each word scrolls in over the one before.
            for (String word : new String[]{"alpha", "beta", "alpha"}) {
                assertEquals(word, ((TextView) switcher.getCurrentView()).getText().toString());
                ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
            }

            switcher.setText("gamma");
            // Both children, the one coming in and the one going out, must lose their animation.
            switcher.cancelAnimation();
            assertNull(switcher.getChildAt(0).getAnimation());
            assertNull(switcher.getChildAt(1).getAnimation());
        } finally {
            // Runs even if an assertion fails, so the scroll style set here does not outlast this
            // test.
            style.putInt("hotWordAnimStyle", HotwordsContainer.ANIM_FADE_IN_OUT);
            update("onUpdateHodWordAnimStyle", style);
        }
    }

    /** What the sender of the search widget's data does: a partial RemoteViews update of the words container. */
    private void update(String method, Bundle bundle) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_pure_search);
        // setBundle makes the host call the method with this name on the words container's view,
        // passing the Bundle.
        views.setBundle(R.id.search_words_container, method, bundle);
        AppWidgetManager.getInstance(context).updateAppWidget(id, views);
        // The 500 ms lets the reapplied views settle and also moves the carousel's clock forward
        // by that much.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private String shownWord() {
        return ((TextView) Launcher.widgets().getViewFor(id).findViewById(R.id.search_words)).getText().toString();
    }

    private Intent tap(int viewId) {
        View view = Launcher.widgets().getViewFor(id).findViewById(viewId);
        view.performClick();
        // getNextStartedActivity removes the intent from the queue, so each tap is read once.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
