package com.zenbetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.zenbetra.stub.Reply.arr;
import static com.zenbetra.stub.Reply.obj;

/**
 * The endpoints, under the paths the app's VentureService declares. A
 * path has already lost its country prefix ("ph/") and its "api/1.4/" prefix.
 */
final class Routes {

    /** A request as the routes see it: user comes from the session cookie, or else from an api_token parameter. */
    static final class Request {
        String method, path, country, body, session, type;
        byte[] bytes;
        Store.User user;
        final Map<String, String> params = new HashMap<>();

        String param(String name) {
            return params.get(name);
        }
    }

    static final String NOT_LOGGED_IN = "CUSTOMER_NOT_LOGGED_IN";
    private static final String ALREADY_LOGGED_IN = "CUSTOMER_ALREADY_LOGGED_IN";
    private static final String EXISTS = "CUSTOMER_CREATE_FAILED_EXISTS";
    private static final String WRONG_LOGIN = "The e-mail address or password you entered is incorrect.";

    private final Store store;
    private final String base;
    private final Selling selling;
    private final Contact contact;

    Routes(Store store, String base) {
        this.store = store;
        this.base = base;
        this.selling = new Selling(store, this);
        this.contact = new Contact(store);
    }

    Reply handle(Request r) {
        String p = r.path;
        switch (r.method + " " + p) {
            case "GET settings": return Reply.ok(store.settings(r.country));
            case "GET search/colors": return Reply.ok(store.seed.get("colors"));
            case "GET search/brands": return Reply.ok(obj("brandsmodels", brands()));
            case "GET categories": return Reply.ok(obj("data", store.seed.get("categories")));
            case "GET subcategories": return Reply.ok(store.seed.get("subcategories"));
            case "GET static": return staticPage(r.param("key"));
            case "GET journal/highlights": return Reply.ok(store.seed.get("highlights"));
            case "GET dealer": return dealer(r.param("dealerId"));
            case "GET countries.php": case "GET countries-staging.php": return Reply.json(200, ventures());
            case "POST customer/login": return login(r);
            case "POST customer/register": return register(r);
            case "POST customer/login/facebook": return socialLogin(r, "facebook");
            case "POST customer/login/google": return socialLogin(r, "google");
            case "POST customer/autologin": return autoLogin(r);
            case "POST customer/logout": return logout(r);
            case "POST customer/forgotpassword": return forgotPassword(r);
            default: break;
        }
        Reply reply = selling.handle(r);
        if (reply == null) reply = contact.handle(r);
        if (reply != null) return reply;
        if (r.method.equals("GET")) {
            if (p.equals("search/count") || p.startsWith("search/count/")) {
                return Reply.ok(obj("product_count", String.valueOf(new Search(store, p.substring(12)).run(null).size())));
            }
            if (p.equals("search") || p.startsWith("search/")) return search(r, p.substring(6));
            if (p.startsWith("listing/")) return listing(r, Search.decode(p.substring(8)), false);
            if (p.equals("vehiclelist")) return listing(r, "", true);
            if (p.startsWith("spotlight/")) return spotlight(r, p.substring(10));
            if (p.startsWith("images/uploads/")) return selling.upload(p.substring(15));
            if (p.startsWith("images/") && p.endsWith(".png")) return Reply.png(p);
            if (p.startsWith("journal/")) return Reply.html("<html><body><h1>" + p.substring(8) + "</h1></body></html>");
        }
        if (p.startsWith("customer/")) {
            // the addresses answers are bare lists/objects, so a missing session cannot be a 200 envelope there
            if (r.user == null) return Reply.fail(p.startsWith("customer/addresses") ? 401 : 200, NOT_LOGGED_IN);
            return customer(r, r.user);
        }
        return Reply.fail(404, "NOT_FOUND");
    }

    private Reply customer(Request r, Store.User u) {
        switch (r.method + " " + r.path) {
            case "GET customer/info": return Reply.ok(userInfo(u));
            case "POST customer/info": return updateInfo(r, u);
            case "GET customer/addresses":
                if (u.addresses.isEmpty()) return Reply.fail(404, "NO_ADDRESSES");
                JsonArray addresses = new JsonArray();
                for (Store.Address a : u.addresses) addresses.add(address(a));
                return Reply.json(200, addresses);
            case "POST customer/addresses": return saveAddress(r, u);
            case "GET customer/addresses/default": return Reply.json(200, address(defaultAddress(u)));
            case "POST customer/addresses/default": {
                Store.Address a = address(u, r.param("id"));
                if (a == null) return Reply.fail(404, "ADDRESS_NOT_FOUND");
                u.defaultAddressId = a.id;
                return Reply.ok(address(a));
            }
            case "GET customer/parked": {
                JsonArray results = new JsonArray();
                for (String sku : u.parked) {
                    Store.Listing l = store.getListing(sku);
                    if (l != null) results.add(obj("data", vehicleData(l, r), "images", images(l), "url", url(l)));
                }
                return Reply.ok(obj("results", results));
            }
            case "POST customer/parked": {
                Store.Listing l = r.param("sku") == null ? null : store.getListing(r.param("sku"));
                if (l == null) return Reply.fail(200, "PRODUCT_NOT_FOUND");
                u.parked.add(l.sku);
                return Reply.ok(null);
            }
            case "DELETE customer/parked": {
                if (r.param("sku") != null) u.parked.remove(r.param("sku"));
                if (r.param("skus") != null) {
                    for (JsonElement sku : JsonParser.parseString(r.param("skus")).getAsJsonArray()) u.parked.remove(sku.getAsString());
                }
                return Reply.ok(null);
            }
            case "GET customer/savedsearches": {
                JsonArray searches = new JsonArray();
                for (Store.SavedSearch s : u.savedSearches) {
                    JsonObject o = new Search(store, s.url).labels();
                    o.addProperty("id_customer_search", s.id);
                    o.addProperty("url", s.url);
                    o.addProperty("created_at", s.createdAt);
                    o.addProperty("freq", s.freq);
                    searches.add(o);
                }
                return Reply.ok(obj("saved_searches", searches));
            }
            case "POST customer/savedsearches": {
                String url = r.param("url");
                if (url == null || url.trim().isEmpty()) return Reply.fail(200, "URL_REQUIRED");
                for (Store.SavedSearch s : u.savedSearches) {
                    if (s.url.equals(url)) return Reply.fail(200, "SAVED_SEARCH_EXISTS");
                }
                Store.SavedSearch s = new Store.SavedSearch();
                s.id = String.valueOf(store.nextId());
                s.url = url;
                s.createdAt = Store.format(new java.util.Date());
                u.savedSearches.add(s);
                return Reply.ok(null);
            }
            case "DELETE customer/savedsearches": {
                Store.SavedSearch s = savedSearch(u, r.param("id_customer_search"));
                if (s == null) return Reply.fail(200, "SAVED_SEARCH_NOT_FOUND");
                u.savedSearches.remove(s);
                return Reply.ok(null);
            }
            case "POST customer/savedsearches/freq": {
                Store.SavedSearch s = savedSearch(u, r.param("id_customer_search"));
                String freq = r.param("freq");
                if (s == null) return Reply.fail(200, "SAVED_SEARCH_NOT_FOUND");
                if (!"off".equals(freq) && !"daily".equals(freq) && !"weekly".equals(freq)) return Reply.fail(200, "INVALID_FREQUENCY");
                s.freq = freq;
                return Reply.ok(null);
            }
            default: return Reply.fail(404, "NOT_FOUND");
        }
    }

    // Sign-in

    private Reply login(Request r) {
        String email = r.param("email"), password = r.param("password");
        if (blank(email)) return signInRefused("email", "Please enter your e-mail address.");
        if (blank(password)) return signInRefused("password", "Please enter your password.");
        Store.User u = store.getUser(email);
        if (u == null || !password.equals(u.password)) return signInRefused("password", WRONG_LOGIN);
        return signedIn(r, u);
    }

    private Reply register(Request r) {
        String email = r.param("email"), password = r.param("password"), confirm = r.param("password_confirm");
        if (!validEmail(email)) return signInRefused("email", "Please enter a valid e-mail address.");
        if (password == null || password.length() < 6) return signInRefused("password", "The password must have at least 6 characters.");
        if (confirm != null && !confirm.equals(password)) return signInRefused("password", "The passwords do not match.");
        if (store.getUser(email) != null) {
            return Reply.json(200, obj("success", false, "metadata", null, "messages", obj("error", arr(EXISTS)),
                    "signInMessages", obj("success", arr(EXISTS))));
        }
        return signedIn(r, store.addUser(email.trim(), password, "", ""));
    }

    /** The body is the JSON the app builds ({token, email, first_name, last_name, ...}), sent as a JSON string or as form field "data". */
    private Reply socialLogin(Request r, String provider) {
        JsonObject data = null;
        try {
            JsonElement e = JsonParser.parseString(r.param("data") != null ? r.param("data") : r.body);
            if (e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
            if (e.isJsonObject()) data = e.getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            data = null;
        }
        String token = string(data, "token"), email = string(data, "email");
        if (blank(token)) return signInRefused(null, "The " + provider + " login could not be verified.");
        String key = provider + ":" + (blank(string(data, "id")) ? token : string(data, "id"));
        Store.User u = blank(email) ? null : store.getUser(email);
        if (u == null) u = store.userBySocialKey(key);
        if (u == null) {
            String first = string(data, "first_name"), last = string(data, "last_name"), name = string(data, "name");
            if (blank(first) && !blank(name)) {
                first = name.contains(" ") ? name.substring(0, name.lastIndexOf(' ')) : name;
                last = name.contains(" ") ? name.substring(name.lastIndexOf(' ') + 1) : "";
            }
            u = store.addUser(blank(email) ? "" : email.trim(), null, blank(first) ? "" : first, blank(last) ? "" : last);
        }
        if (u.socialKey == null) u.socialKey = key;
        return signedIn(r, u);
    }

    /** Opens a session (keeps the one the same user already has); another user's live session refuses. */
    private Reply signedIn(Request r, Store.User u) {
        if (r.session != null && r.user != null && r.user != u) {
            return Reply.json(200, obj("success", false, "metadata", null, "messages", obj("error", arr(ALREADY_LOGGED_IN)),
                    "signInMessages", obj("error", arr(ALREADY_LOGGED_IN))));
        }
        Reply reply = Reply.json(200, obj("success", true, "metadata", obj("user", userConfig(u)), "messages", new JsonObject(),
                "signInMessages", obj("success", arr("CUSTOMER_LOGIN_SUCCESS"))));
        reply.cookie = r.session != null && r.user == u ? r.session : store.openSession(u);
        return reply;
    }

    /** A refused sign-in; SignInMessages shows the first message under "email", else under "password" (field null: a plain list). */
    private static Reply signInRefused(String field, String message) {
        return Reply.json(200, obj("success", false, "metadata", null, "messages", obj("error", arr(message)),
                "signInMessages", obj("validate", field == null ? arr(message) : obj(field, arr(message)))));
    }

    private Reply autoLogin(Request r) {
        String token = r.param("api_token");
        Store.User u = blank(token) ? null : store.userByToken(token);
        if (u == null) return Reply.fail(200, "INVALID_API_TOKEN");
        Reply reply = Reply.ok(null);
        reply.cookie = store.openSession(u);
        return reply;
    }

    private Reply logout(Request r) {
        if (r.session == null || store.getSessions().remove(r.session) == null) return Reply.fail(200, NOT_LOGGED_IN);
        Reply reply = Reply.ok(null);
        reply.cookie = "";
        return reply;
    }

    /** The failure texts are the ones ForgotPasswordActivity compares with its strings. */
    private Reply forgotPassword(Request r) {
        String email = r.param("email");
        if (!validEmail(email)) return Reply.fail(200, "Form invalid");
        if (store.getUser(email) == null) return Reply.fail(200, "Customer invalid");
        store.getPasswordResets().add(email.trim());
        return Reply.ok(null);
    }

    // Account

    private JsonObject userConfig(Store.User u) {
        return obj("id_customer", u.id, "email", u.email, "first_name", u.firstName, "last_name", u.lastName,
                "api_token", u.apiToken, "phone", u.phone, "created_at", u.createdAt, "is_agency", u.agency ? "1" : "0",
                "type", u.type, "default_address", address(defaultAddress(u)));
    }

    private static JsonObject userInfo(Store.User u) {
        return obj("id_customer", u.id, "email", u.email, "first_name", u.firstName, "last_name", u.lastName,
                "photo", u.photo, "phone", u.phone, "phone_office", u.phoneOffice, "phone_home", u.phoneHome,
                "is_agency", u.agency ? "1" : "0", "type", u.type);
    }

    private Reply updateInfo(Request r, Store.User u) {
        String email = r.param("email");
        if (email != null && !email.trim().equalsIgnoreCase(u.email)) {
            if (!validEmail(email)) return Reply.fail(200, "Form invalid");
            if (store.getUser(email) != null) return Reply.fail(200, "CUSTOMER_EMAIL_EXISTS");
            u.email = email.trim();
        }
        if (r.param("phone") != null) u.phone = r.param("phone");
        if (r.param("first_name") != null) u.firstName = r.param("first_name");
        if (r.param("last_name") != null) u.lastName = r.param("last_name");
        if (r.param("phone_home") != null) u.phoneHome = r.param("phone_home");
        if (r.param("phone_office") != null) u.phoneOffice = r.param("phone_office");
        return Reply.ok(null);
    }

    /** Creates (no "id") or updates an address from the app's AccountAddress JSON or from form fields; answers the stored address. */
    private Reply saveAddress(Request r, Store.User u) {
        JsonObject in = new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(r.body);
            if (e.isJsonObject()) in = e.getAsJsonObject();
        } catch (JsonParseException e) {
            in = new JsonObject();
        }
        for (Map.Entry<String, String> param : r.params.entrySet()) {
            if (!in.has(param.getKey())) in.addProperty(param.getKey(), param.getValue());
        }
        Store.Address a;
        if (string(in, "id") != null) {
            a = address(u, string(in, "id"));
            if (a == null) return Reply.fail(404, "ADDRESS_NOT_FOUND");
        } else {
            a = new Store.Address();
            a.id = store.nextId();
            u.addresses.add(a);
        }
        String place = string(in, "google_place_id"), city = string(in, "city_id");
        String oldCity = a.placeId == null ? "" : a.placeId.substring(a.placeId.indexOf('|') + 1);
        if (city == null) city = place != null && place.contains("|") ? place.substring(place.indexOf('|') + 1) : oldCity;
        a.placeId = (place == null ? "place-" + a.id : place.split("\\|")[0]) + "|" + city;
        if (string(in, "formatted_address") != null) a.formattedAddress = string(in, "formatted_address");
        if (string(in, "latitude") != null) a.latitude = Double.parseDouble(string(in, "latitude"));
        if (string(in, "longitude") != null) a.longitude = Double.parseDouble(string(in, "longitude"));
        return Reply.json(200, address(a));
    }

    private static JsonElement address(Store.Address a) {
        return a == null ? null : obj("id", a.id, "google_place_id", a.placeId, "latitude", a.latitude,
                "longitude", a.longitude, "formatted_address", a.formattedAddress == null ? "" : a.formattedAddress);
    }

    private static Store.Address address(Store.User u, String id) {
        for (Store.Address a : u.addresses) {
            if (String.valueOf(a.id).equals(id)) return a;
        }
        return null;
    }

    private static Store.Address defaultAddress(Store.User u) {
        return u.defaultAddressId == null ? null : address(u, String.valueOf(u.defaultAddressId));
    }

    private static Store.SavedSearch savedSearch(Store.User u, String id) {
        for (Store.SavedSearch s : u.savedSearches) {
            if (s.id.equals(id)) return s;
        }
        return null;
    }

    // Catalog

    /** Brands grouped by vertical url key, with item counts taken from the active listings. */
    private JsonObject brands() {
        JsonObject grouped = new JsonObject();
        for (JsonElement c : store.seed.getAsJsonArray("categories")) grouped.add(c.getAsJsonObject().get("url_key").getAsString(), new JsonArray());
        for (JsonElement b : store.seed.getAsJsonArray("brands")) {
            JsonObject brand = b.getAsJsonObject().deepCopy();
            int vertical = brand.get("vertical").getAsInt(), total = 0;
            for (JsonElement m : brand.getAsJsonArray("makes")) {
                int count = 0;
                for (Store.Listing l : store.getListings()) {
                    if ("active".equals(l.status) && l.vertical == vertical && l.model.equals(m.getAsJsonObject().get("url_key").getAsString())) count++;
                }
                m.getAsJsonObject().addProperty("item_count", count);
                total += count;
            }
            brand.addProperty("item_count", total);
            grouped.getAsJsonArray(verticalKey(vertical)).add(brand);
        }
        return grouped;
    }

    private Reply search(Request r, String path) {
        List<Store.Listing> found = new Search(store, path).run(r.param("sort"));
        int start = Math.max(0, number(r.param("start"), 0)), size = number(r.param("size"), 20);
        JsonArray results = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + size); i++) {
            results.add(obj("data", vehicleData(found.get(i), r), "images", images(found.get(i))));
            found.get(i).listViews++;
        }
        return Reply.ok(obj("product_count", String.valueOf(found.size()), "results", results));
    }

    /** listing/{urlKey}[?sku=] answers {data}; vehiclelist?sku= answers {data, images}. */
    private Reply listing(Request r, String urlKey, boolean withImages) {
        Store.Listing l = r.param("sku") == null ? null : store.getListing(r.param("sku"));
        if (l == null && !urlKey.isEmpty()) l = store.listingByUrlKey(urlKey);
        if (l == null || !"active".equals(l.status)) return Reply.fail(404, "PRODUCT_NOT_FOUND");
        l.pageViews++;
        return Reply.ok(withImages ? obj("data", vehicleData(l, r), "images", images(l)) : obj("data", vehicleData(l, r)));
    }

    /** A home page section, newest first: featured (all verticals), new_cars, certified, eco_friendly (cars of category 37). */
    private Reply spotlight(Request r, String section) {
        String search = section.equals("featured") ? "top_position:true" : section.equals("new_cars") ? "cars/condition:new"
                : section.equals("certified") ? "certified:true" : section.equals("eco_friendly") ? "cars/category:37" : null;
        if (search == null) return Reply.fail(404, "NOT_FOUND");
        JsonArray items = new JsonArray();
        for (Store.Listing l : new Search(store, search).run("newest")) {
            if (items.size() == 10) break;
            items.add(obj("sku", l.sku, "slug", url(l), "title", l.name, "price", price(l.price, r.country), "image_url", l.images.isEmpty() ? null : l.images.get(0).url));
        }
        return Reply.ok(items);
    }

    JsonObject vehicleData(Store.Listing l, Request r) {
        JsonObject dealer = l.dealer == null ? null : store.dealer(l.dealer);
        Store.User owner = l.owner == null ? null : store.getUser(l.owner);
        String contact = dealer != null ? dealer.get("contactName").getAsString() : l.contactName != null ? l.contactName : owner == null ? "" : owner.firstName + " " + owner.lastName;
        String email = dealer != null ? dealer.get("email").getAsString() : l.contactEmail != null ? l.contactEmail : owner == null ? "" : owner.email;
        String mobile = dealer != null ? dealer.getAsJsonObject("phoneNumber").get("phone_mobile").getAsString() : l.contactMobile != null ? l.contactMobile : owner == null ? "" : owner.phone;
        String office = dealer != null ? dealer.getAsJsonObject("phoneNumber").get("phone_office").getAsString() : "";
        String address = dealer != null ? dealer.getAsJsonObject("address").get("address1").getAsString() + ", " + l.city : l.city;
        String currency = store.settings(r.country).getAsJsonObject("currencies").keySet().iterator().next();
        JsonObject color = store.colour(l.color);
        boolean car = l.vertical == 1;
        JsonArray details = arr(obj("name", "condition", "label", "Condition", "value", Store.capitalize(l.condition)),
                obj("name", "mileage", "label", "Mileage", "value", l.mileage + " km"),
                obj("name", "price_conditions", "label", "Price conditions", "value", store.option("price_conditions", l.priceConditions).get(2).getAsString()));
        JsonArray equipment = new JsonArray();
        for (Integer id : l.equipment == null ? new java.util.ArrayList<Integer>() : l.equipment) equipment.add(store.option("equipment", String.valueOf(id)).get(2));
        JsonArray optional = equipment.size() > 0 ? arr(obj("name", "equipment", "label", "Equipment", "options", equipment)) : new JsonArray();
        return obj("sku", l.sku, "attribute_set_id", String.valueOf(l.vertical), "id_catalog_config", String.valueOf(l.id),
                "name", l.name, "description", l.description, "activated_at", l.activatedAt,
                "location_latitude", String.valueOf(l.lat), "location_longitude", String.valueOf(l.lng),
                "mileage", String.valueOf(l.mileage), "mileage_not_available", "0",
                "transmission", Store.capitalize(l.transmission), "fuel", Store.capitalize(l.fuel), "power", l.power,
                "condition", Store.capitalize(l.condition), "price", String.valueOf(l.price), "price_not_available", "0",
                "price_conditions_id", l.priceConditions, "urlkey_details", l.urlKey, "url", url(l),
                "brand", store.brandName(l.vertical, l.brand), "brand_model", store.modelNames.get(l.model),
                "listing_region", l.region, "listing_city", l.city, "listing_area", l.city,
                "listing_address", address, "show_listing_address", "1",
                "top_position", l.top ? "1" : "0", "premium_listing", "0",
                "item_contact_name", contact, "item_contact_email", email, "item_contact_mobile", mobile, "show_mobile", "1",
                "item_contact_officephone", office, "show_officephone", office.isEmpty() ? "0" : "1",
                "item_contact_homephone", l.contactAltPhone, "show_homephone", l.contactAltPhone.isEmpty() ? "0" : "1",
                "is_agent", dealer != null ? "1" : "0",
                "agency_name", dealer == null ? null : dealer.get("companyName").getAsString(),
                "agency_address", dealer == null ? null : address,
                "agency_city", dealer == null ? null : dealer.getAsJsonObject("address").get("city").getAsString(),
                "agency_logo", dealer == null ? null : dealer.get("logo").getAsString(),
                "product_owner", dealer != null ? l.dealer : owner == null ? null : owner.id,
                "product_owner_name", dealer != null ? dealer.get("companyName").getAsString() : contact,
                "product_owner_url_key", dealer != null ? l.dealer : owner == null ? null : owner.id,
                "attributes", obj("color_name", color.get("name").getAsString(), "color_family", color.get("name_en").getAsString(),
                        "year_built", String.valueOf(l.year), "seats", car ? (l.sub.equals("mpv") ? "7" : "5") : "2",
                        "doors", car && l.doors != null ? l.doors : "0", "drive_type", car ? "4x2" : "", "drive_setup", car ? "Front" : "",
                        "all", obj("details", details, "optional", optional)),
                "simples", obj(l.sku + "-1", obj("meta", obj("sku", l.sku + "-1", "original_price_currency", currency),
                        "attributes", obj("original_price", String.valueOf(l.price), "year_built", String.valueOf(l.year),
                                "color_family", color.get("name_en").getAsString(), "doors", car && l.doors != null ? l.doors : "0", "engine", l.engine))),
                "image_list", images(l));
    }

    private JsonArray images(Store.Listing l) {
        JsonArray images = new JsonArray();
        for (Store.Image i : l.images) images.add(obj("url", i.url, "local", false));
        return images;
    }

    String url(Store.Listing l) {
        return base + verticalKey(l.vertical) + "/" + l.urlKey;
    }

    String verticalKey(int vertical) {
        for (Map.Entry<String, Integer> v : store.verticalIds.entrySet()) {
            if (v.getValue() == vertical) return v.getKey();
        }
        return null;
    }

    /** A price in the country's currency format, e.g. "Rp 185.000.000". */
    String price(long amount, String country) {
        JsonObject currency = store.settings(country).getAsJsonObject("currencies").entrySet().iterator().next().getValue().getAsJsonObject();
        String digits = String.format(Locale.US, "%,d", amount).replace(",", currency.get("thousands_separator").getAsString());
        return currency.get("format").getAsString().replace("{symbol}", currency.get("symbol").getAsString())
                .replace("{iso}", currency.get("iso").getAsString()).replace("{price}", digits);
    }

    private Reply staticPage(String key) {
        JsonObject pages = store.seed.getAsJsonObject("pages");
        if (key == null || !pages.has(key)) return Reply.fail(404, "PAGE_NOT_FOUND");
        return Reply.ok(obj("data", arr(pages.get(key))));
    }

    private Reply dealer(String dealerId) {
        JsonObject seeded = dealerId == null ? null : store.dealer(dealerId);
        if (seeded == null) return Reply.fail(404, "DEALER_NOT_FOUND");
        JsonObject d = seeded.deepCopy();
        d.remove("trusted");
        JsonObject hours = new JsonObject();
        for (String day : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) {
            hours.add(day, obj("from", "08:00", "to", day.equals("saturday") ? "13:00" : "17:00", "isOpen", !day.equals("sunday")));
        }
        d.add("workingHours", hours);
        int count = 0;
        for (Store.Listing l : store.getListings()) {
            if (dealerId.equals(l.dealer) && "active".equals(l.status)) count++;
        }
        d.addProperty("total_listings", count);
        return Reply.ok(d);
    }

    /** The venture list of VentureConfigsService: the default country at the base url, the others under "<iso>/". */
    private JsonObject ventures() {
        JsonArray ventures = new JsonArray();
        for (Map.Entry<String, JsonElement> c : store.seed.getAsJsonObject("countries").entrySet()) {
            String iso = c.getKey();
            ventures.add(obj("url", base + (iso.equals(store.defaultCountry) ? "" : iso + "/"),
                    "name", c.getValue().getAsJsonObject().get("name").getAsString(), "flag", iso, "countries", arr(iso),
                    "languages", store.settings(iso).get("languages")));
        }
        return obj("success", true, "ventures", ventures);
    }

    static String string(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    static int number(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static boolean validEmail(String s) {
        return s != null && s.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }
}
