/*
 * Immutable group of equipment option names, parsed from the server and passed on as a Parcelable.
 * The name, the label and the option list are written and read back in one fixed order.
 */
package com.zenbetra.android.data.api.model.misc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A group of optional equipment of a vehicle ("all.optional"): the group's key, its display label
 * and the names of the options the vehicle has. Filled by Gson reflection.
 */
public class OptionalAttributesGroup implements Parcelable {

    /**
     * Android finds this by the name CREATOR to rebuild groups from a parcel.
     */
    public static final Creator<OptionalAttributesGroup> CREATOR = new Creator<OptionalAttributesGroup>() {
        @Override
        public OptionalAttributesGroup createFromParcel(Parcel in) {
            return new OptionalAttributesGroup(in);
        }

        @Override
        public OptionalAttributesGroup[] newArray(int size) {
            return new OptionalAttributesGroup[size];
        }
    };

    public final String name;
    public final String label;
    /**
     * The list object is stored as given; its elements are not copied here.
     */
    public final List<String> options;

    public OptionalAttributesGroup(String name, String label, List<String> options) {
        this.name = name;
        this.label = label;
        this.options = options;
    }

    /**
     * Reads name, label, options: the order writeToParcel writes.
     */
    private OptionalAttributesGroup(Parcel in) {
        name = in.readString();
        label = in.readString();
        // Gives a new ArrayList, not the list instance that was written; a null list comes back
        // null.
        options = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // Zero, because only strings and a string list are parcelled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(label);
        dest.writeStringList(options);
    }
}
