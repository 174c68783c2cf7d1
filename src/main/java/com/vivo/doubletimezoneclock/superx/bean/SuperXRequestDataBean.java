/*
 * Holds a response as a result code, message, timestamp and list of SuperXBean items, and passes
 * between processes as a Parcelable. The only constructor reads from a Parcel, so instances here
 * come from unparceling or reflection, after which setters can change them.
 */
package com.vivo.doubletimezoneclock.superx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SuperXRequestDataBean implements Parcelable {
    private static final String TAG = "SuperXRequestDataBean";
    private int code;
    private String msg;
    private long timestamp;
    private List<SuperXBean> list;

    /**
     * Reads in the same order writeToParcel writes: int, string, long, then the typed list.
     */
    protected SuperXRequestDataBean(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        timestamp = in.readLong();
        // writeTypedList writes -1 for a null list and createTypedArrayList turns -1 back into
        // null, so a null list survives the round trip. Each element is rebuilt with
        // SuperXBean.CREATOR.
        list = in.createTypedArrayList(SuperXBean.CREATOR);
    }

    public static final Creator<SuperXRequestDataBean> CREATOR = new Creator<SuperXRequestDataBean>() {
        @Override
        public SuperXRequestDataBean createFromParcel(Parcel in) {
            return new SuperXRequestDataBean(in);
        }

        @Override
        public SuperXRequestDataBean[] newArray(int size) {
            return new SuperXRequestDataBean[size];
        }
    };

    public int getCode() {
        return code;
    }

    public List<SuperXBean> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<SuperXBean> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "SuperXRequestDataBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", timestamp=" + timestamp +
                ", list=" + list +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeLong(timestamp);
        dest.writeTypedList(list);
    }
}
