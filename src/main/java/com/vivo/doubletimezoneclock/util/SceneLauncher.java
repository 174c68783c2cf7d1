package com.vivo.doubletimezoneclock.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import app.clock.widget.Logger;

/**
 * Opens scene links, and keeps the widget ids placed for each scene widget provider.
 */
public class SceneLauncher {
    private static final String TAG = "SceneLauncher";
    private static final String PREFS_NAME = "scene_launcher_widgets";

    private final Context mContext;

    private SceneLauncher(Context context) {
        // Falls back to the given context when it has no application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Holds no state of its own (the ids live in preferences), so each call gets a launcher on the
     * caller's application.
     */
    public static SceneLauncher getInstance(Context context) {
        return new SceneLauncher(context);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Records the ids under the provider's class name, next to those already recorded.
     */
    public void addWidgets(String providerClassName, int[] appWidgetIds) {
        // Copies the stored set, because the set getStringSet returns must not be modified.
        // Duplicate ids collapse.
        Set<String> ids = new HashSet<>(prefs().getStringSet(providerClassName, new HashSet<String>()));
        for (int id : appWidgetIds) {
            ids.add(String.valueOf(id));
        }
        // apply writes in the background. A read right after still sees the new set.
        prefs().edit().putStringSet(providerClassName, ids).apply();
    }

    public void removeWidgets(String providerClassName) {
        prefs().edit().remove(providerClassName).apply();
    }

    /**
     * Opens the link with ACTION_VIEW in a new task; "" does nothing, nor does a link no app
     * handles.
     */
    public void launch(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because mContext is normally the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Logger.logWarning(TAG, "launch " + url + ": " + e);
        }
    }
}
