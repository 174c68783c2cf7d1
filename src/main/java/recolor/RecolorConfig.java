package recolor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the launcher's recolouring supports shadows (extra "is_recolor_support_shadow" of
 * "com.widget.color.changed"). The flag is stored, so it survives a restart; init reads it back.
 * When it is on, widgets are batched by their colour type (black/white, with/without shadow),
 * otherwise by their black flag.
 */
public class RecolorConfig {
    private static final String PREFS = "recolorConfig";
    private static final String KEY_SUPPORT_SHADOW = "isRecolorSupportShadow";
    /**
     * Volatile, so a flag set on one thread is seen by readers on others without locking.
     */
    private static volatile boolean supportShadow = false;

    public static void init(Context context) {
        // Stays false until the launcher's broadcast has set the flag once.
        supportShadow = prefs(context).getBoolean(KEY_SUPPORT_SHADOW, false);
    }

    public static void setSupportShadow(Context context, boolean isSupportShadow) {
        supportShadow = isSupportShadow;
        // Memory is updated first and isEnabled sees the new value at once; the write to disk
        // happens asynchronously.
        prefs(context).edit().putBoolean(KEY_SUPPORT_SHADOW, isSupportShadow).apply();
    }

    public static boolean isEnabled() {
        return supportShadow;
    }

    private static SharedPreferences prefs(Context context) {
        // The application context, so the same preferences file is used from any caller.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
