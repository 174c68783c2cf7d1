/*
 * Carries the result of one bus request as a Parcelable: an int result code, an optional byte
 * payload and a message string. The static factories build success responses whose payload is
 * encoded by ParcelBody or StringBody, and error responses with no payload. Readers decode the
 * payload back with getParcelData or getStringData. The parceling constructor and writeToParcel
 * must keep the same field order (code, data, message) so that a Response survives a round trip
 * through a Parcel.
 */
package com.vivo.vipc.databus.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vivo.vipc.databus.interfaces.Body;
import com.vivo.vipc.databus.utils.BusUtil;
import com.vivo.vipc.databus.utils.ParcelHelp;
import com.vivo.vipc.internal.log.VipcLog;

public class Response implements Parcelable {
    private static final String TAG = "Response";
    private int code;
    private byte[] data;
    private String message;

    public static final Parcelable.Creator<Response> CREATOR = new Parcelable.Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel in) {
            return new Response(in);
        }

        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };

    private Response(@Code int code, byte[] data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    /**
     * Reads the fields in the order writeToParcel writes them (int, byte array, string); changing
     * one side without the other shifts every later field.
     */
    protected Response(Parcel in) {
        code = in.readInt();
        data = in.createByteArray();
        message = in.readString();
    }

    /**
     * the method can fast construct a ResponseData with no error
     */
    public static Response obtainData(Parcelable obj) {
        byte[] bytes = null;
        // A null object still yields a SUCCESS response, but with null data, so getData and
        // getStringData then return null rather than an empty value.
        if (obj == null) {
            return new Response(Code.SUCCESS, bytes, "");
        }
        bytes = ParcelBody.create(obj).data();
        return new Response(Code.SUCCESS, bytes, "");
    }

    public static Response obtainData(String str) {
        byte[] bytes = null;
        if (str == null) {
            return new Response(Code.SUCCESS, bytes, "");
        }
        bytes = StringBody.create(str).data();
        return new Response(Code.SUCCESS, bytes, "");
    }

    /**
     * Error responses never carry data, and the code is stored as given without checking it
     * against the Code constants.
     */
    public static Response obtainError(@Code int code, String error) {
        return new Response(code, null, error);
    }

    /**
     * the method can set body to a ResponseData with no error
     */
    public Response body(@Nullable Body body) {
        data = body.data();
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCode() {
        return code;
    }

    @Nullable
    public byte[] getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    @Nullable
    public Parcelable getParcelData(@NonNull Class parcelClass) {
        BusUtil.checkNull(parcelClass, "Class can not be null");

        // Decoding is left to ParcelHelp, so the class passed in must match the type that was
        // parceled into data.
        return ParcelHelp.getParcelable(parcelClass, data);
    }

    @Nullable
    public String getStringData() {
        if (data == null) {
            return null;
        }
        // The bytes are decoded with the platform default charset.
        return new String(data);
    }

    /**
     * Only Code.SUCCESS (0) counts as success; any other code logs the whole response at debug
     * level before returning false, so calling this has a logging side effect.
     */
    public boolean isSuccess() {
        if (code == Code.SUCCESS) {
            return true;
        } else {
            VipcLog.d(TAG, toString());
            return false;
        }
    }

    public Response message(String message) {
        this.message = message;
        return this;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("code=").append(code);
        sb.append(", data='").append(data).append('\'');
        sb.append(", message='").append(message).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeByteArray(data);
        dest.writeString(message);
    }

    /**
     * Annotation type used only as a holder for the code constants and as a marker on code
     * parameters; 0 means success and every other constant here is negative.
     */
    public @interface Code {
        int SUCCESS = 0;

        int UNKNOW_TARGET_APP = -1;

        int ERROR_SERVER = -2;

        int UNKNOW_ERROR = -3;

        int ERROR_VERSION = -4;

        int TAKE_DATA_ERROR = -5;

        int TIME_OUT = -6;

    }

}
