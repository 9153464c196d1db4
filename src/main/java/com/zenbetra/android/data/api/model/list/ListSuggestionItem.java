/*
 * Parcelable pair of a label and a page number, so a suggestion can travel through an Intent or
 * Bundle and be rebuilt by CREATOR.
 */
package com.zenbetra.android.data.api.model.list;

import android.os.Parcel;
import android.os.Parcelable;

public class ListSuggestionItem implements Parcelable {

    public static final Creator<ListSuggestionItem> CREATOR = new Creator<ListSuggestionItem>() {
        @Override
        public ListSuggestionItem createFromParcel(Parcel in) {
            return new ListSuggestionItem(in);
        }

        @Override
        public ListSuggestionItem[] newArray(int size) {
            return new ListSuggestionItem[size];
        }
    };
    private String itemLabel;
    private final int pageNumber;

    public ListSuggestionItem(String itemLabel, int pageNumber) {
        // A null label becomes the empty string here, but setLabel and the parcel constructor
        // store whatever they are given.
        this.itemLabel = itemLabel != null ? itemLabel : "";
        this.pageNumber = pageNumber;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public String getLabel() {
        return itemLabel;
    }

    public void setLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }

    private ListSuggestionItem(Parcel in) {
        // Reads in the same order writeToParcel writes, string then int; changing one side alone
        // corrupts the rebuilt item.
        this.itemLabel = in.readString();
        this.pageNumber = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemLabel);
        dest.writeInt(pageNumber);
    }
}
