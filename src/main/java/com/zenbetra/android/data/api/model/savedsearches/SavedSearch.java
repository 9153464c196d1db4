/*
 * Turns one saved-search JSON object into a read-only model of its filters. GsonAdapter hands the
 * object to the private constructor. The constructor reads id, url, creation date and frequency,
 * then calls parseField for each filter key present, which gives a label paired with a list of
 * values; an absent key leaves its field null. Location keys go back to the context as a Location,
 * the shape Location.GsonAdapter reads by merging up to three location keys. equals and hashCode
 * use only the id.
 */
package com.zenbetra.android.data.api.model.savedsearches;

import android.util.Pair;

import com.zenbetra.android.misc.apache.HashCodeBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SavedSearch {

    /**
     * Read from id_customer_search, and the only field that equals and hashCode look at.
     */
    private final String id;

    private final String relativeUrl;

    /**
     * Each Pair in this class holds a filter's display label as first and its chosen values as
     * second, and a field stays null when its key is absent from the JSON.
     */
    private Pair<String, List<String>> vehicleType;

    private Pair<String, List<String>> vehicleCondition;

    private Pair<String, List<String>> brand;

    private Pair<String, List<String>> make;

    private Pair<String, List<String>> year;

    private Pair<String, List<String>> lifeStyle;

    private Pair<String, List<String>> equipment;

    private Pair<String, List<String>> sound;

    private Pair<String, List<String>> seatFeatures;

    private Pair<String, List<String>> windows;

    private Pair<String, List<String>> safety;

    private Pair<String, List<String>> comfort;

    private Pair<String, List<String>> productOwner;

    private Pair<String, List<String>> interior;

    private Pair<String, List<String>> exterior;

    private Pair<String, List<String>> other;

    private Pair<String, List<String>> price;

    /**
     * creationDate and alertFrequency keep the raw strings from created_at and freq without
     * parsing them.
     */
    private final String creationDate;

    private final String alertFrequency;

    /**
     * Set only when at least one of location, location_region or location_city is present.
     */
    private Location location;
    private Pair<String, List<String>> fuel;
    private Pair<String, List<String>> transmission;
    private Pair<String, List<String>> mileage;
    private Pair<String, List<String>> trustedDealer;
    private Pair<String, List<String>> privateDealer;
    private Pair<String, List<String>> color;
    private Pair<String, List<String>> query;

    /**
     * Location filter made of a label and lists of regions and cities. When the input is an
     * object, the adapter fills regions and cities with empty lists, not null.
     */
    public static class Location {
        private final String label;
        private final List<String> regions;
        private final List<String> cities;

        /**
         * Package-private, so instances come from the adapter or from code in this package.
         */
        Location(String label, List<String> regions, List<String> cities) {
            this.label = label;
            this.regions = regions;
            this.cities = cities;
        }

        public String getLabel() {
            return label;
        }

        public List<String> getRegions() {
            return regions;
        }

        public List<String> getCities() {
            return cities;
        }

        /**
         * Receives the whole saved-search object, not a nested location value, because SavedSearch
         * passes its top-level JSON here.
         */
        public static class GsonAdapter implements JsonDeserializer<Location> {

            @Override
            public Location deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
                String label = null;
                List<String> regions = null;
                List<String> cities = null;
                // Input that is not an object gives a Location whose three members are all null.
                if (json.isJsonObject()) {
                    final JsonObject jsonObject = json.getAsJsonObject();
                    JsonArray regionArray = new JsonArray();
                    JsonArray cityArray = new JsonArray();
                    // the label is taken from the last location field present
                    JsonElement currentJson = null;
                    // The value object under location may hold both region and city arrays, and
                    // the later keys override them one at a time.
                    if (jsonObject.has("location")) {
                        final JsonElement jsonLocation = jsonObject.get("location");
                        currentJson = jsonLocation;
                        regionArray = getJsonArrayWithKeyFromJson("location_region", jsonLocation);
                        cityArray = getJsonArrayWithKeyFromJson("location_city", jsonLocation);
                    }

                    // A separate location_region replaces only the regions and the label source,
                    // so cities found under location stay.
                    if (jsonObject.has("location_region")) {
                        final JsonElement jsonLocationRegion = jsonObject.get("location_region");
                        currentJson = jsonLocationRegion;
                        regionArray = getJsonArrayWithKeyFromJson("location_region", jsonLocationRegion);
                    }

                    // For example, with location and location_city both present, regions come from
                    // location, while cities and the label come from location_city.
                    if (jsonObject.has("location_city")) {
                        final JsonElement jsonLocationCity = jsonObject.get("location_city");
                        currentJson = jsonLocationCity;
                        cityArray = getJsonArrayWithKeyFromJson("location_city", jsonLocationCity);
                    }

                    // Gson turns an empty array into an empty list, so regions and cities are
                    // never null at this point.
                    regions = context.deserialize(regionArray, new TypeToken<List<String>>(){}.getType());
                    cities = context.deserialize(cityArray, new TypeToken<List<String>>(){}.getType());
                    // currentJson is still null when none of the three keys exist, and that gives
                    // a null label.
                    label = getLabelFromJson(context, currentJson);
                }
                return new Location(label, regions, cities);
            }

            /**
             * Walks jsonElement.value.key and returns that array only if it is a non-empty JSON
             * array. A missing level, a wrong type or an empty array gives a new empty array, so
             * callers need no null checks. For example, {"value":{"location_city":["a"]}} with key
             * location_city returns ["a"], while {"value":[]} returns [].
             */
            private JsonArray getJsonArrayWithKeyFromJson(final String key, final JsonElement jsonElement) {
                JsonArray jsonArray = new JsonArray();
                if (key != null && jsonElement != null && jsonElement.isJsonObject()) {
                    final JsonObject asJsonObject = jsonElement.getAsJsonObject();
                    if (asJsonObject.has("value")) {
                        final JsonElement valueElement = asJsonObject.get("value");
                        if (valueElement.isJsonObject()) {
                            final JsonObject jsonObject = valueElement.getAsJsonObject();
                            if (jsonObject.has(key)) {
                                final JsonElement jsonElementWithKey = jsonObject.get(key);
                                if (jsonElementWithKey.isJsonArray() && jsonElementWithKey.getAsJsonArray().size() > 0) {
                                    jsonArray = jsonElementWithKey.getAsJsonArray();
                                }
                            }
                        }
                    }
                }
                return jsonArray;
            }

            /**
             * Returns the label string of the chosen location object, or null when the element is
             * null, is not an object or has no label key.
             */
            private String getLabelFromJson(JsonDeserializationContext context, JsonElement json) {
                String label = null;
                if (context != null && json != null && json.isJsonObject()) {
                    final JsonObject asJsonObject = json.getAsJsonObject();
                    if (asJsonObject.has("label")) {
                        final JsonElement jsonLabel = asJsonObject.get("label");
                        label = context.deserialize(jsonLabel, String.class);
                    }

                }
                return label;
            }
        }
    }

    /**
     * Reads the four scalar fields whether or not their keys exist: for a missing key, get returns
     * null and the context turns that into a null string. The filter blocks below each write only
     * their own field, so their order does not matter.
     */
    private SavedSearch(JsonObject jsonObject, JsonDeserializationContext context) {
        this.id = context.deserialize(jsonObject.get("id_customer_search"), String.class);
        this.relativeUrl = context.deserialize(jsonObject.get("url"), String.class);
        this.creationDate = context.deserialize(jsonObject.get("created_at"), String.class);
        this.alertFrequency = context.deserialize(jsonObject.get("freq"), String.class);

        // getAsJsonObject casts the member, so a filter key whose value is JSON null or an array
        // throws ClassCastException and stops the whole parse.
        if (jsonObject.has("brand")) {
            JsonObject brandObject = jsonObject.getAsJsonObject("brand");
            this.brand = parseField(brandObject, context);
        }

        // Several JSON keys differ from the field names: brand_model fills make and year_built
        // fills year.
        if (jsonObject.has("brand_model")) {
            JsonObject makeObject = jsonObject.getAsJsonObject("brand_model");
            this.make = parseField(makeObject, context);
        }

        if (jsonObject.has("year_built")) {
            JsonObject yearBuitObject = jsonObject.getAsJsonObject("year_built");
            this.year = parseField(yearBuitObject, context);
        }

        if (jsonObject.has("price")) {
            JsonObject priceObject = jsonObject.getAsJsonObject("price");
            this.price = parseField(priceObject, context);
        }

        // condition fills vehicleCondition, and category below fills vehicleType.
        if (jsonObject.has("condition")) {
            JsonObject vehicleConditionObject = jsonObject.getAsJsonObject("condition");
            this.vehicleCondition = parseField(vehicleConditionObject, context);
        }

        if (jsonObject.has("category")) {
            JsonObject vehicleTypeObject = jsonObject.getAsJsonObject("category");
            this.vehicleType = parseField(vehicleTypeObject, context);
        }

        // Any one of the three location keys is enough. The whole object goes to the context, not
        // a sub-element, so the Location deserializer sees all three keys together.
        if (jsonObject.has("location") || jsonObject.has("location_region") ||
                jsonObject.has("location_city")) {
            location = context.deserialize(jsonObject, Location.class);
        }

        if (jsonObject.has("fuel")) {
            JsonObject fuelObject = jsonObject.getAsJsonObject("fuel");
            fuel = parseField(fuelObject, context);
        }

        if (jsonObject.has("transmission")) {
            JsonObject transmissionObject = jsonObject.getAsJsonObject("transmission");
            transmission = parseField(transmissionObject, context);
        }

        if (jsonObject.has("mileage")) {
            JsonObject mileageObject = jsonObject.getAsJsonObject("mileage");
            mileage = parseField(mileageObject, context);
        }

        // is_trusted and is_agent fill trustedDealer and privateDealer, and color_family below
        // fills color.
        if (jsonObject.has("is_trusted")) {
            JsonObject trustedObject = jsonObject.getAsJsonObject("is_trusted");
            trustedDealer = parseField(trustedObject, context);
        }

        if (jsonObject.has("is_agent")) {
            JsonObject privateJObject = jsonObject.getAsJsonObject("is_agent");
            privateDealer = parseField(privateJObject, context);
        }

        if (jsonObject.has("color_family")) {
            JsonObject colorObject = jsonObject.getAsJsonObject("color_family");
            color = parseField(colorObject, context);
        }

        if (jsonObject.has("lifestyle")) {
            final JsonObject lifeStyleObject = jsonObject.getAsJsonObject("lifestyle");
            lifeStyle = parseField(lifeStyleObject, context);
        }

        if (jsonObject.has("equipment")) {
            final JsonObject equipmentObject = jsonObject.getAsJsonObject("equipment");
            equipment = parseField(equipmentObject, context);
        }

        if (jsonObject.has("sound")) {
            final JsonObject lifeStyleObject = jsonObject.getAsJsonObject("sound");
            sound = parseField(lifeStyleObject, context);
        }

        if (jsonObject.has("seat_features")) {
            final JsonObject lifeStyleObject = jsonObject.getAsJsonObject("seat_features");
            seatFeatures = parseField(lifeStyleObject, context);
        }

        if (jsonObject.has("windows")) {
            final JsonObject windowsObject = jsonObject.getAsJsonObject("windows");
            windows = parseField(windowsObject, context);
        }

        if (jsonObject.has("safety")) {
            final JsonObject safetyObject = jsonObject.getAsJsonObject("safety");
            safety = parseField(safetyObject, context);
        }

        if (jsonObject.has("comfort")) {
            final JsonObject comfortObject = jsonObject.getAsJsonObject("comfort");
            comfort = parseField(comfortObject, context);
        }

        if (jsonObject.has("product_owner")) {
            final JsonObject productOwnerObject = jsonObject.getAsJsonObject("product_owner");
            productOwner = parseField(productOwnerObject, context);
        }

        if (jsonObject.has("interior")) {
            final JsonObject interiorObject = jsonObject.getAsJsonObject("interior");
            interior = parseField(interiorObject, context);
        }

        if (jsonObject.has("exterior")) {
            final JsonObject exteriorObject = jsonObject.getAsJsonObject("exterior");
            exterior = parseField(exteriorObject, context);
        }

        if(jsonObject.has("other")) {
            final JsonObject otherObject = jsonObject.getAsJsonObject("other");
            other = parseField(otherObject, context);
        }

        // The free-text key q is stored as query, in the same label and value shape.
        if (jsonObject.has("q")) {
            JsonObject queryObject = jsonObject.getAsJsonObject("q");
            query = parseField(queryObject, context);
        }
    }

    /**
     * Reads label as a string and value as a list of strings, and a missing key makes that half of
     * the Pair null. For example, {"label":"Brand","value":["x","y"]} becomes a Pair of "Brand"
     * and ["x","y"]. A plain string in place of the value array is rejected by Gson with an
     * exception.
     */
    private static Pair<String, List<String>> parseField(JsonObject object, JsonDeserializationContext context) {
        final String label = context.deserialize(object.get("label"), String.class);
        final List<String> value = context.deserialize(object.get("value"), new TypeToken<List<String>>() { }.getType());
        return new Pair<>(label, value);
    }

    public String getId() {
        return id;
    }

    public String getRelativeUrl() {
        return relativeUrl;
    }

    /**
     * Getters return the stored Pair, with its list, directly, so callers must handle null for
     * filters that were absent from the JSON.
     */
    public Pair<String, List<String>> getVehicleType() {
        return vehicleType;
    }

    public Pair<String, List<String>> getVehicleCondition() {
        return vehicleCondition;
    }

    public Pair<String, List<String>> getBrand() {
        return brand;
    }

    public Pair<String, List<String>> getMake() {
        return make;
    }

    public Pair<String, List<String>> getYear() {
        return year;
    }

    public Pair<String, List<String>> getLifeStyle() {
        return lifeStyle;
    }

    public Pair<String, List<String>> getEquipment() {
        return equipment;
    }

    public Pair<String, List<String>> getSound() {
        return sound;
    }

    public Pair<String, List<String>> getSeatFeatures() {
        return seatFeatures;
    }

    public Pair<String, List<String>> getWindows() {
        return windows;
    }

    public Pair<String, List<String>> getSafety() {
        return safety;
    }

    public Pair<String, List<String>> getComfort() {
        return comfort;
    }

    public Pair<String, List<String>> getProductOwner() {
        return productOwner;
    }

    public Pair<String, List<String>> getInterior() {
        return interior;
    }

    public Pair<String, List<String>> getExterior() {
        return exterior;
    }

    public Pair<String, List<String>> getOther() {
        return other;
    }

    public Pair<String, List<String>> getPrice() {
        return price;
    }

    public String getCreationDateString() {
        return creationDate;
    }

    public Location getLocation() {
        return location;
    }

    public Pair<String, List<String>> getFuel() {
        return fuel;
    }

    public Pair<String, List<String>> getTransmission() {
        return transmission;
    }

    public Pair<String, List<String>> getMileage() {
        return mileage;
    }

    public Pair<String, List<String>> getTrustedDealer() {
        return trustedDealer;
    }

    public Pair<String, List<String>> getPrivateDealer() {
        return privateDealer;
    }

    public Pair<String, List<String>> getColor() {
        return color;
    }

    public Pair<String, List<String>> getQuery() {
        return query;
    }

    public String getAlertFrequency() {
        return alertFrequency;
    }

    /**
     * getAsJsonObject throws IllegalStateException for input that is not an object. Otherwise the
     * constructor does all the parsing with the same context, so nested types use the registered
     * adapters.
     */
    public static class GsonAdapter implements JsonDeserializer<SavedSearch> {
        @Override
        public SavedSearch deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return new SavedSearch(json.getAsJsonObject(), context);
        }
    }

    /**
     * Hashes id alone, which matches equals comparing only ids.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(id)
                .toHashCode();
    }

    /**
     * Two searches are equal only when they are the same instance, or when both ids are non-null
     * and equal, so a search with a null id equals only itself. For example, two searches with id
     * "5" are equal even if every filter differs.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean equal = true;
        if (!(obj instanceof SavedSearch)) {
            equal = false;
        } else if (this != obj) {
            final SavedSearch search = (SavedSearch) obj;
            if (this.id == null
                    || search.id == null
                    || !this.id.equals(search.id)) {
                equal = false;
            }
        }
        return equal;
    }
}
