package app.compat;

import android.app.Activity;

/**
 * Activity recreation helper for CompatActivity.
 */
class ClockViewHelper {

    /**
     * Tells, below API 28, whether recreating the activity is already taken care of here, so that
     * the caller must not recreate it again. This app runs on API 28 and later, where the
     * framework's recreate() serves, so nothing is taken care of here.
     */
    static boolean isRecreateBlocked(Activity activity) {
        // Always false, so callers always go on to recreate the activity themselves.
        return false;
    }
}
