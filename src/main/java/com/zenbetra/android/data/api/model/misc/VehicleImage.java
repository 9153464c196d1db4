/*
 * Image reference for a vehicle, holding a URL string and a flag telling whether the image is
 * local; it passes through an Android Parcel by writing and reading those two values in the same
 * order.
 */
package com.zenbetra.android.data.api.model.misc;

import android.os.Parcel;
import android.os.Parcelable;

public class VehicleImage implements Parcelable {

    public static final Creator<VehicleImage> CREATOR = new Creator<VehicleImage>() {
        @Override
        public VehicleImage createFromParcel(Parcel in) {
            return new VehicleImage(in);
        }

        @Override
        public VehicleImage[] newArray(int size) {
            return new VehicleImage[size];
        }
    };

    private final String url;
    private final boolean local;

    /**
     * The one-argument form marks the image as not local.
     */
    public VehicleImage(final String url) {
        this(url, false);
    }

    public VehicleImage(final String url, final boolean local) {
        this.url = url;
        this.local = local;
    }

    /**
     * The field itself keeps the original value, so a Parcel round trip still carries the empty
     * string even though callers of this getter see null.
     */
    public String getUrl() {
        // If url is empty string make it null
        if (url != null && url.isEmpty())
            return null;

        return url;
    }

    public boolean isLocal() {
        return local;
    }

    private VehicleImage(final Parcel in) {
        this.url = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, read in the same position
        // writeToParcel writes it.
        this.local = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.url);
        dest.writeByte((byte) (this.local ? 1 : 0));
    }
}
