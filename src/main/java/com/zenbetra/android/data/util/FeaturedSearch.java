package com.zenbetra.android.data.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a top-position flag as a parcelable search filter whose query key reads
 * "top_position:true" or "top_position:false". The public constructor turns null into false, while
 * setTopPosition and the parcel constructor keep null, which yields "top_position:null".
 */
public class FeaturedSearch implements Parcelable, SearchQueryParamProvider {

    private Boolean isTopPosition;

    public Boolean getTopPosition() {
        return isTopPosition;
    }

    public void setTopPosition(Boolean topPosition) {
        isTopPosition = topPosition;
    }

    public FeaturedSearch(Boolean isTopPosition) {
        this.isTopPosition = isTopPosition != null ? isTopPosition : false;
    }

    public static final Creator<FeaturedSearch> CREATOR = new Creator<FeaturedSearch>() {
        @Override
        public FeaturedSearch createFromParcel(Parcel source) {
            return new FeaturedSearch(source);
        }

        @Override
        public FeaturedSearch[] newArray(int size) {
            return new FeaturedSearch[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records the type, so readValue in the parcel constructor restores the
        // Boolean, null included.
        dest.writeValue(this.isTopPosition);
    }

    protected FeaturedSearch(Parcel in) {
        this.isTopPosition = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    private static final String FEATURED_TAG = "top_position:";

    @Override
    public String getUrlKey() {
        // The Boolean is concatenated as its text form after the prefix.
        return FEATURED_TAG +isTopPosition;
    }
}
