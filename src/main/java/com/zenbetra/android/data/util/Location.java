/*
 * An immutable latitude and longitude pair that travels between screens as a Parcelable extra.
 */
package com.zenbetra.android.data.util;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point the user picked to search around, handed back by the location search screen in its
 * result intent under {@link #EXTRA_LOCATION}.
 */
public class Location implements Parcelable {

    public static final String EXTRA_LOCATION = "location";

    private final double latitude;
    private final double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The location of a location search result; null when the intent carries none.
     */
    public static Location fromIntent(Intent data) {
        // getParcelableExtra returns null when nothing is stored under the key, so null comes back
        // both for a null intent and for one without a location.
        return data == null ? null : (Location) data.getParcelableExtra(EXTRA_LOCATION);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Latitude first, then longitude; createFromParcel reads them in this order.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        public Location createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readDouble is the latitude,
            // matching writeToParcel.
            return new Location(in.readDouble(), in.readDouble());
        }

        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
