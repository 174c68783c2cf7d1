/*
 * Keeps one process-wide map of widget id to page type, loaded once from a private preferences
 * file. Callers edit the map from getClockPageTypes directly, hasPendingChanges compares it with
 * the file, and save replaces the file's contents with it.
 */
package clockwidget;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-widget settings of the SuperX widgets: the clock page type each widget shows (widget id to
 * SuperXClockStyle name). Held in memory and written to preferences by save().
 */
public class WidgetSettings {
    private static final String PREFS = "superxWidgetSettings";
    private static volatile WidgetSettings instance;
    private final SharedPreferences prefs;
    private final Map<String, String> clockPageTypes = new HashMap<>();

    private WidgetSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // String.valueOf turns a non-string stored value into its text, e.g. an Integer 3
            // becomes "3", so hasPendingChanges reports a difference until save rewrites it as a
            // string.
            clockPageTypes.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public static WidgetSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (WidgetSettings.class) {
                if (instance == null) {
                    instance = new WidgetSettings(context);
                }
            }
        }
        return instance;
    }

    public Map<String, String> getClockPageTypes() {
        return clockPageTypes;
    }

    public boolean hasPendingChanges() {
        return !clockPageTypes.equals(prefs.getAll());
    }

    public void save() {
        // Clearing first drops keys removed from the map; apply writes asynchronously.
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (Map.Entry<String, String> entry : clockPageTypes.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
