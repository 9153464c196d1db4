/*
 * Stand-in for the factory of the listing creation tracker, whose analytics service is not
 * rebuilt here: it hands out the plain ListingCreationTracking.
 */
package com.zenbetra.android.update.tracking;

import android.content.Context;

public final class ListingTrackingFactory {

    private ListingTrackingFactory() {
    }

    /**
     * The context is not used, and each call returns a new ListingCreationTracking, so callers
     * share no tracking state.
     */
    public static ListingCreationTracking create(Context context) {
        return new ListingCreationTracking();
    }
}
