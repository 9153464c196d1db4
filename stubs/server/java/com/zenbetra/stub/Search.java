/*
 * Turns a slash-separated search path into filter fields, then filters and sorts the store's
 * listings and renders the chosen filters as labelled JSON. The constructor URL-decodes each
 * non-empty segment and routes it: a segment without a colon is tried against the store's key
 * tables in a fixed order (vertical, sub, model, brand, transmission, fuel, dealer), so the first
 * table that holds it wins, while a keyed segment sets a range, coordinate, flag, text or colour.
 * A range is held as two doubles, with NaN for an open end. run tests every listing from
 * store.getListings() against all fields, keeping only those with status "active", then sorts
 * them; a null or unknown sort key puts top listings first, then orders by age and sku. labels
 * reads the same fields to build key-to-{label, value} entries and leaves out any key with no
 * non-null value.
 */
package com.zenbetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One search as the app writes it (SearchQueryBuilder): path segments such as
 * cars/suv/toyota/toyota-fortuner/year_built:2015-Any/price:any-300000000/condition:used/
 * latitude:-6.2/longitude:106.8/distance:50km/automatic/diesel/is_trusted:1/color_family:black/
 * top_position:true/certified:true/category:37/q:red+car, or a dealer's url key (d1). Plain
 * segments are told apart by the seeded url keys; unknown segments are ignored. Ranges take
 * numbers or "any"; an upper bound of 0 means no bound (the home page budgets send "300000000-0").
 */
final class Search {

    private final Store store;
    private Integer vertical, category;
    private final Set<String> subs = new LinkedHashSet<>(), brands = new LinkedHashSet<>(), models = new LinkedHashSet<>();
    private final Set<String> transmissions = new LinkedHashSet<>(), fuels = new LinkedHashSet<>(), colors = new LinkedHashSet<>();
    /** A dealer's url key (its id, the listings' product_owner_url_key): that dealer's listings. */
    private final Set<String> dealers = new LinkedHashSet<>();
    private double[] year, price, mileage;
    private Double latitude, longitude, distanceKm;
    private String condition, trusted, agent, query;
    private boolean featured, certified;

    Search(Store store, String path) {
        this.store = store;
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) add(decode(segment));
        }
    }

    private void add(String segment) {
        int colon = segment.indexOf(':');
        if (colon < 0) {
            if (store.verticalIds.containsKey(segment)) vertical = store.verticalIds.get(segment);
            else if (store.subIds.containsKey(segment)) subs.add(segment);
            else if (store.modelBrands.containsKey(segment)) models.add(segment);
            else if (store.brandKeys.containsKey(segment)) brands.add(segment);
            else if (store.transmissions.contains(segment)) transmissions.add(segment);
            else if (store.fuels.contains(segment)) fuels.add(segment);
            else if (store.dealer(segment) != null) dealers.add(segment);
            return;
        }
        String value = segment.substring(colon + 1);
        switch (segment.substring(0, colon)) {
            case "year_built": year = range(value); break;
            case "price": price = range(value); break;
            case "mileage": mileage = range(value); break;
            case "latitude": latitude = number(value); break;
            case "longitude": longitude = number(value); break;
            case "distance": distanceKm = number(value.replace("km", "")); break;
            case "condition": condition = value; break;
            case "is_trusted": trusted = value; break;
            case "is_agent": agent = value; break;
            case "color_family": colors.add(value); break;
            case "top_position": featured = value.equals("true") || value.equals("1"); break;
            case "certified": certified = value.equals("true") || value.equals("1"); break;
            case "category": {
                Double id = number(value);
                category = id == null || id == 0 ? null : id.intValue();
                break;
            }
            case "q": query = value.trim().isEmpty() ? null : value.trim(); break;
            default: break;
        }
    }

    private boolean matches(Store.Listing l) {
        return "active".equals(l.status)
                && (vertical == null || l.vertical == vertical)
                && (subs.isEmpty() || subs.contains(l.sub))
                && matchesBrandAndModel(l)
                && (transmissions.isEmpty() || transmissions.contains(l.transmission))
                && (fuels.isEmpty() || fuels.contains(l.fuel))
                && (colors.isEmpty() || colors.contains(l.color))
                && (dealers.isEmpty() || dealers.contains(l.dealer))
                && within(year, l.year) && within(price, l.price) && within(mileage, l.mileage)
                && (condition == null || condition.equals(l.condition))
                && (trusted == null || trusted.equals(store.isTrusted(l) ? "1" : "0"))
                && (agent == null || agent.equals(l.dealer != null ? "1" : "0"))
                && (!featured || l.top) && (!certified || l.certified)
                && (category == null || String.valueOf(category).equals(store.subIds.get(l.sub)))
                && (latitude == null || longitude == null || distanceKm == null
                        || distanceKm(latitude, longitude, l.lat, l.lng) <= distanceKm)
                && matchesQuery(l);
    }

    /** A chosen model admits its own listings; a chosen brand admits those of its models none was chosen of. */
    private boolean matchesBrandAndModel(Store.Listing l) {
        if (brands.isEmpty() && models.isEmpty()) return true;
        if (models.contains(l.model)) return true;
        if (!brands.contains(l.brand)) return false;
        for (String model : models) {
            if (store.modelBrands.get(model).equals(l.brand)) return false;
        }
        return true;
    }

    private boolean matchesQuery(Store.Listing l) {
        if (query == null) return true;
        String text = (l.name + " " + l.description + " " + l.city + " " + l.color).toLowerCase(Locale.US);
        for (String word : query.toLowerCase(Locale.US).split("\\s+")) {
            if (!text.contains(word)) return false;
        }
        return true;
    }

    /** The matching listings in the order the app's sort key asks for (suggested: featured first, then newest). */
    List<Store.Listing> run(String sort) {
        List<Store.Listing> found = new ArrayList<>();
        for (Store.Listing l : store.getListings()) {
            if (matches(l)) found.add(l);
        }
        Comparator<Store.Listing> newest = Comparator.comparingInt((Store.Listing l) -> l.age).thenComparing(l -> l.sku);
        Comparator<Store.Listing> order;
        switch (sort == null ? "suggested" : sort) {
            case "oldest": order = newest.reversed(); break;
            case "newest": order = newest; break;
            case "price-low": order = Comparator.comparingLong((Store.Listing l) -> l.price).thenComparing(newest); break;
            case "price-high": order = Comparator.comparingLong((Store.Listing l) -> -l.price).thenComparing(newest); break;
            case "mileage-low": order = Comparator.comparingInt((Store.Listing l) -> l.mileage).thenComparing(newest); break;
            case "mileage-high": order = Comparator.comparingInt((Store.Listing l) -> -l.mileage).thenComparing(newest); break;
            default: order = Comparator.comparing((Store.Listing l) -> !l.top).thenComparing(newest); break;
        }
        found.sort(order);
        return found;
    }

    /** The filters as a saved search lists them: key to {label, value:[names]}, the keys the app's SavedSearch reads. */
    JsonObject labels() {
        JsonObject o = new JsonObject();
        for (JsonElement c : store.seed.getAsJsonArray("categories")) {
            JsonObject category = c.getAsJsonObject();
            if (vertical != null && category.get("fk_vertical").getAsInt() == vertical) label(o, "category", "Category", category.get("name").getAsString());
        }
        List<String> names = new ArrayList<>();
        for (String b : brands) names.add(store.brandKeys.get(b));
        label(o, "brand", "Brand", names.toArray(new String[0]));
        names.clear();
        for (String m : models) names.add(store.modelNames.get(m));
        label(o, "brand_model", "Model", names.toArray(new String[0]));
        label(o, "year_built", "Year", rangeText(year));
        label(o, "price", "Price", rangeText(price));
        label(o, "mileage", "Mileage", rangeText(mileage));
        label(o, "condition", "Condition", Store.capitalize(condition));
        label(o, "transmission", "Transmission", capitalized(transmissions));
        label(o, "fuel", "Fuel", capitalized(fuels));
        names.clear();
        for (String c : colors) names.add(store.colour(c).get("name_en").getAsString());
        label(o, "color_family", "Colour", names.toArray(new String[0]));
        label(o, "is_trusted", "Verified dealer", trusted);
        label(o, "is_agent", "Seller", agent);
        label(o, "q", "Keywords", query);
        return o;
    }

    private static void label(JsonObject o, String key, String label, String... values) {
        JsonArray array = new JsonArray();
        for (String v : values) {
            if (v != null) array.add(v);
        }
        if (array.size() == 0) return;
        JsonObject field = new JsonObject();
        field.addProperty("label", label);
        field.add("value", array);
        o.add(key, field);
    }

    private static String[] capitalized(Set<String> keys) {
        List<String> out = new ArrayList<>();
        for (String k : keys) out.add(Store.capitalize(k));
        return out.toArray(new String[0]);
    }

    private static String rangeText(double[] range) {
        if (range == null) return null;
        return (Double.isNaN(range[0]) ? "Any" : String.valueOf((long) range[0])) + " - "
                + (Double.isNaN(range[1]) ? "Any" : String.valueOf((long) range[1]));
    }

    private static double[] range(String value) {
        int dash = value.indexOf('-');
        Double from = number(dash < 0 ? value : value.substring(0, dash));
        Double to = dash < 0 ? null : number(value.substring(dash + 1));
        return new double[]{from == null ? Double.NaN : from, to == null || to <= 0 ? Double.NaN : to};
    }

    private static boolean within(double[] range, double v) {
        return range == null || ((Double.isNaN(range[0]) || v >= range[0]) && (Double.isNaN(range[1]) || v <= range[1]));
    }

    private static Double number(String s) {
        try {
            return Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
