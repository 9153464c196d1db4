/*
 * Immutable event holding one int, the index of the page that was removed, readable through
 * getRemovedIndex.
 */
package com.zenbetra.android.misc.events;

/**
 * Tells the compare screen's views which page index was removed.
 */
public class UpdateShowHideTextViewTagEvent {
    private final int removedIndex;

    public UpdateShowHideTextViewTagEvent(int removedIndex) {
        this.removedIndex = removedIndex;
    }

    public int getRemovedIndex() {
        return removedIndex;
    }
}
