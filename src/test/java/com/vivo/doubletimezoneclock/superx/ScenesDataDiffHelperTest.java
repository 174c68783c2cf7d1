/*
 * Tests ScenesDataDiffHelper's static helpers. isSameUiData and isOnlyBubbleDiff compare a new
 * collection with the previous one, and jumpToUrl and jumpToSkipUrl start a view intent for a
 * card's link. The helpers build express collections from the debug sample bean, changing only the
 * key and status, so each comparison turns on those two fields. The link test reads started
 * activities back from Robolectric's ShadowApplication.
 */
package com.vivo.doubletimezoneclock.superx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.vivo.doubletimezoneclock.superx.bean.SuperXExpressBean;
import com.vivo.doubletimezoneclock.superx.data.DefaultScenesDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ExpressDataCollection;
import com.vivo.doubletimezoneclock.superx.data.item.ScenesExpressItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

/** What the cards decide from old and new data (animation kind), and the links a card click opens. */
@RunWith(RobolectricTestRunner.class)
public class ScenesDataDiffHelperTest {

    /**
     * Every item shares the sample's other fields, so two items differ only by the key and status
     * given here.
     */
    private static ScenesExpressItemInfo parcel(String id, String status) {
        SuperXExpressBean bean = SuperXExpressBean.createDebugData();
        bean.setStatus(status);
        ScenesExpressItemInfo item = new ScenesExpressItemInfo(bean);
        item.setKey(id);
        return item;
    }

    /**
     * Items are put in argument order, so the last argument is the newest parcel.
     */
    private static ExpressDataCollection express(ScenesExpressItemInfo... newestLast) {
        ExpressDataCollection c = new ExpressDataCollection();
        for (ScenesExpressItemInfo item : newestLast) {
            c.putItemInfo(item);
        }
        return c;
    }

    @Test
    public void firstDataIsNewAndOnlyOtherParcelsMakeABubbleDiff() {
        ExpressDataCollection one = express(parcel("E1", "DELIVERING"));
        DefaultScenesDataCollection empty = new DefaultScenesDataCollection();
        // A collection compared with an empty default collection is neither the same data nor a
        // bubble-only difference, so the first data counts as a full change.
        assertFalse(ScenesDataDiffHelper.isSameUiData(one, empty));
        assertFalse(ScenesDataDiffHelper.isOnlyBubbleDiff(one, empty));

        // A separately built collection with the same key and status counts as the same UI data,
        // so the check compares content, not identity.
        assertTrue(ScenesDataDiffHelper.isSameUiData(express(parcel("E1", "DELIVERING")), one));

        ExpressDataCollection olderAdded = express(parcel("E0", "SIGN"), parcel("E1", "DELIVERING"));
        assertFalse(ScenesDataDiffHelper.isSameUiData(olderAdded, one));
        // Adding an older parcel E0 in front of E1 keeps E1 as the newest item, so only the bubble
        // differs.
        assertTrue(ScenesDataDiffHelper.isOnlyBubbleDiff(olderAdded, one));

        ExpressDataCollection statusChanged = express(parcel("E1", "SIGN"));
        assertFalse(ScenesDataDiffHelper.isSameUiData(statusChanged, one));
        // A changed status on the same key changes the card itself, not just the bubble.
        assertFalse(ScenesDataDiffHelper.isOnlyBubbleDiff(statusChanged, one));
    }

    @Test
    public void clickOpensTheDeeplinkAndAnEmptyLinkNothing() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // An empty link starts nothing, so the shadow has no started activity to return.
        ScenesDataDiffHelper.jumpToSkipUrl(RuntimeEnvironment.getApplication(), "");
        assertNull(app.getNextStartedActivity());

        String link = SuperXExpressBean.createDebugData().getDetailDeeplink();
        // The sample's detail deeplink is opened as ACTION_VIEW with that exact Uri as its data.
        ScenesDataDiffHelper.jumpToUrl(RuntimeEnvironment.getApplication(), link);
        Intent started = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(link), started.getData());
    }
}
