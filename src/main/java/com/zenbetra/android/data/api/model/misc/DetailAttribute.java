/*
 * Immutable triple of name, label and value strings that also crosses component boundaries as a
 * Parcelable. The public constructor, the parcel constructor and writeToParcel must keep the same
 * three fields in the same order.
 */
package com.zenbetra.android.data.api.model.misc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One detail row of a vehicle ("all.details"): the attribute's key, its display label and its
 * value. Filled by Gson reflection.
 */
public class DetailAttribute implements Parcelable {

    /**
     * Android finds this by the name CREATOR to rebuild attributes from a parcel.
     */
    public static final Creator<DetailAttribute> CREATOR = new Creator<DetailAttribute>() {
        @Override
        public DetailAttribute createFromParcel(Parcel in) {
            return new DetailAttribute(in);
        }

        @Override
        public DetailAttribute[] newArray(int size) {
            return new DetailAttribute[size];
        }
    };

    /**
     * Public and final, so an attribute never changes once built.
     */
    public final String name;
    public final String label;
    public final String value;

    public DetailAttribute(String name, String label, String value) {
        this.name = name;
        this.label = label;
        this.value = value;
    }

    /**
     * Reads name, label, value: the order writeToParcel writes.
     */
    private DetailAttribute(Parcel in) {
        name = in.readString();
        label = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero, because only strings are parcelled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as null and read back as null, so missing values survive a round
        // trip.
        dest.writeString(name);
        dest.writeString(label);
        dest.writeString(value);
    }
}
