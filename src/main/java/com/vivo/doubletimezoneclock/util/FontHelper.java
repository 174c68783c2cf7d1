package com.vivo.doubletimezoneclock.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Checks before the widget starts another app.
 */
public final class FontHelper {
    private FontHelper() {
    }

    /**
     * True when some activity on the device answers the intent.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }
}
