/*
 * Holds one action and title pair read from a Gson JsonObject, and makes it Parcelable so it can
 * pass between Android components. The JSON constructor fills both fields through the
 * deserialization context, writeToParcel flattens them, and CREATOR rebuilds an instance through
 * the private Parcel constructor.
 */
package com.zenbetra.android.data.api.model.myvehicles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

public class PossibleStatus implements Parcelable {

    private final String action;
    private final String title;

    public PossibleStatus(JsonObject jsonObject, JsonDeserializationContext context) {
        this.action = context.deserialize(jsonObject.get("action"), String.class);
        this.title = context.deserialize(jsonObject.get("title"), String.class);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Parcel.writeString accepts null, so a null action or title survives the round trip.
        parcel.writeString(action);
        parcel.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "[ action=" + action + "; title=" + title + " ]";
    }

    /**
     * Reads in the same order writeToParcel writes, action then title; changing one order without
     * the other swaps the two fields.
     */
    private PossibleStatus(Parcel parcel) {
        this.action = parcel.readString();
        this.title = parcel.readString();
    }

    public static final Parcelable.Creator<PossibleStatus> CREATOR =
            new Parcelable.Creator<PossibleStatus>() {

        @Override
        public PossibleStatus createFromParcel(Parcel in) {
            return new PossibleStatus(in);
        }

        @Override
        public PossibleStatus[] newArray(int size) {
            return new PossibleStatus[size];
        }
    };

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }
}
