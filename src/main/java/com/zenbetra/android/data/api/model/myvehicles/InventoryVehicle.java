/*
 * Models one inventory vehicle in full detail. It is built either from a JSON object through the
 * nested Gson adapter or from a Parcel through CREATOR, and writeToParcel writes it back out. The
 * JSON constructor reads each form attribute from its own named object and wraps it in a
 * StringFieldPair keyed by that attribute's JSON name. Lists of statuses, images and optional
 * attribute categories are filled from arrays and from an optional map. Performance, anonymous
 * lead count and leads never come from JSON: callers attach them afterwards through setters, and
 * they then travel with the object through parceling. equals and hashCode depend on the SKU alone.
 */
package com.zenbetra.android.data.api.model.myvehicles;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.data.api.model.leads.LeadsDTO;
import com.zenbetra.android.data.api.model.performance.ListingPerformanceDTO;
import com.zenbetra.android.data.util.Field;
import com.zenbetra.android.data.util.FieldWithId;
import com.zenbetra.android.data.util.VehicleType;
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
import java.util.Map;

/**
 * Detailed model for an inventory vehicle, including performance and leads data.
 */
public class InventoryVehicle implements Parcelable {

    /**
     * Shared pattern for listing start values. Locale.US keeps parsing independent of the device
     * locale. getListingStartTimeDate is the only user in this class.
     */
    private static final SimpleDateFormat START_TIME_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Lets a Gson instance that registers this adapter pass each JSON element, which must be an
     * object, to the JSON constructor with the same context, so nested values go through Gson's
     * own deserializers.
     */
    public static class GsonAdapter implements JsonDeserializer<InventoryVehicle> {
        @Override
        public InventoryVehicle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return new InventoryVehicle(json.getAsJsonObject(), context);
        }
    }

    /**
     * Rebuilds instances that writeToParcel wrote. Android requires a public static field with
     * this name on every Parcelable.
     */
    public static final Parcelable.Creator<InventoryVehicle> CREATOR = new Parcelable.Creator<InventoryVehicle>() {
        @Override
        public InventoryVehicle createFromParcel(Parcel source) {
            return new InventoryVehicle(source);
        }

        @Override
        public InventoryVehicle[] newArray(int size) {
            return new InventoryVehicle[size];
        }
    };

    /**
     * The only field that equals and hashCode compare.
     */
    private final String sku;
    private final VehicleType vehicleType;
    private final Details details;
    private final StringFieldPair<Field> name;
    private final StringFieldPair<FieldWithId> brand;
    private final StringFieldPair<FieldWithId> model;
    private final StringFieldPair<FieldWithId> priceCondition;
    private final StringFieldPair<Field> series;
    private final StringFieldPair<Field> edition;
    private final StringFieldPair<FieldWithId> location;
    private final StringFieldPair<Field> price;
    private final StringFieldPair<Field> description;
    private final StringFieldPair<Field> yearBuilt;
    private final StringFieldPair<FieldWithId> status;
    private final String rejectionReason;
    /**
     * These three lists are final and start empty because both constructors append to them in
     * place rather than assigning new lists.
     */
    private final List<PossibleStatus> possibleStatuses = new ArrayList<>();
    private final String stateId;
    private final StringFieldPair<Field> listingStartTime;
    private final List<InventoryVehicleImage> images = new ArrayList<>();
    private final List<OptionalAttributesCategory> optionalAttributesCategories = new ArrayList<>();
    /**
     * Performance, anonymous lead count and leads are the mutable part. The JSON constructor
     * leaves them null, 0 and an empty list until the setters run, while parceling carries
     * whatever was set.
     */
    private ListingPerformanceDTO performance;
    private int anonymousLeadCount = 0;
    private List<LeadsDTO> leads = new ArrayList<>();

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side but not the other shifts every later read and corrupts the object.
     * Parcelable fields are read with their own class loaders, and the typed lists are appended
     * into the empty final lists.
     */
    private InventoryVehicle(Parcel in) {
        sku = in.readString();
        vehicleType = (VehicleType) in.readSerializable();
        details = in.readParcelable(Details.class.getClassLoader());
        name = in.readParcelable(StringFieldPair.class.getClassLoader());
        brand = in.readParcelable(StringFieldPair.class.getClassLoader());
        model = in.readParcelable(StringFieldPair.class.getClassLoader());
        priceCondition = in.readParcelable(StringFieldPair.class.getClassLoader());
        series = in.readParcelable(StringFieldPair.class.getClassLoader());
        edition = in.readParcelable(StringFieldPair.class.getClassLoader());
        location = in.readParcelable(StringFieldPair.class.getClassLoader());
        price = in.readParcelable(StringFieldPair.class.getClassLoader());
        description = in.readParcelable(StringFieldPair.class.getClassLoader());
        yearBuilt = in.readParcelable(StringFieldPair.class.getClassLoader());
        status = in.readParcelable(StringFieldPair.class.getClassLoader());
        rejectionReason = in.readString();
        // readValue pairs with the writeValue used for stateId, so it consumes the type tag
        // written there, unlike the plain string read for rejectionReason just before it.
        stateId = (String) in.readValue(String.class.getClassLoader());
        in.readTypedList(possibleStatuses, PossibleStatus.CREATOR);
        listingStartTime = in.readParcelable(StringFieldPair.class.getClassLoader());
        in.readTypedList(images, InventoryVehicleImage.CREATOR);
        in.readTypedList(optionalAttributesCategories, OptionalAttributesCategory.CREATOR);
        performance = in.readParcelable(ListingPerformanceDTO.class.getClassLoader());
        anonymousLeadCount = in.readInt();
        in.readTypedList(leads, LeadsDTO.CREATOR);
    }

    /**
     * Expects a "state" object holding "label" and "id", plus "possibleStatuses" and "images"
     * arrays; only "multiSelectAttributes" is checked before use. Each simple attribute is read
     * from its own nested object and paired with its JSON key, so the key stored in each
     * StringFieldPair matches the field name in the payload.
     */
    public InventoryVehicle(JsonObject json, JsonDeserializationContext context) {
        sku = context.deserialize(json.get("sku"), String.class);
        Integer vehicleTypeId = context.deserialize(json.get("fk_catalog_attribute_set"), Integer.class);
        // A missing or null attribute-set id falls back to 1 before the VehicleType lookup.
        vehicleType = VehicleType.fromId(vehicleTypeId != null ? vehicleTypeId : 1);
        details = new Details(json.getAsJsonObject("details"), context);
        name = new StringFieldPair<>("name", new Field(json.getAsJsonObject("name"), context));
        brand = new StringFieldPair<>("brand", new FieldWithId(json.getAsJsonObject("brand"), context));
        model = new StringFieldPair<>("brand_model", new FieldWithId(json.getAsJsonObject("brand_model"), context));
        priceCondition = new StringFieldPair<>("price_conditions", new FieldWithId(json.getAsJsonObject("price_conditions"), context));
        series = new StringFieldPair<>("brand_model_series", new Field(json.getAsJsonObject("brand_model_series"), context));
        edition = new StringFieldPair<>("brand_model_edition", new Field(json.getAsJsonObject("brand_model_edition"), context));
        location = new StringFieldPair<>("fk_customer_address", new FieldWithId(json.getAsJsonObject("fk_customer_address"), context));
        price = new StringFieldPair<>("original_price", new Field(json.getAsJsonObject("original_price"), context));
        description = new StringFieldPair<>("description", new Field(json.getAsJsonObject("description"), context));
        yearBuilt = new StringFieldPair<>("year_built", new Field(json.getAsJsonObject("year_built"), context));
        status = new StringFieldPair<>("status", new FieldWithId(json.getAsJsonObject("status"), context));
        // Replaces the status value with the label under "state", so getStatus reports that label
        // rather than what the "status" object carried. This step must run after status is built.
        status.getField().setValue(json.getAsJsonObject("state").get("label").getAsString());
        rejectionReason = context.deserialize(json.get("rejection_reason"), String.class);
        // Read from the same "state" object as the status label, so the label and the id describe
        // the same entry.
        stateId = context.deserialize(json.getAsJsonObject("state").get("id"), String.class);
        for (JsonElement element : json.getAsJsonArray("possibleStatuses")) {
            possibleStatuses.add(new PossibleStatus(element.getAsJsonObject(), context));
        }
        listingStartTime = new StringFieldPair<>("listing_start", new Field(json.getAsJsonObject("listing_start"), context));
        for (JsonElement element : json.getAsJsonArray("images")) {
            images.add(new InventoryVehicleImage(element.getAsJsonObject(), context));
        }
        // multiSelectAttributes is optional: when it is absent or not an object, the category list
        // stays empty. Otherwise each member name becomes a category key, and its value, which
        // must be an object, supplies that category's contents.
        if (json.has("multiSelectAttributes") && json.get("multiSelectAttributes").isJsonObject()) {
            for (Map.Entry<String, JsonElement> member : json.getAsJsonObject("multiSelectAttributes").entrySet()) {
                optionalAttributesCategories.add(new OptionalAttributesCategory(member.getKey(), member.getValue().getAsJsonObject()));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract with the Parcel constructor; any change here needs the
     * matching change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sku);
        dest.writeSerializable(this.vehicleType);
        dest.writeParcelable(this.details, flags);
        dest.writeParcelable(this.name, flags);
        dest.writeParcelable(this.brand, flags);
        dest.writeParcelable(this.model, flags);
        dest.writeParcelable(this.priceCondition, flags);
        dest.writeParcelable(this.series, flags);
        dest.writeParcelable(this.edition, flags);
        dest.writeParcelable(this.location, flags);
        dest.writeParcelable(this.price, flags);
        dest.writeParcelable(this.description, flags);
        dest.writeParcelable(this.yearBuilt, flags);
        dest.writeParcelable(this.status, flags);
        dest.writeString(this.rejectionReason);
        // writeValue, not writeString, to match the readValue in the Parcel constructor.
        dest.writeValue(this.stateId);
        dest.writeTypedList(this.possibleStatuses);
        dest.writeParcelable(this.listingStartTime, flags);
        dest.writeTypedList(this.images);
        dest.writeTypedList(this.optionalAttributesCategories);
        dest.writeParcelable(this.performance, flags);
        dest.writeInt(anonymousLeadCount);
        dest.writeTypedList(leads);
    }

    public String getSku() {
        return sku;
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }

    public Details getDetails() {
        return details;
    }

    public StringFieldPair<Field> getName() {
        return name;
    }

    public StringFieldPair<FieldWithId> getBrand() {
        return brand;
    }

    public StringFieldPair<FieldWithId> getModel() {
        return model;
    }

    public StringFieldPair<FieldWithId> getPriceCondition() {
        return priceCondition;
    }

    public StringFieldPair<Field> getSeries() {
        return series;
    }

    public StringFieldPair<Field> getEdition() {
        return edition;
    }

    public StringFieldPair<FieldWithId> getLocation() {
        return location;
    }

    public StringFieldPair<Field> getPrice() {
        return price;
    }

    public StringFieldPair<Field> getDescription() {
        return description;
    }

    public StringFieldPair<Field> getYearBuilt() {
        return yearBuilt;
    }

    public StringFieldPair<FieldWithId> getStatus() {
        return status;
    }

    public String getRejectionReason() {
        return rejectionReason;
    }

    public List<PossibleStatus> getPossibleStatuses() {
        return possibleStatuses;
    }

    public StringFieldPair<Field> getListingStartTime() {
        return listingStartTime;
    }

    public String getStateId() {
        return stateId;
    }

    /**
     * Parses the listing start field's value with START_TIME_DATE_FORMAT. A value that does not
     * fit the pattern is logged through printStackTrace and null is returned, so callers must
     * handle a null date.
     */
    public Date getListingStartTimeDate() {
        Date date = null;
        try {
            date = START_TIME_DATE_FORMAT.parse(listingStartTime.getField().getValue());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public List<InventoryVehicleImage> getImages() {
        return images;
    }

    public List<OptionalAttributesCategory> getOptionalAttributesCategories() {
        return optionalAttributesCategories;
    }

    /**
     * Two vehicles are equal when both SKUs are equal or both are null. Details, status and leads
     * are ignored, so an updated copy of the same listing compares equal to the old one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InventoryVehicle that = (InventoryVehicle) o;

        return sku != null ? sku.equals(that.sku) : that.sku == null;
    }

    /**
     * Consistent with equals: hashes only the SKU and gives 0 when it is null.
     */
    @Override
    public int hashCode() {
        return sku != null ? sku.hashCode() : 0;
    }

    public ListingPerformanceDTO getPerformance() {
        return performance;
    }

    public void setPerformance(ListingPerformanceDTO performance) {
        this.performance = performance;
    }

    public int getAnonymousLeadCount() {
        return anonymousLeadCount;
    }

    public void setAnonymousLeadCount(int anonymousLeadCount) {
        this.anonymousLeadCount = anonymousLeadCount;
    }

    /**
     * Returns the list itself, so changes a caller makes appear in this object and in what
     * writeToParcel writes.
     */
    public List<LeadsDTO> getLeads() {
        return leads;
    }

    public void setLeads(List<LeadsDTO> leads) {
        this.leads = leads;
    }
}
