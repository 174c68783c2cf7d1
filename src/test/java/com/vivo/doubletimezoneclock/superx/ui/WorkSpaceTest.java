/*
 * Drives the SuperX widget's workspace through scenes updates and synthetic touches in a 1000×440
 * frame. setUp places the widget with an empty weather app. sendScenes then applies a RemoteViews
 * update that allows scenes and supplies a list. advance lets main-looper time pass, then
 * measures, lays out and draws the widget into one shared canvas. Touches go to the widget's root
 * at its horizontal centre, each followed by 10 ms of looper time, so a drag's speed comes from
 * the number of touches and the idling between them.
 */
package com.vivo.doubletimezoneclock.superx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderSuperXWidget;
import com.vivo.doubletimezoneclock.Launcher;
import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.superx.data.ScenesDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesFlightDataCollection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The SuperX widget's vertical move: once the app allows scenes and sends one, the workspace gets a scenes
 * page below the clock page and flips to it (VerticalFlipTransformer); a swipe down flips back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkSpaceTest {
    private static final int WIDTH = 1000;
    private static final int HEIGHT = 440;
    private final Context context = Launcher.context();
    /**
     * One canvas of the widget's size, reused by every frame; the pixels themselves are never
     * checked.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888));
    private int id;
    private View widget;

    @Before
    public void setUp() throws Exception {
        Launcher.installProviders();
        // An empty weather app, so the clock page loads without cities.
        Launcher.startWeatherApp(null);
        Launcher.idle();
        id = Launcher.place(DoubleTimezoneClockWidgetProviderSuperXWidget.class);
        widget = Launcher.widgets().getViewFor(id);
        // A first frame gives the workspace its size before any scenes page is added.
        frame();
    }

    @Test
    public void scenesPageFlipsInAndASwipeDownFlipsBackToTheClock() {
        WorkSpace workSpace = widget.findViewById(R.id.superx_widget_workspace);
        View singleDate = widget.findViewById(R.id.superx_widget_single_date);
        // One flight scene is enough to add a scenes page.
        sendScenes(new ScenesFlightDataCollection());

        assertEquals(2, workSpace.getChildCount());
        View clockPage = workSpace.getChildAt(0);
        assertEquals(CellLayoutType.CLOCK, ((CellLayout) clockPage).getCellLayoutType());
        // Half way the clock page turns away about its bottom edge.
        advance(150);
        // At 150 ms the flip is under way: scrollY is strictly between 0 and 440, rotationX is
        // positive, and the page's tag holds its default camera distance.
        assertTrue(workSpace.getScrollY() > 0 && workSpace.getScrollY() < HEIGHT);
        assertTrue(String.valueOf(clockPage.getRotationX()), clockPage.getRotationX() > 0f);
        assertEquals(HEIGHT, clockPage.getPivotY(), 0f);
        assertNotNull(clockPage.getTag(R.id.tag_key_default_camera_distance));
        // After a full second the flip has ended on page 1, scrolled one page height, with the
        // scenes page flat.
        advance(1000);
        assertEquals(1, workSpace.getCurrentPage());
        assertEquals(HEIGHT, workSpace.getScrollY());
        assertEquals(0f, workSpace.getChildAt(1).getRotationX(), 0f);
        assertEquals(View.VISIBLE, singleDate.getVisibility());

        // A quick 250 px swipe down; the single date is hidden at once, before the flip back has
        // run.
        swipe(100, 350);
        assertEquals(View.GONE, singleDate.getVisibility());
        advance(1000);
        assertEquals(0, workSpace.getCurrentPage());
        assertEquals(0, workSpace.getScrollY());
        // The flip back resets the clock page's rotation and alpha.
        assertEquals(0f, clockPage.getRotationX(), 0f);
        assertEquals(1f, clockPage.getAlpha(), 0f);
    }

    @Test
    public void shortDragSnapsBackAndScenesGoneTakeTheWorkspaceBackToTheClockOnly() {
        WorkSpace workSpace = widget.findViewById(R.id.superx_widget_workspace);
        sendScenes(new ScenesFlightDataCollection());
        // Lets the flip to the scenes page finish before the drag.
        advance(1000);

        // A slow drag of a quarter page leaves the scenes page in place.
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, 100);
        // Eleven 10 px moves, 100 ms apart, carry the finger from 100 to 210: 110 px, a quarter of
        // 440, and too slow to fling.
        for (int i = 1; i <= 11; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            touch(down, MotionEvent.ACTION_MOVE, 100 + i * 10);
        }
        // A 200 ms rest before the lift lowers the release speed further.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        touch(down, MotionEvent.ACTION_UP, 210);
        advance(1000);
        assertEquals(1, workSpace.getCurrentPage());
        assertEquals(HEIGHT, workSpace.getScrollY());

        // No scenes any more: back to the clock page, then the scenes page goes.
        sendScenes();
        advance(1000);
        assertEquals(0, workSpace.getCurrentPage());
        // Once the flip back ends, the scenes page is removed and only the clock page is left.
        assertEquals(1, workSpace.getChildCount());
        assertEquals(CellLayoutType.CLOCK, ((CellLayout) workSpace.getChildAt(0)).getCellLayoutType());
    }

    @Test
    public void aLongVerticalDragOnTheClockPageKeepsTheLauncherFromTakingIt() {
        // The launcher's page around the widget, which would take a vertical drag as its own.
        boolean[] disallowed = {false};
        FrameLayout page = new FrameLayout(context) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                // Records whether any descendant asked the page to stop intercepting, while still
                // passing the request on.
                disallowed[0] |= disallow;
                super.requestDisallowInterceptTouchEvent(disallow);
            }
        };
        // A view can have only one parent, so the widget leaves its host container before going
        // into the page.
        if (widget.getParent() != null) {
            ((ViewGroup) widget.getParent()).removeView(widget);
        }
        page.addView(widget);
        swipe(100, 300);
        assertTrue(disallowed[0]);
    }

    /** As the app's scenes sender would: scenes allowed, and these scenes. */
    private void sendScenes(ScenesDataCollection... sceneList) {
        RemoteViews update = new RemoteViews(context.getPackageName(), R.layout.widget_root_layout_superx_widget);
        Bundle data = new Bundle();
        data.putBoolean("isAllowSuperXDisplay", true);
        data.putString("single_date", "Sun, Dec 13");
        // Both calls target one container in one update: onUpdateData allows scenes and sets the
        // date, then onUpdateScenesData passes the list.
        update.setBundle(R.id.superx_widget_clock_weather_scenes_container, "onUpdateData", data);
        Bundle scenes = new Bundle();
        // The list travels as a Serializable ArrayList, which is why the varargs array is copied
        // into one.
        scenes.putSerializable("superx_scenes_Data", new ArrayList<>(Arrays.asList(sceneList)));
        update.setBundle(R.id.superx_widget_clock_weather_scenes_container, "onUpdateScenesData", scenes);
        AppWidgetManager.getInstance(context).updateAppWidget(id, update);
        // Idles all loopers so the update and any worker-thread loading finish before the test
        // reads the workspace.
        Launcher.idle();
    }

    /** A quick swipe from one height to another. */
    private void swipe(float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, fromY);
        for (int i = 1; i <= 5; i++) {
            // Five equal steps; from 100 to 350 they land on 150, 200, 250, 300 and 350.
            touch(down, MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 5);
        }
        touch(down, MotionEvent.ACTION_UP, toY);
    }

    private void touch(long downTime, int action, float y) {
        // x stays at the centre, 500, so every drag is purely vertical.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, WIDTH / 2f, y, 0);
        widget.dispatchTouchEvent(event);
        event.recycle();
        // 10 ms after each event spaces the touches in time, which fixes the drag's speed.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Lets time pass on the main looper, then lays out and draws the widget as the launcher's frame would. */
    private void advance(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        frame();
    }

    private void frame() {
        Launcher.layOut(widget, WIDTH, HEIGHT);
        widget.draw(canvas);
    }
}
