/*
 * A contact-seller API response with no data payload (Void) that adds seller-specific messages to
 * the success flag, data and messages kept by VentureResponse.
 */
package com.zenbetra.android.data.api.model.contactseller;

import com.zenbetra.android.data.api.model.VentureResponse;

public class ContactSellerResponse extends VentureResponse<Void> {

    public final ContactSellerMessages sellerMessages;

    public ContactSellerResponse(boolean success, Void data, Messages messages, ContactSellerMessages sellerMessages) {
        super(success, data, messages);
        this.sellerMessages = sellerMessages;
    }

}
