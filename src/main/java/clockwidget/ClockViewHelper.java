package clockwidget;

import android.content.Context;

import com.vivo.doubletimezoneclock.R;

import clock.datetime.ClockDateTime;

/**
 * Texts and art of the widgets' status bars. The clock text carries no AM/PM marker: the callers
 * add it to the date line.
 */
public class ClockViewHelper {
    /**
     * isDouble picks the double or single divider art, dark the black or white one.
     */
    public static int getDividerResource(boolean isDouble, boolean dark) {
        if (isDouble) {
            return dark ? R.drawable.clock_divider_double_black : R.drawable.clock_divider_double_white;
        }
        return dark ? R.drawable.clock_divider_single_black : R.drawable.clock_divider_single_white;
    }

    public static CharSequence formatClockText(Context context, ClockDateTime clockDateTime) {
        // The time string alone; the AM/PM marker goes on the date line instead.
        return clockDateTime.getTimeString();
    }
}
