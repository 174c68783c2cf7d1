/*
 * Measures and lays out a tips bubble around one TextView to check where room is made for the
 * arrow. With the default arrow side, the arrow's height is added above the content; with
 * Gravity.BOTTOM it goes below, and the arrow tip follows that edge. The last part checks the
 * reported content size after text wraps in a width-limited measure.
 */
package com.norrivio.helptips;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The tips bubble of the SuperX debug screen: its content plus the arrow from the BbkHelpTips style. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BbkTipsLayoutTest {

    @Test
    public void bubbleMakesRoomForTheArrowOnItsSide() {
        BbkTipsLayout tips = new BbkTipsLayout(RuntimeEnvironment.getApplication());
        TextView content = new TextView(tips.getContext());
        tips.addView(content);
        int arrow = tips.getArrowHeight();
        // A zero arrow height would let the offset checks below pass without testing anything.
        assertEquals(true, arrow > 0);

        content.setMinimumWidth(300);
        content.setMinimumHeight(120);
        // UNSPECIFIED lets the bubble take its content's minimum size plus the arrow.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tips.measure(unspecified, unspecified);
        tips.layout(0, 0, tips.getMeasuredWidth(), tips.getMeasuredHeight());
        assertEquals(content.getMeasuredHeight() + arrow, tips.getMeasuredHeight());
        // Default side: the content sits one arrow height down and the tip is at y 0.
        assertEquals(arrow, content.getTop());
        assertEquals(0f, tips.getArrowTopPoint().y, 0f);

        tips.setArrowGravity(Gravity.BOTTOM);
        tips.measure(unspecified, unspecified);
        tips.layout(0, 0, tips.getMeasuredWidth(), tips.getMeasuredHeight());
        assertEquals(0, content.getTop());
        assertEquals(tips.getMeasuredHeight(), tips.getArrowTopPoint().y, 0f);
        // The tip is centred on the content at half its measured width, at least 150 for the 300
        // minimum.
        assertEquals(content.getMeasuredWidth() / 2f, tips.getArrowTopPoint().x, 0f);

        // Text that wraps in a narrow bubble: the content's size is the one it was laid out at.
        content.setText("A tip long enough to wrap over several lines in a narrow bubble");
        // AT_MOST 320 caps the width so the text has to wrap onto several lines.
        tips.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.AT_MOST), unspecified);
        tips.layout(0, 0, tips.getMeasuredWidth(), tips.getMeasuredHeight());
        int width = content.getWidth();
        int height = content.getHeight();
        assertEquals(true, content.getLineCount() > 1);
        // Compared with getWidth and getHeight, which layout sets, rather than the measured sizes.
        assertEquals(width, tips.getContentSize().getWidth());
        assertEquals(height, tips.getContentSize().getHeight());
    }
}
