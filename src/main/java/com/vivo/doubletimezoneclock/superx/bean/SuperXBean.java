/*
 * Parcelable record of one item: id, business key, data and extra strings, and a timestamp. The
 * Parcel constructor and writeToParcel must handle the fields in the same order. Android rebuilds
 * instances from a Parcel through CREATOR.
 */
package com.vivo.doubletimezoneclock.superx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SuperXBean implements Parcelable {

    private String id;

    private String businessKey;

    private String data;

    private String extra;

    private long timestamp;

    public SuperXBean() {

    }

    /**
     * Reads id, businessKey, data, extra and timestamp in exactly the order writeToParcel writes
     * them. If one order changes without the other, every later field is read into the wrong slot.
     */
    protected SuperXBean(Parcel in) {
        id = in.readString();
        businessKey = in.readString();
        data = in.readString();
        extra = in.readString();
        timestamp = in.readLong();
    }

    /**
     * Android looks up this public static CREATOR field by name to unmarshal the class. Renaming
     * it or making it non-static breaks reading from a Parcel.
     */
    public static final Creator<SuperXBean> CREATOR = new Creator<SuperXBean>() {
        @Override
        public SuperXBean createFromParcel(Parcel in) {
            return new SuperXBean(in);
        }

        @Override
        public SuperXBean[] newArray(int size) {
            return new SuperXBean[size];
        }
    };

    public String getBusinessKey() {
        return businessKey;
    }

    public String getData() {
        return data;
    }

    public String getExtra() {
        return extra;
    }

    public String getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        // Zero tells Parcelable callers that the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(businessKey);
        dest.writeString(data);
        dest.writeString(extra);
        dest.writeLong(timestamp);
    }

    @Override
    public String toString() {
        return "SuperXBean{" +
                "id='" + id + '\'' +
                ", businessKey='" + businessKey + '\'' +
                ", data='" + data + '\'' +
                ", extra='" + extra + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
