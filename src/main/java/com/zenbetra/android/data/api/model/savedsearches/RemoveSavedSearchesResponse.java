/*
 * Envelope for removing saved searches, with a Void payload, built on the package-private
 * SavedSearchesResponse base.
 */
package com.zenbetra.android.data.api.model.savedsearches;

public class RemoveSavedSearchesResponse extends SavedSearchesResponse<Void> {

    public RemoveSavedSearchesResponse(boolean status, Void data, Messages messages) {
        super(status, data, messages);
    }
}
