/*
 * Builds and holds an in-memory backend state from a JSON seed, then lets request handlers and
 * tests read and change it. The constructor parses the seed, indexes categories, subcategories,
 * brands and models, and adds image and logo URLs under the base URL. It then loads users before
 * leads, because each seeded lead looks up its buyer by e-mail. Listings turn their age in days
 * into an activation date and get images, a name, a url key and a place. Ids for users, images and
 * leads come from one counter that starts at 1000, so the first id is 1001. Tokens and session ids
 * are 128 random bits written as 32 hex digits.
 */
package com.zenbetra.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The stub backend's state: seeded from stub-seed.json, then changed by the requests. Tests read
 * it through the getters (and may add users with addUser); requests change it while holding the
 * store's monitor, so a test reading a collection while the app is busy synchronizes on the store.
 */
public final class Store {

    /** A customer account. parked holds listing skus in the order they were parked. */
    public static final class User {
        public String id, email, password, firstName, lastName, phone = "", phoneHome = "", phoneOffice = "", photo = "";
        public String apiToken, createdAt, socialKey, type = "private";
        public boolean agency;
        public Long defaultAddressId;
        public final List<Address> addresses = new ArrayList<>();
        public final Set<String> parked = new LinkedHashSet<>();
        public final List<SavedSearch> savedSearches = new ArrayList<>();
    }

    /** placeId is "<place>|<cityId>", the form the app's AccountAddress adapter reads. */
    public static final class Address {
        public long id;
        public String placeId, formattedAddress;
        public double latitude, longitude;
    }

    /** A saved search: url is the search path the app sent; freq is off, daily or weekly. */
    public static final class SavedSearch {
        public String id, url, createdAt, freq = "daily";
    }

    /**
     * A listing. The first block comes from the seed; the rest is derived when it is loaded.
     * dealer is a dealer id for dealer listings, owner the seller's e-mail for private ones.
     */
    public static final class Listing {
        public String sku, sub, brand, model, condition, transmission, fuel, color, city, dealer, owner;
        public int vertical, year, mileage, age, photos;
        public long price;
        public boolean top, certified;
        public String status = "active", name, urlKey, description, region, activatedAt, rejectionReason = "";
        public double lat, lng;
        public int id;
        /** Seeded {list views, page views}; listViews then counts search pages, pageViews detail views. */
        int[] views;
        public int listViews, pageViews;
        /** The seller's form: option ids (seed "form"), texts, the address. */
        public String priceConditions = "1", doors, engine = "", power = "", contactName, contactEmail, contactMobile, contactAltPhone = "";
        public Long addressId;
        public List<Integer> equipment;
        public final List<Image> images = new ArrayList<>();
    }

    /** A photo of a listing: the id the app deletes it by, and its url. */
    public static final class Image {
        public long id;
        public String url;
    }

    /** An image uploaded by a seller (listing/uploadimage), served back at url. */
    public static final class Upload {
        public long id;
        public String owner, fileName, type, url;
        public byte[] bytes;
    }

    /** A lead: type "email" (a message) or "phone"; anonymous (counted apart, not listed): no buyer and no phone; opened is read/dialed; verified by the right code. */
    public static final class Lead {
        public long id;
        public String type, sku, name, email = "", phone = "", comment = "", buyer;
        public Date createdAt;
        public boolean opened, loan, verified;
    }

    /** A financing request: source "apply" (financing/apply), "lead" (financing/lead), or the "email"/"phone" lead that asked for a loan. */
    public static final class FinanceLead {
        public long id;
        public String source, sku, name, email, phone;
        public Date createdAt = new Date();
        public boolean verified;
    }

    /** A report of a listing (listing/report). */
    public static final class Report {
        public String sku, reporterId, sellerId, sellerPhone, sellerName, sellerEmail, reporterEmail, comment;
        public int reason;
        public Date createdAt = new Date();
    }

    /** A contact-us message. */
    public static final class ContactMessage {
        public String email, phone, message;
        public Date createdAt = new Date();
    }

    /** The one-time code last sent to a mobile number; requests and wrong entries count since the number's first code. */
    public static final class Otp {
        public String code;
        public int requests, wrongEntries;
        public boolean verified;
    }

    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    final JsonObject seed;
    final String defaultCountry;
    final Map<String, Integer> verticalIds = new HashMap<>();
    final Map<String, String> subIds = new HashMap<>();
    final Map<String, String> modelBrands = new HashMap<>(), modelNames = new HashMap<>();
    /** Brand names by "vertical:url_key", and by url_key alone (the first vertical's). */
    final Map<String, String> brandNames = new HashMap<>(), brandKeys = new HashMap<>();
    final Set<String> transmissions = new LinkedHashSet<>(), fuels = new LinkedHashSet<>();

    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new LinkedHashMap<>();
    private final List<Listing> listings = new ArrayList<>();
    private final List<String> passwordResets = new ArrayList<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final List<Lead> leads = new ArrayList<>();
    private final List<FinanceLead> financeLeads = new ArrayList<>();
    private final List<Report> reports = new ArrayList<>();
    private final List<ContactMessage> contactMessages = new ArrayList<>();
    private final Map<String, Otp> otps = new LinkedHashMap<>();
    /** City names by id and region names by id, ids counted from 1 in the seed's order. */
    final List<String> cityNames = new ArrayList<>(), regionNames = new ArrayList<>();
    final String base;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    /** seedJson is the seed text with "{base}" already replaced by the server's base URL. */
    Store(String seedJson, String baseUrl) {
        seed = JsonParser.parseString(seedJson).getAsJsonObject();
        base = baseUrl;
        defaultCountry = seed.getAsJsonObject("countries").keySet().iterator().next();
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            JsonObject o = c.getAsJsonObject();
            verticalIds.put(o.get("url_key").getAsString(), o.get("fk_vertical").getAsInt());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("subcategories").entrySet()) {
            for (JsonElement s : e.getValue().getAsJsonArray()) {
                JsonObject o = s.getAsJsonObject();
                String key = o.get("url_key").getAsString();
                subIds.put(key, o.get("id_catalog_category").getAsString());
                o.addProperty("image", baseUrl + "images/sub-" + key + ".png");
            }
        }
        for (JsonElement b : seed.getAsJsonArray("brands")) {
            JsonObject o = b.getAsJsonObject();
            String key = o.get("url_key").getAsString();
            brandNames.put(o.get("vertical").getAsString() + ":" + key, o.get("name").getAsString());
            brandKeys.putIfAbsent(key, o.get("name").getAsString());
            o.addProperty("name_en", o.get("name").getAsString());
            o.addProperty("image", baseUrl + "images/brand-" + key + ".png");
            for (JsonElement m : o.getAsJsonArray("makes")) {
                JsonObject make = m.getAsJsonObject();
                make.addProperty("name_en", make.get("name").getAsString());
                modelBrands.put(make.get("url_key").getAsString(), key);
                modelNames.put(make.get("url_key").getAsString(), make.get("name").getAsString());
            }
        }
        for (JsonElement c : settings(defaultCountry).getAsJsonArray("transmission")) {
            transmissions.add(c.getAsJsonObject().get("url_key").getAsString());
        }
        for (JsonElement d : seed.getAsJsonArray("dealers")) {
            JsonObject o = d.getAsJsonObject();
            o.addProperty("logo", baseUrl + "images/dealer-" + o.get("dealerId").getAsString() + ".png");
        }
        Gson gson = new Gson();
        for (JsonElement u : seed.getAsJsonArray("users")) {
            User seeded = gson.fromJson(u, User.class);
            addUser(seeded.email, seeded.password, seeded.firstName, seeded.lastName).phone = seeded.phone;
        }
        long now = System.currentTimeMillis();
        for (JsonElement l : seed.getAsJsonArray("listings")) {
            Listing listing = gson.fromJson(l, Listing.class);
            listing.activatedAt = format(new Date(now - listing.age * 86400000L));
            if (listing.views != null) {
                listing.listViews = listing.views[0];
                listing.pageViews = listing.views[1];
            }
            listing.doors = listing.vertical == 1 ? "4" : null;
            if (listing.vertical == 1) listing.equipment = new ArrayList<>(java.util.Arrays.asList(1, 2, 3));
            for (int i = 1; i <= listing.photos; i++) addImage(listing, baseUrl + "images/" + listing.sku.toLowerCase(Locale.US) + "-" + i + ".png");
            addListing(listing);
        }
        JsonArray colours = new JsonArray();
        for (Map.Entry<String, JsonElement> c : seed.getAsJsonObject("colors").entrySet()) {
            JsonObject o = c.getValue().getAsJsonObject();
            colours.add(Reply.arr(Integer.parseInt(c.getKey()), o.get("url_key").getAsString(), o.get("name_en").getAsString()));
        }
        seed.getAsJsonObject("form").add("color_family", colours);
        for (Map.Entry<String, JsonElement> c : seed.getAsJsonObject("cities").entrySet()) {
            cityNames.add(c.getKey());
            if (!regionNames.contains(c.getValue().getAsJsonArray().get(0).getAsString())) regionNames.add(c.getValue().getAsJsonArray().get(0).getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("leads")) {
            JsonObject o = e.getAsJsonObject();
            Lead lead = gson.fromJson(o, Lead.class);
            lead.createdAt = new Date(now - o.get("hours").getAsLong() * 3600000L);
            User buyer = getUser(lead.email);
            lead.buyer = buyer == null ? null : buyer.id;
            addLead(lead);
        }
    }

    Image addImage(Listing l, String url) {
        Image image = new Image();
        image.id = nextId();
        image.url = url;
        l.images.add(image);
        return image;
    }

    Lead addLead(Lead lead) {
        lead.id = nextId();
        leads.add(lead);
        return lead;
    }

    /** The options of a form field of the seed's "form": [id, url key, label] each. */
    JsonArray options(String field) {
        return seed.getAsJsonObject("form").getAsJsonArray(field);
    }

    /** The option of a field with that id (as sent by the form) or url key; null if there is none. */
    JsonArray option(String field, String idOrKey) {
        for (JsonElement o : options(field)) {
            JsonArray a = o.getAsJsonArray();
            if (a.get(0).getAsString().equals(idOrKey) || a.get(1).getAsString().equals(idOrKey)) return a;
        }
        return null;
    }

    /** Gives a listing its id, name, url key and description, and stores it. */
    void addListing(Listing l) {
        l.id = listings.size() + 1;
        describe(l);
        fuels.add(l.fuel);
        listings.add(l);
    }

    /** Names the listing and gives it its url key and place; writes a description where it has none. */
    void describe(Listing l) {
        l.name = l.year + " " + brandName(l.vertical, l.brand) + " " + modelNames.get(l.model);
        l.urlKey = l.name.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-") + "-" + l.sku.toLowerCase(Locale.US);
        JsonArray city = seed.getAsJsonObject("cities").getAsJsonArray(l.city);
        l.region = city.get(0).getAsString();
        l.lat = city.get(1).getAsDouble();
        l.lng = city.get(2).getAsDouble();
        if (l.description == null || l.description.trim().isEmpty()) {
            StringBuilder facts = new StringBuilder(capitalize(l.condition) + ", " + l.mileage + " km");
            for (String fact : new String[]{l.transmission, l.fuel}) {
                if (fact != null) facts.append(", ").append(fact);
            }
            l.description = l.name + " in " + l.city + ".\n" + facts + ".";
        }
    }

    /** The settings of a country (its iso2 code), as GET /settings answers them. */
    JsonObject settings(String country) {
        return seed.getAsJsonObject("countries").getAsJsonObject(country).getAsJsonObject("settings");
    }

    String brandName(int vertical, String brandKey) {
        return brandNames.get(vertical + ":" + brandKey);
    }

    JsonObject dealer(String dealerId) {
        for (JsonElement d : seed.getAsJsonArray("dealers")) {
            if (d.getAsJsonObject().get("dealerId").getAsString().equals(dealerId)) return d.getAsJsonObject();
        }
        return null;
    }

    /** A colour of the seed by its url key (the app's VehicleColorType keys): {name, name_en, url_key}. */
    JsonObject colour(String urlKey) {
        for (Map.Entry<String, JsonElement> c : seed.getAsJsonObject("colors").entrySet()) {
            if (c.getValue().getAsJsonObject().get("url_key").getAsString().equals(urlKey)) return c.getValue().getAsJsonObject();
        }
        JsonObject unknown = new JsonObject();
        unknown.addProperty("name", urlKey == null ? "" : urlKey);
        unknown.addProperty("name_en", urlKey == null ? "" : urlKey);
        return unknown;
    }

    boolean isTrusted(Listing l) {
        return l.dealer != null && dealer(l.dealer).get("trusted").getAsBoolean();
    }

    public synchronized User addUser(String email, String password, String firstName, String lastName) {
        User u = new User();
        u.id = String.valueOf(nextId());
        u.email = email;
        u.password = password;
        u.firstName = firstName;
        u.lastName = lastName;
        u.apiToken = token();
        u.createdAt = format(new Date());
        users.add(u);
        return u;
    }

    public synchronized User getUser(String email) {
        for (User u : users) {
            if (email != null && u.email != null && u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    synchronized User userByToken(String apiToken) {
        for (User u : users) {
            if (u.apiToken.equals(apiToken)) return u;
        }
        return null;
    }

    synchronized User userBySocialKey(String socialKey) {
        for (User u : users) {
            if (socialKey.equals(u.socialKey)) return u;
        }
        return null;
    }

    /** Opens a session for the user and answers its id, the value of the session cookie. */
    synchronized String openSession(User u) {
        String id = token();
        sessions.put(id, u);
        return id;
    }

    public synchronized Listing getListing(String sku) {
        for (Listing l : listings) {
            if (l.sku.equalsIgnoreCase(sku)) return l;
        }
        return null;
    }

    synchronized Listing listingByUrlKey(String urlKey) {
        for (Listing l : listings) {
            if (l.urlKey.equals(urlKey)) return l;
        }
        return getListing(urlKey);
    }

    synchronized long nextId() {
        return ++nextId;
    }

    /** A new 4-digit one-time code. */
    String otpCode() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    private String token() {
        return String.format("%032x", new java.math.BigInteger(128, random));
    }

    static String format(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    static String capitalize(String s) {
        return s == null || s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    public List<User> getUsers() {
        return users;
    }

    /** Session cookie value to the user it is logged in as. */
    public Map<String, User> getSessions() {
        return sessions;
    }

    public List<Listing> getListings() {
        return listings;
    }

    /** The journal highlights, as GET journal/highlights answers them. */
    public JsonArray getHighlights() {
        return seed.getAsJsonArray("highlights");
    }

    /** The e-mails a password reset was asked for, in order. */
    public List<String> getPasswordResets() {
        return passwordResets;
    }

    /** Images uploaded by sellers, in order. */
    public List<Upload> getUploads() {
        return uploads;
    }

    /** Every lead, seeded and made, e-mail and phone, in order. */
    public List<Lead> getLeads() {
        return leads;
    }

    /** The e-mail leads (messages to sellers), in order: a new list. */
    public synchronized List<Lead> getMessageLeads() {
        List<Lead> messages = new ArrayList<>();
        for (Lead lead : leads) {
            if (lead.type.equals("email")) messages.add(lead);
        }
        return messages;
    }

    public List<FinanceLead> getFinanceLeads() {
        return financeLeads;
    }

    public List<Report> getReports() {
        return reports;
    }

    public List<ContactMessage> getContactMessages() {
        return contactMessages;
    }

    /** The one-time code state of each mobile number the app asked a code for. */
    public Map<String, Otp> getOtps() {
        return otps;
    }

    /** The code last sent to the mobile number ("sent by SMS"), null when none is pending. */
    public synchronized String getOtpCode(String mobile) {
        Otp otp = otps.get(mobile);
        return otp == null ? null : otp.code;
    }

    /** A listing's status (active, inactive, deleted, sold, draft, ...), null for an unknown sku. */
    public synchronized String getListingStatus(String sku) {
        Listing l = getListing(sku);
        return l == null ? null : l.status;
    }
}
