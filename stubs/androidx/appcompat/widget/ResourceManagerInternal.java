package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for appcompat's ResourceManagerInternal: only the members this app calls, get() and
 * getDrawable(), here loading through the framework.
 */
public final class ResourceManagerInternal {
    private static ResourceManagerInternal instance;

    public static synchronized ResourceManagerInternal get() {
        if (instance == null) {
            instance = new ResourceManagerInternal();
        }
        return instance;
    }

    /**
     * Framework load only; AppCompat's also tints.
     */
    public Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
