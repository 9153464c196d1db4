/*
 * Extends Field with a string id, which can be built from a JSON object through a Gson
 * deserialization context, from explicit values, or from a Parcel. Parceling writes the superclass
 * data first and the id last.
 */
package com.zenbetra.android.data.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

public class FieldWithId extends Field {

    private final String id;

    public FieldWithId(JsonObject jsonField, JsonDeserializationContext context) {
        super(jsonField, context);
        // The id is read from the "id" member of the same JSON object the superclass parsed.
        id = context.deserialize(jsonField.get("id"), String.class);
    }

    public FieldWithId(String name, String label, String id) {
        super(name, label);
        this.id = id;
    }

    public FieldWithId(Parcel in) {
        super(in);
        // The id is read after super(in) consumes the parent's fields, matching the order
        // writeToParcel uses.
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    /**
     * Android rebuilds this type from a parcel through this CREATOR, which calls the parcel
     * constructor.
     */
    public static final Parcelable.Creator<FieldWithId> CREATOR = new Parcelable.Creator<FieldWithId>() {
        public FieldWithId createFromParcel(Parcel in) {
            return new FieldWithId(in);
        }

        public FieldWithId[] newArray(int size) {
            return new FieldWithId[size];
        }
    };
}
