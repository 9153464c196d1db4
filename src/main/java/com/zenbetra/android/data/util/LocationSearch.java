/*
 * Holds a search radius and a center location, builds a URL key segment from them, and can be
 * passed through Android Parcels. When the constructor receives a null distance it uses 50
 * instead.
 */
package com.zenbetra.android.data.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

public class LocationSearch implements Parcelable, SearchQueryParamProvider {
    public static final Integer DEFAULT_DISTANCE = 50;

    /**
     * These are the selectable radii with the default first: 50, 75, 100, 150, 200. Arrays.asList
     * returns a fixed-size list, so add and remove throw.
     */
    public static List<Integer> distances() {
        return Arrays.asList(DEFAULT_DISTANCE, 75, 100, 150, 200);
    }

    private Integer distance;
    private Location location;

    public LocationSearch(Integer distance, Location location) {
        // Only this constructor replaces a null distance. setDistance and the Parcel constructor
        // can store null, which getUrlKey then prints as "null".
        this.distance = distance == null ? DEFAULT_DISTANCE : distance;
        this.location = location;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public String getUrlKey() {
        // location must be non-null. With distance 50 the key takes the form
        // latitude:<lat>/longitude:<lng>/distance:50km.
        String urlKey = "";
        urlKey += "latitude:" + location.getLatitude() + "/";
        urlKey += "longitude:" + location.getLongitude() + "/";
        urlKey += "distance:" + distance + "km";
        return urlKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: distance first, written with
        // writeValue so it may be null, then location.
        dest.writeValue(this.distance);
        dest.writeParcelable(this.location, flags);
    }

    public static final Parcelable.Creator<LocationSearch> CREATOR =
            new Parcelable.Creator<LocationSearch>() {
                public LocationSearch createFromParcel(Parcel in) {
                    return new LocationSearch(in);
                }

                public LocationSearch[] newArray(int size) {
                    return new LocationSearch[size];
                }
            };

    protected LocationSearch(Parcel in) {
        // Reads in write order and skips the null-distance default.
        this.distance = (Integer) in.readValue(Integer.class.getClassLoader());
        this.location = in.readParcelable(Location.class.getClassLoader());
    }
}
