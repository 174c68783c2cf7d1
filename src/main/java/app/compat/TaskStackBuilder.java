/*
 * Collects an ordered list of intents that describes a back stack and launches them together.
 * addParentStack walks parent metadata through ActivityParents and inserts ancestors, so the list
 * runs from the oldest ancestor to the newest entry. startActivities launches the whole array and
 * falls back to the last intent alone when ContextCompat.startActivities reports failure.
 */
package app.compat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import androidx.core.content.ContextCompat;

public final class TaskStackBuilder implements Iterable<Intent> {

    public interface ParentIntentProvider {
        Intent getSupportParentActivityIntent();
    }

    private final Context context;
    private final ArrayList<Intent> intents = new ArrayList<>();

    private TaskStackBuilder(Context context) {
        this.context = context;
    }

    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    public TaskStackBuilder addIntent(Intent nextIntent) {
        this.intents.add(nextIntent);
        return this;
    }

    /**
     * Example: for source C whose parent is B, where B's parent is A, B's ancestors are inserted
     * first and then B is appended, giving [..., A, B]; nothing is added when no parent is found.
     */
    public TaskStackBuilder addParentStack(Activity sourceActivity) {
        Intent parent = null;
        if (sourceActivity instanceof ParentIntentProvider) {
            parent = ((ParentIntentProvider) sourceActivity).getSupportParentActivityIntent();
        }
        if (parent == null) {
            parent = ActivityParents.getParentIntent(sourceActivity);
        }
        if (parent != null) {
            ComponentName target = parent.getComponent();
            // An implicit parent intent is resolved through the package manager so that its own
            // ancestors can be looked up by name.
            if (target == null) {
                target = parent.resolveActivity(this.context.getPackageManager());
            }
            addParentStackByName(target);
            addIntent(parent);
        }
        return this;
    }

    public TaskStackBuilder addParentStackByName(ComponentName sourceActivityName) {
        // Every parent found is inserted at this same fixed index, so each older ancestor lands
        // before the ones found earlier: walking from C to B to A yields [A, B] after any existing
        // entries.
        int insertAt = this.intents.size();
        try {
            Context context = this.context;
            ComponentName next = sourceActivityName;
            while (true) {
                Intent parent = ActivityParents.getParentIntentByName(context, next);
                if (parent != null) {
                    this.intents.add(insertAt, parent);
                    Context context2 = this.context;
                    next = parent.getComponent();
                    context = context2;
                } else {
                    return this;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
            throw new IllegalArgumentException(e);
        }
    }

    public void startActivities() {
        startActivitiesWithOptions(null);
    }

    public void startActivitiesWithOptions(Bundle options) {
        if (this.intents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
        }
        ArrayList<Intent> arrayList = this.intents;
        Intent[] intentArr = arrayList.toArray(new Intent[arrayList.size()]);
        // The first element is replaced with a flagged copy, which leaves the intent stored in the
        // list unchanged.
        intentArr[0] = new Intent(intentArr[0]).addFlags(268484608);
        // If the batch launch is refused, only a copy of the top intent is started, with an extra
        // flag and without the options.
        if (!ContextCompat.startActivities(this.context, intentArr, options)) {
            Intent topIntent = new Intent(intentArr[intentArr.length - 1]);
            topIntent.addFlags(268435456);
            this.context.startActivity(topIntent);
        }
    }

    @Override
    @Deprecated
    public Iterator<Intent> iterator() {
        // Returns the list's own iterator, so remove() changes the pending stack.
        return this.intents.iterator();
    }
}
