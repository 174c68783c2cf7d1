package app.util;

import android.content.res.Resources;

/**
 * Screen density helpers.
 */
public class DensityUtils {

    /**
     * Display density of the given resources, e.g. 3.0 on a 480 dpi screen.
     */
    public static float getDensity(Resources resources) {
        // Multiply a dp value by this for pixels: 16 dp is 48 px at 3.0.
        return resources.getDisplayMetrics().density;
    }
}
