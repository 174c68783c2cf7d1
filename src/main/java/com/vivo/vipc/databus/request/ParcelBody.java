/*
 * Carries a Parcelable over the bus as a Body; ParcelHelp marshals it on every data() call, and
 * ParcelHelp.getParcelable rebuilds it from those bytes.
 */
package com.vivo.vipc.databus.request;

import android.os.Parcelable;

import com.vivo.vipc.databus.interfaces.Body;
import com.vivo.vipc.databus.utils.ParcelHelp;

/**
 * Parcelable body, marshalled to bytes.
 */
public class ParcelBody implements Body {
    private final Parcelable mValue;

    /**
     * Instances come only from create.
     */
    private ParcelBody(Parcelable value) {
        mValue = value;
    }

    public static Body create(Parcelable value) {
        return new ParcelBody(value);
    }

    @Override
    public byte[] data() {
        return ParcelHelp.parcelData(mValue);
    }
}
