package com.vivo.doubletimezoneclock.common.hotword;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.doubletimezoneclock.browser.carousel.HotWordBean;

import app.clock.widget.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the hot-word list JSON, an array of {"hotWord", "id", "value"} objects.
 */
public class HotWordListParser {
    private static final String TAG = "HotWordListParser";

    /**
     * Null, empty or malformed JSON gives an empty list; entries without a word are dropped.
     */
    public static List<HotWordBean> parse(String json) {
        List<HotWordBean> hotWords = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return hotWords;
        }
        try {
            // Gson gives null for the JSON literal null; malformed input throws
            // JsonSyntaxException, a RuntimeException caught below.
            List<HotWordBean> parsed = new Gson().fromJson(json, new TypeToken<List<HotWordBean>>() {
            }.getType());
            if (parsed != null) {
                for (HotWordBean bean : parsed) {
                    // Null entries in the array and entries without a word are dropped.
                    if (bean != null && bean.hasHotWord()) {
                        hotWords.add(bean);
                    }
                }
            }
        } catch (RuntimeException e) {
            // Any parse failure gives an empty list rather than an exception.
            Logger.logSevere(TAG, "parse hot word list failed: " + e.getMessage());
        }
        return hotWords;
    }
}
