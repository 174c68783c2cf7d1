package com.vivo.vipc.databus.request;

import com.vivo.vipc.databus.interfaces.Body;

/**
 * String body, encoded in the platform default charset that Param/Response.getStringData decode with.
 */
public class StringBody implements Body {
    private final String mValue;

    private StringBody(String value) {
        mValue = value;
    }

    public static Body create(String value) {
        return new StringBody(value);
    }

    @Override
    public byte[] data() {
        // Uses the platform default charset; whoever decodes these bytes must use the same one.
        return mValue.getBytes();
    }
}
