package com.vivo.doubletimezoneclock.superx.ui;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.vivo.doubletimezoneclock.Launcher;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The side-by-side pager: a drag that stops between pages settles on the nearer one. */
@RunWith(RobolectricTestRunner.class)
public class SuperXCustomSwitchPagerTest {

    @Test
    public void aDragLeftBetweenPagesSnapsToTheNearerPage() {
        SuperXCustomSwitchPager pager = new SuperXCustomSwitchPager(Launcher.context());
        pager.addView(new View(pager.getContext()));
        pager.addView(new View(pager.getContext()));
        Launcher.layOut(pager, 1000, 400);

        long down = SystemClock.uptimeMillis();
        touch(pager, down, MotionEvent.ACTION_DOWN, 900);
        touch(pager, down, MotionEvent.ACTION_MOVE, 300);
        // The finger rests before it lifts, so the lift is no fling.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(pager, down, MotionEvent.ACTION_UP, 300);
        assertEquals(600, pager.getScrollX());

        // The frames after the lift carry the pages to the second one.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        pager.computeScroll();
        assertEquals(1000, pager.getScrollX());
    }

    private static void touch(View view, long downTime, int action, float x) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 200, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
