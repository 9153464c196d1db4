/*
 * Carries one certified flag as a search filter that can be parceled and turned into a query key
 * such as "certified:true". The public constructor turns null into false, but setCertified and the
 * parcel constructor keep null, which yields "certified:null".
 */
package com.zenbetra.android.data.util;

import android.os.Parcel;
import android.os.Parcelable;

public class CertifiedSearch implements Parcelable, SearchQueryParamProvider {

    private Boolean isCertified;

    public CertifiedSearch(Boolean isCertified) {
        this.isCertified = isCertified != null ? isCertified : false;
    }

    public Boolean getCertified() {
        return isCertified;
    }

    public void setCertified(Boolean certified) {
        isCertified = certified;
    }

    @Override
    public String getUrlKey() {
        // The Boolean is concatenated as text, so false gives "certified:false".
        return CERTIFIED_TAG + isCertified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records the value's type, so readValue in the parcel constructor restores the
        // Boolean, null included.
        dest.writeValue(this.isCertified);
    }

    protected CertifiedSearch(Parcel in) {
        this.isCertified = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<CertifiedSearch> CREATOR = new Creator<CertifiedSearch>() {
        @Override
        public CertifiedSearch createFromParcel(Parcel source) {
            return new CertifiedSearch(source);
        }

        @Override
        public CertifiedSearch[] newArray(int size) {
            return new CertifiedSearch[size];
        }
    };

    private static final String CERTIFIED_TAG = "certified:";
}
