package com.vivo.vipc.common.database.tables;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.vipc.common.database.constants.VipcDbConstants;

/**
 * 通知表 "notification" of VipcProvider.
 */
public class NotificationTable {
    public static Uri getTableUri() {
        // Rebuilt on each call, so it follows the current sAuthority.
        return Uri.parse("content://" + VipcDbConstants.sAuthority + "/notification");
    }

    /**
     * The table URI with the module path's segments appended ("a/b" gives .../notification/a/b),
     * or null when there is no module path.
     */
    public static Uri.Builder buildNotifyUriWithModulePathSegments(String modulePath) {
        if (TextUtils.isEmpty(modulePath)) {
            return null;
        }
        Uri.Builder builder = getTableUri().buildUpon();
        // Empty segments from leading, doubled or trailing slashes are skipped. For example,
        // "/a//b/" gives .../notification/a/b.
        for (String segment : modulePath.split("/")) {
            if (!TextUtils.isEmpty(segment)) {
                builder.appendPath(segment);
            }
        }
        return builder;
    }
}
