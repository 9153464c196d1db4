/*
 * Defines the selectable lead filters, each an id paired with a localized label and a mutable
 * count shown beside the label. initFilter builds the standard five in a fixed order with counts
 * of zero, callers then update counts with setCount, and toString yields the display text.
 * Identity depends only on the id, so changing a count or label never changes equality or hashing.
 * The object implements Parcelable so it can be passed between Android components.
 */
package com.zenbetra.android.data.api.model.leads;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.R;
import com.zenbetra.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LeadFilter implements Parcelable {

    /**
     * Ids of the five filters created by initFilter; equality and hashing compare only these ids.
     */
    public static final String ALL_LEADS = "all_leads";
    public static final String NEW_LEADS = "new_leads";
    public static final String PHONE_LEADS = "phone_leads";
    public static final String EMAIL_LEADS = "email_leads";
    public static final String LEADS_PER_LISTING = "leads_per_listing";

    private final String id;
    private final String label;
    private int count;

    private LeadFilter(String id, int count, String label) {
        this.id = id;
        this.count = count;
        this.label = label;
    }

    /**
     * Builds a placeholder with a null id; any two such placeholders are equal to each other
     * regardless of label.
     */
    public static LeadFilter empty(String label) {
        return new LeadFilter(null, 0, label);
    }

    public String getId() {
        return id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    private String getText() {
        // The count is appended only when positive: label "New" with count 3 gives "New (3)",
        // while count 0 gives just "New".
        return count > 0 ? String.format(Locale.getDefault(), "%s (%d)", label, count) : label;
    }

    @Override
    public String toString() {
        return getText();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LeadFilter that = (LeadFilter) o;

        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the reads in the Parcel constructor: id, label, then count.
        dest.writeString(this.id);
        dest.writeString(this.label);
        dest.writeInt(this.count);
    }

    private LeadFilter(Parcel in) {
        this.id = in.readString();
        this.label = in.readString();
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<LeadFilter> CREATOR = new Parcelable.Creator<LeadFilter>() {
        @Override
        public LeadFilter createFromParcel(Parcel source) {
            return new LeadFilter(source);
        }

        @Override
        public LeadFilter[] newArray(int size) {
            return new LeadFilter[size];
        }
    };

    public static List<LeadFilter> initFilter(){
        List<LeadFilter> items = new ArrayList<>();
        // Counts start at zero, so each label initially shows without a number.
        items.add(new LeadFilter(ALL_LEADS, 0, StringUtils.getString(R.string.STRING_ALL_LEADS) ) );
        items.add(new LeadFilter(NEW_LEADS, 0, StringUtils.getString(R.string.STRING_NEW_LEADS) ));
        items.add(new LeadFilter(PHONE_LEADS, 0, StringUtils.getString(R.string.STRING_PHONE_LEADS) ));
        items.add(new LeadFilter(EMAIL_LEADS, 0, StringUtils.getString(R.string.STRING_EMAIL_LEADS) ));
        items.add(new LeadFilter(LEADS_PER_LISTING, 0, StringUtils.getString(R.string.STRING_LEADS_PER_LISTING) ));

        return items;
    }
}
