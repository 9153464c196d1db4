/*
 * Wraps a from/to year pair from Range as a search filter. It yields a display label and a query
 * parameter, and it can be sent through a Parcel. Either bound may be null, meaning open-ended;
 * both methods put the any label resource in place of a missing bound.
 */
package com.zenbetra.android.data.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.App;
import com.zenbetra.android.R;

public class YearRange extends Range implements Parcelable, SearchQueryParamProvider {

    private static final String YEAR_URL_TAG = "year_built:";

    public YearRange(String fromYear, String toYear) {
        super(fromYear, toYear);
    }

    /**
     * For example, ("2010", null) gives "2010", (null, "2015") gives the any label plus "-2015",
     * ("2012", "2012") collapses to "2012", and ("2010", "2015") gives "2010-2015".
     */
    public String getName() {
        if (from == null && to == null) {
            return App.getContext().getString(R.string.STRING_ANY_LABEL);
        } else if (from != null && to == null) {
            return from;
        } else if (from == null) {
            return App.getContext().getString(R.string.STRING_ANY_LABEL) + "-" + to;
        } else if (from.equals(to)) {
            return from;
        }
        return from + "-" + to;
    }

    @Override
    public String getUrlKey() {
        // Unlike getName, equal bounds are not collapsed: ("2012", "2012") gives
        // "year_built:2012-2012". No bounds at all gives an empty string.
        if (from == null && to == null) {
            return "";
        } else if (from != null && to == null) {
            // The open side is written with the same string resource as the label, so the key text
            // follows the app's current resources.
            return YEAR_URL_TAG + from + "-" + App.getContext().getString(R.string.STRING_ANY_LABEL);
        } else if (from == null) {
            return YEAR_URL_TAG + App.getContext().getString(R.string.STRING_ANY_LABEL) + "-" + to;
        } else {
            return YEAR_URL_TAG + from + "-" + to;
        }
    }

    /****************
     * Parcelable *
     ****************/

    public static final Parcelable.Creator<YearRange> CREATOR =
            new Parcelable.Creator<YearRange>() {

                @Override
                public YearRange createFromParcel(final Parcel source) {
                    return new YearRange(source);
                }

                @Override
                public YearRange[] newArray(final int size) {
                    return new YearRange[size];
                }
            };

    /**
     * Reads from and then to, matching the order writeToParcel writes them; changing either side
     * alone would swap the bounds.
     */
    private YearRange(final Parcel source) {
        super(source.readString(), source.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, int flags) {
        dest.writeString(from);
        dest.writeString(to);
    }
}
