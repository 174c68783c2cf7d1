package com.vivo.doubletimezoneclock.browser.carousel;

import android.text.TextUtils;

import com.vivo.doubletimezoneclock.util.LogUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * Equality and hashing use hotWord and mId only; wordValue is ignored, so beans differing only in
 * value compare equal.
 */
public class HotWordBean implements Serializable, Cloneable {

    public final String tag = "HotWordBean";

    @com.b.a.a.c(a = "hotWord")
    public String hotWord;

    @com.b.a.a.c(a = "id")
    public int mId = -1;

    @com.b.a.a.c(a = "value")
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

    @Override
    protected Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtils.error(tag, e.getMessage());
        }

        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HotWordBean)) return false;
        HotWordBean that = (HotWordBean) o;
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
