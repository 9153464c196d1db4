/*
 * Response wrapper typed with Void, so it carries only the success flag and messages given to
 * VentureResponse.
 */
package com.zenbetra.android.data.api.model.userinfo;

import com.zenbetra.android.data.api.model.VentureResponse;

public class LogoutResponse extends VentureResponse<Void> {

    public LogoutResponse(boolean success, Void data, VentureResponse.Messages messages) {
        super(success, data, messages);
    }
}
