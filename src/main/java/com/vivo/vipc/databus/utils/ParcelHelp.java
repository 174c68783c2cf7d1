/*
 * Converts Parcelables to bytes and back through a pooled android.os.Parcel, recycling the parcel
 * after each use.
 */
package com.vivo.vipc.databus.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.vipc.internal.log.VipcLog;

/**
 * Parcelable <-> bytes.
 */
public class ParcelHelp {
    private static final String TAG = "ParcelHelp";

    public static byte[] parcelData(Parcelable parcelable) {
        // Flags 0 writes the plain form. marshall copies the bytes out, so recycling in finally
        // leaves the result intact, and it still runs when writing throws.
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Rebuilds the object through the class's static CREATOR; null for null bytes or on any failure.
     */
    public static Parcelable getParcelable(Class cls, byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data, so it is rewound before
            // reading.
            parcel.setDataPosition(0);
            // CREATOR is read as a public static field, hence get(null).
            Parcelable.Creator creator = (Parcelable.Creator) cls.getField("CREATOR").get(null);
            return (Parcelable) creator.createFromParcel(parcel);
        } catch (Exception e) {
            VipcLog.errorWithCause(TAG, "getParcelable: " + cls, e);
            return null;
        } finally {
            parcel.recycle();
        }
    }
}
