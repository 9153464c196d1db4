package com.zenbetra.android.misc.events;

/**
 * Posted when the user leaves the third create-listing screen.
 */
public class ThirdPagePassedEvent {
}
