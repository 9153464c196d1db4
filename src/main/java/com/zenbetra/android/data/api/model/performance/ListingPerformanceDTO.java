/*
 * Carries listing counters for one sku, filled by Gson, and lets them pass between Android
 * components as a Parcelable. Gson fills the fields through their serialized names. writeToParcel
 * and the Parcel constructor then copy them in one fixed order: sku first, then the four counters.
 * CREATOR uses that constructor to rebuild instances from a Parcel.
 */
package com.zenbetra.android.data.api.model.performance;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ListingPerformanceDTO implements Parcelable {

    /**
     * The key contains a dot, and Gson reads it as one literal key name, not as a nested path.
     */
    @SerializedName("catalog_page.listing_box")
    private int catalogPageListingBox;
    @SerializedName("list_views")
    private int listViews;
    @SerializedName("page_views")
    private int pageViews;
    @SerializedName("page_shown")
    private int pageShown;
    private String sku;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing one order
     * without the other would put the counters into the wrong fields.
     */
    public ListingPerformanceDTO(Parcel in) {
        sku = in.readString();
        catalogPageListingBox = in.readInt();
        listViews = in.readInt();
        pageViews = in.readInt();
        pageShown = in.readInt();
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public int getCatalogPageListingBox() {
        return catalogPageListingBox;
    }

    public void setCatalogPageListingBox(int catalogPageListingBox) {
        this.catalogPageListingBox = catalogPageListingBox;
    }

    public int getListViews() {
        return listViews;
    }

    public void setListViews(int listViews) {
        this.listViews = listViews;
    }

    public int getPageViews() {
        return pageViews;
    }

    public void setPageViews(int pageViews) {
        this.pageViews = pageViews;
    }

    public int getPageShown() {
        return pageShown;
    }

    public void setPageShown(int pageShown) {
        this.pageShown = pageShown;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeInt(catalogPageListingBox);
        dest.writeInt(listViews);
        dest.writeInt(pageViews);
        dest.writeInt(pageShown);
    }

    /**
     * Android uses this to recreate instances and arrays when the Parcel is read back.
     */
    public static final Parcelable.Creator<ListingPerformanceDTO> CREATOR = new Parcelable.Creator<ListingPerformanceDTO>(){
        @Override
        public ListingPerformanceDTO createFromParcel(Parcel source) {
            return new ListingPerformanceDTO(source);
        }

        @Override
        public ListingPerformanceDTO[] newArray(int size) {
            return new ListingPerformanceDTO[size];
        }
    };
}
