/*
 * Holds the short summary of a listed vehicle as plain strings. It is built from flat JSON keys
 * through the Gson adapter or restored from a Parcel through CREATOR. Unlike InventoryVehicle,
 * every field has a setter, and the id is never read from JSON, so it stays null until setId or a
 * parcel supplies it. Performance, leads and anonymous lead count are attached afterwards by
 * callers. The image getter and the listing start date getter derive values from the stored
 * strings, and equality depends only on the SKU.
 */
package com.zenbetra.android.data.api.model.myvehicles;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.data.api.model.leads.LeadsDTO;
import com.zenbetra.android.data.api.model.performance.ListingPerformanceDTO;
import com.zenbetra.android.util.StringUtils;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Basic model for a listed vehicle, with fewer details than InventoryVehicle.
 */
public class InventoryVehicleBase implements Parcelable {

    /**
     * Prefix that getImage joins onto the stored image value.
     */
    private static final String HTTPS = "https:";
    /**
     * Same pattern and locale as in InventoryVehicle; only getListingStartTimeDate parses with it.
     */
    private static final SimpleDateFormat START_TIME_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public static class GsonAdapter implements JsonDeserializer<InventoryVehicleBase> {
        @Override
        public InventoryVehicleBase deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return new InventoryVehicleBase(json.getAsJsonObject(), context);
        }
    }

    public static final Parcelable.Creator<InventoryVehicleBase> CREATOR = new Parcelable.Creator<InventoryVehicleBase>() {
        @Override
        public InventoryVehicleBase createFromParcel(Parcel source) {
            return new InventoryVehicleBase(source);
        }

        @Override
        public InventoryVehicleBase[] newArray(int size) {
            return new InventoryVehicleBase[size];
        }
    };

    private String id;
    private String sku;
    private String name;
    private String status;
    private String price;
    private String urlKeyDetails;
    private String image;
    private String listingStart;
    private List<LeadsDTO> leads = new ArrayList<>();
    private ListingPerformanceDTO performance;
    private int anonymousLeadCount = 0;

    /**
     * Mirrors writeToParcel field for field. Here performance comes before leads and the lead
     * count, an order that differs from InventoryVehicle and must stay matched to this class's own
     * writer.
     */
    protected InventoryVehicleBase(Parcel in) {
        id = in.readString();
        sku = in.readString();
        name = in.readString();
        status = in.readString();
        price = in.readString();
        urlKeyDetails = in.readString();
        image = in.readString();
        listingStart = in.readString();
        performance = in.readParcelable(ListingPerformanceDTO.class.getClassLoader());
        in.readTypedList(leads, LeadsDTO.CREATOR);
        anonymousLeadCount = in.readInt();
    }

    /**
     * Copies flat string values from the JSON object: status comes from "status_supplier_config"
     * and the image from "image_url". A missing key makes Gson's context return null, so the field
     * stays null instead of failing.
     */
    public InventoryVehicleBase(JsonObject json, JsonDeserializationContext context) {
        sku = context.deserialize(json.get("sku"), String.class);
        name = context.deserialize(json.get("name"), String.class);
        status = context.deserialize(json.get("status_supplier_config"), String.class);
        price = context.deserialize(json.get("price"), String.class);
        urlKeyDetails = context.deserialize(json.get("urlkey_details"), String.class);
        image = context.deserialize(json.get("image_url"), String.class);
        listingStart = context.deserialize(json.get("listing_start"), String.class);
        leads = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.sku);
        dest.writeString(this.name);
        dest.writeString(this.status);
        dest.writeString(this.price);
        dest.writeString(this.urlKeyDetails);
        dest.writeString(this.image);
        dest.writeString(this.listingStart);
        dest.writeParcelable(this.performance, flags);
        dest.writeTypedList(this.leads);
        dest.writeInt(anonymousLeadCount);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrlKeyDetails() {
        return urlKeyDetails;
    }

    public void setUrlKeyDetails(String urlKeyDetails) {
        this.urlKeyDetails = urlKeyDetails;
    }

    /**
     * Returns the "https:" prefix joined with the stored value through StringUtils.join. The
     * result therefore differs from what setImage stored, and writeToParcel keeps the unprefixed
     * value.
     */
    public String getImage() {
        return StringUtils.join(HTTPS, image);
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * A null listingStart returns null without parsing. A string that does not match the pattern
     * logs the exception and also returns null.
     */
    public Date getListingStartTimeDate() {
        Date date = null;
        try {
            date = listingStart != null ? START_TIME_DATE_FORMAT.parse(listingStart) : null;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public String getListingStart() {
        return listingStart;
    }

    public void setListingStart(String listingStart) {
        this.listingStart = listingStart;
    }

    public ListingPerformanceDTO getPerformance() {
        return performance;
    }

    public void setPerformance(ListingPerformanceDTO performance) {
        this.performance = performance;
    }

    public List<LeadsDTO> getLeads() {
        return leads;
    }

    public void setLeads(List<LeadsDTO> leads) {
        this.leads = leads;
    }

    public int getAnonymousLeadCount() {
        return anonymousLeadCount;
    }

    public void setAnonymousLeadCount(int anonymousLeadCount) {
        this.anonymousLeadCount = anonymousLeadCount;
    }

    /**
     * Hashes only the SKU, with 0 for a null SKU, to agree with equals below.
     */
    @Override
    public int hashCode() {
        return sku != null ? sku.hashCode() : 0;
    }

    /**
     * Equal when the SKUs match or both are null, regardless of status, price or attached leads.
     * Because getClass is compared, a subclass instance is never equal to an instance of this
     * class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InventoryVehicleBase that = (InventoryVehicleBase) o;

        return sku != null ? sku.equals(that.sku) : that.sku == null;
    }
}
