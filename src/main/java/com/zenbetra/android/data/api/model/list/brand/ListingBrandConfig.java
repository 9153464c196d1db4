/*
 * Holds one brand entry (id, top flag, name and image) in final fields and carries it between
 * Android components as a Parcelable. CREATOR rebuilds an entry through the private Parcel
 * constructor, which reads the values back in the order writeToParcel wrote them.
 */
package com.zenbetra.android.data.api.model.list.brand;

import android.os.Parcel;
import android.os.Parcelable;

public class ListingBrandConfig implements Parcelable {

    public final long id;
    public final boolean isTop;
    public final String name;
    public final String image;


    public static final Creator<ListingBrandConfig> CREATOR = new Creator<ListingBrandConfig>() {
        @Override
        public ListingBrandConfig createFromParcel(Parcel parcel) {
            return new ListingBrandConfig(parcel);
        }

        @Override
        public ListingBrandConfig[] newArray(int i) {
            return new ListingBrandConfig[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(image);
        // The flag is written last, as a byte of 1 or 0; the Parcel constructor must read long,
        // string, string, byte in this same order, or every value after a mismatch shifts.
        parcel.writeByte((byte) (isTop ? 1 : 0));
    }

    private ListingBrandConfig(Parcel parcel) {
        id = parcel.readLong();
        name = parcel.readString();
        image = parcel.readString();
        isTop = parcel.readByte() != 0;
    }
}
