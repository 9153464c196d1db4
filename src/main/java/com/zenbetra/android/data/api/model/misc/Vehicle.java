/*
 * Flattens a VehicleData record and an image list into a Parcelable listing object that callers
 * read through getters. The data constructor is reached only through the two from factories: it
 * copies strings, turns integer-like flags into Booleans via IntParser.orDefault, and pulls the
 * price_conditions detail value. A second private constructor, used by CREATOR, rebuilds the
 * object from a Parcel by reading fields in exactly the order writeToParcel writes them.
 * getCallablePhoneNumbers and getLatLng derive display values from the stored contact and
 * coordinate fields, while equality and hashing rest on sku alone.
 */
package com.zenbetra.android.data.api.model.misc;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.util.IntParser;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Vehicle implements Parcelable {
    private final VehicleType vehicleType;
    private final String url;
    private final String sku;
    private final String catalogId;
    private final String simplesSku;
    private final String name;
    private final Boolean isFeatured;
    private final Boolean isPremium;
    private final Double price;
    private final String urlKey;
    private final Integer mileage;
    private final Boolean isMileageAvailable;
    private final String fuelTypeName;
    private final Integer yearBuilt;
    private final String transmissionTypeName;
    private final Integer numDoors;
    private final Integer numSeats;
    private final String driveSetupName;
    private final String driveTypeName;
    private final String colorName;
    private final String colorFamilyName;
    private final Integer power;
    private final String contactName;
    private final String contactEmail;
    private final Boolean isShowMobilePhoneNumberEnabled;
    private final String contactMobilePhone;
    private final Boolean isShowOfficePhoneNumberEnabled;
    private final String contactOfficePhone;
    private final Boolean isShowHomePhoneNumberEnabled;
    private final String contactHomePhone;
    private final String conditionName;
    private final String productOwnerUrlKey;
    private final String productOwnerName;
    private final String productOwner;
    private final String address;
    private final Boolean isOwnedByAgency;
    private final String description;
    private final Double latitude;
    private final Double longitude;
    private final String regionName;
    private final String cityName;
    private final String brandName;
    private final String brandModel;
    private final String agencyName;
    private final String agencyAddress;
    private final String agencyCity;
    private final String listingArea;
    private final String priceConditionId;
    private final String priceConditions;
    private final String activatedAt;
    private final String agencyLogo;
    private final boolean priceNotAvailable;
    private final boolean showListingAddress;
    private final String currencyIso3Code;
    private final List<VehicleImage> images;
    /**
     * Not final because it is assigned only when srcData.attributes.all is non-null; otherwise it
     * stays null, and optionalAttributesGroups behaves the same way.
     */
    private List<DetailAttribute> detailAttributes;
    private List<OptionalAttributesGroup> optionalAttributesGroups;

    /**
     * Precondition: srcData.simples, srcData.attributes and srcData.description are dereferenced
     * without checks, so each must be non-null when this runs.
     */
    private Vehicle(VehicleData srcData, List<VehicleImage> images, String vehicleUrl) {
        // attribute_set_id is resolved through IntParser.orDefault with 1 as the default before
        // VehicleType.fromId maps it.
        vehicleType = VehicleType.fromId(IntParser.orDefault(srcData.attribute_set_id, 1));
        sku = srcData.sku;
        catalogId = srcData.id_catalog_config;
        // The record's own url wins; vehicleUrl is used only when srcData.url is null. As a
        // result, from(srcData, images) with a null record url leaves url null.
        url = srcData.url != null ? srcData.url : vehicleUrl;
        // Both simplesSku and currencyIso3Code come from the nested simples record, not from the
        // top-level fields.
        simplesSku = srcData.simples.sku;
        name = srcData.name;
        // Flags like this one are true only when the resolved value is exactly 1; any other value,
        // including the default 0, gives false.
        isFeatured = IntParser.orDefault(srcData.top_position, 0) == 1;
        isPremium = IntParser.orDefault(srcData.premium_listing, 0) == 1;
        price = Double.valueOf(srcData.price);
        urlKey = srcData.urlkey_details;
        mileage = IntParser.orDefault(srcData.mileage, 0);
        // This flag is inverted: mileage counts as available unless mileage_not_available resolves
        // to 1. For example, 1 gives false, and 0 or a missing value gives true.
        isMileageAvailable = IntParser.orDefault(srcData.mileage_not_available, 0) != 1;
        fuelTypeName = srcData.fuel;
        yearBuilt = IntParser.orDefault(srcData.attributes.year_built, 0);
        transmissionTypeName = srcData.transmission;
        numDoors = IntParser.orDefault(srcData.attributes.doors, 0);
        numSeats = IntParser.orDefault(srcData.attributes.seats, 0);
        driveSetupName = srcData.attributes.drive_setup;
        driveTypeName = srcData.attributes.drive_type;
        colorName = srcData.attributes.color_name;
        colorFamilyName = srcData.attributes.color_family;
        power = IntParser.orDefault(srcData.power, 0);
        contactName = srcData.item_contact_name;
        contactEmail = srcData.item_contact_email;
        isShowMobilePhoneNumberEnabled = IntParser.orDefault(srcData.show_mobile, 0) == 1;
        contactMobilePhone = srcData.item_contact_mobile;
        isShowOfficePhoneNumberEnabled = IntParser.orDefault(srcData.show_officephone, 0) == 1;
        contactOfficePhone = srcData.item_contact_officephone;
        isShowHomePhoneNumberEnabled = IntParser.orDefault(srcData.show_homephone, 0) == 1;
        contactHomePhone = srcData.item_contact_homephone;
        conditionName = srcData.condition;
        productOwnerUrlKey = srcData.product_owner_url_key;
        productOwnerName = srcData.product_owner_name;
        productOwner = srcData.product_owner;
        address = srcData.listing_address;
        isOwnedByAgency = IntParser.orDefault(srcData.is_agent, 0) == 1;
        // Newlines become <br/> tags, so description holds HTML line breaks rather than raw
        // newline characters.
        description = srcData.description.replace("\n", "<br/>");
        latitude = Double.valueOf(srcData.location_latitude);
        longitude = Double.valueOf(srcData.location_longitude);
        regionName = srcData.listing_region;
        cityName = srcData.listing_city;
        brandName = srcData.brand;
        brandModel = srcData.brand_model;
        this.images = images;
        agencyName = srcData.agency_name;
        agencyAddress = srcData.agency_address;
        agencyCity = srcData.agency_city;
        listingArea = srcData.listing_area;
        activatedAt = srcData.activated_at;
        agencyLogo = srcData.agency_logo;
        priceConditionId = srcData.price_conditions_id;
        priceNotAvailable = IntParser.orDefault(srcData.price_not_available, 0) == 1;
        showListingAddress = IntParser.orDefault(srcData.show_listing_address, 0) == 1;
        currencyIso3Code = srcData.simples.original_price_currency;

        // Takes the value of the first detail attribute named price_conditions. It stays the empty
        // string when all, details or such an attribute is missing. Each scanned attribute's name
        // must be non-null because equals is called on it.
        String pc = "";
        if (srcData.attributes.all != null) {
            if(srcData.attributes.all.details != null) {
                for (DetailAttribute attribute : srcData.attributes.all.details) {
                    if (attribute.name.equals("price_conditions")) {
                        pc = attribute.value;
                        break;
                    }
                }
            }
            // Both attribute lists are referenced directly from srcData, and only inside this
            // guard.
            detailAttributes = srcData.attributes.all.details;
            optionalAttributesGroups = srcData.attributes.all.optional;
        }

        priceConditions = pc;
    }

    /**
     * vehicleUrl serves only as the fallback for a null srcData.url.
     */
    public static Vehicle from(VehicleData srcData, List<VehicleImage> images, String vehicleUrl) {
        return new Vehicle(srcData, images, vehicleUrl);
    }

    /**
     * Substitutes srcData.image_list when images is null and supplies no fallback url.
     */
    public static Vehicle from(VehicleData srcData, List<VehicleImage> images) {
        return new Vehicle(srcData, images != null ? images : srcData.image_list, null);
    }

    public String getUrl() {
        return url;
    }

    public boolean isPriceNotAvailable() {
        return priceNotAvailable;
    }

    public String getPriceConditions() {
        return priceConditions;
    }

    public String getPriceConditionId() {
        return priceConditionId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getAgencyAddress() {
        return agencyAddress;
    }

    public String getAgencyCity() {
        return agencyCity;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public String getAgencyLogo() {
        return agencyLogo;
    }

    public String getActivatedAt() {
        return activatedAt;
    }

    /**
     * A null Boolean reads as false here, as in getIsPremium, isMileageAvailable and
     * getIsOwnedByAgency.
     */
    public boolean getIsFeatured() {
        return isFeatured != null ? isFeatured : false;
    }

    public boolean getIsPremium() {
        return isPremium != null ? isPremium : false;
    }

    public Double getPrice() {
        return price;
    }

    public String getUrlKey() {
        return urlKey;
    }

    public Integer getMileage() {
        return mileage;
    }

    private boolean isMileageAvailable() {
        return isMileageAvailable != null ? isMileageAvailable : false;
    }

    /**
     * Example: mileage 120000 with availability true gives "120000". When mileage_not_available
     * resolved to 1, it gives "-" whatever the stored mileage.
     */
    public String getMileageValue() {
        return (isMileageAvailable() ? String.valueOf(getMileage()) : "-");
    }

    public String getFuelTypeName() {
        return fuelTypeName;
    }

    public Integer getYearBuilt() {
        return yearBuilt;
    }

    public String getTransmissionTypeName() {
        return transmissionTypeName;
    }

    public Integer getNumDoors() {
        return numDoors;
    }

    public Integer getNumSeats() {
        return numSeats;
    }

    public String getDriveSetupName() {
        return driveSetupName;
    }

    public String getDriveTypeName() {
        return driveTypeName;
    }

    public String getColorName() {
        return colorName;
    }

    public String getColorFamilyName() {
        return colorFamilyName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactMobilePhone() {
        return contactMobilePhone;
    }

    private String getContactOfficePhone() {
        return contactOfficePhone;
    }

    private String getContactHomePhone() {
        return contactHomePhone;
    }

    public String getConditionName() {
        return conditionName;
    }

    public String getProductOwnerUrlKey() {
        return productOwnerUrlKey;
    }

    public String getProductOwnerName() {
        return productOwnerName;
    }

    public String getProductOwner() {
        return productOwner;
    }

    public String getAddress() {
        return address;
    }

    public boolean getIsOwnedByAgency() {
        return isOwnedByAgency != null ? isOwnedByAgency : false;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns null instead of a LatLng when either coordinate is null, when both are exactly 0, or
     * when latitude lies outside -90..90 or longitude outside -180..180. For example, (0, 0) and
     * (45.0, 200.0) give null, while (45.0, 9.0) gives a LatLng.
     */
    public LatLng getLatLng() {
        if (latitude == null || longitude == null
                || (latitude == 0 && longitude == 0)
                || (latitude < -90 || latitude > 90)
                || (longitude < -180 || longitude > 180)) {

            return null;
        }

        return new LatLng(latitude, longitude);
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandModel() {
        return brandModel;
    }

    public String getSimplesSku() {
        return simplesSku;
    }

    public String getCurrencyIso3Code() {
        return currencyIso3Code;
    }

    public List<VehicleImage> getImages() {
        return images;
    }

    public List<DetailAttribute> getDetailAttributes() {
        return detailAttributes;
    }

    public List<OptionalAttributesGroup> getOptionalAttributesGroups() {
        return optionalAttributesGroups;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    /**
     * Collects the numbers offered for calling in a fixed order: mobile, then office, then home.
     * Each source counts only when its show flag is non-null and true. Example: mobile "111, 222"
     * and office "222,333", both enabled, give [111, 222, 333]. A null vehicle yields an empty
     * list, never null.
     */
    public static List<String> getCallablePhoneNumbers(Vehicle vehicle) {
        List<String> numbers = new ArrayList<>();

        if (vehicle != null) {
            if (vehicle.isShowMobilePhoneNumberEnabled != null && vehicle.isShowMobilePhoneNumberEnabled) {
                for (String number : splitPhoneNumber(vehicle.getContactMobilePhone())) {
                    // Skips numbers already taken from an earlier source, so a number shared by
                    // mobile and office appears once, in its mobile position.
                    if (!numbers.contains(number)) {
                        numbers.add(number);
                    }
                }
            }

            if (vehicle.isShowOfficePhoneNumberEnabled != null && vehicle.isShowOfficePhoneNumberEnabled) {
                for (String number : splitPhoneNumber(vehicle.getContactOfficePhone())) {
                    if (!numbers.contains(number)) {
                        numbers.add(number);
                    }
                }
            }

            if (vehicle.isShowHomePhoneNumberEnabled != null && vehicle.isShowHomePhoneNumberEnabled) {
                for (String number : splitPhoneNumber(vehicle.getContactHomePhone())) {
                    if (!numbers.contains(number)) {
                        numbers.add(number);
                    }
                }
            }
        }

        return numbers;
    }

    /**
     * Splits a comma-separated field, trims each piece, and drops blanks, the literal "0" and
     * repeats. For example, " 111,0, ,111,222" gives [111, 222], and null gives an empty list.
     */
    private static List<String> splitPhoneNumber(String phoneNumber) {
        List<String> numbers = new ArrayList<>();

        if (phoneNumber != null) {
            for (String number : phoneNumber.split(",")) {
                number = number.trim();

                if (!number.isEmpty() && !number.equals("0") && !numbers.contains(number)) {
                    numbers.add(number);
                }
            }
        }

        return numbers;
    }

    @Override
    public String toString() {
        return "Vehicle => sku:" + sku + "; name:" + name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Vehicle vehicle = (Vehicle) o;

        // Equality depends only on sku. Two listings with the same sku but different data are
        // equal, and two with null sku are also equal; hashCode mirrors this rule.
        return sku != null ? sku.equals(vehicle.sku) : vehicle.sku == null;
    }

    @Override
    public int hashCode() {
        return sku != null ? sku.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.vehicleType == null ? -1 : this.vehicleType.ordinal());
        out.writeString(this.url);
        out.writeString(this.sku);
        out.writeString(this.catalogId);
        out.writeString(this.simplesSku);
        out.writeString(this.name);
        // writeValue writes a type tag before each value, so null Boolean, Integer and Double
        // fields come back as null on the reading side.
        out.writeValue(this.isFeatured);
        out.writeValue(this.isPremium);
        out.writeValue(this.price);
        out.writeString(this.urlKey);
        out.writeValue(this.mileage);
        out.writeValue(this.isMileageAvailable);
        out.writeString(this.fuelTypeName);
        out.writeValue(this.yearBuilt);
        out.writeString(this.transmissionTypeName);
        out.writeValue(this.numDoors);
        out.writeValue(this.numSeats);
        out.writeString(this.driveSetupName);
        out.writeString(this.driveTypeName);
        out.writeString(this.colorName);
        out.writeString(this.colorFamilyName);
        out.writeValue(this.power);
        out.writeString(this.contactName);
        out.writeString(this.contactEmail);
        out.writeValue(this.isShowMobilePhoneNumberEnabled);
        out.writeString(this.contactMobilePhone);
        out.writeValue(this.isShowOfficePhoneNumberEnabled);
        out.writeString(this.contactOfficePhone);
        out.writeValue(this.isShowHomePhoneNumberEnabled);
        out.writeString(this.contactHomePhone);
        out.writeString(this.conditionName);
        out.writeString(this.productOwnerUrlKey);
        out.writeString(this.productOwnerName);
        out.writeString(this.productOwner);
        out.writeString(this.address);
        out.writeValue(this.isOwnedByAgency);
        out.writeString(this.description);
        out.writeValue(this.latitude);
        out.writeValue(this.longitude);
        out.writeString(this.regionName);
        out.writeString(this.cityName);
        out.writeString(this.brandName);
        out.writeString(this.brandModel);
        out.writeString(this.agencyName);
        out.writeString(this.agencyAddress);
        out.writeString(this.agencyCity);
        out.writeString(this.listingArea);
        out.writeString(this.priceConditionId);
        out.writeString(this.priceConditions);
        out.writeString(this.activatedAt);
        out.writeString(this.agencyLogo);
        // The two primitive booleans travel as one byte each, 1 for true and 0 for false.
        out.writeByte(this.priceNotAvailable ? (byte) 1 : (byte) 0);
        out.writeByte(this.showListingAddress ? (byte) 1 : (byte) 0);
        out.writeString(this.currencyIso3Code);
        // writeTypedList marks a null list, so the reader gets null back, and element order is
        // preserved; the three lists must stay last and in this order.
        out.writeTypedList(images);
        out.writeTypedList(detailAttributes);
        out.writeTypedList(optionalAttributesGroups);
    }

    /**
     * Android looks up this public static CREATOR to rebuild Vehicle instances from a Parcel, and
     * uses newArray to allocate typed arrays.
     */
    public static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };

    private Vehicle(Parcel in) {
        int tmpVehicleType = in.readInt();
        // Reverses the ordinal encoding: -1 restores null, and any other value indexes
        // VehicleType.values(). The enum's constant order must therefore be the same when writing
        // and when reading.
        this.vehicleType = tmpVehicleType == -1 ? null : VehicleType.values()[tmpVehicleType];
        this.url = in.readString();
        this.sku = in.readString();
        this.catalogId = in.readString();
        this.simplesSku = in.readString();
        this.name = in.readString();
        this.isFeatured = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isPremium = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.urlKey = in.readString();
        this.mileage = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isMileageAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.fuelTypeName = in.readString();
        this.yearBuilt = (Integer) in.readValue(Integer.class.getClassLoader());
        this.transmissionTypeName = in.readString();
        this.numDoors = (Integer) in.readValue(Integer.class.getClassLoader());
        this.numSeats = (Integer) in.readValue(Integer.class.getClassLoader());
        this.driveSetupName = in.readString();
        this.driveTypeName = in.readString();
        this.colorName = in.readString();
        this.colorFamilyName = in.readString();
        this.power = (Integer) in.readValue(Integer.class.getClassLoader());
        this.contactName = in.readString();
        this.contactEmail = in.readString();
        this.isShowMobilePhoneNumberEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.contactMobilePhone = in.readString();
        this.isShowOfficePhoneNumberEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.contactOfficePhone = in.readString();
        this.isShowHomePhoneNumberEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.contactHomePhone = in.readString();
        this.conditionName = in.readString();
        this.productOwnerUrlKey = in.readString();
        this.productOwnerName = in.readString();
        this.productOwner = in.readString();
        this.address = in.readString();
        this.isOwnedByAgency = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.description = in.readString();
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.regionName = in.readString();
        this.cityName = in.readString();
        this.brandName = in.readString();
        this.brandModel = in.readString();
        this.agencyName = in.readString();
        this.agencyAddress = in.readString();
        this.agencyCity = in.readString();
        this.listingArea = in.readString();
        this.priceConditionId = in.readString();
        this.priceConditions = in.readString();
        this.activatedAt = in.readString();
        this.agencyLogo = in.readString();
        // Any non-zero byte reads as true.
        this.priceNotAvailable = in.readByte() != 0;
        this.showListingAddress = in.readByte() != 0;
        this.currencyIso3Code = in.readString();
        // Each element is decoded by its type's CREATOR, in the same order the lists were written.
        this.images = in.createTypedArrayList(VehicleImage.CREATOR);
        this.detailAttributes = in.createTypedArrayList(DetailAttribute.CREATOR);
        this.optionalAttributesGroups = in.createTypedArrayList(OptionalAttributesGroup.CREATOR);
    }
}
