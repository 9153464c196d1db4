/*
 * Builds the rows of a side-by-side vehicle comparison and fills them for each vehicle.
 * buildAttributes turns listing field configs into one deduplicated list of Attribute rows, with
 * the price first and the dealer last; setAttributeValues then writes one vehicle's values from
 * its JSON into such a list in place. Deduplication and list lookups both rely on Attribute
 * equality, which rests on key and label only. Because values are written into the Attribute
 * objects themselves, each vehicle in attributesByVehicle needs its own list, and a value not
 * found in the JSON keeps whatever the object already held.
 */
package com.zenbetra.android.data.util;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.Pair;

import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.ListingFields;
import com.zenbetra.android.data.api.model.list.ListingUtils;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;
import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.util.IntParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ComparableVehicles {
    /**
     * Each vehicle paired with its own attribute list, filled by setAttributeValues.
     */
    public List<Pair<Vehicle, List<Attribute>>> attributesByVehicle;

    public static final class Builder {
        private Builder() {}

        /**
         * Walks every listing field group. Each single-value config item becomes one row, and each
         * multi-checkbox sub-item becomes its own optional row grouped under the item's label. A
         * row already present with the same key and label is skipped, so fields shared by several
         * groups are added once; two groups that both list a mileage field with the same label
         * yield one mileage row.
         */
        public static List<Attribute> buildAttributes(List<ListingFields> listingFields) {
            // Contact details and descriptions never become comparison rows.
            List<String> excludedKeys = new ArrayList<>();
            excludedKeys.add("item_contact_name");
            excludedKeys.add("item_contact_mobile");
            excludedKeys.add("item_contact_altphone");
            excludedKeys.add("item_contact_email");
            excludedKeys.add("description");
            excludedKeys.add("description_en");
            List<Attribute> attributes = new ArrayList<>();
            for (ListingFields fields : listingFields) {
                // The four single-value kinds are merged in this order, which sets the row order
                // after the price.
                List<VehicleConfigItem> configItems = new ArrayList<>();
                configItems.addAll(fields.dropDownList);
                configItems.addAll(fields.autoComplete);
                configItems.addAll(fields.text);
                configItems.addAll(fields.textArea);
                for (VehicleConfigItem configItem : configItems) {
                    if (!excludedKeys.contains(configItem.getName())) {
                        Attribute attribute = new Attribute(configItem.getName(), configItem.getLabel());
                        if (!attributes.contains(attribute)) {
                            // The price is always listed first
                            if (attribute.getJsonKeyName().equals("original_price")) {
                                // Inserting at index 0 shifts the earlier rows down: with [year,
                                // mileage] already present, the list becomes [price, year,
                                // mileage].
                                attributes.add(0, attribute);
                            } else {
                                attributes.add(attribute);
                            }
                        }
                    }
                }
                for (VehicleConfigItem configItem : fields.multiCheckBox) {
                    if (!excludedKeys.contains(configItem.getName())) {
                        String jsonKeyName = configItem.getName();
                        List<VehicleConfigItem.SubItem> subItems = configItem.getSubItems();
                        for (VehicleConfigItem.SubItem subItem : subItems) {
                            // The key repeats for every sub-item, so the label is what keeps each
                            // checkbox a distinct row.
                            Attribute attribute = new Attribute(jsonKeyName, subItem.getLabel());
                            attribute.setSectionName(configItem.getLabel());
                            attribute.setIsOptional();
                            if (!attributes.contains(attribute)) {
                                attributes.add(attribute);
                            }
                        }
                    }
                }
            }
            // The dealer row is appended after all others, and only when a context is available to
            // read its localized title; with no context the list has no dealer row.
            Context context = App.getContext();
            if (context != null) {
                String dealerTitle = context.getString(R.string.STRING_DEALER);
                Attribute dealerAttribute = new Attribute("agency_name", dealerTitle);
                if (!attributes.contains(dealerAttribute)) {
                    attributes.add(dealerAttribute);
                }
            }
            return attributes;
        }

        /**
         * Fills the values for one vehicle in place. Later sources overwrite earlier ones: the
         * location, the top-level key, the agent check, then "attributes.all", then the first
         * entry of "simples". The JSON must hold "attributes.all" and a non-empty "simples" object,
         * or this throws.
         */
        public static void setAttributeValues(List<Attribute> attributes, JsonObject jsonVehicle) {
            for (Attribute attribute : attributes) {
                String keyName = attribute.getJsonKeyName();
                // The location is shown as "city, area, region"
                if (keyName.equals("location_id") || keyName.equals(ListingUtils.FieldName.CUSTOMER_ADDRESS)) {
                    String listingCity = jsonVehicle.has("listing_city") ? jsonVehicle.get("listing_city").getAsString() : null;
                    String listingArea = jsonVehicle.has("listing_area") ? jsonVehicle.get("listing_area").getAsString() : null;
                    String listingRegion = jsonVehicle.has("listing_region") ? jsonVehicle.get("listing_region").getAsString() : null;
                    StringBuilder locationBuilder = new StringBuilder();
                    if (listingCity != null) {
                        locationBuilder.append(listingCity);
                        // A separator is added only when a later part follows, so a city and
                        // region alone give "city, region" with no empty middle part.
                        if (listingArea != null || listingRegion != null) {
                            locationBuilder.append(", ");
                        }
                    }
                    if (listingArea != null) {
                        locationBuilder.append(listingArea);
                        if (listingRegion != null) {
                            locationBuilder.append(", ");
                        }
                    }
                    if (listingRegion != null) {
                        locationBuilder.append(listingRegion);
                    }
                    // With none of the three parts present, the value is left untouched.
                    if (locationBuilder.length() > 0) {
                        attribute.setValue(locationBuilder.toString());
                    }
                }
                // A top-level primitive under the same key replaces the location string built
                // above; objects and arrays under that key are ignored.
                if (jsonVehicle.has(keyName) && jsonVehicle.get(keyName).isJsonPrimitive()) {
                    attribute.setValue(jsonVehicle.get(keyName).getAsString());
                }
                // The dealer name only applies to agents
                if (keyName.equals("agency_name") && jsonVehicle.has("is_agent")) {
                    // Only an is_agent value read as 1 keeps the dealer name; any other value
                    // clears it, though a later match in attributes.all or simples can set it
                    // again. When is_agent is absent, nothing is cleared.
                    boolean isAgent = IntParser.parse(jsonVehicle.get("is_agent").getAsString(), 0) == 1;
                    if (!isAgent) {
                        attribute.setValue(null);
                    }
                }
                JsonObject attributesObject = jsonVehicle.getAsJsonObject("attributes");
                JsonObject allAttributesObject = attributesObject.getAsJsonObject("all");
                // attributes.all maps group names to arrays of objects that carry a name and
                // either a value or an options array. Every group is scanned, so a name repeated
                // across groups ends up with its last match.
                for (Map.Entry<String, JsonElement> entry : allAttributesObject.entrySet()) {
                    for (JsonElement key : entry.getValue().getAsJsonArray()) {
                        if (key.getAsJsonObject().get("name").getAsString().equals(keyName)) {
                            if (key.getAsJsonObject().has("value")) {
                                attribute.setValue(key.getAsJsonObject().get("value").getAsString());
                            } else if (key.getAsJsonObject().has("options")) {
                                JsonArray options = key.getAsJsonObject().getAsJsonArray("options");
                                for (JsonElement option : options) {
                                    attribute.setIsOptional();
                                    attribute.setValue(null);
                                    if (option.getAsString().equals(attribute.getLabel())) {
                                        attribute.setChecked();
                                    }
                                }
                            }
                        }
                    }
                }
                JsonObject simples = jsonVehicle.getAsJsonObject("simples");
                // Only the first simple is read; an empty object throws NoSuchElementException.
                JsonObject simpleObject = simples.entrySet().iterator().next().getValue().getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : simpleObject.entrySet()) {
                    String entryKeyName = entry.getKey();
                    // Within that simple, only the attributes entry is searched, and only when it
                    // is an object. Each entry matching the key overwrites the value, and a nested
                    // object as that entry's value makes getAsString throw.
                    if (entryKeyName.equals("attributes") && entry.getValue().isJsonObject()) {
                        JsonObject jsonObject = entry.getValue().getAsJsonObject();
                        for (Map.Entry<String, JsonElement> entry1 : jsonObject.entrySet()) {
                            if (entry1.getKey().equals(keyName))
                                attribute.setValue(entry1.getValue().getAsString());
                        }
                    }
                }
            }
        }
    }

    /**
     * One comparison row: a JSON key and display label fixed at creation, plus a value for one
     * vehicle, an optional section name for checkbox groups, and optional, checked and enabled
     * flags.
     */
    public static class Attribute implements Parcelable {
        private final String jsonKeyName;
        private final String label;
        private String value;
        private String sectionName;
        private boolean isOptional;
        private boolean isChecked;
        /**
         * Rows start enabled; the builder never changes this flag.
         */
        private boolean enabled = true;

        /**
         * Reads the fields in exactly the order writeToParcel writes them; changing one side
         * without the other scrambles restored rows.
         */
        Attribute(Parcel in) {
            this.jsonKeyName = in.readString();
            this.label = in.readString();
            this.value = in.readString();
            this.sectionName = in.readString();
            this.isOptional = in.readByte() != 0;
            this.isChecked = in.readByte() != 0;
            this.enabled = in.readByte() != 0;
        }

        public Attribute(String jsonKeyName, String label) {
            this.jsonKeyName = jsonKeyName;
            this.label = label;
        }

        public String getJsonKeyName() {
            return jsonKeyName;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getSectionName() {
            return sectionName;
        }

        void setSectionName(String sectionName) {
            this.sectionName = sectionName;
        }

        public boolean isOptional() {
            return isOptional;
        }

        void setIsOptional() {
            isOptional = true;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked() {
            isChecked = true;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Attribute attribute = (Attribute) o;

            // Equality ignores value, section and flags, so a filled row still matches an empty
            // row with the same key and label; this is what lets contains deduplicate.
            return jsonKeyName.equals(attribute.jsonKeyName) && label.equals(attribute.label);
        }

        @Override
        public int hashCode() {
            // Combines the same two fields as equals, so hash-based collections agree with it.
            int result = jsonKeyName.hashCode();
            result = 31 * result + label.hashCode();
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(jsonKeyName);
            parcel.writeString(label);
            parcel.writeString(value);
            parcel.writeString(sectionName);
            parcel.writeByte((byte) (isOptional ? 1 : 0));
            parcel.writeByte((byte) (isChecked ? 1 : 0));
            parcel.writeByte((byte) (enabled ? 1 : 0));
        }

        public static final Creator<Attribute> CREATOR = new Creator<Attribute>() {
            @Override
            public Attribute createFromParcel(Parcel parcel) {
                return new Attribute(parcel);
            }

            @Override
            public Attribute[] newArray(int length) {
                return new Attribute[length];
            }
        };
    }
}
