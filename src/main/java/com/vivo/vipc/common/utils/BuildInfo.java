/*
 * Reads the package name from whichever Context it is given.
 */
package com.vivo.vipc.common.utils;

import android.content.Context;

public class BuildInfo {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
