/*
 * Splits each page-transform call from the pager into three hooks chosen by position range, so
 * subclasses supply only the effect for each range.
 */
package app.transform;

import android.view.View;

import com.vivo.doubletimezoneclock.superx.ui.viewpager.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {

        // Positions below -1, or at 1 and above, go to transformOffscreen, for example 1.0 or
        // -1.5. Exactly -1 fails this test and both inner tests, so no hook runs for it; NaN also
        // reaches no hook.
        if (position < -1 || position >= 1) {

            transformOffscreen(page, position);
        } else if (position < 1) {

            // -0.25 goes to transformLeft, while 0 and 0.5 go to transformRight.
            if (position > -1 && position < 0) {

                transformLeft(page, position);
            } else if (position >= 0 && position < 1) {

                transformRight(page, position);
            }
        }
    }

    public abstract void transformOffscreen(View view, float position);

    public abstract void transformLeft(View view, float position);

    public abstract void transformRight(View view, float position);
}
