package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for androidx.appcompat.app.AlertDialog (AndroidX AppCompat, not served to this build): only
 * the Builder calls this app makes, under the shrunk names its code uses (k = message, f = title,
 * i = positive button, g = negative button, m = show), each handed to android.app.AlertDialog.Builder.
 */
public class AlertDialog {
    private AlertDialog() {
    }

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** setMessage(int) */
        public Builder k(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        /** setTitle(int) */
        public Builder f(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        /** setPositiveButton(int, OnClickListener) */
        public Builder i(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        /** setNegativeButton(int, OnClickListener) */
        public Builder g(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        /** show() */
        public android.app.AlertDialog m() {
            return builder.show();
        }
    }
}
