package com.vivo.vipc.common.database.constants;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * VIPC 数据库常量: the authority of this package's VipcProvider ("<pkg>.vipc").
 */
public class VipcDbConstants {
    public static String sAuthority;

    public static void initAuthorityPrefix(String pkg) {
        sAuthority = pkg + ".vipc";
    }

    /**
     * True when a provider with this authority is installed on the device.
     */
    public static boolean checkProviderExist(Context context, String authority) {
        // With no context the lookup cannot run, so the provider counts as absent.
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        return pm.resolveContentProvider(authority, 0) != null;
    }
}
