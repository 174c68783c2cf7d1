package app.tint;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class TintUtils {

    /**
     * Creates a {@link PorterDuffColorFilter} pairing a color state list and blend mode for the
     * given drawable state.
     *
     * @param drawable Drawable used to determine the color for its current state.
     * @param tintList The color tint to apply.
     * @param tintMode The blending mode used to apply the tint.
     * @return The new {@link PorterDuffColorFilter} or {@code null} if either the tint list
     *         or the blending mode is {@code null}.
     */
    public static PorterDuffColorFilter createTintFilter(Drawable drawable,
            ColorStateList tintList, PorterDuff.Mode tintMode) {
        // With no tint list or no mode there is nothing to apply, so callers get null and should
        // clear the filter.
        if (tintList == null || tintMode == null) {
            return null;
        }

        // The color is chosen for the drawable's current state, so the filter must be rebuilt when
        // that state changes. Unmatched states fall back to transparent.
        final int tintColor = tintList.getColorForState(drawable.getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(tintColor, tintMode);
    }
}
