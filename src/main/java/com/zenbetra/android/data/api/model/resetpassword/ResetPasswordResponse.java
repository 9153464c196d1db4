/*
 * Password reset response envelope with a Void payload, so only status and messages carry
 * information.
 */
package com.zenbetra.android.data.api.model.resetpassword;

import com.zenbetra.android.data.api.model.VentureResponse;

public class ResetPasswordResponse extends VentureResponse<Void> {

    public ResetPasswordResponse(boolean status, Void data, Messages messages) {
        super(status, data, messages);
    }
}
