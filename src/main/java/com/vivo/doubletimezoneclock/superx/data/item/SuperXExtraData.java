/*
 * Wraps a single contentDescriptions string with a getter, setter and toString; it supports Java
 * serialization, and @Keep shields it from code shrinking.
 */
package com.vivo.doubletimezoneclock.superx.data.item;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SuperXExtraData implements Serializable {
    private String contentDescriptions;

    public String getContentDescriptions() {
        return contentDescriptions;
    }

    public void setContentDescriptions(String contentDescriptions) {
        this.contentDescriptions = contentDescriptions;
    }

    @Override
    public String toString() {
        return "SuperXExtraData{" +
                "contentDescriptions='" + contentDescriptions + '\'' +
                '}';
    }
}
