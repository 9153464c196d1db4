/*
 * Holds one e-mail lead as Gson parses it from the server reply: the sender's contact data beside
 * the listing it concerns. The class only exposes what was parsed and has no setters or logic.
 */
package com.zenbetra.android.data.api.model.leads;

import com.google.gson.annotations.SerializedName;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicleBase;

/**
 * One e-mail lead with the listing it is about.
 */
public class EmailLeadDetails {

    /**
     * Mapped by its own field name, "listing", because it has no SerializedName. Any part of the
     * reply that Gson cannot fill stays null.
     */
    private InventoryVehicleBase listing;
    @SerializedName("sender_name")
    private String senderName;
    @SerializedName("sender_email")
    private String senderEmail;
    @SerializedName("sender_phone")
    private String senderPhone;
    @SerializedName("sender_comment")
    private String senderComment;

    public InventoryVehicleBase getListing() {
        return listing;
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
}
