/*
 * Immutable event carrying the visible page position as a single int, set at construction and read
 * through getVisiblePosition.
 */
package com.zenbetra.android.misc.events;

/**
 * Tells the compare screen's text views which page position is visible.
 */
public class ShowHideTextViewEvent {
    private final int visiblePosition;

    public ShowHideTextViewEvent(int visiblePosition) {
        this.visiblePosition = visiblePosition;
    }

    public int getVisiblePosition() {
        return visiblePosition;
    }
}
