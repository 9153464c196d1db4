/*
 * Shows regions as single-line rows in a RecyclerView and reports the tapped region to a listener.
 * Each row inflates item_simple, and binding clears the title, writes the region name and sets a
 * click handler on the row container that looks the region up by the position it was bound at.
 */
package com.zenbetra.android.update.address;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.Region;

import java.util.List;

public class RegionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, which getItemCount treats as an empty list.
     */
    private List<Region> regions;
    /**
     * Final, so every row's handler reports to the listener given at construction.
     */
    private final OnRegionClickListener listener;

    interface OnRegionClickListener {
        void onRegionClick(Region region);
    }

    RegionListAdapter(List<Region> regions, OnRegionClickListener listener) {
        this.listener = listener;
        this.regions = regions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_simple, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Region region = regions.get(position);
        ViewHolder viewHolder = ((ViewHolder) holder);

        viewHolder.clearTitle();
        viewHolder.bindRegion(region);
        // The handler is replaced on every bind, so a recycled row reports the region at its new
        // position.
        viewHolder.setClickListener(position);
    }

    @Override
    public int getItemCount() {
        return (regions != null) ? regions.size() : 0;
    }

    /**
     * An inner class so the click handler can reach the adapter's list and listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_title) TextView tvTitle;
        @InjectView(R.id.simple_item_container) LinearLayout container;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        private void bindRegion(Region region) {
            tvTitle.setText(region.getName());
        }

        private void clearTitle() {
            tvTitle.setText("");
        }

        private void setClickListener(final int position){
            // The position is fixed at bind time, and the region at that index is looked up when
            // the row is tapped.
            container.setOnClickListener(view -> listener.onRegionClick(regions.get(position)));
        }
    }
}
