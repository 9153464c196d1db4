/*
 * Response carrying one EmailLeadDetails result, built by forwarding success, details and messages
 * to the base response.
 */
package com.zenbetra.android.data.api.model.leads;

import com.zenbetra.android.data.api.model.VentureResponse;

public class EmailResponse extends VentureResponse<EmailLeadDetails> {
    public EmailResponse(boolean success, EmailLeadDetails results, Messages errorMessages) {
        super(success, results, errorMessages);
    }
}
