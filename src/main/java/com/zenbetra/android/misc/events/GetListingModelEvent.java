/*
 * Event whose public final listModels field hands one CreateListingModels object, unchanged, from
 * the poster to every subscriber.
 */
package com.zenbetra.android.misc.events;

import com.zenbetra.android.data.api.model.list.model.CreateListingModels;

/**
 * Carries the models to choose from for a listing.
 */
public class GetListingModelEvent {
    public final CreateListingModels listModels;

    public GetListingModelEvent(CreateListingModels listModels) {
        this.listModels = listModels;
    }
}
