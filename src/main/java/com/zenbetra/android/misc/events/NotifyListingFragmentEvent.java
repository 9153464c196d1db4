package com.zenbetra.android.misc.events;

/**
 * Posted when the create-listing data changed and the first screen should refresh.
 */
public class NotifyListingFragmentEvent {
}
