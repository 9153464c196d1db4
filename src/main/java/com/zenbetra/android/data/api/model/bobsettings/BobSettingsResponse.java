/*
 * A typed API response whose payload is the parsed BobSettings; it passes the success flag and
 * messages on to VentureResponse.
 */
package com.zenbetra.android.data.api.model.bobsettings;

import com.zenbetra.android.data.api.model.VentureResponse;

public final class BobSettingsResponse extends VentureResponse<BobSettings> {
    public BobSettingsResponse(boolean success, BobSettings payload, Messages messages) {
        super(success, payload, messages);
    }
}
