/*
 * Response whose results hold an EmailLeads list; the constructor forwards success, results and
 * messages to the base.
 */
package com.zenbetra.android.data.api.model.leads;

import com.zenbetra.android.data.api.model.VentureResponse;

public class EmailLeadResponse extends VentureResponse<EmailLeads> {
    public EmailLeadResponse(boolean success, EmailLeads results, Messages errorMessage) {
        super(success, results, errorMessage);
    }
}
