package app.device;

import android.content.res.Resources;

/**
 * Display checks for the font choice: whether the vendor "sans-serif-35" weight is used in place of
 * "sans-serif-thin". Off a vendor build it is not.
 */
public class DisplayUtils {
    public static boolean isSans35Enabled(Resources resources) {
        // Always false, so "sans-serif-thin" is always the family chosen.
        return false;
    }
}
