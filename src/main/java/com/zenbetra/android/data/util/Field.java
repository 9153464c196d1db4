/*
 * A pair with a fixed label and a replaceable value, built from a JSON object during Gson
 * deserialization, directly, or from a Parcel. Writing and reading the Parcel go in the same
 * order, label then value, which the CREATOR relies on to rebuild a Field.
 */
package com.zenbetra.android.data.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

/**
 * A labelled value, as the server sends the fields of a listing: {"label": ..., "value": ...}.
 */
public class Field implements Parcelable {

    private final String label;
    /**
     * Not final, because setValue may replace it after construction.
     */
    private String value;

    /**
     * A missing "label" or "value" member leaves it null.
     */
    public Field(JsonObject jsonField, JsonDeserializationContext context) {
        // Each member goes through the context, so any adapter registered there for String
        // applies.
        label = context.deserialize(jsonField.get("label"), String.class);
        value = context.deserialize(jsonField.get("value"), String.class);
    }

    public Field(String label, String value) {
        this.label = label;
        this.value = value;
    }

    /**
     * Reads label then value, matching writeToParcel.
     */
    public Field(Parcel in) {
        label = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Android looks this field up by the name CREATOR when unparcelling; newArray sizes the arrays
     * for Parcel array reads.
     */
    public static final Parcelable.Creator<Field> CREATOR = new Parcelable.Creator<Field>() {
        public Field createFromParcel(Parcel in) {
            return new Field(in);
        }

        public Field[] newArray(int size) {
            return new Field[size];
        }
    };
}
