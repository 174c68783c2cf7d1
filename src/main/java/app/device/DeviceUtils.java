package app.device;

import android.content.Context;

/**
 * Device checks for the font choice. A "special" device uses a system font family in place of
 * the bundled font assets; no device is special off a vendor build.
 */
public class DeviceUtils {
    public static boolean isSpecialDevice(Context context) {
        // Always false, so the bundled font assets are always used.
        return false;
    }
}
