/*
 * Immutable two-flag event. The constructor takes success before removePhoto, the reverse of the
 * field order, so callers must pass the arguments in that order.
 */
package com.zenbetra.android.misc.events;

/**
 * Posted when a photo upload or removal ended; removePhoto tells which, success how.
 */
public class NotifyInventoryScreenEvent {
    public final boolean removePhoto;
    public final boolean success;

    public NotifyInventoryScreenEvent(boolean success, boolean removePhoto) {
        this.removePhoto = removePhoto;
        this.success = success;
    }
}
