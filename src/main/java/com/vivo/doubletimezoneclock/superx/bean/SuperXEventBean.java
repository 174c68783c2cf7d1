/*
 * Parcelable event carrying an int action, a schema string, a nested ParamBean payload and a
 * timestamp. The outer bean writes ParamBean with writeParcelable, so the nested object is
 * marshalled through its own CREATOR. Each class keeps its read order equal to its write order.
 * ParamBean has the same fields as SuperXBean plus a list of ids in deleteIds.
 */
package com.vivo.doubletimezoneclock.superx.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SuperXEventBean implements Parcelable {

    private int action;
    private String schema;
    private ParamBean param;

    private long timestamp;

    public SuperXEventBean() {
    }

    /**
     * The field order must match writeToParcel. param is read with ParamBean's class loader so the
     * nested class resolves when unparcelled. A null param written by writeParcelable comes back
     * as null.
     */
    protected SuperXEventBean(Parcel in) {
        action = in.readInt();
        schema = in.readString();
        param = in.readParcelable(ParamBean.class.getClassLoader());
        timestamp = in.readLong();
    }

    /**
     * Looked up by name when Android unparcels this class, for example from an intent or a parcel
     * array.
     */
    public static final Creator<SuperXEventBean> CREATOR = new Creator<SuperXEventBean>() {
        @Override
        public SuperXEventBean createFromParcel(Parcel in) {
            return new SuperXEventBean(in);
        }

        @Override
        public SuperXEventBean[] newArray(int size) {
            return new SuperXEventBean[size];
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeString(schema);
        // writeParcelable records the class name before the content, which lets readParcelable
        // find ParamBean.CREATOR. The flags are passed through unchanged.
        dest.writeParcelable(param, flags);
        dest.writeLong(timestamp);
    }

    @Override
    public String toString() {
        return "SuperXEventBean{" +
                "action=" + action +
                ", schema='" + schema + '\'' +
                ", param=" + param +
                ", timestamp=" + timestamp +
                '}';
    }

    /**
     * Payload of an event. Its five scalar fields follow the same order as SuperXBean's, and
     * deleteIds is appended last.
     */
    public static class ParamBean implements Parcelable {
        private String id;

        private String businessKey;

        private String data;

        private String extra;

        private long timestamp;

        private List<String> deleteIds;

        public ParamBean() {
        }

        protected ParamBean(Parcel in) {
            id = in.readString();
            businessKey = in.readString();
            data = in.readString();
            extra = in.readString();
            timestamp = in.readLong();
            // createStringArrayList returns null when writeStringList wrote a null list, so
            // deleteIds may be null after unparcelling. An empty list comes back empty.
            deleteIds = in.createStringArrayList();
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

        public String getBusinessKey() {
            return businessKey;
        }

        public String getData() {
            return data;
        }

        public List<String> getDeleteIds() {
            return deleteIds;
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

        public void setDeleteIds(List<String> deleteIds) {
            this.deleteIds = deleteIds;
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
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(businessKey);
            dest.writeString(data);
            dest.writeString(extra);
            dest.writeLong(timestamp);
            // Written last to match the read order in the Parcel constructor. Any new field must
            // go after it on both sides.
            dest.writeStringList(deleteIds);
        }

        @Override
        public String toString() {
            // deleteIds prints through List.toString, or as null when unset.
            return "ParamBean{" +
                    "id='" + id + '\'' +
                    ", businessKey='" + businessKey + '\'' +
                    ", data='" + data + '\'' +
                    ", extra='" + extra + '\'' +
                    ", timestamp=" + timestamp +
                    ", deleteIds=" + deleteIds +
                    '}';
        }


    }
}
