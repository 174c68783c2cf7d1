package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for appcompat's ResourceManagerInternal (shipped under the name s_2): only the members
 * this app calls. h() is its get(), j() its getDrawable(), here loading through the framework.
 */
public final class s_2 {
    private static s_2 instance;

    public static synchronized s_2 h() {
        if (instance == null) {
            instance = new s_2();
        }
        return instance;
    }

    public Drawable j(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
