/*
 * Holds two lists of ListingModel: a top5 list and a full models list. The constructor takes top5
 * first and models second, which is the reverse of the field order.
 */
package com.zenbetra.android.data.api.model.list.model;

import java.util.List;

public class CreateListingModels {
    public final List<ListingModel> models;
    public final List<ListingModel> top5;

    public CreateListingModels(List<ListingModel> top5,List<ListingModel> models) {
        this.models = models;
        this.top5 = top5;
    }
}
