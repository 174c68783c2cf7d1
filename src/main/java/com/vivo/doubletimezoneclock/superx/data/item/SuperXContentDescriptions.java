/*
 * Holds a boolean flag, two description strings and two string lists. It moves them through a
 * Parcel in a fixed order, and it can also go through Java serialization. The only declared
 * constructor reads a Parcel; setters then replace values. @Keep stops code shrinking from
 * removing or renaming the class and its members.
 */
package com.vivo.doubletimezoneclock.superx.data.item;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class SuperXContentDescriptions implements Parcelable, Serializable {
    public static final Creator<SuperXContentDescriptions> CREATOR = new Creator<SuperXContentDescriptions>() {
        @Override
        public SuperXContentDescriptions createFromParcel(Parcel source) {
            return new SuperXContentDescriptions(source);
        }

        @Override
        public SuperXContentDescriptions[] newArray(int size) {
            return new SuperXContentDescriptions[size];
        }
    };
    
    private boolean autoBroadcast;
    private String overallDescription;
    private String chronometerDescription;
    private List<String> buttonHoverDescription;
    private List<String> buttonTriggerDescription;

    protected SuperXContentDescriptions(Parcel in) {
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        autoBroadcast = in.readByte() != 0;
        overallDescription = in.readString();
        chronometerDescription = in.readString();
        // createStringArrayList returns null when writeStringList was given null, so either list
        // getter can return null after a round trip.
        buttonHoverDescription = in.createStringArrayList();
        buttonTriggerDescription = in.createStringArrayList();
    }

    public boolean getAutoBroadcast() {
        return autoBroadcast;
    }

    public List<String> getButtonHoverDescription() {
        return buttonHoverDescription;
    }

    public List<String> getButtonTriggerDescription() {
        return buttonTriggerDescription;
    }

    public String getChronometerDescription() {
        return chronometerDescription;
    }

    public String getOverallDescription() {
        return overallDescription;
    }

    public void setAutoBroadcast(boolean autoBroadcast) {
        this.autoBroadcast = autoBroadcast;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list show up
     * through the getter and in the next writeToParcel.
     */
    public void setButtonHoverDescription(List<String> buttonHoverDescription) {
        this.buttonHoverDescription = buttonHoverDescription;
    }

    public void setButtonTriggerDescription(List<String> buttonTriggerDescription) {
        this.buttonTriggerDescription = buttonTriggerDescription;
    }

    public void setChronometerDescription(String chronometerDescription) {
        this.chronometerDescription = chronometerDescription;
    }

    public void setOverallDescription(String overallDescription) {
        this.overallDescription = overallDescription;
    }

    @Override
    public String toString() {
        return "SuperXContentDescriptions{" +
                "autoBroadcast=" + autoBroadcast +
                ", overallDescription='" + overallDescription + '\'' +
                ", chronometerDescription='" + chronometerDescription + '\'' +
                ", buttonHoverDescription=" + buttonHoverDescription +
                ", buttonTriggerDescription=" + buttonTriggerDescription +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Byte, two strings, then two lists: this order must match the Parcel constructor exactly,
        // because reads go by position.
        dest.writeByte((byte) (autoBroadcast ? 1 : 0));
        dest.writeString(overallDescription);
        dest.writeString(chronometerDescription);
        dest.writeStringList(buttonHoverDescription);
        dest.writeStringList(buttonTriggerDescription);
    }
}
