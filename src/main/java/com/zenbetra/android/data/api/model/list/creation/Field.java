/*
 * Carries one label and value pair between Android components through a Parcel. The fields are
 * final and are set either by the public constructor or by reading a parcel.
 */
package com.zenbetra.android.data.api.model.list.creation;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One label and value row of the review screen.
 */
public class Field implements Parcelable {

    private final String label;
    private final String value;

    public Field(String label, String value) {
        this.label = label;
        this.value = value;
    }

    /**
     * Reads label then value, matching writeToParcel.
     */
    private Field(Parcel in) {
        label = in.readString();
        value = in.readString();
    }

    /**
     * Android finds this by the name CREATOR when unparcelling; newArray serves typed array
     * creation.
     */
    public static final Creator<Field> CREATOR = new Creator<Field>() {
        @Override
        public Field createFromParcel(Parcel in) {
            return new Field(in);
        }

        @Override
        public Field[] newArray(int size) {
            return new Field[size];
        }
    };

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null label or value is written as null and read back as null.
        dest.writeString(label);
        dest.writeString(value);
    }
}
