/*
 * A VentureResponse whose data is a list of RegionDTO entries; the constructor passes success,
 * data and messages directly to the superclass.
 */
package com.zenbetra.android.data.api.model.location;

import com.zenbetra.android.data.api.model.VentureResponse;

import java.util.List;

public class RegionResponse extends VentureResponse<List<RegionDTO>> {
    public RegionResponse(boolean success, List<RegionDTO> data, Messages messages) {
        super(success, data, messages);
    }
}
