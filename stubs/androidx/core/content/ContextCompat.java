package androidx.core.content;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * Stand-in for androidx.core's ContextCompat: only the members this app calls, each delegating to
 * the framework (API 23 and later).
 */
public class ContextCompat {

    protected ContextCompat() {
    }

    /**
     * Starts the intents as one back stack, the last on top; always true on these versions.
     */
    public static boolean startActivities(Context context, Intent[] intents, Bundle options) {
        context.startActivities(intents, options);
        return true;
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getColorStateList(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
