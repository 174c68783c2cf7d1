package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX AppCompat, not served to this build):
 * only the members this app calls, which are all android.app.Activity's own.
 */
public class AppCompatActivity extends Activity {
}
