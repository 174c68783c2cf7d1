package com.vivo.doubletimezoneclock.common.hotword;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;

import com.vivo.doubletimezoneclock.browser.carousel.HotWordBean;

import app.clock.widget.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide owner of the search widget's hot-word list: runs the timed carousel that hands each
 * listener the next word, and starts the search for taps on the search box.
 */
public class HotWordManager {
    private static final String TAG = "HotWordManager";
    private static final long DEFAULT_CAROUSEL_TIME = 5000;
    private static volatile HotWordManager instance;

    private final Context context;
    /**
     * Main-thread handler: the carousel runs and calls listeners on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener may add or remove itself while being notified.
     */
    private final List<HotWordListener> listeners = new CopyOnWriteArrayList<>();
    private List<HotWordBean> hotWords = new ArrayList<>();
    private String hotWordJson;
    /**
     * Index of the word shown last; -1 until the list's first word has been handed out.
     */
    private int index = -1;
    private long carouselTime = DEFAULT_CAROUSEL_TIME;
    private boolean carouselOpen = true;
    private boolean becauseExposure;

    /**
     * Reposts itself after each word, so one post keeps the carousel going until stop removes it.
     */
    private final Runnable carouselRunnable = new Runnable() {
        @Override
        public void run() {
            showNextHotWord();
            // Posted after the word is shown, so the delay counts from that word; a changed
            // carouselTime applies from the next round.
            handler.postDelayed(this, carouselTime);
        }
    };

    private HotWordManager(Context context) {
        this.context = context;
    }

    public static HotWordManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HotWordManager.class) {
                if (instance == null) {
                    // Application context, so the process-wide instance does not keep an activity
                    // alive.
                    instance = new HotWordManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void addListener(HotWordListener listener) {
        // Duplicates are ignored, so a listener is not told twice per word.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(HotWordListener listener) {
        listeners.remove(listener);
    }

    /**
     * A new list starts again from its first word; the same JSON keeps the carousel's place. Null
     * clears the list.
     */
    public void setHotWordJson(String json) {
        // The same JSON, null included, changes nothing and keeps the carousel's place.
        if (TextUtils.equals(hotWordJson, json)) {
            return;
        }
        hotWordJson = json;
        hotWords = HotWordListParser.parse(json);
        // Reset so that the next showNextHotWord hands out word 0.
        index = -1;
        // A non-empty new list does not start the carousel here; startCarousel or forceRefresh
        // does.
        if (hotWords.isEmpty()) {
            stop("empty hot word list");
        }
    }

    /**
     * Hands out the next word now and goes on with the carousel from there.
     */
    public void forceRefresh() {
        // Removing first keeps two chains of rounds from running at once.
        handler.removeCallbacks(carouselRunnable);
        if (!carouselOpen || hotWords.isEmpty()) {
            return;
        }
        // Posted rather than run directly, so the word is handed out on the main thread.
        handler.post(carouselRunnable);
    }

    /**
     * Resumes the carousel: the first word of a new list (or of an exposure) comes at once, later
     * ones after the carousel time.
     */
    public void startCarousel() {
        handler.removeCallbacks(carouselRunnable);
        if (!carouselOpen || hotWords.isEmpty()) {
            Logger.logDebug(TAG, "startCarousel, carouselOpen = " + carouselOpen + ", size = " + hotWords.size());
            return;
        }
        // index -1 means the list's first word has not been shown, so it comes at once.
        if (index < 0 || becauseExposure) {
            // The exposure flag is used up by this one immediate start.
            becauseExposure = false;
            handler.post(carouselRunnable);
        } else {
            handler.postDelayed(carouselRunnable, carouselTime);
        }
    }

    /**
     * Stops the rounds only; index is kept, so the carousel resumes where it was.
     */
    public void stop(String reason) {
        Logger.logDebug(TAG, "stop carousel, reason = " + reason);
        handler.removeCallbacks(carouselRunnable);
    }

    public void reset() {
        stop("reset");
        index = -1;
        becauseExposure = false;
    }

    public void setCarouselTime(long carouselTime) {
        // Zero or negative times are ignored, so the delay always stays positive.
        if (carouselTime > 0) {
            this.carouselTime = carouselTime;
        }
    }

    public void setCarouselOpen(boolean carouselOpen) {
        // Reopening does not restart the rounds; startCarousel must be called.
        this.carouselOpen = carouselOpen;
        if (!carouselOpen) {
            stop("carousel closed");
        }
    }

    public void setBecauseExposure(boolean becauseExposure) {
        this.becauseExposure = becauseExposure;
    }

    private void showNextHotWord() {
        if (hotWords.isEmpty()) {
            return;
        }
        // Wraps around: with 3 words, index runs 0, 1, 2, 0; from -1 it starts at 0.
        index = (index + 1) % hotWords.size();
        HotWordBean hotWordBean = hotWords.get(index);
        for (HotWordListener listener : listeners) {
            listener.onHotWordChange(hotWordBean);
        }
    }

    /**
     * The word a listener shows, else the carousel's current one; empty when there is none.
     */
    private String getShownHotWord() {
        // The first listener that shows a word wins, in the order listeners were added.
        for (HotWordListener listener : listeners) {
            HotWordBean shown = listener.getShowHotWord();
            if (shown != null && shown.hasHotWord()) {
                return shown.getHotWord();
            }
        }
        // index is -1 until a word has been handed out.
        if (index >= 0 && index < hotWords.size()) {
            return hotWords.get(index).getHotWord();
        }
        // Empty rather than null, so the search query extra is never null.
        return "";
    }

    /**
     * Web search for the word the widget shows.
     */
    public View.OnClickListener getSearchClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch(new Intent(Intent.ACTION_WEB_SEARCH)
                        .putExtra(SearchManager.QUERY, getShownHotWord()));
            }
        };
    }

    /**
     * The search icon searches the shown word, as a tap on the box does.
     */
    public View.OnClickListener getSearchIconClickListener() {
        // Same behaviour as a tap on the box; each call returns a new listener.
        return getSearchClickListener();
    }

    /**
     * Voice web search.
     */
    public View.OnClickListener getVoiceClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch(new Intent(RecognizerIntent.ACTION_WEB_SEARCH)
                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH));
            }
        };
    }

    private void startSearch(Intent intent) {
        // NEW_TASK is required because the application context starts the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Logger.logDebug(TAG, "startSearch " + intent);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no search or voice app installed, the tap is only logged.
            Logger.logSevere(TAG, "no search activity: " + e.getMessage());
        }
    }
}
