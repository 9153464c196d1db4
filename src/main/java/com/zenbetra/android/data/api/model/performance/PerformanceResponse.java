/*
 * Ties the response envelope to a MyPerformance payload and passes status, data and messages
 * straight to VentureResponse.
 */
package com.zenbetra.android.data.api.model.performance;

import com.zenbetra.android.data.api.model.VentureResponse;

public class PerformanceResponse extends VentureResponse<MyPerformance> {

    public PerformanceResponse(boolean status, MyPerformance data, Messages messages) {
        super(status, data, messages);
    }
}
