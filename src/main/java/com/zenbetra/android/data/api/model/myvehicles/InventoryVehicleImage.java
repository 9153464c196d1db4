/*
 * Holds one vehicle image's thumbnail URL, full-size URL and numeric id. It is read from JSON by
 * InventoryVehicle's constructor or restored from a Parcel through CREATOR.
 */
package com.zenbetra.android.data.api.model.myvehicles;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;

public class InventoryVehicleImage implements Parcelable {

    public static final Parcelable.Creator<InventoryVehicleImage> CREATOR = new Parcelable.Creator<InventoryVehicleImage>() {
        @Override
        public InventoryVehicleImage createFromParcel(Parcel source) {
            return new InventoryVehicleImage(source);
        }

        @Override
        public InventoryVehicleImage[] newArray(int size) {
            return new InventoryVehicleImage[size];
        }
    };

    private final String thumbUrl;
    private final String fullSizeUrl;
    private final int id;

    /**
     * Reads the thumbnail URL, the full-size URL and the id in the same order writeToParcel writes
     * them.
     */
    private InventoryVehicleImage(Parcel in) {
        thumbUrl = in.readString();
        fullSizeUrl = in.readString();
        id = in.readInt();
    }

    /**
     * Maps "url_catalog" to the thumbnail, "url_zoom" to the full-size URL and
     * "id_catalog_product_image" to the id. The id is deserialized as an Integer and unboxed into
     * the int field.
     */
    public InventoryVehicleImage(JsonObject json, JsonDeserializationContext context) {
        thumbUrl = context.deserialize(json.get("url_catalog"), String.class);
        fullSizeUrl = context.deserialize(json.get("url_zoom"), String.class);
        id = context.deserialize(json.get("id_catalog_product_image"), Integer.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumbUrl);
        dest.writeString(this.fullSizeUrl);
        dest.writeInt(this.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getFullSizeUrl() {
        return fullSizeUrl;
    }

    public int getId() {
        return id;
    }
}
