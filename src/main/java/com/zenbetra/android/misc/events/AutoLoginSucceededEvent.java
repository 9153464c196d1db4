package com.zenbetra.android.misc.events;

/**
 * Posted when a stored session was restored by auto login.
 */
public class AutoLoginSucceededEvent {
}
