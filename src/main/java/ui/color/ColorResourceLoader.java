/*
 * Resolves color state lists and drawables for views. From API 23 the framework's
 * Context.getColorStateList is used directly. On older versions, XML color lists are inflated here
 * and cached per Context and resource id along with the configuration at inflation time, so a
 * later configuration change drops the entry and forces a fresh inflation. Plain color values, and
 * XML that fails to inflate, are left to ContextCompat, and drawables go through AppCompat's
 * ResourceManagerInternal.
 */
package ui.color;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;

import java.util.WeakHashMap;

import androidx.core.content.ContextCompat;

@SuppressLint("RestrictedAPI")
public final class ColorResourceLoader {

    /**
     * One TypedValue per thread, reused by isColorResourceType so lookups do not allocate.
     */
    private static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    /**
     * Weak keys let an entry go once its Context is no longer referenced elsewhere; each
     * SparseArray maps a resource id to its cached list.
     */
    private static final WeakHashMap<Context, SparseArray<CachedColorState>> colorStateCache = new WeakHashMap<>(0);

    /**
     * Guards both the map and the SparseArrays inside it, since neither is thread-safe.
     */
    private static final Object cacheLock = new Object();

    private static void cacheColorStateList(Context context, int resId, ColorStateList colorStateList) {
        synchronized (cacheLock) {
            var map = colorStateCache;
            SparseArray<CachedColorState> stateList = map.get(context);
            if (stateList == null) {
                stateList = new SparseArray<>();
                map.put(context, stateList);
            }
            // A second inflation for the same id replaces the earlier entry.
            stateList.append(resId, new CachedColorState(colorStateList,
                    context.getResources().getConfiguration())
            );
        }
    }

    private static ColorStateList getCachedColorStateList(Context context, int resId) {
        synchronized (cacheLock) {
            var stateList = colorStateCache.get(context);
            if (stateList != null && stateList.size() > 0) {
                var entry = stateList.get(resId);
                if (entry != null) {
                    // On a configuration mismatch the stale entry is removed and null is returned,
                    // so the caller inflates again and caches the new result.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    } else {
                        stateList.remove(resId);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Loads a ColorStateList; below API 23 XML color lists are inflated and
     * cached per configuration.
     */
    public static ColorStateList loadColorStateList(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(resId);
        }

        ColorStateList cached = getCachedColorStateList(context, resId);
        if (cached != null) {
            return cached;
        }

        // Null here means the resource is a plain color or the XML failed to parse; both fall
        // through to ContextCompat below.
        ColorStateList csl = inflateColorStateList(context, resId);
        if (csl != null) {
            // If we were able to inflate it, cache it
            cacheColorStateList(context, resId, csl);
            return csl;
        }
        return ContextCompat.getColorStateList(context, resId);
    }

    /**
     * Loads a drawable through AppCompat's resource manager.
     */
    public static Drawable loadDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

    private static TypedValue getTypedValue() {
        TypedValue tv = typedValueCache.get();
        if (tv == null) {
            tv = new TypedValue();
            typedValueCache.set(tv);
        }
        return tv;
    }

    private static ColorStateList inflateColorStateList(Context context, int resId) {
        // A plain color value is not an XML file, so inflation is skipped and null is returned.
        if (isColorResourceType(context, resId)) {
            return null;
        }
        var r = context.getResources();
        var parser = r.getXml(resId);
        try {
            // Reached only below API 23, where the theme-taking overload does not exist.
            return ColorStateList.createFromXml(r, parser);
        } catch (Exception e) {
            Log.e("AppCompatResources",
                    "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        }
    }

    private static boolean isColorResourceType(Context context, int resId) {
        Resources res = context.getResources();
        TypedValue value = getTypedValue();

        // Passing true resolves references, so a color that points to another color is still seen
        // as a plain color.
        res.getValue(resId, value, true);
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    private static class CachedColorState {
        final ColorStateList colorStateList;
        final Configuration configuration;

        CachedColorState(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }
}
