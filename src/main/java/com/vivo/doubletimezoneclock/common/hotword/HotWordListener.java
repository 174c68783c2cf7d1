package com.vivo.doubletimezoneclock.common.hotword;

import com.vivo.doubletimezoneclock.browser.carousel.HotWordBean;

/**
 * A view that shows hot words: HotWordManager hands it each word of the carousel and asks it which
 * word it shows when the search box is tapped.
 */
public interface HotWordListener {
    /**
     * May return null; the manager then asks the other listeners, then falls back to its own
     * current word.
     */
    HotWordBean getShowHotWord();

    void onHotWordChange(HotWordBean hotWordBean);
}
