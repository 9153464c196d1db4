/*
 * Binds the seller's listings to RecyclerView rows. Each bind reads the listing's fields, maps its
 * status to a state label, and asks UploadPhotosTaskModel for the listing's upload task to show
 * photo progress. Clicks go to the VehicleClickListener with the bound listing. The list is held
 * by reference, so setVehicles, which notifies a full refresh, is how it is replaced.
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
import com.zenbetra.android.data.api.model.myvehicles.State;
import com.zenbetra.android.data.db.entity.Currency;
import com.zenbetra.android.data.db.entity.Photo;
import com.zenbetra.android.data.db.entity.UploadPhotosTask;
import com.zenbetra.android.data.db.entity.UploadPhotosTaskModel;
import com.zenbetra.android.misc.DateTimeFormatter;
import com.zenbetra.android.misc.PriceFormatter;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One row per listing: thumbnail, title, price, state and start date. A listing whose photos are
 * still being uploaded shows how many of them are done, read from its upload task at each bind, so
 * notifyDataSetChanged refreshes it.
 */
public class InventoryAdapter extends RecyclerView.Adapter<InventoryAdapter.VehicleViewHolder> {

    private final VehicleClickListener listener;
    private final Currency currency;
    private final UploadPhotosTaskModel uploadPhotosTaskModel;
    /**
     * Built once per adapter; stateLabel matches statuses against these ids.
     */
    private final List<State> states = State.initStates();

    /**
     * Must not be null, because getItemCount reads its size.
     */
    private List<InventoryVehicleBase> vehicles;

    public InventoryAdapter(List<InventoryVehicleBase> vehicles, VehicleClickListener listener,
                            Currency currency, UploadPhotosTaskModel uploadPhotosTaskModel) {
        this.vehicles = vehicles;
        this.listener = listener;
        this.currency = currency;
        this.uploadPhotosTaskModel = uploadPhotosTaskModel;
    }

    public void setVehicles(List<InventoryVehicleBase> vehicles) {
        this.vehicles = vehicles;
        notifyDataSetChanged();
    }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_inventory_vehicle, parent, false);
        return new VehicleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VehicleViewHolder holder, int position) {
        InventoryVehicleBase vehicle = vehicles.get(position);
        Context context = holder.itemView.getContext();

        // The placeholder shows until the image arrives; fit and centerCrop fill the thumbnail at
        // its laid-out size.
        Picasso.with(context)
                .load(vehicle.getImage())
                .placeholder(R.drawable.zenbetra_placeholder_grey)
                .fit()
                .centerCrop()
                .into(holder.thumbnail);
        holder.title.setText(vehicle.getName());
        holder.price.setText(PriceFormatter.formatPrice(context, vehicle.getPrice(), currency, true));
        holder.status.setText(stateLabel(vehicle.getStatus()));
        // Both the start value and its parsed date must exist; otherwise the text is cleared, so a
        // reused row keeps no old date.
        holder.date.setText(vehicle.getListingStart() != null && vehicle.getListingStartTimeDate() != null
                ? DateTimeFormatter.formatListingStartDate(context, vehicle.getListingStartTimeDate())
                : null);

        // Looked up by SKU on every bind, so each refresh shows current progress. A missing or
        // failed task hides the progress.
        UploadPhotosTask task = uploadPhotosTaskModel.getBySku(vehicle.getSku());
        if (task != null && !task.isFailed()) {
            List<Photo> photos = task.getPhotos();
            int uploaded = 0;
            // Counts the uploaded photos: with 3 of 5 uploaded, the row shows the processing text
            // followed by "3 / 5".
            for (Photo photo : photos) {
                if (photo.isUploaded()) {
                    uploaded++;
                }
            }
            holder.uploadProgress.setText(context.getString(R.string.STRING_PROCESSING) + " " + uploaded + " / " + photos.size());
            holder.uploadProgress.setVisibility(View.VISIBLE);
        } else {
            // Both branches set the visibility because rows are reused.
            holder.uploadProgress.setVisibility(View.GONE);
        }

        // Rebound on every bind, so a click reports the listing now shown in this row.
        holder.itemView.setOnClickListener(v -> listener.onVehicleClick(vehicle));
    }

    /**
     * The label of the state whose id is the listing's status; an unknown status shows as is.
     */
    private String stateLabel(String status) {
        for (State state : states) {
            // Matching ignores case. A null status matches nothing and is returned as null, which
            // clears the text.
            if (state.getId().equalsIgnoreCase(status)) {
                return state.toString();
            }
        }
        return status;
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    public interface VehicleClickListener {
        void onVehicleClick(InventoryVehicleBase vehicle);
    }

    static class VehicleViewHolder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;
        final TextView title;
        final TextView price;
        final TextView status;
        final TextView date;
        final TextView uploadProgress;

        /**
         * The views are looked up once per inflated row and reused on every bind.
         */
        VehicleViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            title = (TextView) itemView.findViewById(R.id.tv_listing_title);
            price = (TextView) itemView.findViewById(R.id.tv_listing_price);
            status = (TextView) itemView.findViewById(R.id.tv_listing_status);
            date = (TextView) itemView.findViewById(R.id.tv_listing_date);
            uploadProgress = (TextView) itemView.findViewById(R.id.tv_upload_progress);
        }
    }
}
