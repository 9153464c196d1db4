package com.zenbetra.android.misc.events;

/**
 * Posted after the user was logged out and their local data removed.
 */
public class LoggedInSessionEndedEvent {
}
