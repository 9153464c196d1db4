/*
 * Binds each listing to a statistics row with its Picasso thumbnail, name, list views, page views
 * and lead total, and passes a tap on the row to the VehicleClickListener. The list is held by
 * reference and swapped through setVehicles, which redraws every row. onCreateViewHolder inflates
 * the row layout and MetricsViewHolder looks up its views once, so onBindViewHolder only sets
 * values.
 */
package com.zenbetra.android.update.myinventory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicleBase;
import com.zenbetra.android.data.api.model.performance.ListingPerformanceDTO;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One row per listing with its statistics: views in the search results, views of its page, and
 * its leads (email and phone leads plus the anonymous ones). A listing without statistics shows
 * zeros.
 */
public class MetricsAdapter extends RecyclerView.Adapter<MetricsAdapter.MetricsViewHolder> {

    private final Context context;
    private final VehicleClickListener listener;

    /**
     * Not copied: every bind and count reads the caller's list, so edits to it reach the screen
     * only after setVehicles or a notify call.
     */
    private List<InventoryVehicleBase> vehicles;

    public MetricsAdapter(Context context, List<InventoryVehicleBase> vehicles, VehicleClickListener listener) {
        this.context = context;
        this.vehicles = vehicles;
        this.listener = listener;
    }

    public void setVehicles(List<InventoryVehicleBase> vehicles) {
        this.vehicles = vehicles;
        // Every row is redrawn because the new list may differ from the old one in length and in
        // order.
        notifyDataSetChanged();
    }

    @Override
    public MetricsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_inventory_metrics, parent, false);
        return new MetricsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MetricsViewHolder holder, int position) {
        InventoryVehicleBase vehicle = vehicles.get(position);

        // The placeholder covers a recycled row's old image until this listing's image arrives;
        // fit and centerCrop size the image to the thumbnail view.
        Picasso.with(context)
                .load(vehicle.getImage())
                .placeholder(R.drawable.zenbetra_placeholder_grey)
                .fit()
                .centerCrop()
                .into(holder.thumbnail);
        holder.title.setText(vehicle.getName());

        ListingPerformanceDTO performance = vehicle.getPerformance();
        // A listing without performance data shows 0 for both view counts instead of failing.
        holder.listViews.setText(String.valueOf(performance != null ? performance.getListViews() : 0));
        holder.pageViews.setText(String.valueOf(performance != null ? performance.getPageViews() : 0));
        // The lead total does not depend on the performance data: for example, 4 email or phone
        // leads plus 2 anonymous ones show 6.
        holder.leads.setText(String.valueOf(vehicle.getLeads().size() + vehicle.getAnonymousLeadCount()));

        // A new listener is set on each bind and captures this row's vehicle, so a recycled holder
        // never reports the listing it showed before.
        holder.itemView.setOnClickListener(v -> listener.onVehicleClick(vehicle));
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    public interface VehicleClickListener {
        void onVehicleClick(InventoryVehicleBase vehicle);
    }

    static class MetricsViewHolder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;
        final TextView title;
        final TextView listViews;
        final TextView pageViews;
        final TextView leads;

        MetricsViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            title = (TextView) itemView.findViewById(R.id.tv_listing_title);
            listViews = (TextView) itemView.findViewById(R.id.tv_list_views);
            pageViews = (TextView) itemView.findViewById(R.id.tv_page_views);
            leads = (TextView) itemView.findViewById(R.id.tv_leads_count);
        }
    }
}
