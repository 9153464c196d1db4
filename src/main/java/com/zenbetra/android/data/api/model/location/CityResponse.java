/*
 * A VentureResponse carrying a list of CityDTO entries as its data, forwarding success, data and
 * messages unchanged to the base class.
 */
package com.zenbetra.android.data.api.model.location;

import com.zenbetra.android.data.api.model.VentureResponse;

import java.util.List;

public class CityResponse extends VentureResponse<List<CityDTO>> {
    public CityResponse(boolean success, List<CityDTO> data, Messages messages) {
        super(success, data, messages);
    }
}
