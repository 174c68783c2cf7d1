package com.vivo.doubletimezoneclock.superx.data.item;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.doubletimezoneclock.superx.bean.BaseSuperXDataBean;

import java.io.Serializable;

import app.clock.widget.JsonUtils;
import app.clock.widget.Logger;

/**
 * One scene card's display data. Parcelable for the widget's RemoteViews and Serializable so a
 * list of collections travels in a Bundle; the report fields are parcelled by the subclasses
 * that need them.
 */
public abstract class BaseScenesItemInfo implements Parcelable, Serializable {
    private static final String TAG = "BaseScenesItemInfo";

    /**
     * Id of the event that made this item, e.g. EXPRESS_1.
     */
    protected String key;
    protected String reportSceneCode;
    protected String reportStatus;
    private SuperXContentDescriptions contentDescriptions;

    protected BaseScenesItemInfo() {
    }

    /**
     * Reads in the order writeToParcel writes: key, then contentDescriptions. A subclass reads its
     * own fields after this, in the order it writes them after super.writeToParcel.
     */
    protected BaseScenesItemInfo(Parcel in) {
        key = in.readString();
        // This class's loader is used to find the Parcelable creator of SuperXContentDescriptions.
        contentDescriptions = in.readParcelable(SuperXContentDescriptions.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeParcelable(contentDescriptions, flags);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getReportSceneCode() {
        return reportSceneCode;
    }

    public String getReportStatus() {
        return reportStatus;
    }

    public SuperXContentDescriptions getContentDescriptions() {
        return contentDescriptions;
    }

    /**
     * Reads the talkback texts from the bean's extra: a SuperXExtraData JSON whose
     * contentDescriptions is itself a SuperXContentDescriptions JSON string.
     */
    protected void fillCommonInfo(BaseSuperXDataBean bean) {
        // A null bean or an empty extra leaves contentDescriptions as it was.
        if (bean == null || TextUtils.isEmpty(bean.getExtra())) {
            return;
        }
        try {
            SuperXExtraData extraData = JsonUtils.fromJson(bean.getExtra(), SuperXExtraData.class);
            if (extraData != null && !TextUtils.isEmpty(extraData.getContentDescriptions())) {
                contentDescriptions = JsonUtils.fromJson(extraData.getContentDescriptions(),
                        SuperXContentDescriptions.class);
            }
        } catch (RuntimeException e) {
            Logger.logWarning(TAG, "fillCommonInfo, bad extra: " + e);
        }
    }
}
