/*
 * Types the generic VentureResponse envelope with a FinanceMessage payload, passing status, data
 * and messages straight to the superclass.
 */
package com.zenbetra.android.data.api.model.otp;

import com.zenbetra.android.data.api.model.VentureResponse;

public class FinanceLeadResponse extends VentureResponse<FinanceMessage> {
    public FinanceLeadResponse(boolean status, FinanceMessage data, Messages messages) {
        super(status, data, messages);
    }
}
