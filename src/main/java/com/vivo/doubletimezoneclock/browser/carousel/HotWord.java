/*
 * Holds one hot word string, read from the JSON key "word" by Gson, and reports whether it is set;
 * a null or empty word counts as none.
 */
package com.vivo.doubletimezoneclock.browser.carousel;

import android.text.TextUtils;

/**
 * Description: 热词
 */
public class HotWord {
    @com.google.gson.annotations.SerializedName("word")
    public String word;

    public HotWord(String word) {
        this.word = word;
    }

    public boolean hasWord() {
        return !TextUtils.isEmpty(word);
    }

    @Override
    public String toString() {
        return "HotWord{" +
                "mWord='" + word + '\'' +
                '}';
    }
}
