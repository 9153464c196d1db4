/*
 * Gson fills each field from its snake_case key through SerializedName. The getters return the
 * values unchanged: createdAt stays unparsed text, and a missing key leaves 0, false or null.
 */
package com.zenbetra.android.data.api.model.leads;

import com.google.gson.annotations.SerializedName;

/**
 * An e-mail lead: a message a buyer sent about one of the seller's listings.
 */
public class EmailLeadDTO {

    /**
     * The id that getEmailLead and markLeadOpened take.
     */
    private long id;
    private String sku;
    @SerializedName("sender_name")
    private String senderName;
    @SerializedName("sender_email")
    private String senderEmail;
    @SerializedName("sender_phone")
    private String senderPhone;
    @SerializedName("sender_comment")
    private String senderComment;
    @SerializedName("created_at")
    private String createdAt;
    /**
     * Maps is_read onto read; if the key is missing the field stays false, so the lead counts as
     * unread.
     */
    @SerializedName("is_read")
    private boolean read;

    public long getId() {
        return id;
    }

    public String getSku() {
        return sku;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderEmail() {
        return senderEmail;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public String getSenderComment() {
        return senderComment;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean isRead() {
        return read;
    }
}
