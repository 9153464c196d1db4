/*
 * Immutable id and name pair that travels through a Parcel between screens. Both parcel paths keep
 * the same field order, so a change to one must be mirrored in the other.
 */
package com.zenbetra.android.data.api.model.list.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A brand model offered when creating a listing: {"id": ..., "name": ...}. Parcelable so the
 * model picker can return the chosen one.
 */
public class ListingModel implements Parcelable {

    /**
     * Android looks this field up by the name CREATOR to rebuild models from a parcel.
     */
    public static final Creator<ListingModel> CREATOR = new Creator<ListingModel>() {
        @Override
        public ListingModel createFromParcel(Parcel parcel) {
            return new ListingModel(parcel);
        }

        @Override
        public ListingModel[] newArray(int size) {
            return new ListingModel[size];
        }
    };

    /**
     * Written with writeLong, so the id survives parcelling as a full 64-bit value.
     */
    private final long id;
    private final String name;

    public ListingModel(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads id then name, the order writeToParcel writes.
     */
    private ListingModel(Parcel parcel) {
        id = parcel.readLong();
        name = parcel.readString();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // Zero, because nothing parcelled here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(id);
        parcel.writeString(name);
    }
}
