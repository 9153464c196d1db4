/*
 * Package-private base that ties the saved-search responses to VentureResponse and passes status,
 * data and messages on unchanged.
 */
package com.zenbetra.android.data.api.model.savedsearches;

import com.zenbetra.android.data.api.model.VentureResponse;

abstract class SavedSearchesResponse<T> extends VentureResponse<T> {
    SavedSearchesResponse(boolean status, T data, Messages messages) {
        super(status, data, messages);
    }
}
