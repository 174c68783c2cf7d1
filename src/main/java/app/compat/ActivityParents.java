package app.compat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/**
 * Reads the parent activity that the manifest gives an activity (android:parentActivityName).
 */
class ActivityParents {

    /**
     * Intent for the declared parent of the activity, or null when it has none.
     */
    static Intent getParentIntent(Activity activity) {
        return activity.getParentActivityIntent();
    }

    /**
     * Intent for the declared parent of the named activity, or null when it has none. A parent
     * that has no parent of its own is started as a task root (main action).
     */
    static Intent getParentIntentByName(Context context, ComponentName componentName)
            throws PackageManager.NameNotFoundException {
        String parent = getParentName(context, componentName);
        if (parent == null) {
            return null;
        }
        // The parent is looked up in the child's own package.
        ComponentName target = new ComponentName(componentName.getPackageName(), parent);
        // A parent with no parent of its own gets a main-action launcher intent, so it opens as a
        // task root; otherwise a plain explicit intent.
        return getParentName(context, target) == null
                ? Intent.makeMainActivity(target) : new Intent().setComponent(target);
    }

    private static String getParentName(Context context, ComponentName componentName)
            throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when the component is not an installed activity; flags 0
        // asks for no extra data.
        ActivityInfo info = context.getPackageManager().getActivityInfo(componentName, 0);
        return info.parentActivityName;
    }
}
