package com.zenbetra.android.misc.events;

/**
 * Posted when the app's language or country changed; screens restart to reload their text.
 */
public class LocaleChangedEvent {
}
