/*
 * Holds the id of a lead the server created; the id is a string and is fixed at construction.
 */
package com.zenbetra.android.data.api.model.messageseller;

/**
 * The lead the server created for a message or phone request; its id is what the OTP check of
 * the lead refers to.
 */
public class FinanceLeadDTO {

    private final String id;

    public FinanceLeadDTO(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
