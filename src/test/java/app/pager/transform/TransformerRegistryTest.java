/*
 * Checks TransformerRegistry's page flip on a bare 200 by 100 pixel view. Pages before the current
 * one tilt about their top edge, while pages after it tilt about their bottom edge and fade. A
 * launcher mode set through LauncherStateUtil changes the tilt. The second test changes that
 * shared static state and restores it in a finally block, so the other test runs with the
 * defaults.
 */
package app.pager.transform;

import static org.junit.Assert.assertEquals;

import android.view.View;

import launcher.state.LauncherStateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SuperX workspace's page flip, as WorkSpace.drawVisibleChildForEffect asks for it. */
@RunWith(RobolectricTestRunner.class)
public class TransformerRegistryTest {

    /**
     * Measured exactly to 200 by 100 so pivots come out in known pixels; the height of 100 is the
     * bottom-edge pivot asserted below.
     */
    private static View page() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        return view;
    }

    /**
     * Holds every argument except the offset fixed, so each assertion depends on the offset alone.
     */
    private static boolean flip(View view, float offset) {
        return TransformerRegistry.getInstance().transformPage(null, view, 0, 0, 0, 1, offset, 1.0f, 0.0f, false, false, false);
    }

    @Test
    public void pagesTiltAboutTheirEdgeAndFadeOutPastHalfway() {
        View above = page();
        // An offset of -0.3 gives -31.5 degrees, which is -0.3 times 105, with the pivot on the
        // top edge and no fade yet.
        assertEquals(true, flip(above, -0.3f));
        assertEquals(0f, above.getPivotY(), 0f);
        assertEquals(-31.5f, above.getRotationX(), 0.01f);
        assertEquals(1f, above.getAlpha(), 0f);

        View below = page();
        // Past halfway, 0.65 leaves the page about half transparent but still visible; at 1.0 it
        // is fully faded and hidden.
        flip(below, 0.65f);
        assertEquals(100f, below.getPivotY(), 0f);
        assertEquals(0.499f, below.getAlpha(), 0.001f);
        assertEquals(View.VISIBLE, below.getVisibility());

        flip(below, 1.0f);
        assertEquals(0f, below.getAlpha(), 0f);
        assertEquals(View.INVISIBLE, below.getVisibility());
    }

    @Test
    public void fullSizeBLauncherTiltsFurther() {
        // Both flags are static, so the finally block resets them even when an assertion fails.
        LauncherStateUtil.setBLauncher(true);
        LauncherStateUtil.setWidgetSizeType(1);
        try {
            View view = page();
            flip(view, 0.5f);
            // An offset of 0.5 gives 60 degrees, which is 120 per unit of offset, steeper than the
            // 105 per unit in the default case.
            assertEquals(60f, view.getRotationX(), 0.01f);
        } finally {
            LauncherStateUtil.setBLauncher(false);
            LauncherStateUtil.setWidgetSizeType(0);
        }
    }
}
