/*
 * Response wrapper whose payload is a StaticContent; the success flag, payload and messages go
 * unchanged to VentureResponse.
 */
package com.zenbetra.android.data.api.model.statics;

import com.zenbetra.android.data.api.model.VentureResponse;

public class StaticResponse extends VentureResponse<StaticContent> {

    public StaticResponse(boolean success, StaticContent data, VentureResponse.Messages messages) {
        super(success, data, messages);
    }
}
