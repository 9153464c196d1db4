package com.zenbetra.stub;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.zenbetra.stub.Reply.arr;
import static com.zenbetra.stub.Reply.obj;
import static com.zenbetra.stub.Routes.blank;
import static com.zenbetra.stub.Routes.validEmail;

/**
 * A buyer's contacts: the contact-us form, reports of listings, financing requests, messages and
 * phone-number requests to sellers (the sellers' leads), the one-time code check of a mobile
 * number, and the regions and cities of the address form. handle answers null for a path that is
 * not its own.
 */
final class Contact {

    /** Codes one number may ask for, and wrong codes it may enter before the code is refused. */
    static final int MAX_REQUESTS = 5, MAX_ENTRIES = 3;
    /** The error codes OtpApiClient reads from the first error. */
    private static final String WRONG_CODE = "1", MAX_ENTRY = "2", MAX_REQUEST = "3";

    /** Reads form fields (reporter_id, ...) into a stored object's fields (reporterId, ...). */
    private static final Gson FIELDS = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private final Store store;

    Contact(Store store) {
        this.store = store;
    }

    Reply handle(Routes.Request r) {
        switch (r.method + " " + r.path) {
            case "POST contactus": return contactUs(r);
            case "POST listing/report": return report(r);
            case "POST financing/apply": return applyLoan(r);
            case "POST financing/lead": {
                JsonObject errors = new JsonObject();
                for (Map.Entry<String, JsonElement> e : financeErrors(r).entrySet()) errors.add(e.getKey(), e.getValue().getAsJsonArray().get(0));
                if (errors.size() > 0) return Reply.json(200, obj("success", false, "messages", obj("error", errors)));
                long id = store.nextId();
                financeLead(id, "lead", r.param("sku"), r.param("name"), r.param("email"), r.param("phone"));
                return Reply.ok(obj("lead", obj("id", String.valueOf(id))));
            }
            case "POST lead/message": return lead(r, "email");
            case "POST lead/phone": return lead(r, "phone");
            case "POST otp/request": return requestOtp(r);
            case "POST otp/verify": return verifyOtp(r);
            case "GET regions": {
                JsonArray regions = new JsonArray();
                int country = new java.util.ArrayList<>(store.seed.getAsJsonObject("countries").keySet()).indexOf(r.country) + 1;
                for (int i = 0; i < store.regionNames.size(); i++) regions.add(obj("id", i + 1, "name", store.regionNames.get(i), "fk_country", country));
                return Reply.ok(regions);
            }
            case "GET cities": {
                JsonArray cities = new JsonArray();
                for (int i = 0; i < store.cityNames.size(); i++) {
                    String region = store.seed.getAsJsonObject("cities").getAsJsonArray(store.cityNames.get(i)).get(0).getAsString();
                    cities.add(obj("id", i + 1, "name", store.cityNames.get(i), "region_id", store.regionNames.indexOf(region) + 1));
                }
                return Reply.ok(cities);
            }
            default: return null;
        }
    }

    private Reply contactUs(Routes.Request r) {
        Map<String, String> errors = new LinkedHashMap<>();
        if (!validEmail(r.param("email"))) errors.put("email", "Please enter a valid e-mail address.");
        if (!validPhone(r.param("phone"))) errors.put("phone", "Please enter a valid phone number.");
        if (blank(r.param("message"))) errors.put("message", "Please write your message.");
        if (!errors.isEmpty()) {
            JsonObject fields = new JsonObject();
            for (Map.Entry<String, String> e : errors.entrySet()) fields.add(e.getKey(), arr(e.getValue()));
            return Reply.json(200, obj("success", false, "messages", obj("error", arr(errors.values().toArray())),
                    "contactUsMessages", obj("error", fields)));
        }
        Store.ContactMessage message = new Store.ContactMessage();
        message.email = r.param("email").trim();
        message.phone = r.param("phone").trim();
        message.message = r.param("message").trim();
        store.getContactMessages().add(message);
        return Reply.ok(null);
    }

    /** No envelope: {data:{success, keys:{field: message}}}. */
    private Reply report(Routes.Request r) {
        JsonObject keys = new JsonObject();
        if (r.param("sku") == null || store.getListing(r.param("sku")) == null) keys.addProperty("sku", "This listing does not exist.");
        if (Routes.number(r.param("reason"), 0) < 1) keys.addProperty("reason", "Please choose a reason.");
        if (!blank(r.param("reporter_email")) && !validEmail(r.param("reporter_email"))) keys.addProperty("email", "Please enter a valid e-mail address.");
        if (r.param("comment") != null && r.param("comment").length() > 1000) keys.addProperty("comment", "Please keep the comment under 1000 characters.");
        if (keys.size() == 0) store.getReports().add(FIELDS.fromJson(FIELDS.toJsonTree(r.params), Store.Report.class));
        return Reply.json(200, obj("data", obj("success", keys.size() == 0, "keys", keys)));
    }

    /** No envelope: {data:{success, keys:{field:[message]}, notification}}. */
    private Reply applyLoan(Routes.Request r) {
        JsonObject keys = financeErrors(r);
        if (keys.size() > 0) return Reply.json(200, obj("data", obj("success", false, "keys", keys)));
        financeLead(store.nextId(), "apply", r.param("sku"), r.param("name"), r.param("email"), r.param("phone"));
        JsonObject financing = store.settings(r.country).getAsJsonObject("financing");
        String partner = financing == null ? "our partner bank" : financing.getAsJsonObject("partner").get("name").getAsString();
        return Reply.json(200, obj("data", obj("success", true, "keys", new JsonObject(),
                "notification", "Thank you, " + r.param("name").trim() + ". " + partner + " will contact you about the financing.")));
    }

    /** The refused fields of a financing request, {field:[message]}. */
    private JsonObject financeErrors(Routes.Request r) {
        JsonObject keys = new JsonObject();
        if (blank(r.param("name"))) keys.add("name", arr("Please enter your full name."));
        if (!validEmail(r.param("email"))) keys.add("email", arr("Please enter a valid e-mail address."));
        if (!validPhone(r.param("phone"))) keys.add("phone", arr("Please enter a valid phone number."));
        if (!blank(r.param("sku")) && store.getListing(r.param("sku")) == null) keys.add("sku", arr("This listing does not exist."));
        return keys;
    }

    /**
     * A message to the seller (type "email") or a request for the seller's numbers ("phone"): a
     * lead, and a finance lead when need_loan / apply_for_loan is 1; answers {lead:{id}}.
     */
    private Reply lead(Routes.Request r, String type) {
        boolean message = type.equals("email");
        JsonObject errors = new JsonObject();
        Store.Listing l = r.param("sku") == null ? null : store.getListing(r.param("sku"));
        if (l == null || !"active".equals(l.status)) errors.addProperty("sku", "This listing is not available.");
        if (message && blank(r.param("name"))) errors.addProperty("name", "Please enter your name.");
        if (message && !validEmail(r.param("email"))) errors.addProperty("email", "Please enter a valid e-mail address.");
        if ((message || !blank(r.param("mobile"))) && !validPhone(r.param("mobile"))) errors.addProperty("mobile", "Please enter a valid mobile number.");
        if (message && blank(r.param("message"))) errors.addProperty("message", "Please write your message.");
        if (errors.size() > 0) return Reply.json(200, obj("success", false, "messages", obj("error", errors)));
        Store.Lead lead = new Store.Lead();
        lead.type = type;
        lead.sku = l.sku;
        lead.name = blank(r.param("name")) ? (r.user == null ? "" : (r.user.firstName + " " + r.user.lastName).trim()) : r.param("name").trim();
        lead.email = message ? r.param("email").trim() : r.user == null ? "" : r.user.email;
        lead.phone = r.param("mobile") == null ? "" : r.param("mobile").trim();
        lead.comment = message ? r.param("message").trim() : "";
        lead.buyer = r.user == null ? null : r.user.id;
        lead.loan = Routes.number(r.param(message ? "need_loan" : "apply_for_loan"), 0) == 1;
        lead.createdAt = new Date();
        store.addLead(lead);
        if (lead.loan) financeLead(lead.id, type, l.sku, lead.name, lead.email, lead.phone);
        return Reply.ok(obj("lead", obj("id", String.valueOf(lead.id))));
    }

    private void financeLead(long id, String source, String sku, String name, String email, String phone) {
        Store.FinanceLead lead = new Store.FinanceLead();
        lead.id = id;
        lead.source = source;
        lead.sku = sku;
        lead.name = name == null ? "" : name.trim();
        lead.email = email == null ? "" : email.trim();
        lead.phone = phone == null ? "" : phone.trim();
        store.getFinanceLeads().add(lead);
    }

    /** "Sends" a new code: the store keeps it (Store.getOtpCode); a number that asked too often is refused. */
    private Reply requestOtp(Routes.Request r) {
        String mobile = r.param("mobile");
        if (!validPhone(mobile)) return Reply.fail(200, "INVALID_MOBILE");
        Store.Otp otp = store.getOtps().computeIfAbsent(mobile.trim(), m -> new Store.Otp());
        if (otp.requests >= MAX_REQUESTS) return Reply.fail(200, MAX_REQUEST);
        otp.requests++;
        otp.code = store.otpCode();
        otp.wrongEntries = 0;
        otp.verified = false;
        return Reply.ok(new JsonObject());
    }

    /** The right code verifies the number and the lead (and its finance lead) with lead_id; wrong codes count up to the limit. */
    private Reply verifyOtp(Routes.Request r) {
        Store.Otp otp = r.param("mobile") == null ? null : store.getOtps().get(r.param("mobile").trim());
        if (otp == null || otp.code == null) return Reply.fail(200, WRONG_CODE);
        if (otp.wrongEntries >= MAX_ENTRIES) return Reply.fail(200, MAX_ENTRY);
        if (Routes.number(r.param("code"), -1) != Integer.parseInt(otp.code)) {
            otp.wrongEntries++;
            return Reply.fail(200, otp.wrongEntries >= MAX_ENTRIES ? MAX_ENTRY : WRONG_CODE);
        }
        otp.code = null;
        otp.verified = true;
        for (Store.Lead lead : store.getLeads()) {
            if (String.valueOf(lead.id).equals(r.param("lead_id"))) lead.verified = true;
        }
        for (Store.FinanceLead lead : store.getFinanceLeads()) {
            if (String.valueOf(lead.id).equals(r.param("lead_id"))) lead.verified = true;
        }
        return Reply.ok(new JsonObject());
    }

    static boolean validPhone(String s) {
        return s != null && s.replaceAll("[\\s-]", "").matches("\\+?[0-9]{8,15}");
    }
}
