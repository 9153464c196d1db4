/*
 * A contact-us API response with no data payload (Void) that adds contact-us messages to the
 * fields kept by VentureResponse.
 */
package com.zenbetra.android.data.api.model.contactus;

import com.zenbetra.android.data.api.model.VentureResponse;

public class ContactUsResponse extends VentureResponse<Void> {

    public final ContactUsMessages contactUsMessages;

    public ContactUsResponse(boolean success, Void data, Messages messages, ContactUsMessages contactUsMessages) {
        super(success, data, messages);
        this.contactUsMessages = contactUsMessages;
    }

}
