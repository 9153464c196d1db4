/*
 * Types the generic VentureResponse envelope with an OTPRequestMessage payload, passing every
 * argument straight to the superclass.
 */
package com.zenbetra.android.data.api.model.otp;

import com.zenbetra.android.data.api.model.VentureResponse;

public class OTPRequestResponse extends VentureResponse<OTPRequestMessage> {
    public OTPRequestResponse(boolean status, OTPRequestMessage data, Messages messages) {
        super(status, data, messages);
    }
}
