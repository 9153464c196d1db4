/*
 * A dealer-info API response whose data payload is a DealerData.
 */
package com.zenbetra.android.data.api.model.dealer;

import com.zenbetra.android.data.api.model.VentureResponse;

public class DealerInfoResponse extends VentureResponse<DealerData> {

    public DealerInfoResponse(boolean success, DealerData data, Messages messages) {
        super(success, data, messages);
    }
}
