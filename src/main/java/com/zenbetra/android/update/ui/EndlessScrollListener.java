/*
 * Scroll listener that calls LoadMoreListener.onLoadMore while the list scrolls down near its end;
 * it keeps no state of its own.
 */
package com.zenbetra.android.update.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for more items when a downward scroll brings the end of a linear list into view (the last
 * few rows). It asks on every such scroll; the listener ignores requests while one is running.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Rows before the end at which more items are asked for.
     */
    private static final int VISIBLE_THRESHOLD = 3;

    private final LoadMoreListener listener;

    public EndlessScrollListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Ignores upward scrolls, the zero-offset call made after layout, and layout managers
        // other than LinearLayoutManager.
        if (dy <= 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // With 20 items the bound is 20 - 1 - 3 = 16, so a scroll whose last visible row is 16,
        // 17, 18 or 19 asks for more. An empty list gives a bound of -4 and always asks.
        if (lastVisible >= layoutManager.getItemCount() - 1 - VISIBLE_THRESHOLD) {
            listener.onLoadMore();
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
