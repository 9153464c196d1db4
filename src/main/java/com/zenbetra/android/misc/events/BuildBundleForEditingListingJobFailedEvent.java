package com.zenbetra.android.misc.events;

/**
 * Posted when the bundle for editing a listing could not be built.
 */
public class BuildBundleForEditingListingJobFailedEvent {
}
