/*
 * Static helpers that finish or recreate an activity, choosing the call by the platform SDK level,
 * plus a holder for a result-listener callback type.
 */
package app.compat;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class CompatActivity extends ContextCompat {

    private static ResultListener resultListener;

    /**
     * On SDK 16 and later, finishAffinity closes this activity and the ones below it in the task
     * that share its affinity; older levels only finish this one.
     */
    public static void finishActivityCompat(Activity activity) {
        if (Build.VERSION.SDK_INT >= 16) {
            activity.finishAffinity();
        } else {
            activity.finish();
        }
    }

    public static ResultListener getResultListener() {
        return resultListener;
    }

    /**
     * Below SDK 28, recreation is skipped whenever ClockViewHelper.isRecreateBlocked reports true.
     */
    public static void recreateActivityCompat(Activity activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            activity.recreate();
        } else if (!ClockViewHelper.isRecreateBlocked(activity)) {
            activity.recreate();
        }
    }

    public interface ResultListener {
        boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }
}
