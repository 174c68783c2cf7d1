package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;

/**
 * Stand-in for appcompat's TintTypedArray: only the members this app calls, over the framework's
 * TypedArray (which resolves themed colour lists itself from API 23).
 */
public class TintTypedArray {
    private final TypedArray wrapped;

    private TintTypedArray(TypedArray array) {
        wrapped = array;
    }

    public boolean hasValue(int index) {
        return wrapped.hasValue(index);
    }

    public int getResourceId(int index, int defValue) {
        return wrapped.getResourceId(index, defValue);
    }

    public int getColor(int index, int defValue) {
        return wrapped.getColor(index, defValue);
    }

    public ColorStateList getColorStateList(int index) {
        return wrapped.getColorStateList(index);
    }
}
