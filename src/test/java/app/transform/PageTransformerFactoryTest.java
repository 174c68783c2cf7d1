/*
 * Checks three effects made by PageTransformerFactory.create on a 200 by 100 pixel view. Positions
 * are passed to transformPage, where 0 is the current page and each unit is one page width.
 * Translation leaves every checked view property at its default. Scale shrinks pages with distance
 * down to a floor. H3D turns neighbouring pages about the edge they share.
 */
package app.transform;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.vivo.doubletimezoneclock.superx.ui.viewpager.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The clock pager's page effects, made as SuperXClockSpace makes them (create(type), defaults). */
@RunWith(RobolectricTestRunner.class)
public class PageTransformerFactoryTest {

    /**
     * The exact measure makes the width 200, which the H3D test expects as the left page's pivot.
     */
    private static View page() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        return view;
    }

    @Test
    public void translationLeavesPagesToThePagersSlide() {
        ViewPager.PageTransformer transformer = PageTransformerFactory.create(TransformType.TRANSLATION);
        View view = page();
        // Covers positions on both sides and off screen; a property changed by any call would stay
        // changed, so the final checks cover all four calls.
        for (float position : new float[] {-1.5f, -0.5f, 0f, 0.5f}) {
            transformer.transformPage(view, position);
        }
        assertEquals(1f, view.getScaleX(), 0f);
        assertEquals(1f, view.getAlpha(), 0f);
        assertEquals(0f, view.getRotationY(), 0f);
        assertEquals(0f, view.getTranslationX(), 0f);
    }

    @Test
    public void scaleShrinksPagesDownToItsDefaultMinimum() {
        ViewPager.PageTransformer transformer = PageTransformerFactory.create(TransformType.SCALE);
        View view = page();
        // 0.2 gives 0.8. -0.4 stops at the floor of 0.75 instead of going lower, and 1.5, more
        // than a page away, sits at the same floor.
        transformer.transformPage(view, 0.2f);
        assertEquals(0.8f, view.getScaleX(), 0.001f);
        transformer.transformPage(view, -0.4f);
        assertEquals(0.75f, view.getScaleY(), 0.001f);
        transformer.transformPage(view, 1.5f);
        assertEquals(0.75f, view.getScaleX(), 0.001f);
    }

    @Test
    public void rotationTurnsNeighboursAboutTheirSharedBorder() {
        ViewPager.PageTransformer transformer = PageTransformerFactory.create(TransformType.H3D);
        View left = page();
        View right = page();
        // At -0.5 the left page pivots on its right edge (x 200), and at 0.5 the right page pivots
        // on its left edge (x 0), so both turn about their shared border; ±45 degrees at ±0.5 is
        // 90 degrees per unit of position.
        transformer.transformPage(left, -0.5f);
        transformer.transformPage(right, 0.5f);
        assertEquals(200f, left.getPivotX(), 0f);
        assertEquals(-45f, left.getRotationY(), 0.01f);
        assertEquals(0f, right.getPivotX(), 0f);
        assertEquals(45f, right.getRotationY(), 0.01f);
    }
}
