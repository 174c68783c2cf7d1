/*
 * Describes a request as an action code, a schema string, a nested ParamBean holding one status
 * int, and a timestamp, and passes between processes as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: int, string, nested parcelable, long. Any
 * mismatch makes every later field read from the wrong bytes. ParamBean follows the same pattern
 * with its single int.
 */
package com.vivo.doubletimezoneclock.superx.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SuperXRequest implements Parcelable {
    private static final String TAG = "SuperXRequest";

    private int action;
    private String schema;
    private ParamBean param;
    private long timestamp;

    public SuperXRequest(int action, String schema, ParamBean param, long timestamp) {
        this.action = action;
        this.schema = schema;
        this.param = param;
        this.timestamp = timestamp;
    }

    /**
     * Rebuilds the request from a parcel written by writeToParcel. Changing the order or types
     * here without matching writeToParcel corrupts all following fields.
     */
    protected SuperXRequest(Parcel in) {
        action = in.readInt();
        schema = in.readString();
        // writeParcelable stores the class name before the content, and readParcelable needs a
        // class loader that can load ParamBean to rebuild it; a null param written out comes back
        // as null.
        param = in.readParcelable(ParamBean.class.getClassLoader());
        timestamp = in.readLong();
    }

    /**
     * The Parcelable contract looks up this static CREATOR field by name to unparcel single
     * instances and arrays.
     */
    public static final Creator<SuperXRequest> CREATOR = new Creator<SuperXRequest>() {
        @Override
        public SuperXRequest createFromParcel(Parcel in) {
            return new SuperXRequest(in);
        }

        @Override
        public SuperXRequest[] newArray(int size) {
            return new SuperXRequest[size];
        }
    };

    public int getAction() {
        return action;
    }

    public ParamBean getParam() {
        return param;
    }

    public String getSchema() {
        return schema;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "SuperXRequest{" +
                "action=" + action +
                ", schema='" + schema + '\'' +
                ", param=" + param +
                ", timestamp=" + timestamp +
                '}';
    }

    /**
     * Nested payload of the request; in parcel form it is a single int.
     */
    public static class ParamBean implements Parcelable {

        private int status;

        public ParamBean(int status) {
            this.status = status;
        }

        /**
         * Reads the one int that writeToParcel below writes.
         */
        protected ParamBean(Parcel in) {
            status = in.readInt();
        }

        public static final Creator<ParamBean> CREATOR = new Creator<ParamBean>() {
            @Override
            public ParamBean createFromParcel(Parcel in) {
                return new ParamBean(in);
            }

            @Override
            public ParamBean[] newArray(int size) {
                return new ParamBean[size];
            }
        };

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "ParamBean{" +
                    "status=" + status +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(status);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them; flags are passed on to
     * the nested ParamBean.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeString(schema);
        dest.writeParcelable(param, flags);
        dest.writeLong(timestamp);
    }

}
