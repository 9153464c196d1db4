/*
 * Immutable tick: secs and done are public final fields that subscribers read directly, set once
 * by the constructor.
 */
package com.zenbetra.android.misc.events;

/**
 * Posted each second of the OTP resend countdown: secs left, and done once it ended.
 */
public class TimeTickEvent {
    public final int secs;
    public final boolean done;

    public TimeTickEvent(int secs, boolean done) {
        this.secs = secs;
        this.done = done;
    }
}
