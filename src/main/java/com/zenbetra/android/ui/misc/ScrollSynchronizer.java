/*
 * One shared instance serves the whole process: each listener that reports its own scroll through
 * notifyScroll has the value pushed to every other registered listener.
 */
package com.zenbetra.android.ui.misc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the vertical scroll position of all registered listeners the same: a scroll reported by
 * one is applied to every other. Listeners are held weakly, so views that go away drop out.
 */
public class ScrollSynchronizer {
    private static final ScrollSynchronizer INSTANCE = new ScrollSynchronizer();

    /**
     * Nothing removes a listener explicitly; an entry vanishes only once its listener is
     * garbage-collected.
     */
    private final Set<ScrollListener> listeners =
            Collections.newSetFromMap(new WeakHashMap<ScrollListener, Boolean>());

    public interface ScrollListener {
        void setScrollPosition(int scroll);
    }

    public static ScrollSynchronizer getInstance() {
        return INSTANCE;
    }

    public void addListener(ScrollListener listener) {
        listeners.add(listener);
    }

    /**
     * The source is skipped; a listener already at the position does not report back, which ends
     * the echo.
     */
    public void notifyScroll(ScrollListener source, int scroll) {
        // Iterating a copy lets listeners register, or drop out through collection, while the loop
        // runs without breaking it.
        for (ScrollListener listener : new ArrayList<>(listeners)) {
            if (listener != source) {
                listener.setScrollPosition(scroll);
            }
        }
    }
}
