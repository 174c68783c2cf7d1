/*
 * Integration tests of the SuperX debug screen with a SuperX widget placed on the Robolectric home
 * screen. setUp installs the widget providers, places the widget, takes the view the host shows
 * for it, opens the debug activity and draws a first frame. Each interaction types into or clicks
 * the screen's views, then idles and calls frame, which lays out and draws the widget so its
 * pagers create pages and updates appear. advance moves the main looper's clock for delayed sends.
 * A card is read as the only child of the scenes space. tearDown deletes every stored scene with
 * no delay and turns debug mode off, because the dispatcher and the SuperX switches are
 * process-wide.
 */
package com.vivo.doubletimezoneclock.superx.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderSuperXWidget;
import com.vivo.doubletimezoneclock.Launcher;
import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.superx.SuperXDispatcher;
import com.vivo.doubletimezoneclock.superx.SuperXHelper;
import com.vivo.doubletimezoneclock.superx.bean.SuperXEventBean;
import com.vivo.doubletimezoneclock.superx.bean.SuperXFilmBean;
import com.vivo.doubletimezoneclock.superx.bean.SuperXFlightBean;
import com.vivo.doubletimezoneclock.superx.bean.SuperXMeetingBean;
import com.vivo.doubletimezoneclock.superx.bean.SuperXTaxiBean;
import com.vivo.doubletimezoneclock.superx.bean.SuperXTrainBean;
import com.vivo.doubletimezoneclock.superx.data.ScenesDataCollection;
import com.vivo.doubletimezoneclock.superx.data.item.BaseScenesItemInfo;
import com.vivo.doubletimezoneclock.superx.ui.SuperXScenesSpace;
import com.vivo.doubletimezoneclock.superx.ui.WorkSpace;
import com.vivo.doubletimezoneclock.superx.ui.template.SuperXScenesExpress;
import com.vivo.doubletimezoneclock.superx.ui.template.SuperXScenesFilm;
import com.vivo.doubletimezoneclock.superx.ui.template.SuperXScenesFlight;
import com.vivo.doubletimezoneclock.superx.ui.template.SuperXScenesMeeting;
import com.vivo.doubletimezoneclock.superx.ui.template.SuperXScenesTaxi;
import com.vivo.doubletimezoneclock.superx.ui.template.SuperXScenesTrain;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import app.clock.widget.JsonUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The SuperX debug screen with a SuperX widget on the home screen: the scene events it sends reach the
 * widget's scenes page as cards, through SuperXDispatcher, the clock model and the widget's RemoteViews.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuperXWidgetDebugActivityTest {
    /**
     * The widget is laid out and drawn at 1000 by 440. The canvas bitmap and the PNG drawn in the
     * first test use the same size.
     */
    private static final int WIDTH = 1000;
    private static final int HEIGHT = 440;
    private View widget;
    private SuperXWidgetDebugActivity screen;
    /**
     * A single canvas is reused for every frame; it only gives draw a target.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888));

    @Before
    public void setUp() throws Exception {
        Launcher.installProviders();
        Launcher.startWeatherApp(null);
        Launcher.idle();
        // The view the host shows for the placed provider. Later RemoteViews updates apply to it,
        // so the tests read cards from this one view.
        widget = Launcher.widgets().getViewFor(Launcher.place(DoubleTimezoneClockWidgetProviderSuperXWidget.class));
        screen = Robolectric.buildActivity(SuperXWidgetDebugActivity.class).setup().get();
        // A first frame gives the widget a layout before any button is clicked.
        frame();
    }

    @After
    public void tearDown() {
        // The scene store and the SuperX switches are process-wide; a new process starts without them.
        List<String> ids = new ArrayList<>();
        for (ScenesDataCollection collection : SuperXDispatcher.getInstance().getScenesData()) {
            for (BaseScenesItemInfo item : collection.getItemInfos()) {
                ids.add(item.getKey());
            }
        }
        SuperXEventBean.ParamBean delete = new SuperXEventBean.ParamBean();
        delete.setDeleteIds(ids);
        // The delay is reset before the delete because a test may have set an event delay, and the
        // delete would otherwise wait past the idle.
        SuperXHelper.setEventDealDelay(0);
        SuperXDispatcher.getInstance().dispatch(null, delete);
        Launcher.idle();
        SuperXHelper.setDebugMode(false);
    }

    @Test
    public void addAndSendShowsTheExpressCardWithItsStatusOnTheScenesPage() throws Exception {
        type(R.id.scenes_debug_express_id_input, "1");
        click(R.id.scenes_debug_express_add_send);
        // One second of looper time lets the send's posted work run and the new page scroll into
        // place.
        advance(1000);

        WorkSpace workSpace = widget.findViewById(R.id.superx_widget_workspace);
        // Two pages once the card exists, and the current page index 1 is the scenes page. The
        // delay test shows a count of 1 before the card arrives.
        assertEquals(2, workSpace.getChildCount());
        assertEquals(1, workSpace.getCurrentPage());
        SuperXScenesExpress card = card(SuperXScenesExpress.class);
        // One parcel to pick up, with its pick-up code.
        assertShown(card, R.id.scenes_express_status_pending);
        assertShown(card, R.id.scenes_express_status_pending_scancode);
        assertEquals("To pick up", text(card, R.id.scenes_express_status_pending_title));
        assertEquals("1 pcs", text(card, R.id.scenes_express_status_pending_detail));
        // The used-ids field lists each sent id with a leading semicolon; id "1" gives
        // ";EXPRESS_1".
        assertEquals(";EXPRESS_1", text(screen.getWindow().getDecorView(), R.id.scenes_debug_express_used_id));

        // Launcher.draw saves a PNG and returns the texts actually drawn, so the title must
        // render, not just be set.
        List<String> texts = Launcher.draw(widget, WIDTH, HEIGHT, new File("target/superx-scenes-page.png"));
        assertTrue(texts.toString(), texts.contains("To pick up"));
    }

    @Test
    public void changingTheStatusUpdatesTheCard() {
        type(R.id.scenes_debug_express_id_input, "2");
        // Each row pairs a status button on the debug screen with the card view shown for that
        // status.
        int[][] steps = {
                {R.id.scenes_debug_express_status_delivering, R.id.scenes_express_status_delivering},
                {R.id.scenes_debug_express_status_pending, R.id.scenes_express_status_pending},
                {R.id.scenes_debug_express_status_received, R.id.scenes_express_status_received}};
        String[] statuses = {"DELIVERING", "AGENT_SIGN", "SIGN"};
        for (int i = 0; i < steps.length; i++) {
            click(steps[i][0]);
            // The screen echoes the chosen status code before sending.
            assertEquals(statuses[i], text(screen.getWindow().getDecorView(), R.id.scenes_debug_express_status_show));
            click(R.id.scenes_debug_express_add_send);
            SuperXScenesExpress card = card(SuperXScenesExpress.class);
            for (int[] step : steps) {
                // Exactly one status view is visible: the one for the current step. The other two
                // are not visible.
                assertEquals(step == steps[i], card.findViewById(step[1]).getVisibility() == View.VISIBLE);
            }
            // A change after the first look plays the self-update: the old look's snapshot fades out.
            ImageView snapshot = card.findViewById(R.id.scenes_content_preview_bak);
            // The first send (i = 0) has no earlier look to snapshot, so the preview image is set
            // only from the second send on.
            assertEquals(i > 0, snapshot.getDrawable() != null);
        }
        // All three sends used id 2, so after SIGN the card still counts one parcel.
        assertEquals("1 pcs", text(card(SuperXScenesExpress.class), R.id.scenes_express_status_received_detail));
    }

    @Test
    public void addAndSendLaterArrivesAfterTheSendAndEventDelays() {
        type(R.id.event_deal_debug_delay_edit, "2");
        // The button applies the typed value, here 2 seconds, as the dispatcher's event delay.
        click(R.id.event_deal_debug_delay_button);
        type(R.id.scenes_debug_express_id_input, "3");
        type(R.id.scenes_debug_express_delay_second, "3");
        click(R.id.scenes_debug_express_add_send_delay);

        // The send waits 3 s on the worker thread, then the event 2 s in the dispatcher.
        WorkSpace workSpace = widget.findViewById(R.id.superx_widget_workspace);
        // After 3000 ms the worker has sent the event and it waits 2 s. At 4900 ms there is still
        // only the clock page. The last 100 ms reach 5000 ms and the scenes page appears.
        advance(3000);
        advance(1900);
        assertEquals(1, workSpace.getChildCount());
        advance(100);
        assertEquals(2, workSpace.getChildCount());
        assertShown(card(SuperXScenesExpress.class), R.id.scenes_express_status_pending);
    }

    @Test
    public void eachOtherSceneShowsTheCardOfItsKindFromItsBean() {
        // Each kind is sent and then deleted in turn, so card() finds exactly one child every
        // time.
        SuperXScenesFilm film = send("FILM", SuperXFilmBean.createDebugData(), SuperXScenesFilm.class);
        assertEquals("5排12座 5排13座", text(film, R.id.scenes_film_status_ready_seat_detail));

        SuperXScenesMeeting meeting = send("MEETING", SuperXMeetingBean.createDebugData(), SuperXScenesMeeting.class);
        assertEquals("PD2019A&BA&CA 开模前手板持续精致评审", text(meeting, R.id.scenes_meeting_status_ready_topic));

        SuperXScenesFlight flight = send("FLIGHT", SuperXFlightBean.createDebugData(), SuperXScenesFlight.class);
        assertEquals("MU2345", text(flight, R.id.scenes_flight_status_flight_number));
        assertEquals("67", text(flight, R.id.scenes_flight_status_arrival_airport_boarding_gate_number));

        SuperXScenesTaxi taxi = send("TAXI", SuperXTaxiBean.createDebugData(), SuperXScenesTaxi.class);
        assertShown(taxi, R.id.scenes_taxi_status_queue_num);
        assertEquals("3/5", text(taxi, R.id.scenes_taxi_status_queue_num_title));

        SuperXScenesTrain train = send("TRAIN", SuperXTrainBean.createDebugData(), SuperXScenesTrain.class);
        assertShown(train, R.id.scenes_train_status_ready);
        assertEquals("南京南", text(train, R.id.scenes_train_status_ready_station));
    }

    @Test
    public void tipsButtonsShowTheirTipsPopups() {
        // Each popup must be showing with TipsTop as its first text. It is dismissed so the next
        // button's popup becomes the latest one.
        for (int button : new int[]{R.id.bt_show_tips, R.id.bt_show_tips2, R.id.bt_show_tips3}) {
            click(button);
            PopupWindow tips = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(tips instanceof com.norrivio.helptips.a);
            assertTrue(tips.isShowing());
            assertEquals("TipsTop", text(tips.getContentView(), 0));
            tips.dismiss();
        }
    }

    @Test
    public void addWidgetsButtonAsksTheLauncherToAddSuperXWidgets() {
        // The typed count of 2 should produce exactly two widget-add broadcasts.
        type(R.id.superx_debug_add_superx_widgets_edit, "2");
        click(R.id.superx_debug_add_superx_widgets_button);
        // 10 ms lets the posted broadcasts go out.
        advance(10);

        List<Intent> adds = new ArrayList<>();
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Only broadcasts with the widget-add action are kept, since the app sends others too.
            if ("vivo.intent.action.WIDGET_ADD".equals(intent.getAction())) {
                adds.add(intent);
            }
        }
        assertEquals(2, adds.size());
        // The extras name this app's package and the SuperX provider class for the launcher to
        // add.
        assertEquals("com.vivo.doubletimezoneclock", adds.get(0).getStringExtra("widgetPackageName"));
        assertEquals(DoubleTimezoneClockWidgetProviderSuperXWidget.class.getName(),
                adds.get(0).getStringExtra("widgetClassName"));
    }

    /** As SuperX sends a scene: its bean as JSON under its business key; the card it shows is the only one. */
    private <T extends View> T send(String key, Object bean, Class<T> kind) {
        SuperXEventBean.ParamBean param = new SuperXEventBean.ParamBean();
        param.setBusinessKey(key);
        param.setData(JsonUtils.toJson(bean));
        // The id is key plus "_1", the same id the delete below removes.
        SuperXDispatcher.getInstance().dispatch(key + "_1", param);
        Launcher.idle();
        frame();
        // The card is taken while it is shown; the returned reference stays readable after the
        // delete removes it from the page.
        T card = card(kind);
        SuperXEventBean.ParamBean delete = new SuperXEventBean.ParamBean();
        delete.setDeleteIds(Collections.singletonList(key + "_1"));
        SuperXDispatcher.getInstance().dispatch(null, delete);
        Launcher.idle();
        return card;
    }

    /** The card shown on the widget's scenes page. */
    private <T extends View> T card(Class<T> kind) {
        SuperXScenesSpace scenes = widget.findViewById(R.id.widget_scenes_space_layout);
        // Fails unless exactly one card is on the scenes page, which keeps the cast on child 0
        // unambiguous.
        assertEquals(1, scenes.getChildCount());
        return kind.cast(scenes.getChildAt(0));
    }

    private void type(int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private void click(int button) {
        // Idling and then drawing a frame make the widget reflect the click before the test reads
        // it.
        screen.findViewById(button).performClick();
        Launcher.idle();
        frame();
    }

    private void advance(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Launcher.idle();
        frame();
    }

    /** Lays out and draws the widget as the launcher's frame would: the pagers make their pages, scrolls run. */
    private void frame() {
        // Layout must come before draw; draw runs the scrolls and page creation the asserts depend
        // on.
        Launcher.layOut(widget, WIDTH, HEIGHT);
        widget.draw(canvas);
    }

    private static void assertShown(View root, int id) {
        assertEquals(View.VISIBLE, root.findViewById(id).getVisibility());
    }

    /** The text of the view with the id, or with id 0 the first text under root. */
    private static String text(View root, int id) {
        // 0 is not a valid view id, so it serves to mean no id.
        if (id != 0) {
            return ((TextView) root.findViewById(id)).getText().toString();
        }
        List<String> texts = new ArrayList<>();
        Launcher.collectTexts(root, texts);
        // collectTexts fills the list in its walk order, and the first text is returned; an empty
        // list throws.
        return texts.get(0);
    }
}
