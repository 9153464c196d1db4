/*
 * Types the generic VentureResponse envelope with an OTPVerificationMessage payload, passing
 * status, data and messages straight to the superclass.
 */
package com.zenbetra.android.data.api.model.otp;

import com.zenbetra.android.data.api.model.VentureResponse;

public class OTPVerificationResponse extends VentureResponse<OTPVerificationMessage> {
    public OTPVerificationResponse(boolean status, OTPVerificationMessage data, Messages messages) {
        super(status, data, messages);
    }
}
