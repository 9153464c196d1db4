/*
 * Holds a list and a loadingMore flag. The count is the list size, plus one while loading, and
 * every position at or past the list size is the load-more row. Subclasses create and bind the
 * item holders through getItem and can use createLoadMoreViewHolder for the extra row.
 * setLoadingMore reports only the insertion or removal of that one row.
 */
package com.zenbetra.android.update;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbetra.android.R;

import java.util.List;

/**
 * Base of the adapters of lists loaded a page at a time: the items, then, while the next page
 * loads, one load-more row. getItemViewType gives the ViewType ordinal of each position.
 */
public abstract class PagingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected enum ViewType {
        ITEM, LOAD_MORE
    }

    private List<T> items;
    private boolean loadingMore;

    protected PagingAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * Replaces the items; the list is kept as given.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setLoadingMore(boolean loadingMore) {
        // Ignores repeated calls, so the row is never announced twice.
        if (this.loadingMore == loadingMore) {
            return;
        }
        this.loadingMore = loadingMore;
        if (loadingMore) {
            // The load-more row always sits right after the last item: with 20 items it is
            // position 20.
            notifyItemInserted(items.size());
        } else {
            notifyItemRemoved(items.size());
        }
    }

    /**
     * The item at the position, or null for the load-more row or a position outside the list
     * (e.g. RecyclerView.NO_POSITION).
     */
    protected T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size() + (loadingMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? ViewType.ITEM.ordinal() : ViewType.LOAD_MORE.ordinal();
    }

    protected RecyclerView.ViewHolder createLoadMoreViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_load_more, parent, false);
        // Empty anonymous subclass, because RecyclerView.ViewHolder is abstract and this row needs
        // no binding.
        return new RecyclerView.ViewHolder(view) {
        };
    }
}
