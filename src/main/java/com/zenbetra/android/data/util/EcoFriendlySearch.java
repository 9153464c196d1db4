/*
 * Carries an integer category as a parcelable search filter, whose query key is "category:"
 * followed by the number; for example, 5 gives "category:5". The public constructor turns null
 * into 0, while setCategory and the parcel constructor keep null, which yields "category:null".
 */
package com.zenbetra.android.data.util;

import android.os.Parcel;
import android.os.Parcelable;

public class EcoFriendlySearch implements Parcelable, SearchQueryParamProvider {
    public static final Integer DEFAULT = 37;

    private Integer category;

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public EcoFriendlySearch(Integer isEcoFriendly) {
        this.category = isEcoFriendly != null ? isEcoFriendly : 0;
    }

    public static final Creator<EcoFriendlySearch> CREATOR = new Creator<EcoFriendlySearch>() {
        @Override
        public EcoFriendlySearch createFromParcel(Parcel source) {
            return new EcoFriendlySearch(source);
        }

        @Override
        public EcoFriendlySearch[] newArray(int size) {
            return new EcoFriendlySearch[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records the type, so the parcel constructor's readValue restores the Integer,
        // null included.
        dest.writeValue(this.category);
    }

    protected EcoFriendlySearch(Parcel in) {
        this.category = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Prefix joined with the category in getUrlKey.
     */
    private static final String ECO_TAG = "category:";

    @Override
    public String getUrlKey() {
        return ECO_TAG + category;
    }
}
