package com.zenbetra.android.misc.events;

/**
 * Posted when a listing description was generated.
 */
public class DescriptionGeneratedEvent {
}
