/*
 * Carries a caller-supplied sub category key into SearchQuery, into the built search path, and
 * through Parcels as a single string. The nested Id annotation groups integer sub category ids as
 * constants. Its CLASS retention keeps it in class files but not at runtime.
 */
package com.zenbetra.android.data.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.util.StringUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * Class that wraps a vehicle sub category url key. Vehicle sub categories are used during search to
 * distinguish between different categories of a vehicle type.
 * <p>
 */

public class VehicleSubCategory implements Parcelable,  SearchQueryParamProvider {
    /**
     * Stored as given; getUrlKey replaces a value that StringUtils.isEmpty reports as empty with
     * the empty string.
     */
    private final String urlKey;

    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
    public @interface Id {
        // Constants declared in an annotation are implicitly public, static and final, so they are
        // reached as VehicleSubCategory.Id.CAR_SPORTS and similar. The values are not consecutive.
        @Id int CAR_SPORTS = 32;
        @Id int CAR_PICKUP = 34;
        @Id int CAR_SUV = 35;
        @Id int CAR_VAN = 36;
        @Id int CAR_ECO_FRIENDLY = 37;
        @Id int CAR_LUXURY = 38;
        @Id int MOTORCYCLE_STANDARD = 23;
        @Id int MOTORCYCLE_OFF_ROAD = 25;
        @Id int MOTORCYCLE_SPORT_BIKE = 26;
        @Id int MOTORCYCLE_CRUISER = 28;
        @Id int MOTORCYCLE_SCOOTER = 15;
        @Id int COMMERCIAL_TRUCK = 11;
        @Id int COMMERCIAL_FORKLIFT = 4;
        @Id int COMMERCIAL_BUSES = 6;
        @Id int COMMERCIAL_OTHER = 3;
        @Id int COMMERCIAL_CONSTRUCTION = 7;
        @Id int CAR_SEDAN = 43;
        @Id int CAR_MPV = 44;
        @Id int CAR_HATCHBACK = 42;
    }

    public VehicleSubCategory(String urlKey) {
        this.urlKey = urlKey;
    }

    @Override
    public String getUrlKey() {
        // An empty result makes SearchQueryBuilder skip the segment, so an empty sub category adds
        // nothing to the path.
        return !StringUtils.isEmpty(urlKey) ? urlKey : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.urlKey);
    }

    private VehicleSubCategory(Parcel in) {
        this.urlKey = in.readString();
    }

    public static final Parcelable.Creator<VehicleSubCategory> CREATOR = new Parcelable.Creator<VehicleSubCategory>() {
        @Override
        public VehicleSubCategory createFromParcel(Parcel source) {
            return new VehicleSubCategory(source);
        }

        @Override
        public VehicleSubCategory[] newArray(int size) {
            return new VehicleSubCategory[size];
        }
    };
}
