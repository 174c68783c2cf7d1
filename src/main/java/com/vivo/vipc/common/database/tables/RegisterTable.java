package com.vivo.vipc.common.database.tables;

import android.net.Uri;

import com.vivo.vipc.common.database.constants.VipcDbConstants;

/**
 * 注册表 "register" of VipcProvider.
 */
public class RegisterTable {
    public static Uri getTableUri() {
        // Read at call time, so initAuthorityPrefix must have run first.
        return Uri.parse("content://" + VipcDbConstants.sAuthority + "/register");
    }
}
