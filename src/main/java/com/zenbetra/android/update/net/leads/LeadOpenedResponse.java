/*
 * Typed with Void, so only the success flag and the messages of the mark-opened answer carry
 * meaning.
 */
package com.zenbetra.android.update.net.leads;

import com.zenbetra.android.data.api.model.VentureResponse;

/**
 * Answer to marking a lead opened: the envelope only, without metadata.
 */
public class LeadOpenedResponse extends VentureResponse<Void> {

    public LeadOpenedResponse(boolean success, Void metadata, Messages messages) {
        super(success, metadata, messages);
    }
}
