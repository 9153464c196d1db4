/*
 * Lists one row per listing, each showing a thumbnail, title, listing start date, price and two
 * lead-count badges. The fragment creates the adapter with an empty list and the current country's
 * currency, then replaces the data through setListings. For each position, onBindViewHolder fills
 * the row from that listing's inventory vehicle and attaches a click handler that reports the
 * listing to the listener. The row views are reached through fields that ButterKnife fills in the
 * holder's constructor.
 */
package com.zenbetra.android.update.leads;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.leads.LeadsDTO;
import com.zenbetra.android.data.api.model.leads.LeadsPerListingDTO;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicleBase;
import com.zenbetra.android.data.db.entity.Currency;
import com.zenbetra.android.misc.DateTimeFormatter;
import com.zenbetra.android.misc.PriceFormatter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LeadsPerListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ListingClickListener listener;

    private List<LeadsPerListingDTO> listings;
    /**
     * Used to format the price of every row.
     */
    private Currency currency;

    LeadsPerListingAdapter(Context context,
                           List<LeadsPerListingDTO> listings,
                           ListingClickListener listener,
                           Currency currency) {

        this.context = context;
        this.listings = listings;
        this.listener = listener;
        this.currency = currency;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_leads_per_listing, parent, false);
        return new LeadsPerListingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LeadsPerListingDTO listingDTO = listings.get(position);
        // The cast holds because onCreateViewHolder creates only LeadsPerListingViewHolder
        // instances.
        LeadsPerListingViewHolder listingHolder = (LeadsPerListingViewHolder) holder;
        listingHolder.bindListing(context, listingDTO, currency);
        listingHolder.bindClick(listingDTO, listener);
    }

    @Override public int getItemCount() {
        return listings.size();
    }

    /**
     * Keeps the given list reference rather than a copy, then notifies a full data change so every
     * row rebinds.
     */
    void setListings(List<LeadsPerListingDTO> listings) {
        this.listings = listings;
        notifyDataSetChanged();
    }

    public interface ListingClickListener {
        void onListingClick(LeadsPerListingDTO listing);
    }

    static class LeadsPerListingViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.badge_unopened) TextView badgeUnopened;
        @InjectView(R.id.badge_total) TextView badgeTotal;
        @InjectView(R.id.iv_thumbnail) ImageView ivThumbnail;
        @InjectView(R.id.tv_listing_title) TextView tvTitle;
        @InjectView(R.id.tv_listing_date) TextView tvListingDate;
        @InjectView(R.id.tv_listing_price) TextView tvPrice;

        LeadsPerListingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        private void bindListing(Context context, LeadsPerListingDTO listing, Currency currency) {
            if (context == null) return;
            InventoryVehicleBase inventory = listing.getInventoryVehicle();
            if (inventory == null) return;

            Picasso.with(context)
                    .load(inventory.getImage())
                    .fit()
                    .centerCrop()
                    .into(ivThumbnail);
            tvTitle.setText(inventory.getName());

            // A missing start date sets the text to null, so the date field shows empty.
            tvListingDate.setText(inventory.getListingStartTimeDate() != null ? DateTimeFormatter
                    .formatListingStartDate(context, inventory.getListingStartTimeDate()) : null);

            // Counts leads that are not yet opened. For example, 5 leads with 2 opened gives 3,
            // shown as "3"; 120 unopened gives 120, shown as "99+".
            int unopened = 0;
            for (LeadsDTO lead : listing.getInventoryVehicle().getLeads()) {
                unopened = lead.isOpened() ? unopened : unopened + 1;
            }
            if (unopened > 0) badgeUnopened.setText(String.valueOf(unopened));
            if (unopened >= 99) badgeUnopened.setText("99+");
            // With no unopened leads the badge is INVISIBLE rather than GONE, so it keeps its
            // space in the row.
            badgeUnopened.setVisibility(unopened > 0 ? View.VISIBLE : View.INVISIBLE);

            // The total badge counts every lead, opened or not.
            badgeTotal.setText(String.valueOf(listing.getInventoryVehicle().getLeads().size()));

            tvPrice.setText(PriceFormatter.formatPrice(context, inventory.getPrice(),
                    currency, true));
        }

        private void bindClick(LeadsPerListingDTO listing, ListingClickListener listener) {
            // The click listener is replaced on each bind, so a recycled row always reports the
            // listing it currently shows.
            itemView.setOnClickListener(v -> listener.onListingClick(listing));
        }
    }
}
