package com.zenbetra.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.zenbetra.stub.Reply.arr;
import static com.zenbetra.stub.Reply.obj;
import static com.zenbetra.stub.Routes.NOT_LOGGED_IN;
import static com.zenbetra.stub.Routes.blank;

/**
 * The seller's side: the listing form (its fields, brands, models, cities, a description written
 * from the answers), creating and editing listings, their photos (uploads are served back under
 * images/uploads/), publishing and status changes, and the signed-in seller's inventory with its
 * views, leads and messages. handle answers null for a path that is not its own.
 */
final class Selling {

    /** Fields the form marks required; a create or edit missing one is refused with 412. */
    private static final List<String> REQUIRED = Arrays.asList("brand", "brand_model", "year_built", "condition",
            "item_contact_name", "item_contact_mobile", "fk_customer_address");
    /** These answer 401 without a session: the app's auto-login retry keys on it there. */
    private static final List<String> UNAUTHORIZED = Arrays.asList("listing/create", "listing/edit", "listing/uploadimage",
            "listing/editimages", "listing/publish");
    /** Text fields the form types as numbers (the other text fields are strings). */
    private static final List<String> NUMBERS = Arrays.asList("year_built", "mileage", "original_price", "engine", "power");
    /** The field a field is shown after: the model after the brand, the mileage after the condition (none for a new vehicle), price conditions after a price. */
    private static final Map<String, String> DEPENDS_ON = new HashMap<>();
    /** The actions a status offers ("action:title:status to"), by status. */
    private static final Map<String, List<String>> OFFERED = new HashMap<>();

    static {
        DEPENDS_ON.put("brand_model", "brand");
        DEPENDS_ON.put("mileage", "condition");
        DEPENDS_ON.put("price_conditions", "original_price");
        String activate = "activate:Activate:active", deactivate = "deactivate:Deactivate:inactive", sold = "sold:Mark as sold:sold", delete = "delete:Delete:deleted";
        OFFERED.put("active", Arrays.asList(deactivate, sold, delete));
        OFFERED.put("inactive", Arrays.asList(activate, sold, delete));
        OFFERED.put("outdated", Arrays.asList(activate, delete));
        for (String s : new String[]{"sold", "draft", "pending", "rejected"}) OFFERED.put(s, Arrays.asList(delete));
    }

    private final Store store;
    private final Routes routes;

    Selling(Store store, Routes routes) {
        this.store = store;
        this.routes = routes;
    }

    Reply handle(Routes.Request r) {
        String p = r.path;
        if (!p.startsWith("listing/") && !p.startsWith("customer/listing") && !p.startsWith("customer/leads") && !p.equals("customer/messages")) return null;
        switch (r.method + " " + p) {
            case "GET listing/formconfig": return Reply.ok(obj("fields", formConfig(Routes.number(r.param("fk_catalog_attribute_set"), 1))));
            case "GET listing/brands": {
                JsonArray brands = new JsonArray();
                for (JsonElement b : store.seed.getAsJsonArray("brands")) {
                    JsonObject o = b.getAsJsonObject();
                    if (!o.get("vertical").getAsString().equals(r.param("fk_catalog_attribute_set"))) continue;
                    brands.add(obj("id", o.get("id").getAsLong(), "isTop", o.get("is_top5").getAsInt() == 1,
                            "name", o.get("name").getAsString(), "image", o.get("image").getAsString()));
                }
                return Reply.ok(brands);
            }
            case "GET listing/models": {
                JsonArray models = new JsonArray(), top5 = new JsonArray();
                JsonObject brand = brand(r.param("fk_catalog_attribute_set"), r.param("brand"));
                for (JsonElement m : brand == null ? new JsonArray() : brand.getAsJsonArray("makes")) {
                    JsonObject make = m.getAsJsonObject(), model = obj("id", make.get("id").getAsLong(), "name", make.get("name").getAsString());
                    models.add(model);
                    if (make.get("is_top5").getAsInt() == 1) top5.add(model);
                }
                return Reply.ok(obj("models", models, "top5", top5));
            }
            case "GET listing/cities": {
                String q = r.param("q") == null ? "" : r.param("q").trim().toLowerCase(Locale.US);
                JsonArray cities = new JsonArray();
                for (int i = 0; i < store.cityNames.size(); i++) {
                    if (store.cityNames.get(i).toLowerCase(Locale.US).contains(q)) cities.add(obj("name", store.cityNames.get(i), "id", i + 1, "type", "city"));
                }
                return Reply.ok(obj("items", obj("location", obj("items", cities))));
            }
            case "POST listing/description": return description(r);
            default: break;
        }
        if (r.user == null) {
            if (UNAUTHORIZED.contains(p)) return Reply.fail(401, NOT_LOGGED_IN);
            return p.startsWith("customer/") || p.equals("listing/status") ? Reply.fail(200, NOT_LOGGED_IN) : null;
        }
        Store.User u = r.user;
        Store.Listing own = own(u, r.param("sku"));
        switch (r.method + " " + p) {
            case "POST listing/create": return save(r, u, null);
            case "POST listing/edit": return own == null ? Reply.fail(404, "PRODUCT_NOT_FOUND") : save(r, u, own);
            case "POST listing/uploadimage": return uploadImage(r, u);
            case "POST listing/editimages": return own == null ? Reply.fail(404, "PRODUCT_NOT_FOUND") : addImages(r, own);
            case "DELETE listing/editimages": {
                Store.Image image = own == null ? null : image(own, r.param("image_id"));
                if (image == null) return Reply.fail(404, "IMAGE_NOT_FOUND");
                own.images.remove(image);
                return Reply.ok(null);
            }
            case "POST listing/publish": {
                if (own == null) return Reply.fail(404, "PRODUCT_NOT_FOUND");
                if (Arrays.asList("draft", "pending", "rejected", "outdated").contains(own.status)) {
                    own.status = "active";
                    own.activatedAt = Store.format(new Date());
                    own.age = 0;
                }
                return Reply.raw(200, "application/json", new byte[0]);
            }
            case "POST listing/status": {
                if (own == null) return Reply.fail(200, "PRODUCT_NOT_FOUND");
                for (String action : OFFERED.getOrDefault(own.status, new ArrayList<>())) {
                    if (action.startsWith(r.param("action") + ":")) {
                        own.status = action.split(":")[2];
                        return Reply.ok(null);
                    }
                }
                return Reply.fail(200, "INVALID_ACTION");
            }
            case "GET customer/listings": {
                JsonArray listings = new JsonArray();
                for (Store.Listing l : listings(u)) listings.add(base(l));
                return Reply.ok(obj("listings", listings));
            }
            case "GET customer/listing": return own == null ? Reply.fail(404, "PRODUCT_NOT_FOUND") : Reply.ok(obj("listing", inventoryVehicle(own)));
            case "GET customer/listings/performance": {
                JsonArray performances = new JsonArray();
                for (Store.Listing l : listings(u)) {
                    performances.add(obj("sku", l.sku, "catalog_page.listing_box", l.listViews, "list_views", l.listViews,
                            "page_views", l.pageViews, "page_shown", l.pageViews));
                }
                return Reply.ok(obj("performances", performances));
            }
            case "GET customer/leads/anonymous": {
                JsonArray counts = new JsonArray();
                for (Store.Listing l : listings(u)) {
                    int count = 0;
                    for (Store.Lead lead : store.getLeads()) {
                        if (lead.sku.equals(l.sku) && lead.buyer == null && lead.phone.isEmpty()) count++;
                    }
                    counts.add(obj("sku", l.sku, "lead_count", count));
                }
                return Reply.ok(obj("leads", counts));
            }
            case "GET customer/leads/email": case "GET customer/leads/phone": {
                JsonArray leads = new JsonArray();
                for (Store.Lead lead : leads(u, p.substring(15))) {
                    leads.add(lead.type.equals("email")
                            ? obj("id", lead.id, "sku", lead.sku, "sender_name", lead.name, "sender_email", lead.email, "sender_phone", lead.phone,
                                    "sender_comment", lead.comment, "created_at", date("yyyy-MM-dd'T'HH:mm:ss'Z'", lead.createdAt), "is_read", lead.opened)
                            : obj("id", lead.id, "sku", lead.sku, "customer_name", lead.name, "customer_email", lead.email, "customer_phone", lead.phone,
                                    "created_at", date("yyyy-MM-dd'T'HH:mm:ss'Z'", lead.createdAt), "is_dialed", lead.opened));
                }
                return Reply.ok(obj("leads", leads));
            }
            case "GET customer/leads/email/detail": {
                Store.Lead lead = lead(u, "email", r.param("id"));
                if (lead == null) return Reply.fail(404, "LEAD_NOT_FOUND");
                return Reply.ok(obj("listing", base(store.getListing(lead.sku)), "sender_name", lead.name, "sender_email", lead.email,
                        "sender_phone", lead.phone, "sender_comment", lead.comment));
            }
            case "POST customer/leads/opened": {
                Store.Lead lead = lead(u, r.param("lead_type"), r.param("id"));
                if (lead == null) return Reply.fail(404, "LEAD_NOT_FOUND");
                lead.opened = true;
                return Reply.ok(null);
            }
            case "GET customer/messages": {
                List<Store.Lead> leads = leads(u, "email");
                int start = Math.max(0, Routes.number(r.param("start"), 0)), size = Routes.number(r.param("size"), 20);
                JsonArray messages = new JsonArray();
                for (Store.Lead lead : leads.subList(Math.min(start, leads.size()), Math.min(leads.size(), start + Math.max(0, size)))) {
                    messages.add(obj("sku", lead.sku, "name", lead.name, "text", lead.comment, "listing_title", store.getListing(lead.sku).name,
                            "sender_email", lead.email, "sender_phone", lead.phone, "timestamp", date("yyyy-MM-dd'T'HH:mm:ssZ", lead.createdAt)));
                }
                return Reply.ok(obj("messages", messages));
            }
            default: return null;
        }
    }

    // The form

    private JsonObject formConfig(int vertical) {
        JsonArray dropDowns = arr(item("brand", "Brand", true, "listing/brands", new JsonArray()),
                item("brand_model", "Model", true, "listing/models", new JsonArray()), choice("condition", "Condition", true),
                choice("transmission", "Transmission", false), choice("color_family", "Colour", false), choice("fuel", "Fuel", false),
                choice("price_conditions", "Price conditions", false), item("fk_customer_address", "Location", true, "", new JsonArray()));
        if (vertical == 1) dropDowns.add(choice("doors", "Doors", false));
        JsonArray texts = arr(item("year_built", "Year", true, "", null), item("mileage", "Mileage (km)", false, "", null),
                item("original_price", "Price", false, "", null), item("item_contact_name", "Name", true, "", null),
                item("item_contact_email", "E-mail", false, "", null), item("item_contact_mobile", "Mobile", true, "", null),
                item("item_contact_altphone", "Other phone", false, "", null), item("engine", "Engine (cc)", false, "", null),
                item("power", "Power (hp)", false, "", null));
        return obj("hidden", new JsonArray(), "dropDownList", dropDowns, "autoComplete", new JsonArray(), "text", texts,
                "multiCheckBox", vertical == 1 ? arr(choice("equipment", "Equipment", false)) : new JsonArray(),
                "textArea", arr(item("description", "Description", false, "", null)));
    }

    /** An option is {label, value (the same text, for the app's reflective read), type, id, checked}. */
    private JsonObject choice(String field, String label, boolean required) {
        JsonArray data = new JsonArray();
        for (JsonElement o : store.options(field)) {
            JsonArray a = o.getAsJsonArray();
            data.add(obj("label", a.get(2), "value", a.get(2), "type", field, "id", a.get(0), "checked", false));
        }
        return item(field, label, required, "", data);
    }

    private static JsonObject item(String name, String label, boolean required, String dataPath, JsonArray data) {
        return obj("name", name, "label", label, "dependsOn", DEPENDS_ON.getOrDefault(name, ""), "required", required,
                "score_value", required ? 10 : 5, "valueType", data != null ? "" : NUMBERS.contains(name) ? "int" : "string", "items", obj("dataPath", dataPath, "data", data == null ? new JsonArray() : data));
    }

    /** The seed brand of the vertical with that id or url key, or null. */
    private JsonObject brand(String vertical, String idOrKey) {
        for (JsonElement b : store.seed.getAsJsonArray("brands")) {
            JsonObject o = b.getAsJsonObject();
            if (o.get("vertical").getAsString().equals(vertical) && (o.get("id").getAsString().equals(idOrKey) || o.get("url_key").getAsString().equals(idOrKey))) return o;
        }
        return null;
    }

    /** The brand's model with that id or url key, or null. */
    private static JsonObject make(JsonObject brand, String idOrKey) {
        for (JsonElement m : brand == null ? new JsonArray() : brand.getAsJsonArray("makes")) {
            JsonObject o = m.getAsJsonObject();
            if (o.get("id").getAsString().equals(idOrKey) || o.get("url_key").getAsString().equals(idOrKey)) return o;
        }
        return null;
    }

    /** A description from the brand and model the form sent (their names, as the first page holds them) and the other answers. */
    private Reply description(Routes.Request r) {
        if (blank(r.param("brand")) || blank(r.param("brand_model"))) return Reply.fail(200, "BRAND_AND_MODEL_REQUIRED");
        List<String> facts = new ArrayList<>();
        for (String field : new String[]{"condition", "mileage", "transmission", "fuel", "color_family"}) {
            if (!blank(r.param(field))) facts.add(r.param(field).trim() + (field.equals("mileage") ? " km" : ""));
        }
        String text = (text(r, "year_built") + " " + text(r, "brand") + " " + text(r, "brand_model")).trim() + ".";
        return Reply.ok(obj("description", obj("description", text + (facts.isEmpty() ? "" : " " + Store.capitalize(String.join(", ", facts)) + "."))));
    }

    // Listings

    /** Creates (existing null) or changes a listing from the form's fields; a missing or unknown answer is refused with 412. */
    private Reply save(Routes.Request r, Store.User u, Store.Listing existing) {
        Map<String, String> errors = new java.util.LinkedHashMap<>();
        for (String field : REQUIRED) {
            if (blank(r.param(field))) errors.put(field, "This field is required.");
        }
        int vertical = existing != null ? existing.vertical : Routes.number(r.param("fk_catalog_attribute_set"), 0);
        if (routes.verticalKey(vertical) == null) errors.put("fk_catalog_attribute_set", "Please choose a vehicle type.");
        JsonObject brand = brand(String.valueOf(vertical), r.param("brand")), make = make(brand, r.param("brand_model"));
        if (brand == null) errors.putIfAbsent("brand", "Please choose a brand.");
        if (make == null) errors.putIfAbsent("brand_model", "Please choose a model of the brand.");
        int year = Routes.number(r.param("year_built"), 0), thisYear = Calendar.getInstance().get(Calendar.YEAR);
        if (year < 1950 || year > thisYear + 1) errors.putIfAbsent("year_built", "Please enter a year from 1950 to " + (thisYear + 1) + ".");
        String[] choices = {"condition", "transmission", "fuel", "color_family", "price_conditions", "doors"};
        Map<String, String> keys = new HashMap<>();
        for (String field : choices) {
            String value = r.param(field);
            if (blank(value)) continue;
            JsonArray option = store.option(field, value.trim());
            if (option == null) errors.putIfAbsent(field, "Please choose one of the options.");
            else keys.put(field, option.get(field.equals("price_conditions") || field.equals("doors") ? 0 : 1).getAsString());
        }
        long price = 0;
        int mileage = Routes.number(r.param("mileage"), -1);
        try {
            price = blank(r.param("original_price")) ? 0 : Long.parseLong(r.param("original_price").replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            errors.put("original_price", "Please enter a price.");
        }
        if (mileage < 0 && !blank(r.param("mileage"))) errors.put("mileage", "Please enter the kilometres as a number.");
        if (!blank(r.param("item_contact_email")) && !Routes.validEmail(r.param("item_contact_email"))) errors.put("item_contact_email", "Please enter a valid e-mail address.");
        for (String phone : new String[]{"item_contact_mobile", "item_contact_altphone"}) {
            if (!blank(r.param(phone)) && !Contact.validPhone(r.param(phone))) errors.put(phone, "Please enter a valid phone number.");
        }
        Store.Address address = null;
        for (Store.Address a : u.addresses) {
            if (String.valueOf(a.id).equals(r.param("fk_customer_address"))) address = a;
        }
        int city = address == null ? 0 : Routes.number(address.placeId.substring(address.placeId.indexOf('|') + 1), 0);
        if (city < 1 || city > store.cityNames.size()) errors.putIfAbsent("fk_customer_address", "Please choose one of your addresses in a listed city.");
        if (!errors.isEmpty()) {
            JsonObject validate = new JsonObject();
            for (Map.Entry<String, String> e : errors.entrySet()) validate.add(e.getKey(), arr(e.getValue()));
            return Reply.json(412, obj("success", false, "messages", obj("error", arr(errors.values().iterator().next()), "validate", validate)));
        }
        Store.Listing l = existing != null ? existing : new Store.Listing();
        l.vertical = vertical;
        l.brand = brand.get("url_key").getAsString();
        l.model = make.get("url_key").getAsString();
        l.year = year;
        l.condition = keys.get("condition");
        l.transmission = keys.getOrDefault("transmission", l.transmission);
        l.fuel = keys.getOrDefault("fuel", l.fuel);
        l.color = keys.getOrDefault("color_family", l.color);
        l.priceConditions = keys.getOrDefault("price_conditions", l.priceConditions);
        l.doors = vertical == 1 ? keys.getOrDefault("doors", l.doors) : null;
        l.price = price;
        l.mileage = Math.max(0, mileage);
        l.engine = text(r, "engine");
        l.power = text(r, "power");
        l.description = text(r, "description");
        l.contactName = text(r, "item_contact_name");
        l.contactEmail = text(r, "item_contact_email");
        l.contactMobile = text(r, "item_contact_mobile");
        l.contactAltPhone = text(r, "item_contact_altphone");
        l.addressId = address.id;
        l.city = store.cityNames.get(city - 1);
        l.equipment = new ArrayList<>();
        for (Map.Entry<String, String> param : r.params.entrySet()) {
            if (param.getKey().startsWith("equipment[") && store.option("equipment", param.getValue()) != null) l.equipment.add(Integer.valueOf(param.getValue()));
        }
        if (existing == null) {
            l.sku = routes.verticalKey(vertical).substring(0, 2).toUpperCase(Locale.US) + store.nextId();
            l.sub = subcategory(vertical, l.model);
            l.owner = u.email;
            l.status = "draft";
            l.activatedAt = Store.format(new Date());
            store.addListing(l);
        } else {
            store.describe(l);
        }
        return Reply.ok(obj("meta", obj("sku", l.sku, "year", l.year, "name", l.name, "status", l.status, "url", routes.url(l))));
    }

    private static String text(Routes.Request r, String field) {
        return r.param(field) == null ? "" : r.param(field).trim();
    }

    /** The subcategory other listings of the model are in, else the vertical's first one. */
    private String subcategory(int vertical, String model) {
        for (Store.Listing l : store.getListings()) {
            if (l.model.equals(model)) return l.sub;
        }
        String key = routes.verticalKey(vertical).replace('-', '_');
        return store.seed.getAsJsonObject("subcategories").getAsJsonArray(key).get(0).getAsJsonObject().get("url_key").getAsString();
    }

    /** The user's listing with that sku, or null. */
    private Store.Listing own(Store.User u, String sku) {
        Store.Listing l = sku == null ? null : store.getListing(sku);
        return l != null && u.email.equalsIgnoreCase(l.owner) ? l : null;
    }

    /** The user's listings, newest first. */
    private List<Store.Listing> listings(Store.User u) {
        List<Store.Listing> own = new ArrayList<>();
        for (Store.Listing l : store.getListings()) {
            if (u.email.equalsIgnoreCase(l.owner)) own.add(l);
        }
        own.sort(Comparator.comparing((Store.Listing l) -> l.activatedAt).reversed().thenComparing(l -> -l.id));
        return own;
    }

    /** A listing as the inventory lists it; image_url has no scheme (the app puts "https:" before it). */
    private JsonObject base(Store.Listing l) {
        return obj("sku", l.sku, "name", l.name, "status_supplier_config", l.status, "price", String.valueOf(l.price),
                "urlkey_details", l.urlKey, "image_url", l.images.isEmpty() ? null : l.images.get(0).url.replaceFirst("^https?:", ""),
                "listing_start", l.activatedAt);
    }

    /** A listing with all its fields, as the inventory detail and the edit form read it (ids are the form's option ids). */
    private JsonObject inventoryVehicle(Store.Listing l) {
        JsonObject brand = brand(String.valueOf(l.vertical), l.brand), make = make(brand, l.model);
        JsonObject details = new JsonObject();
        String[][] fields = {{"condition", "Condition", l.condition}, {"color_family", "Colour", l.color}, {"doors", "Doors", l.doors},
                {"transmission", "Transmission", l.transmission}, {"fuel", "Fuel", l.fuel}};
        for (String[] f : fields) {
            JsonArray option = f[2] == null ? null : store.option(f[0], f[2]);
            if (option != null) details.add(f[0], field(f[1], option.get(2).getAsString(), option.get(0).getAsString()));
        }
        details.add("mileage", field("Mileage", String.valueOf(l.mileage), null));
        details.add("engine", field("Engine", l.engine, null));
        details.add("power", field("Power", l.power, null));
        Store.Address address = null;
        Store.User owner = store.getUser(l.owner);
        for (Store.Address a : owner == null ? new ArrayList<Store.Address>() : owner.addresses) {
            if (Long.valueOf(a.id).equals(l.addressId)) address = a;
        }
        JsonArray statuses = new JsonArray(), images = new JsonArray(), selected = new JsonArray();
        for (String action : OFFERED.getOrDefault(l.status, new ArrayList<>())) statuses.add(obj("action", action.split(":")[0], "title", action.split(":")[1]));
        for (Store.Image i : l.images) images.add(obj("url_catalog", i.url, "url_zoom", i.url, "id_catalog_product_image", i.id));
        for (Integer id : l.equipment == null ? new ArrayList<Integer>() : l.equipment) {
            selected.add(obj("value", store.option("equipment", String.valueOf(id)).get(2), "id", id));
        }
        return obj("sku", l.sku, "fk_catalog_attribute_set", l.vertical, "details", obj("label", "Details", "value", details),
                "name", field("Title", l.name, null), "brand", field("Brand", brand.get("name").getAsString(), brand.get("id").getAsString()),
                "brand_model", field("Model", make.get("name").getAsString(), make.get("id").getAsString()),
                "price_conditions", field("Price conditions", store.option("price_conditions", l.priceConditions).get(2).getAsString(), l.priceConditions),
                "brand_model_series", field("Series", "", null), "brand_model_edition", field("Edition", "", null),
                "fk_customer_address", field("Location", address != null && address.formattedAddress != null ? address.formattedAddress : l.city,
                        address == null ? "" : String.valueOf(address.id)),
                "original_price", field("Price", String.valueOf(l.price), null), "description", field("Description", l.description, null),
                "year_built", field("Year", String.valueOf(l.year), null), "status", field("Status", l.status, l.status),
                "state", obj("id", l.status, "label", Store.capitalize(l.status)), "rejection_reason", l.rejectionReason,
                "possibleStatuses", statuses, "listing_start", field("Listing start", l.activatedAt, null), "images", images,
                "multiSelectAttributes", selected.size() == 0 ? new JsonObject() : obj("equipment", obj("label", "Equipment", "selectedValues", selected)));
    }

    private static JsonObject field(String label, String value, String id) {
        return id == null ? obj("label", label, "value", value) : obj("label", label, "value", value, "id", id);
    }

    // Photos

    /** The "image" part of the multipart body, kept for the user and served back at the url answered. */
    private Reply uploadImage(Routes.Request r, Store.User u) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.type);
        if (!boundary.find()) return Reply.fail(400, "IMAGE_REQUIRED");
        String body = new String(r.bytes, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).matches("(?is).*content-disposition:[^\r\n]*name=\"image\".*")) continue;
            Store.Upload upload = new Store.Upload();
            upload.id = store.nextId();
            upload.owner = u.email;
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, end));
            Matcher type = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)").matcher(part.substring(0, end));
            upload.fileName = name.find() ? name.group(1) : "image.jpg";
            upload.type = type.find() ? type.group(1).trim() : "image/jpeg";
            upload.bytes = part.substring(end + 4, Math.max(end + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (upload.bytes.length == 0) break;
            String extension = upload.fileName.contains(".") ? upload.fileName.substring(upload.fileName.lastIndexOf('.')) : ".jpg";
            upload.url = store.base + "images/uploads/" + upload.id + extension.toLowerCase(Locale.US);
            store.getUploads().add(upload);
            return Reply.ok(obj("url", upload.url));
        }
        return Reply.fail(400, "IMAGE_REQUIRED");
    }

    /** GET images/uploads/<id>.<ext>: the uploaded bytes. */
    Reply upload(String name) {
        for (Store.Upload upload : store.getUploads()) {
            if (name.startsWith(upload.id + ".")) return Reply.raw(200, upload.type, upload.bytes);
        }
        return Reply.fail(404, "IMAGE_NOT_FOUND");
    }

    /** The body lists photos [{id?, url}]: those without a known id are added; answers all the listing's photos. */
    private Reply addImages(Routes.Request r, Store.Listing l) {
        JsonArray photos;
        try {
            photos = JsonParser.parseString(r.body).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            return Reply.fail(400, "PHOTOS_REQUIRED");
        }
        for (JsonElement e : photos) {
            JsonObject photo = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            String url = Routes.string(photo, "url");
            if (image(l, Routes.string(photo, "id")) != null || url == null) continue;
            boolean known = false;
            for (Store.Image i : l.images) known |= i.url.equals(url);
            if (!known) store.addImage(l, url);
        }
        JsonArray images = new JsonArray();
        for (Store.Image i : l.images) images.add(obj("id", i.id, "url", i.url));
        return Reply.ok(images);
    }

    private static Store.Image image(Store.Listing l, String id) {
        for (Store.Image i : l.images) {
            if (String.valueOf(i.id).equals(id)) return i;
        }
        return null;
    }

    // Leads

    /** The leads of the type on the user's listings, newest first. */
    private List<Store.Lead> leads(Store.User u, String type) {
        List<Store.Lead> leads = new ArrayList<>();
        for (Store.Lead lead : store.getLeads()) {
            if (lead.type.equals(type) && (lead.buyer != null || !lead.phone.isEmpty()) && own(u, lead.sku) != null) leads.add(lead);
        }
        leads.sort(Comparator.comparing((Store.Lead lead) -> lead.createdAt).reversed());
        return leads;
    }

    private Store.Lead lead(Store.User u, String type, String id) {
        for (Store.Lead lead : store.getLeads()) {
            if (String.valueOf(lead.id).equals(id) && lead.type.equals(type) && own(u, lead.sku) != null) return lead;
        }
        return null;
    }

    static String date(String format, Date date) {
        SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }
}
