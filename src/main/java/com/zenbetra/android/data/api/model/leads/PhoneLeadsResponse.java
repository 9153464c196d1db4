/*
 * Response whose results are PhoneLeads; the constructor only forwards success, results and
 * messages to the base.
 */
package com.zenbetra.android.data.api.model.leads;

import com.zenbetra.android.data.api.model.VentureResponse;

public class PhoneLeadsResponse extends VentureResponse<PhoneLeads> {
    public PhoneLeadsResponse(boolean success, PhoneLeads results, Messages errorMessages) {
        super(success, results, errorMessages);
    }
}
