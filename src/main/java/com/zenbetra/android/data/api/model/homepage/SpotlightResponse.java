/*
 * An API response whose data payload is a list of SpotlightDTO items, with no fields of its own.
 */
package com.zenbetra.android.data.api.model.homepage;

import com.zenbetra.android.data.api.model.VentureResponse;

import java.util.List;

public class SpotlightResponse extends VentureResponse<List<SpotlightDTO>> {

    public SpotlightResponse(boolean success, List<SpotlightDTO> data, Messages messages) {
        super(success, data, messages);
    }



}
