/*
 * Event that holds the built Bundle; the constructor keeps the reference it is given, so the
 * receiver reads the same Bundle the builder filled.
 */
package com.zenbetra.android.misc.events;

import android.os.Bundle;

/**
 * Carries the extras that open the create-listing screen for editing a listing.
 */
public class BuildBundleForEditingListingJobSucceededEvent {
    private final Bundle bundle;

    public BuildBundleForEditingListingJobSucceededEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
