/*
 * Event object holding one flag; done is final, so each tick is posted as a new instance.
 */
package com.zenbetra.android.misc.events;

/**
 * Posted by the Braze threshold countdown: done is false on each tick and true when it ends.
 */
public class BrazeThresholdEvent {
    public final boolean done;

    public BrazeThresholdEvent(boolean done) {
        this.done = done;
    }
}
