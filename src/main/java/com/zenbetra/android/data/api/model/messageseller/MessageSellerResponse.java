/*
 * A VentureResponse whose data payload is a FinanceLead, with success, data and messages forwarded
 * unchanged to the base constructor.
 */
package com.zenbetra.android.data.api.model.messageseller;

import com.zenbetra.android.data.api.model.VentureResponse;

public class MessageSellerResponse extends VentureResponse<FinanceLead> {
    public MessageSellerResponse(boolean success, FinanceLead data, Messages messages) {
        super(success, data, messages);
    }
}
