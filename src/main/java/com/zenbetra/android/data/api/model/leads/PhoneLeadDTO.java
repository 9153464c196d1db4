/*
 * Holds one phone lead parsed by Gson; read-only getters expose the parsed values, and nothing
 * here changes them after parsing.
 */
package com.zenbetra.android.data.api.model.leads;

import com.google.gson.annotations.SerializedName;

/**
 * A phone lead: a buyer who left a number to be called about one of the seller's listings.
 */
public class PhoneLeadDTO {

    /**
     * Primitive, so a reply without "id" leaves 0 rather than null.
     */
    private long id;
    private String sku;
    @SerializedName("customer_name")
    private String customerName;
    @SerializedName("customer_email")
    private String customerEmail;
    @SerializedName("customer_phone")
    private String customerPhone;
    /**
     * Kept as the raw text from the reply; nothing here parses it into a date.
     */
    @SerializedName("created_at")
    private String createdAt;
    /**
     * A reply without "is_dialed" leaves this false.
     */
    @SerializedName("is_dialed")
    private boolean dialed;

    public long getId() {
        return id;
    }

    public String getSku() {
        return sku;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean isDialed() {
        return dialed;
    }
}
