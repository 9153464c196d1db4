/*
 * Ties the response envelope to a MyAnonymousLeads payload and passes status, data and messages
 * unchanged to VentureResponse.
 */
package com.zenbetra.android.data.api.model.performance;

import com.zenbetra.android.data.api.model.VentureResponse;

public class AnonymousLeadsResponse extends VentureResponse<MyAnonymousLeads> {

    public AnonymousLeadsResponse(boolean status, MyAnonymousLeads data, Messages messages) {
        super(status, data, messages);
    }
}
