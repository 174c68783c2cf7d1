/*
 * Tests the scene item classes built from the beans' sample data. Each kind's createDebugData
 * builds the bean (train also has createDebugData1), the item is built from it, and the tests
 * check the fields a card reads. Talkback text comes from the bean's extra, a JSON object whose
 * contentDescriptions value is itself a JSON string; an extra that is not JSON gives null
 * descriptions. The last test round-trips a train item through an android Parcel with its CREATOR,
 * and an express collection through Java serialization.
 */
package com.vivo.doubletimezoneclock.superx.data.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.vivo.doubletimezoneclock.superx.bean.SuperXExpressBean;
import com.vivo.doubletimezoneclock.superx.bean.SuperXFilmBean;
import com.vivo.doubletimezoneclock.superx.bean.SuperXFlightBean;
import com.vivo.doubletimezoneclock.superx.bean.SuperXMeetingBean;
import com.vivo.doubletimezoneclock.superx.bean.SuperXTaxiBean;
import com.vivo.doubletimezoneclock.superx.bean.SuperXTrainBean;
import com.vivo.doubletimezoneclock.superx.data.ExpressDataCollection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each card kind: its bean parses from its sample JSON and its item holds what the card shows. */
@RunWith(RobolectricTestRunner.class)
public class ScenesItemInfoTest {

    @Test
    public void eachCardKindParsesFromItsSample() {
        ScenesExpressItemInfo express = new ScenesExpressItemInfo(SuperXExpressBean.createDebugData());
        assertEquals("待取件", express.getStatusStr());
        // The expire time is read from the bean, not from the item.
        assertEquals(86400000L, SuperXExpressBean.createDebugData().getExpireTime());

        SuperXFilmBean filmBean = SuperXFilmBean.createDebugData();
        assertEquals(1596604320000L, filmBean.getExpireTime());
        ScenesFilmItemInfo film = new ScenesFilmItemInfo(filmBean);
        // The item's start time is a separate value from the bean's expire time checked just
        // above.
        assertEquals(1592204320000L, film.getStartTime());
        assertEquals("5排12座 5排13座", film.getSeatNumber());
        // Only the end of the deeplink is checked, where the film's id FILM_0 and the query
        // parameters sit.
        assertTrue(film.getDeeplink().endsWith("to=scheduleall&from=superx&id=FILM_0"));

        ScenesFlightItemInfo flight = new ScenesFlightItemInfo(SuperXFlightBean.createDebugData());
        assertEquals("MU2345", flight.getFlightNumber());
        assertEquals("67", flight.getBoardingGate());
        assertEquals("GMT+8:00", flight.getStartCityTimeZone());

        ScenesMeetingItemInfo meeting = new ScenesMeetingItemInfo(SuperXMeetingBean.createDebugData());
        assertEquals("PD2019A&BA&CA 开模前手板持续精致评审", meeting.getTopic());
        assertEquals(3, meeting.getState());
        assertEquals(1596678600000L, meeting.getBeginTime());

        ScenesTaxiItemInfo taxi = new ScenesTaxiItemInfo(SuperXTaxiBean.createDebugData());
        assertEquals(3, taxi.getScene());
        assertEquals("3/5", taxi.getTitle());
        assertEquals("正在排队中", taxi.getSubTitle());
        assertEquals("didi_taxi", taxi.getReportSceneCode());
        assertEquals("排队中", taxi.getReportStatus());

        ScenesTrainItemInfo departure = new ScenesTrainItemInfo(SuperXTrainBean.createDebugData());
        assertEquals("train_departure_superx_notification", departure.getNotificationType());
        // createDebugData1 is the second train sample, so it maps to a different notification type
        // than the first.
        ScenesTrainItemInfo check = new ScenesTrainItemInfo(SuperXTrainBean.createDebugData1());
        assertEquals("train_check_ticket_superx_notification", check.getNotificationType());
        assertEquals("GMT+8:00", check.getStartCityTimeZone());
        assertEquals("G1", check.getTrainNumber());
        assertEquals("3B", check.getGate());
    }

    @Test
    public void talkbackTextComesFromTheBeanExtra() {
        SuperXFilmBean bean = SuperXFilmBean.createDebugData();
        // The inner JSON is a string inside the outer JSON, hence the double escaping. The item
        // has to parse both levels to reach overallDescription.
        bean.setExtra("{\"contentDescriptions\":\"{\\\"overallDescription\\\":\\\"Film at eight\\\"}\"}");
        assertEquals("Film at eight", new ScenesFilmItemInfo(bean).getContentDescriptions().getOverallDescription());

        bean.setExtra("not json");
        // A non-JSON extra yields null descriptions rather than a thrown exception.
        assertNull(new ScenesFilmItemInfo(bean).getContentDescriptions());
    }

    @Test
    public void itemsKeepKeyAndTalkbackAcrossParcelAndBundle() throws Exception {
        SuperXTrainBean bean = SuperXTrainBean.createDebugData();
        bean.setExtra("{\"contentDescriptions\":\"{\\\"overallDescription\\\":\\\"Train G1\\\"}\"}");
        // Seat count and first seat are set on the bean so the round trip can show that they
        // survive in the parcel.
        bean.setSeatCount(2);
        bean.setFirstSeat("06车12B");
        ScenesTrainItemInfo train = new ScenesTrainItemInfo(bean);
        train.setKey("TRAIN_1");
        Parcel parcel = Parcel.obtain();
        train.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading; otherwise createFromParcel would start
        // at the end of the written data.
        parcel.setDataPosition(0);
        ScenesTrainItemInfo back = ScenesTrainItemInfo.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after reading, once back already holds its values.
        parcel.recycle();
        assertEquals("TRAIN_1", back.getKey());
        assertEquals("Train G1", back.getContentDescriptions().getOverallDescription());
        assertEquals("G1", back.getTrainNumber());
        assertEquals(2, back.getSeatCount());
        assertEquals("06车12B", back.getFirstSeat());

        // A list of collections goes into the widget's Bundle as a Serializable.
        ExpressDataCollection express = new ExpressDataCollection();
        express.putItemInfo(new ScenesExpressItemInfo(SuperXExpressBean.createDebugData()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // writeObject throws unless the collection and the items it holds are Serializable.
        new ObjectOutputStream(bytes).writeObject(express);
        ExpressDataCollection copy = (ExpressDataCollection) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The sample's AGENT_SIGN status survives the trip, so its status count is 1.
        assertEquals(1, copy.getCountByStatus("AGENT_SIGN"));
        // Deserialization builds new objects, so the current item is a different instance from the
        // original.
        assertFalse(copy.getCurrentItemInfo() == express.getCurrentItemInfo());
    }
}
