/*
 * Response holding a success flag and a list of VentureConfig entries. It extends ApiResponse
 * rather than VentureResponse.
 */
package com.zenbetra.android.data.api.model.ventureconfigs;

import com.zenbetra.android.data.api.model.ApiResponse;

import java.util.List;

public class VentureConfigsResponse extends ApiResponse {

    public final List<VentureConfig> ventures;

    public VentureConfigsResponse(boolean success, List<VentureConfig> ventures) {
        super(success);
        this.ventures = ventures;
    }
}
