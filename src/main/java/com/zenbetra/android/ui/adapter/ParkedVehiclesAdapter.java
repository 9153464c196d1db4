/*
 * Feeds a RecyclerView with parked vehicles, optionally preceded by one compare-prompt row at
 * position 0. onCreateViewHolder uses getItemViewType to inflate and wire the right holder, and
 * onBindViewHolder fills vehicle rows, shifting positions back by one while the prompt shows. In
 * selection or delete mode, taps toggle a selection kept in three parallel structures: a per-index
 * flag map, a list of selected vehicles and a list of selected indexes. setSelected,
 * clearSelection, the mode setters and removeSelectedVehicles keep these three in step. State
 * changes end in a full notifyDataSetChanged, except prependVehicles, which reports a range
 * insert.
 */
package com.zenbetra.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.zenbetra.android.misc.PriceFormatter;
import com.zenbetra.android.ui.view.TriangleShapeView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ParkedVehiclesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final VehicleActionListener vehicleListener;
    private final ComparePromptListener promptListener;
    private final Currency currency;
    private boolean selectionMode;
    private boolean deleteMode;
    private boolean showPrompt;
    private boolean checkboxesEnabled = true;
    /**
     * Keyed by index into vehicles. A missing key reads as false, so indexes never set count as
     * unselected.
     */
    private final SparseBooleanArray selectedStates = new SparseBooleanArray();
    /**
     * Selected vehicles in the order they were picked, without duplicates. getSelectedVehicles
     * hands out this list itself.
     */
    private final List<Vehicle> selectedVehicles = new ArrayList<>();
    /**
     * Indexes into vehicles, kept alongside selectedVehicles. They only mean anything while
     * vehicles keeps the order it had when they were selected, because removeSelectedVehicles
     * looks them up by index.
     */
    private final List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Starts as an empty list. setVehicles may replace it with any list, including null, which
     * getItemCount tolerates.
     */
    private List<Vehicle> vehicles;

    public ParkedVehiclesAdapter(Context context, VehicleActionListener vehicleListener, ComparePromptListener promptListener) {
        this.context = context;
        // The currency is fixed at construction from the current country. With no current country
        // it stays null and is passed to PriceFormatter as null.
        Country country = CountryManager.getCurrentCountry();
        this.currency = country != null ? country.getCurrency() : null;
        this.vehicles = new ArrayList<>();
        this.vehicleListener = vehicleListener;
        this.promptListener = promptListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int typeId) {
        RecyclerView.ViewHolder holder;
        // View type 0 is the prompt; any other type gets a vehicle row.
        if (typeId == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_compare_vehicles_prompt, viewGroup, false);
            // Button taps are forwarded to promptListener; when it is null they do nothing.
            CompareVehiclesPromptViewHolder.PromptActionListener promptActionListener = new CompareVehiclesPromptViewHolder.PromptActionListener() {
                @Override
                public void onDismiss() {
                    if (promptListener != null) {
                        promptListener.onComparePromptDismissed();
                    }
                }

                @Override
                public void onDoItNow() {
                    if (promptListener != null) {
                        promptListener.onComparePromptAccepted();
                    }
                }
            };

            holder = new CompareVehiclesPromptViewHolder(view, promptActionListener);

        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_parked_vehicle, viewGroup, false);
            // In selection or delete mode a tap toggles the row instead of opening the vehicle,
            // and then reports the change. Taps with no listener or no bound vehicle are dropped.
            ParkedVehicleViewHolder.VehicleClickListener vehicleClickListener = (vehicle, position) -> {
                if (vehicleListener != null) {
                    if (vehicle != null) {
                        if (selectionMode || deleteMode) {
                            setSelected(position, !isSelected(position));
                            vehicleListener.onSelectionChanged();

                        } else {
                            vehicleListener.onVehicleSelected(vehicle);
                        }
                    }
                }
            };
            holder = new ParkedVehicleViewHolder(view, vehicleClickListener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Prompt rows need no binding, since their buttons were wired when the holder was created.
        if (getItemViewType(position) == 1) {
            ParkedVehicleViewHolder holder = (ParkedVehicleViewHolder) viewHolder;
            // The prompt row, when shown, occupies position 0
            int vehiclePosition = showPrompt ? position - 1 : position;
            Vehicle vehicle = vehicles.get(vehiclePosition);
            // Defaults for a vehicle with no images: the counter shows 0/0 and Picasso is given a
            // null url.
            String numPicturesText = "0/0";
            String url = null;
            VehicleImage picture = null;
            List<VehicleImage> images = vehicle.getImages();
            holder.bindVehicle(vehicle);
            // The checkbox state is set on every bind because holders are recycled. Without this,
            // a holder last bound in selection mode would keep its visible, checked box.
            if (selectionMode || deleteMode) {
                holder.cbCompareVehicle.setVisibility(View.VISIBLE);
                holder.vTriangleCheckboxBackground.setVisibility(View.VISIBLE);
                holder.cbCompareVehicle.setChecked(isSelected(vehiclePosition));
                // The listener captures this bind's vehiclePosition and is replaced on each
                // rebind, so a recycled checkbox toggles the vehicle it now shows.
                holder.cbCompareVehicle.setOnClickListener(view -> {
                    setSelected(vehiclePosition, !isSelected(vehiclePosition));
                    vehicleListener.onSelectionChanged();
                });

            } else {
                holder.cbCompareVehicle.setChecked(false);
                holder.cbCompareVehicle.setVisibility(View.GONE);
                holder.vTriangleCheckboxBackground.setVisibility(View.GONE);
            }

            // Only the first image is shown. For example, three images give the counter 1/3 and
            // load the url of images.get(0).
            if (images != null && images.size() > 0) {
                numPicturesText = "1/" + images.size();
                picture = images.get(0);
                url = picture.getUrl();
            }

            holder.tvNumPictures.setText(numPicturesText);
            // fit() sizes the request to the ImageView, and centerCrop fills it, cropping whatever
            // overflows.
            Picasso.with(context).load(url)
                    .fit().centerCrop()
                    .into(holder.ivPicture);

            holder.tvTitle.setText(vehicle.getName());
            holder.tvPrice.setText(PriceFormatter.formatPrice(context, vehicle.getPrice(), currency));
            holder.tvYearBuilt.setText(String.valueOf(vehicle.getYearBuilt()));
            holder.tvTransmission.setText(vehicle.getTransmissionTypeName());
            holder.tvMileage.setText(vehicle.getMileage() + "");
            holder.tvFuel.setText(vehicle.getFuelTypeName());
        }
    }

    @Override
    public int getItemCount() {
        // Vehicle count plus one for the prompt row. For example, 5 vehicles with the prompt shown
        // give 6 rows: the prompt at 0 and the vehicles at 1 to 5.
        int itemCount = 0;
        if (vehicles != null) {
            itemCount += vehicles.size();
        }

        if (showPrompt) {
            itemCount += 1;

        }
        return itemCount;
    }

    // Type 0 is the compare prompt row, type 1 a parked vehicle
    @Override
    public int getItemViewType(int position) {
        return showPrompt && position == 0 ? 0 : 1;
    }

    /**
     * Takes an index into vehicles. Negative indexes are ignored. An index past the end of the
     * list still records the flag but leaves both lists untouched.
     */
    private void setSelected(int position, boolean selected) {
        if (position >= 0) {
            selectedStates.put(position, selected);
            if (vehicles.size() > position) {
                Vehicle vehicle = vehicles.get(position);
                if (selected) {
                    // The contains checks keep the lists free of duplicates when the same row is
                    // selected twice, for example through selectVehicle.
                    if (!selectedVehicles.contains(vehicle)) {
                        selectedVehicles.add(vehicle);
                    }
                    if (!selectedPositions.contains(position)) {
                        selectedPositions.add(position);
                    }
                } else {
                    if (selectedVehicles.contains(vehicle)) {
                        selectedVehicles.remove(vehicle);
                    }
                    if (selectedPositions.contains(position)) {
                        // The Integer cast makes this call List.remove(Object), which removes the
                        // value. An int argument would remove by index instead: removing value 3
                        // from [3] would then be out of range.
                        selectedPositions.remove((Integer)position);
                    }
                }
            }

            // A full refresh redraws every checkbox from selectedStates.
            notifyDataSetChanged();
        }
    }

    /**
     * Matches by SKU, not by equals, and selects only the first vehicle with an equal SKU. An
     * argument with a null SKU matches nothing, and the argument itself must be non-null.
     */
    public void selectVehicle(Vehicle vehicleToSelect) {
        if (vehicles != null) {
            int position = 0;
            for (Vehicle vehicle : vehicles) {
                if (vehicleToSelect.getSku() != null && vehicleToSelect.getSku().equals(vehicle.getSku())) {
                    setSelected(position, true);
                    break;
                }
                position++;
            }
        }
    }

    public void clearSelection() {
        selectedStates.clear();
        selectedVehicles.clear();
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    private boolean isSelected(int position) {
        return selectedStates.get(position);
    }

    /**
     * Acts only on an actual change, so repeated calls with the same value neither clear the
     * selection nor refresh. Leaving selection mode drops all selections; entering it turns
     * checkboxesEnabled off.
     */
    public void setSelectionMode(boolean selectionMode) {
        if (this.selectionMode != selectionMode) {
            this.selectionMode = !this.selectionMode;
            if (!this.selectionMode) {
                selectedStates.clear();
                selectedVehicles.clear();
                selectedPositions.clear();
                setCheckboxesEnabled(true);

            } else {
                setCheckboxesEnabled(false);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * The branch tests selectionMode, not deleteMode, so the selection is cleared here whenever
     * selection mode is off.
     */
    public void setDeleteMode(boolean deleteMode) {
        if (this.deleteMode != deleteMode) {
            this.deleteMode = !this.deleteMode;
            if (!this.selectionMode) {
                selectedStates.clear();
                selectedVehicles.clear();
                selectedPositions.clear();
                setCheckboxesEnabled(true);

            } else {
                setCheckboxesEnabled(false);
            }

            notifyDataSetChanged();
        }
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Returns the live internal list. Changes made through it do not reach selectedStates or
     * selectedPositions.
     */
    public List<Vehicle> getSelectedVehicles() {
        return selectedVehicles;
    }

    private List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * Adding or removing the prompt shifts every vehicle row's adapter position by one, hence the
     * full refresh.
     */
    public void setHasPrompt(boolean hasPrompt) {
        if (this.showPrompt != hasPrompt) {
            this.showPrompt = !this.showPrompt;
            notifyDataSetChanged();
        }
    }

    public void setCheckboxesEnabled(boolean checkboxesEnabled) {
        if (this.checkboxesEnabled != checkboxesEnabled) {
            this.checkboxesEnabled = !this.checkboxesEnabled;
            notifyDataSetChanged();
        }
    }

    /**
     * The given list is kept by reference, not copied, and prependVehicles and
     * removeSelectedVehicles later change it in place. Existing selection state is left as it was.
     */
    public void setVehicles(List<Vehicle> vehicles) {
        this.vehicles = vehicles;
        notifyDataSetChanged();
    }

    public List<Vehicle> getVehicles() {
        return vehicles;
    }

    /**
     * Reverses the caller's list in place, then inserts each vehicle not already present (by
     * equals) at index 0, so the new vehicles land in their original order ahead of the old ones.
     * For example, old [C] plus [A, B] reverses to [B, A], giving [B, C] and then [A, B, C].
     */
    public void prependVehicles(List<Vehicle> vehicles) {
        int newItems = 0;
        Collections.reverse(vehicles);
        boolean updated = false;
        for (Vehicle vehicle : vehicles) {
            if (!this.vehicles.contains(vehicle)) {
                this.vehicles.add(0, vehicle);
                newItems++;
                updated = true;
            }
        }

        // Only the vehicles actually added are counted in the inserted range; duplicates were
        // skipped.
        if (updated) {
            notifyItemRangeInserted(0, newItems);
        }
    }

    public void removeSelectedVehicles() {
        List<Integer> positions = getSelectedPositions();
        // Vehicles are collected first and removed by value afterwards, because removing by index
        // during the loop would shift the later indexes.
        List<Vehicle> toBeRemoved = new ArrayList<>();
        for (int position : positions) {
            toBeRemoved.add(vehicles.get(position));
        }

        for (Vehicle vehicle : toBeRemoved) {
            if (vehicles.contains(vehicle)) {
                vehicles.remove(vehicle);
            }
        }

        // Clearing the selection also triggers the full refresh that shows the removals.
        clearSelection();
    }

    /**
     * Holds one vehicle row's views and the vehicle last bound to it. A tap anywhere on the row
     * reports that vehicle with the holder's current adapter position.
     */
    static class ParkedVehicleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(R.id.iv_picture)
        ImageView ivPicture;

        @InjectView(R.id.tv_num_pictures)
        TextView tvNumPictures;

        @InjectView(R.id.tv_title)
        TextView tvTitle;

        @InjectView(R.id.tv_price)
        TextView tvPrice;

        @InjectView(R.id.tv_year_built)
        TextView tvYearBuilt;

        @InjectView(R.id.tv_transmission)
        TextView tvTransmission;

        @InjectView(R.id.tv_mileage)
        TextView tvMileage;

        @InjectView(R.id.tv_fuel)
        TextView tvFuel;

        @InjectView(R.id.v_triangle_checkbox_background)
        TriangleShapeView vTriangleCheckboxBackground;

        @InjectView(R.id.cb_compare_vehicle)
        CheckBox cbCompareVehicle;

        private final VehicleClickListener listener;
        private Vehicle vehicle;

        ParkedVehicleViewHolder(View view, VehicleClickListener listener) {
            super(view);
            ButterKnife.inject(this, view);
            // The triangle color is set once per holder, not on every bind.
            vTriangleCheckboxBackground.setTriangleColor(Color.parseColor("#9dffffff"));
            this.listener = listener;
            view.setOnClickListener(this);
        }

        public void bindVehicle(Vehicle vehicle) {
            this.vehicle = vehicle;
        }

        @Override
        public void onClick(View view) {
            if (this.listener != null) {
                // Taps that arrive before the first bindVehicle, while no vehicle is set, are
                // ignored.
                if (vehicle != null) {
                    this.listener.onVehicleClicked(vehicle, getAdapterPosition());
                }
            }
        }

        public interface VehicleClickListener {
            void onVehicleClicked(Vehicle vehicle, int position);
        }
    }

    /**
     * Both buttons share this holder as their click listener, and onClick tells them apart by view
     * id.
     */
    static class CompareVehiclesPromptViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(R.id.btn_dismiss)
        Button btnDismiss;

        @InjectView(R.id.btn_do_it_now)
        Button btnDoItNow;

        private final PromptActionListener listener;

        CompareVehiclesPromptViewHolder(View view, PromptActionListener listener) {
            super(view);
            ButterKnife.inject(this, view);
            this.listener = listener;
            btnDismiss.setOnClickListener(this);
            btnDoItNow.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                int id = view.getId();
                if (id == R.id.btn_dismiss) {
                    listener.onDismiss();

                } else if (id == R.id.btn_do_it_now) {
                    listener.onDoItNow();
                }
            }
        }

        private interface PromptActionListener {
            void onDismiss();

            void onDoItNow();
        }
    }

    public interface VehicleActionListener {
        void onVehicleSelected(Vehicle vehicle);
        void onSelectionChanged();
    }

    public interface ComparePromptListener {
        void onComparePromptDismissed();
        void onComparePromptAccepted();
    }
}
