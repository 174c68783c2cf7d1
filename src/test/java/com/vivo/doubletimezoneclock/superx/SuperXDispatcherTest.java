/*
 * Tests SuperXDispatcher with express events sent the way the debug screen sends them. Each
 * listener call delivers the whole scene list and is recorded in updates, and the tests read the
 * newest one. The dispatcher is a singleton whose store persists across tests. Before and after
 * each test the store is emptied by dispatching a delete of every stored key, and the listener is
 * replaced. Every dispatch is followed by idling the main looper before any update is read.
 */
package com.vivo.doubletimezoneclock.superx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.vivo.doubletimezoneclock.Launcher;
import com.vivo.doubletimezoneclock.superx.bean.SuperXEventBean;
import com.vivo.doubletimezoneclock.superx.bean.SuperXExpressBean;
import com.vivo.doubletimezoneclock.superx.data.ExpressDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesDataCollection;
import com.vivo.doubletimezoneclock.superx.data.item.BaseScenesItemInfo;
import com.vivo.doubletimezoneclock.superx.data.item.ScenesExpressItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.clock.widget.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The debug screen's express events through the dispatcher into the express card's data. */
@RunWith(RobolectricTestRunner.class)
public class SuperXDispatcherTest {
    /**
     * One entry per listener call, in arrival order; express() reads only the last.
     */
    private final List<ArrayList<ScenesDataCollection>> updates = new ArrayList<>();

    @Before
    public void listen() {
        // The app's start is over first: its clock model takes the dispatcher's listener.
        Launcher.idle();
        // Clearing and setting the listener only after the app's start has settled means this
        // listener replaces the clock model's one instead of being replaced by it.
        clearStore();
        SuperXDispatcher.getInstance().setScenesDataListener(updates::add);
    }

    @After
    public void reset() {
        // Resets the event delay so the next test's dispatches are not held back; the clearing
        // delete below then runs at once.
        SuperXHelper.setEventDealDelay(0);
        clearStore();
        SuperXDispatcher.getInstance().setScenesDataListener(null);
    }

    private static void clearStore() {
        List<String> ids = new ArrayList<>();
        for (ScenesDataCollection c : SuperXDispatcher.getInstance().getScenesData()) {
            for (BaseScenesItemInfo item : c.getItemInfos()) {
                ids.add(item.getKey());
            }
        }
        SuperXEventBean.ParamBean param = new SuperXEventBean.ParamBean();
        param.setDeleteIds(ids);
        // A null id with only deleteIds set removes those keys and adds nothing. The list is empty
        // when nothing was stored.
        SuperXDispatcher.getInstance().dispatch(null, param);
        // Idling lets the deletes finish before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As the debug screen's "add and send": the express bean as JSON under the EXPRESS key. */
    private static void send(String id, String status) {
        SuperXExpressBean bean = SuperXExpressBean.createDebugData();
        bean.setStatus(status);
        SuperXEventBean.ParamBean param = new SuperXEventBean.ParamBean();
        param.setBusinessKey("EXPRESS");
        param.setData(JsonUtils.toJson(bean));
        // The id becomes the item's key, so sending the same id again updates that item instead of
        // adding one.
        SuperXDispatcher.getInstance().dispatch(id, param);
    }

    private ExpressDataCollection express() {
        // Fails with an index error if no update arrived at all.
        ArrayList<ScenesDataCollection> last = updates.get(updates.size() - 1);
        assertEquals(1, last.size());
        return (ExpressDataCollection) last.get(0);
    }

    @Test
    public void statusChangesUpdateTheSameParcel() {
        // Each pair holds a status code to send and the status text the item shows for it.
        String[][] steps = {{"DELIVERING", "派送中"}, {"AGENT_SIGN", "待取件"}, {"SIGN", "已签收"}};
        for (String[] step : steps) {
            // The same id is used each round, so the status is replaced in place: the count stays
            // 1, and only the current code counts 1.
            send("EXPRESS_2", step[0]);
            shadowOf(Looper.getMainLooper()).idle();
            ExpressDataCollection express = express();
            assertEquals(1, express.getItemCount());
            assertEquals(step[1], ((ScenesExpressItemInfo) express.getCurrentItemInfo()).getStatusStr());
            assertEquals(1, express.getCountByStatus(step[0]));
        }
        // A new id adds a second parcel and becomes the current item, so the counts split into 1
        // SIGN and 1 DELIVERING.
        send("EXPRESS_3", "DELIVERING");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, express().getItemCount());
        assertEquals("EXPRESS_3", express().getCurrentItemInfo().getKey());
        assertEquals(1, express().getCountByStatus("SIGN"));
        assertEquals(1, express().getCountByStatus("DELIVERING"));
    }

    @Test
    public void deletedParcelLeavesNoCardAndBadDataIsDropped() {
        send("EXPRESS_5", "SIGN");
        SuperXEventBean.ParamBean bad = new SuperXEventBean.ParamBean();
        bad.setBusinessKey("EXPRESS");
        // The JSON is cut off after the key. The event that carries it adds no item, so the count
        // stays at 1.
        bad.setData("{\"status\": ");
        SuperXDispatcher.getInstance().dispatch("EXPRESS_6", bad);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, express().getItemCount());

        SuperXEventBean.ParamBean delete = new SuperXEventBean.ParamBean();
        delete.setDeleteIds(Collections.singletonList("EXPRESS_5"));
        SuperXDispatcher.getInstance().dispatch(null, delete);
        shadowOf(Looper.getMainLooper()).idle();
        // After the only parcel is deleted, the last update is an empty list, with no express
        // collection left in it at all.
        assertTrue(updates.get(updates.size() - 1).isEmpty());
    }
}
