/*
 * Immutable carrier for one vehicle listing: the constructor copies each argument into a public
 * final field, and readers then take values straight from those fields. Nearly all values are kept
 * as raw strings, including coordinates, price, mileage and yes/no style flags, so any parsing or
 * number conversion happens in the code that reads them. Nested data comes as a VehicleAttributes
 * object, a VehicleSimplesAttributes object and a list of VehicleImage entries. No field is
 * checked or defaulted, so null arguments stay null.
 */
package com.zenbetra.android.data.api.model.misc;

import java.util.List;

public class VehicleData {
    public final String attribute_set_id;
    public final String name;
    public final String description;
    public final String activated_at;
    /**
     * Coordinates are stored as text with no parsing or range check; a reader must convert them
     * and handle null or non-numeric values itself.
     */
    public final String location_latitude;
    public final String location_longitude;
    /**
     * Like the show_* and is_agent fields below, this flag is a String rather than a boolean, and
     * this class never interprets its value.
     */
    public final String mileage_not_available;
    public final String product_owner_name;
    public final String urlkey_details;
    public final String id_catalog_config;

    public final String brand;
    public final String brand_model;
    public final String listing_region;
    public final String listing_city;
    public final String listing_area;
    public final String product_owner;
    public final String top_position;
    public final String premium_listing;
    public final String condition;
    public final String listing_address;
    public final String show_listing_address;
    public final String item_contact_name;
    public final String item_contact_email;
    public final String item_contact_mobile;
    public final String show_mobile;

    public final String item_contact_officephone;
    public final String show_officephone;
    public final String item_contact_homephone;
    public final String show_homephone;
    public final String is_agent;
    public final String agency_name;
    public final String agency_address;

    public final String agency_city;
    public final String mileage;
    public final String transmission;
    public final String power;
    public final String fuel;
    public final String price_not_available;
    public final String price_conditions_id;
    /**
     * Price is text too; together with price_not_available and price_conditions_id it is passed
     * through unchanged, so formatting and currency handling fall to the reader.
     */
    public final String price;
    public final String agency_logo;

    public final VehicleAttributes attributes;
    /**
     * When built by VehicleSimplesAttributes.GsonAdapter, this object can exist with a null sku
     * and currency if its JSON was not an object.
     */
    public final VehicleSimplesAttributes simples;
    /**
     * Holds the caller's list reference, so final only fixes the reference; whoever holds the list
     * can still change its contents. VehicleImage entries may report a null URL when theirs was
     * empty.
     */
    public final List<VehicleImage> image_list;
    public final String product_owner_url_key;
    public final String sku;
    public final String url;

    /**
     * Parameters follow their own order, not the field order above: sku comes first,
     * product_owner_url_key sits after product_owner, and premium_listing and price_conditions_id
     * come last. Since almost all are Strings, swapping two arguments still compiles and silently
     * stores values in the wrong fields.
     */
    public VehicleData(final String sku,
                       final String attribute_set_id,
                       final String name,
                       final String description,
                       final String activated_at,
                       final String location_latitude,
                       final String location_longitude,
                       final String mileage_not_available,
                       final String product_owner_name,
                       final String urlkey_details,
                       final String brand,
                       final String brand_model,
                       final String listing_region,
                       final String listing_city,
                       final String listing_area,
                       final String product_owner,
                       final String product_owner_url_key,
                       final String top_position,
                       final String condition,
                       final String listing_address,
                       final String show_listing_address,
                       final String item_contact_name,
                       final String item_contact_email,
                       final String item_contact_mobile,
                       final String show_mobile,
                       final String item_contact_officephone,
                       final String show_officephone,
                       final String item_contact_homephone,
                       final String show_homephone,
                       final String is_agent,
                       final String agency_name,
                       final String agency_address,
                       final String agency_city,
                       final String mileage,
                       final String transmission,
                       final String power,
                       final String fuel,
                       final String price_not_available,
                       final String price,
                       final String agency_logo,
                       final VehicleAttributes attributes,
                       final VehicleSimplesAttributes simples,
                       final List<VehicleImage> image_list,
                       final String id_catalog_config,
                       final String url,
                       final String premium_listing, final String price_conditions_id) {
        // Assignments run in a different order from the parameters, which has no effect because
        // each one only copies a reference.
        this.sku = sku;
        this.id_catalog_config = id_catalog_config;
        this.attribute_set_id = attribute_set_id;
        this.name = name;
        this.description = description;
        this.activated_at = activated_at;
        this.location_latitude = location_latitude;
        this.location_longitude = location_longitude;
        this.mileage_not_available = mileage_not_available;
        this.product_owner_name = product_owner_name;
        this.urlkey_details = urlkey_details;
        this.brand = brand;
        this.brand_model = brand_model;
        this.listing_region = listing_region;
        this.listing_city = listing_city;
        this.listing_area = listing_area;
        this.product_owner_url_key = product_owner_url_key;
        this.top_position = top_position;
        this.premium_listing = premium_listing;
        this.condition = condition;
        this.listing_address = listing_address;
        this.show_listing_address = show_listing_address;
        this.item_contact_name = item_contact_name;
        this.item_contact_email = item_contact_email;
        this.item_contact_mobile = item_contact_mobile;
        this.show_mobile = show_mobile;
        this.item_contact_officephone = item_contact_officephone;
        this.show_officephone = show_officephone;
        this.item_contact_homephone = item_contact_homephone;
        this.show_homephone = show_homephone;
        this.is_agent = is_agent;
        this.agency_name = agency_name;
        this.agency_address = agency_address;
        this.agency_city = agency_city;
        this.mileage = mileage;
        this.transmission = transmission;
        this.power = power;
        this.fuel = fuel;
        this.price_not_available = price_not_available;
        this.price = price;
        this.agency_logo = agency_logo;
        this.attributes = attributes;
        this.simples = simples;
        this.image_list = image_list;
        this.url = url;
        this.product_owner = product_owner;
        this.price_conditions_id = price_conditions_id;
    }

    /**
     * Returns a fixed label with no field values, so logging an instance shows nothing about the
     * listing it holds.
     */
    @Override
    public String toString() {
        return "VehicleData";
    }
}
