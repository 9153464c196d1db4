package com.zenbetra.android.misc.events;

/**
 * Posted when a saved search was removed.
 */
public class RemovedSavedSearchEvent {
}
