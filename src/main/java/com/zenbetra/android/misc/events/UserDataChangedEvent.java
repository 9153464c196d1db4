package com.zenbetra.android.misc.events;

/**
 * Posted when the user's account data was updated.
 */
public class UserDataChangedEvent {
}
