package com.zenbetra.android.misc.events;

/**
 * Posted when the saved searches were loaded into the database.
 */
public class SavedSearchesLoadedEvent {
}
