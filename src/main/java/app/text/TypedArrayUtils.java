/*
 * Helpers that read colors, dimensions, drawables and text appearances from styled attribute
 * arrays. Color and drawable reads first try the referenced resource id through
 * ColorResourceLoader and only then fall back to the array's own value. Dimension reads follow one
 * level of theme attribute reference.
 */
package app.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;
import ui.color.ColorResourceLoader;

public class TypedArrayUtils {

    public static ColorStateList getColorStateList(Context context, TypedArray obtainStyledAttributes, int i) {
        int resourceId;
        ColorStateList loadColorStateList;
        // The loader is used only when the attribute holds a non-zero resource id and the loader
        // returns non-null; otherwise the array value is read.
        if (obtainStyledAttributes.hasValue(i) && (resourceId = obtainStyledAttributes.getResourceId(i, 0)) != 0 && (loadColorStateList = ColorResourceLoader.loadColorStateList(context, resourceId)) != null) {
            return loadColorStateList;
        }
        if (Build.VERSION.SDK_INT <= 15) {
            // On SDK 15 and below, a plain color is wrapped into a single-color list; -1 serves as
            // the not-found sentinel, and in that case the array's own color list is read instead.
            int color = obtainStyledAttributes.getColor(i, -1);
            if (color != -1) {
                return ColorStateList.valueOf(color);
            }
        }
        return obtainStyledAttributes.getColorStateList(i);
    }

    /**
     * Uses the same lookup order as getColorStateList, but reads from a TintTypedArray.
     */
    public static ColorStateList getColorStateListCompat(Context context, TintTypedArray tintArray, int i) {
        int resourceId;
        ColorStateList loadColorStateList;
        if (tintArray.hasValue(i) && (resourceId = tintArray.getResourceId(i, 0)) != 0 && (loadColorStateList = ColorResourceLoader.loadColorStateList(context, resourceId)) != null) {
            return loadColorStateList;
        }
        if (Build.VERSION.SDK_INT <= 15) {
            int color = tintArray.getColor(i, -1);
            if (color != -1) {
                return ColorStateList.valueOf(color);
            }
        }
        return tintArray.getColorStateList(i);
    }

    public static int getDimensionPixelSize(Context context, TypedArray obtainStyledAttributes, int i, int i2) {
        TypedValue typedValue = new TypedValue();
        boolean value = obtainStyledAttributes.getValue(i, typedValue);
        // A value of type 2 is resolved by treating its data as an attribute id in the current
        // theme; any other value is read directly, with i2 as the default.
        if (!value || typedValue.type != 2) {
            return obtainStyledAttributes.getDimensionPixelSize(i, i2);
        }
        TypedArray obtainStyledAttributes2 = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
        int dimensionPixelSize = obtainStyledAttributes2.getDimensionPixelSize(0, i2);
        // The temporary theme array is recycled before the result is returned.
        obtainStyledAttributes2.recycle();
        return dimensionPixelSize;
    }

    public static Drawable getDrawable(Context context, TypedArray obtainStyledAttributes, int i) {
        int resourceId;
        Drawable loadDrawable;
        if (obtainStyledAttributes.hasValue(i) && (resourceId = obtainStyledAttributes.getResourceId(i, 0)) != 0 && (loadDrawable = ColorResourceLoader.loadDrawable(context, resourceId)) != null) {
            return loadDrawable;
        }
        return obtainStyledAttributes.getDrawable(i);
    }

    /**
     * Returns an index, not a resource id: i when that attribute has a value, otherwise i2.
     */
    static int getResourceIdIfSet(TypedArray typedArray, int i, int i2) {
        return typedArray.hasValue(i) ? i : i2;
    }

    public static TextAppearance createTextAppearance(Context context, TypedArray themeAttrs, int shapeAppearanceAttr) {
        if (themeAttrs.hasValue(shapeAppearanceAttr)) {
            int resourceId = themeAttrs.getResourceId(shapeAppearanceAttr, 0);
            if (resourceId != 0) {
                return new TextAppearance(context, resourceId);
            }
        }
        // Returns null when the attribute is absent or holds resource id 0.
        return null;
    }
}
