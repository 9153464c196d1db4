/*
 * Immutable event: the stage and the attribute name are set once by the constructor and only read
 * through the getters, so each subscriber gets them exactly as posted.
 */
package com.zenbetra.android.misc.events;

import com.zenbetra.android.update.data.createlisting.CreateListingStage;

/**
 * Asks the create-listing screen of the given stage to fill a missing attribute: the one named,
 * or the next one when the name is empty.
 */
public class FillAttributeScoreEvent {
    private final CreateListingStage stage;
    /**
     * Only an empty name selects the next missing attribute; a null is passed through unchanged
     * and is not turned into an empty name here.
     */
    private final String itemName;

    public FillAttributeScoreEvent(CreateListingStage stage, String itemName) {
        this.stage = stage;
        this.itemName = itemName;
    }

    public CreateListingStage getStage() {
        return stage;
    }

    public String getItemName() {
        return itemName;
    }
}
