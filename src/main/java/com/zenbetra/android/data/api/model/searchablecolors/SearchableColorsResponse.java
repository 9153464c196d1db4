/*
 * Response envelope whose data is the SearchableColors list; the flag and messages go to
 * VentureResponse.
 */
package com.zenbetra.android.data.api.model.searchablecolors;

import com.zenbetra.android.data.api.model.VentureResponse;

public class SearchableColorsResponse extends VentureResponse<SearchableColors> {
    public SearchableColorsResponse(boolean success, SearchableColors data, Messages messages) {
        super(success, data, messages);
    }
}
