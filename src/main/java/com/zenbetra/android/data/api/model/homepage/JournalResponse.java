/*
 * An API response whose data payload is a list of HighLightDTO items, with no fields of its own.
 */
package com.zenbetra.android.data.api.model.homepage;

import com.zenbetra.android.data.api.model.VentureResponse;

import java.util.List;

public class JournalResponse extends VentureResponse<List<HighLightDTO>> {

    public JournalResponse(boolean success, List<HighLightDTO> data, Messages messages) {
        super(success, data, messages);
    }



}
