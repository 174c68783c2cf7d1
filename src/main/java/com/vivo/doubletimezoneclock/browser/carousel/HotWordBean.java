/*
 * Serializable, cloneable holder of a hot word, a numeric id and a raw value, each mapped from
 * JSON by Gson; equality and hashing depend only on the word and the id.
 */
package com.vivo.doubletimezoneclock.browser.carousel;

import android.text.TextUtils;

import app.clock.widget.Logger;

import java.io.Serializable;
import java.util.Objects;

public class HotWordBean implements Serializable, Cloneable {

    public final String tag = "HotWordBean";

    @com.google.gson.annotations.SerializedName("hotWord")
    public String hotWord;

    @com.google.gson.annotations.SerializedName("id")
    public int mId = -1;

    /**
     * Private and without a getter, so it only appears in toString and is left out of equals and
     * hashCode.
     */
    @com.google.gson.annotations.SerializedName("value")
    private String wordValue;


    public HotWordBean(String hotWord, int id) {
        this.hotWord = hotWord;
        this.mId = id;
    }

    public String getHotWord() {
        return hotWord;
    }

    public int getId() {
        return mId;
    }

    public boolean hasHotWord() {
        return !TextUtils.isEmpty(hotWord);
    }

    /**
     * Shallow copy via Object.clone; if that throws, the message is logged and null is returned
     * instead of a copy.
     */
    @Override
    protected Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.logSevere(tag, e.getMessage());
        }

        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HotWordBean)) return false;
        HotWordBean that = (HotWordBean) o;
        // Equal when the ids match and the words are equal or both null; wordValue plays no part,
        // matching hashCode below.
        return mId == that.mId && Objects.equals(hotWord, that.hotWord);
    }

    @Override
    public int hashCode() {
        return Objects.hash(hotWord, mId);
    }

    @Override
    public String toString() {
        return "HotWordBean{" +
                "mHotWord='" + hotWord + '\'' +
                ", mId=" + mId +
                ", wordValue='" + wordValue + '\'' +
                '}';
    }
}
