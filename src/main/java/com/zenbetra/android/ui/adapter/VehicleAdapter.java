/*
 * Drives a RecyclerView list of vehicle listings that can carry up to three extra rows besides the
 * vehicles: a no-results message at the top, a rate-app prompt just below it, and a load-more
 * footer after the last vehicle. Three flags switch these rows on and off. getItemCount,
 * getItemViewType, onBindViewHolder and the change notifications all derive row positions from the
 * same flags plus the vehicle count, so they must stay consistent with each other. Vehicle rows
 * get their text, image, badges and click handlers in onBindViewHolder, and each user action is
 * forwarded to a VehicleActionListener supplied by the caller.
 */
package com.zenbetra.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.data.api.model.misc.VehicleImage;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.Currency;
import com.zenbetra.android.data.db.entity.ParkedVehicleSkuModel;
import com.zenbetra.android.misc.PriceFormatter;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.util.NetworkUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VehicleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; any id
     * other than the prompt, load-more and no-vehicles ones falls through to a vehicle row.
     */
    private static final int ITEM_VIEW_TYPE_RATE_APP_PROMPT = 0;
    private static final int ITEM_VIEW_TYPE_VEHICLE = 1;
    private static final int ITEM_VIEW_TYPE_LOAD_MORE = 2;
    private static final int ITEM_VIEW_TYPE_NO_VEHICLES = 3;

    /**
     * Receives every user action from the list; the adapter null-checks it before each call, so a
     * null listener just drops events.
     */
    public interface VehicleActionListener {
        void onVehicleSelected(Vehicle vehicle);

        void onVehicleParkToggled(Vehicle vehicle, boolean value);

        void onCallSellerRequested(Vehicle vehicle);

        void onContactSellerRequested(Vehicle vehicle);

        void onRateAppDismissed();

        void onRateAppAccepted();

        void onRateAppDeclined();
    }

    private final Context context;

    private final VehicleActionListener listener;

    /**
     * Backing data; index i here is shown at adapter position i plus one for each of the
     * no-vehicles and rate-app rows that are on.
     */
    private List<Vehicle> vehicles;
    /**
     * Looked up once in the constructor from the current country and reused for every price; null
     * when no current country is set.
     */
    private final Currency currency;

    /**
     * Created lazily on the first vehicle bind and then shared by all rows to look up whether a
     * SKU is parked.
     */
    private ParkedVehicleSkuModel parkedVehicleModel;

    private boolean showRateAppPrompt;
    private boolean showLoadMore;
    private boolean showNoVehicles;   // no results found message

    /**
     * Replaces the list outright and redraws every row, since any position may have changed.
     */
    public void setVehicles(List<Vehicle> vehicles) {
        this.vehicles = vehicles;
        notifyDataSetChanged();
    }

    /**
     * Adds only vehicles not already present, as judged by contains and so by equals, and notifies
     * just the inserted range so existing rows keep their state. Example: 10 vehicles, prompt on,
     * no-vehicles off, and 3 incoming of which 1 is already present gives
     * notifyItemRangeInserted(11, 2). A null input adds nothing.
     */
    public void appendVehicles(List<Vehicle> vehicles) {
        if (this.vehicles == null) {
            this.vehicles = new ArrayList<>();
        }
        // Captured before adding, so the inserted range starts at the first new vehicle; the
        // extra rows above the vehicles are added when notifying.
        int oldCount = this.vehicles.size();
        int newCount = 0;
        if (vehicles != null) {
            for (Vehicle newVehicle : vehicles) {
                if (!this.vehicles.contains(newVehicle)) {
                    this.vehicles.add(newVehicle);
                    newCount++;
                }
            }
        }
        // Nothing to announce when every incoming vehicle was already present or the input was
        // null or empty.
        if (newCount > 0) {
            notifyItemRangeInserted(oldCount + (showRateAppPrompt ? 1 : 0) + (showNoVehicles ? 1 : 0), newCount);
        }
    }

    /**
     * Showing the prompt inserts a row near the top that shifts every vehicle row down, hence the
     * full refresh.
     */
    public void setShowRateAppPrompt(boolean showRateAppPrompt) {
        if (this.showRateAppPrompt != showRateAppPrompt && this.showRateAppPrompt) {
            this.showRateAppPrompt = false;
        } else if (this.showRateAppPrompt != showRateAppPrompt) {
            this.showRateAppPrompt = true;
            notifyDataSetChanged();
        }
    }

    public boolean isShowRateAppPrompt() {
        return showRateAppPrompt;
    }

    /**
     * Switching the message on puts a row at position 0 that pushes the prompt and all vehicles
     * down by one, hence the full refresh.
     */
    public void setShowNoVehicles(boolean showZeroResults) {
        if (this.showNoVehicles != showZeroResults) {
            if (this.showNoVehicles) {
                this.showNoVehicles = false;
            } else {
                this.showNoVehicles = true;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * The footer always sits right after the last vehicle, at the vehicle count plus the extra top
     * rows; that formula does not depend on showLoadMore, so it gives the same index for insertion
     * and removal. Example: 5 vehicles with only the no-vehicles row on puts the footer at 6.
     */
    public void setShowLoadMore(boolean showLoaderAtBottom) {
        if (this.showLoadMore != showLoaderAtBottom) {
            if (this.showLoadMore) {
                this.showLoadMore = false;
                notifyItemRemoved((vehicles != null ? vehicles.size() : 0) + (showRateAppPrompt ? 1 : 0) + (showNoVehicles ? 1 : 0));
            } else {
                this.showLoadMore = true;
                notifyItemInserted((vehicles != null ? vehicles.size() : 0) + (showRateAppPrompt ? 1 : 0) + (showNoVehicles ? 1 : 0));
            }
        }
    }

    public boolean isShowNoVehicles() {
        return showNoVehicles;
    }

    /**
     * Starts with an empty list so counting and binding work before any data arrives; the currency
     * is read only here, so later changes to the current country do not reach this adapter's
     * prices.
     */
    public VehicleAdapter(Context context, VehicleActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.vehicles = new ArrayList<>();
        Country country = CountryManager.getCurrentCountry();
        this.currency = country != null ? country.getCurrency() : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == ITEM_VIEW_TYPE_RATE_APP_PROMPT) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.view_rate_app_prompt, viewGroup, false);
            // Adapts the prompt's three button clicks to the matching rate-app callbacks.
            RateAppPromptViewHolder.RateAppPromptListener listener = new RateAppPromptViewHolder.RateAppPromptListener() {
                @Override
                public void onDismissClicked() {
                    if (VehicleAdapter.this.listener != null) {
                        VehicleAdapter.this.listener.onRateAppDismissed();
                    }
                }

                @Override
                public void onYesClicked() {
                    if (VehicleAdapter.this.listener != null) {
                        VehicleAdapter.this.listener.onRateAppAccepted();
                    }
                }

                @Override
                public void onNoClicked() {
                    if (VehicleAdapter.this.listener != null) {
                        VehicleAdapter.this.listener.onRateAppDeclined();
                    }
                }
            };
            viewHolder = new RateAppPromptViewHolder(itemView, listener);
        } else if (viewType == ITEM_VIEW_TYPE_LOAD_MORE) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_load_more, viewGroup, false);
            viewHolder = new LoadMoreViewHolder(itemView);
        } else if (viewType == ITEM_VIEW_TYPE_NO_VEHICLES) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.view_no_vehicles_found, viewGroup, false);
            viewHolder = new NoVehiclesViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_catalog_vehicle, viewGroup, false);
            // Row taps pass the vehicle last bound to the holder; a null vehicle is ignored.
            VehicleViewHolder.VehicleClickListener listener = new VehicleViewHolder.VehicleClickListener() {
                @Override
                public void onVehicleClicked(Vehicle vehicle) {
                    if (VehicleAdapter.this.listener != null && vehicle != null) {
                        VehicleAdapter.this.listener.onVehicleSelected(vehicle);
                    }
                }
            };
            viewHolder = new VehicleViewHolder(itemView, listener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == ITEM_VIEW_TYPE_RATE_APP_PROMPT) {
            RateAppPromptViewHolder rateAppHolder = (RateAppPromptViewHolder) viewHolder;
            // Labels are uppercased with the device's default locale, and the yes label also gets
            // a trailing " !".
            String yesButtonText = context.getString(R.string.STRING_YES).toUpperCase(Locale.getDefault()) + " !";
            String noButtonText = context.getString(R.string.STRING_NO).toUpperCase(Locale.getDefault());
            String dismissButtonText = context.getString(R.string.STRING_CLOSE).toUpperCase(Locale.getDefault());
            rateAppHolder.yesButton.setText(yesButtonText);
            rateAppHolder.noButton.setText(noButtonText);
            rateAppHolder.dismissButton.setText(dismissButtonText);
        } else if (viewType == ITEM_VIEW_TYPE_VEHICLE) {
            VehicleViewHolder vehicleHolder = (VehicleViewHolder) viewHolder;
            // Converts the adapter position to a list index by removing the extra rows above the
            // vehicles. Example: with both no-vehicles and prompt on, position 2 becomes index 0.
            if (showRateAppPrompt) {
                position--;
            }
            if (showNoVehicles) {
                position--;
            }
            // Leaves the row unbound if the index is past the end of the list.
            if (vehicles.size() > position) {
                final Vehicle vehicle = vehicles.get(position);
                vehicleHolder.bind(vehicle);

                List<VehicleImage> images = vehicle.getImages();

                if (parkedVehicleModel == null) {
                    parkedVehicleModel = new ParkedVehicleSkuModel(context);
                }

                // Parked state is read once per bind and captured by the click handler below.
                final boolean vehicleIsParked = (parkedVehicleModel.getParkedVehicleSkuBySku(vehicle.getSku()) != null);

                // Reports the opposite of the state seen at bind time; the icon flips right away
                // only for logged-in users, otherwise it changes only when the row is bound again.
                vehicleHolder.tvParkVehicle.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onVehicleParkToggled(vehicle, !vehicleIsParked);

                        if (SessionManager.getInstance().isUserLoggedIn()) {
                            vehicleHolder.tvParkVehicle.setText(!vehicleIsParked ? R.string.ICON_UN_PARK : R.string.ICON_PARK);
                        }
                    }
                });

                vehicleHolder.btnContactSeller.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onContactSellerRequested(vehicle);
                    }
                });

                vehicleHolder.tvCallSeller.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onCallSellerRequested(vehicle);
                    }
                });

                // Loads the first image, scaled to fill the view and centre-cropped; an empty list
                // passes a null URL, and a null list starts no load at all.
                if (images != null) {
                    String imageUrl = images.size() > 0 ? images.get(0).getUrl() : null;
                    Picasso.with(vehicleHolder.ivPicture.getContext())
                            .load(imageUrl)
                            .fit()
                            .centerCrop()
                            .into(vehicleHolder.ivPicture);
                }

                vehicleHolder.tvParkVehicle.setText(vehicleIsParked ? R.string.ICON_UN_PARK : R.string.ICON_PARK);

                // The call button shows only when the vehicle has a callable number and the
                // network is available at bind time.
                if (Vehicle.getCallablePhoneNumbers(vehicle).size() > 0 && NetworkUtils.isNetworkAvailable(context)) {
                    vehicleHolder.tvCallSeller.setVisibility(View.VISIBLE);
                } else {
                    vehicleHolder.tvCallSeller.setVisibility(View.GONE);
                }

                // highlight featured or premium vehicles
                if (vehicle.getIsFeatured()) {
                    // Featured takes precedence: a vehicle that is both featured and premium shows
                    // only the featured marker.
                    vehicleHolder.vFeatured.setVisibility(View.VISIBLE);
                    vehicleHolder.vPremium.setVisibility(View.GONE);
                } else if (vehicle.getIsPremium()) {
                    vehicleHolder.vFeatured.setVisibility(View.GONE);
                    vehicleHolder.vPremium.setVisibility(View.VISIBLE);
                } else {
                    vehicleHolder.vFeatured.setVisibility(View.GONE);
                    vehicleHolder.vPremium.setVisibility(View.GONE);
                }

                vehicleHolder.tvTitle.setText(vehicle.getName());
                if (vehicle.isPriceNotAvailable()) {
                    vehicleHolder.tvPrice.setText(context.getString(R.string.STRING_CONTACT_SELLER_FOR_PRICE));
                } else {
                    // Uses the currency fixed in the constructor, which may be null.
                    vehicleHolder.tvPrice.setText(PriceFormatter.formatPrice(context, vehicle.getPrice(), currency));
                }
                vehicleHolder.tvCondition.setText(String.valueOf(vehicle.getConditionName()));
                vehicleHolder.tvTransmission.setText(vehicle.getTransmissionTypeName());
                vehicleHolder.tvMileage.setText(vehicle.getMileageValue());
                vehicleHolder.tvFuel.setText(vehicle.getFuelTypeName());

                vehicleHolder.bind(vehicle);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = ITEM_VIEW_TYPE_VEHICLE;
        if (showNoVehicles && position == 0) {
            viewType = ITEM_VIEW_TYPE_NO_VEHICLES;
        } else if (showLoadMore && (vehicles != null ? vehicles.size() : 0) + (showRateAppPrompt ? 1 : 0) +
                (showNoVehicles ? 1 : 0) == position) {
            viewType = ITEM_VIEW_TYPE_LOAD_MORE;
        } else if (showRateAppPrompt && position == (showNoVehicles ? 1 : 0)) {
            viewType = ITEM_VIEW_TYPE_RATE_APP_PROMPT;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (vehicles != null) {
            count += vehicles.size();
        }
        if (showRateAppPrompt) {
            count += 1;
        }
        if (showLoadMore) {
            count += 1;
        }
        if (showNoVehicles) {
            count += 1;
        }
        return count;
    }

    /**
     * Holds the views of one vehicle row and the vehicle last bound to it, so a tap anywhere on
     * the row can report that vehicle.
     */
    static class VehicleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final VehicleClickListener listener;

        @InjectView(R.id.iv_picture)
        ImageView ivPicture;
        @InjectView(R.id.v_featured)
        View vFeatured;
        @InjectView(R.id.v_premium)
        View vPremium;
        @InjectView(R.id.tv_title)
        TextView tvTitle;
        @InjectView(R.id.tv_price)
        TextView tvPrice;
        @InjectView(R.id.tv_condition)
        TextView tvCondition;
        @InjectView(R.id.tv_transmission)
        TextView tvTransmission;
        @InjectView(R.id.tv_mileage)
        TextView tvMileage;
        @InjectView(R.id.tv_fuel)
        TextView tvFuel;
        @InjectView(R.id.tv_park_vehicle)
        TextView tvParkVehicle;
        @InjectView(R.id.btn_contact_seller)
        ImageButton btnContactSeller;
        @InjectView(R.id.tv_call_seller)
        TextView tvCallSeller;

        VehicleViewHolder(View itemView, VehicleClickListener listener) {
            super(itemView);
            // Fills the annotated view fields from itemView; this must run before any of those
            // fields is used.
            ButterKnife.inject(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        private Vehicle vehicle;

        public void bind(Vehicle vehicle) {
            this.vehicle = vehicle;
        }

        @Override
        public void onClick(View view) {
            if (listener != null && vehicle != null) {
                listener.onVehicleClicked(vehicle);
            }
        }

        interface VehicleClickListener {
            void onVehicleClicked(Vehicle vehicle);
        }

    }

    /**
     * Holds the three prompt buttons and routes their clicks, all handled by this one onClick, to
     * a RateAppPromptListener.
     */
    static class RateAppPromptViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final RateAppPromptListener listener;

        @InjectView(R.id.tv_dismiss)
        TextView dismissButton;

        @InjectView(R.id.tv_yes)
        TextView yesButton;

        @InjectView(R.id.tv_no)
        TextView noButton;

        RateAppPromptViewHolder(View itemView, RateAppPromptListener listener) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            dismissButton.setOnClickListener(this);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // Dispatches by view id; clicks from any other view are ignored.
            if (view.getId() == R.id.tv_dismiss) {
                if (listener != null) {
                    listener.onDismissClicked();
                }
            } else if (view.getId() == R.id.tv_yes) {
                if (listener != null) {
                    listener.onYesClicked();
                }
            } else if (view.getId() == R.id.tv_no) {
                if (listener != null) {
                    listener.onNoClicked();
                }
            }
        }

        interface RateAppPromptListener {
            void onDismissClicked();
            void onYesClicked();
            void onNoClicked();
        }
    }

    /**
     * Footer row with a fixed layout and nothing bound to it.
     */
    private static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    // shown when no vehicles are found
    static class NoVehiclesViewHolder extends RecyclerView.ViewHolder {
        NoVehiclesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
