/*
 * Supplies a RecyclerView with vehicle subcategory rows, each showing a bundled drawable icon and
 * the subcategory name. The icon comes from getIconResId, which maps the numeric catalog category
 * id to a drawable. Because no image is downloaded, the adapter needs no Context. onBindViewHolder
 * runs clear, bind and bindClickListener in turn. A tap hands the tapped VehicleSubCategory to
 * OnCategoryClickListener.
 */
package com.zenbetra.android.update.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.vehiclesubcategory.VehicleSubCategoryConfig;

import java.util.List;

public class VehicleSubcategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<VehicleSubCategoryConfig.VehicleSubCategory> categories;

    private final OnCategoryClickListener listener;

    /**
     * Either the list or the listener may be set. A null list renders as empty, but clicks call
     * the listener without a null check.
     */
    public VehicleSubcategoryAdapter(List<VehicleSubCategoryConfig.VehicleSubCategory> categories,
                                     OnCategoryClickListener listener) {

        this.categories = categories;
        this.listener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_subcategory_item, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final VehicleSubCategoryConfig.VehicleSubCategory category = this.categories.get(position);

        final ViewHolder holder = (ViewHolder) viewHolder;

        holder.clear();

        holder.bind(category);

        holder.bindClickListener(position);

    }

    @Override
    public int getItemCount() {

        // A null category list counts as zero rows, so no binding and no get call ever happen on
        // it.
        return categories != null ? categories.size() : 0;

    }

    /**
     * Maps a catalog category id to its local icon. Ids 4 to 11 pick commercial icons, 15 to 28
     * motorcycle icons and 32 to 44 car icons. Any unlisted id falls to the default, so 35 gives
     * ic_cars_suv while 12 or 40 give ic_commercial_others.
     */
    private int getIconResId(int catalogCategoryId) {

        int iconResId;

        switch (catalogCategoryId) {

            case 4: // FORKLIFT COMMERCIALS
                iconResId = R.drawable.ic_commercial_forklift;
                break;
            case 6: // BUS COMMERCIALS
                iconResId = R.drawable.ic_commercial_bus;
                break;
            case 7: // CONSTRUCTION COMMERCIALS
                iconResId = R.drawable.ic_commercial_construction;
                break;
            case 11: // TRUCK COMMERCIALS
                iconResId = R.drawable.ic_commercial_truck;
                break;

            case 15: // SCOOTERS MOTORCYCLES
                iconResId = R.drawable.ic_motorcycles_scooter;
                break;
            case 23: // STANDARD MOTORCYCLES
                iconResId = R.drawable.ic_motorcycles_standard;
                break;
            case 25: // OFF ROAD MOTORCYCLES
                iconResId = R.drawable.ic_motorcycles_off_road;
                break;
            case 26: // SPORTS MOTORCYCLES
                iconResId = R.drawable.ic_motorcycles_sports;
                break;
            case 28: // CRUISER TYPE MOTORCYCLES
                iconResId = R.drawable.ic_motorcycles_cruiser_type;
                break;

            case 32: // SPORTS CARS
                iconResId = R.drawable.ic_cars_sports;
                break;
            case 34: // PICK UP CARS
                iconResId = R.drawable.ic_cars_pick_up;
                break;
            case 35: // SUV CARS
                iconResId = R.drawable.ic_cars_suv;
                break;
            case 36: // VAN CARS
                iconResId = R.drawable.ic_cars_van;
                break;
            case 37: // ECO CARS
                iconResId = R.drawable.ic_cars_eco;
                break;
            case 38: // LUXURIOUS CARS
                iconResId = R.drawable.ic_cars_luxury;
                break;
            case 42: // HATCHBACK CARS
                iconResId = R.drawable.ic_cars_hatchback;
                break;
            case 43: // SEDAN CARS
                iconResId = R.drawable.ic_cars_sedan;
                break;
            case 44: // MPV CARS
                iconResId = R.drawable.ic_cars_mpv;
                break;

            // The catch-all makes sure every id, including new or unknown ones, still gets an
            // icon.
            default: // OTHERS
                iconResId = R.drawable.ic_commercial_others;
        }

        return iconResId;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.item_view_root)
        View rootView;

        @InjectView(R.id.item_iv_subcategory_thumbnail)
        ImageView ivThumbnail;

        @InjectView(R.id.item_tv_subcategory_name)
        TextView tvName;

        private ViewHolder(View view) {

            super(view);

            ButterKnife.inject(this, view);

        }

        private void bind(VehicleSubCategoryConfig.VehicleSubCategory category) {

            // id_catalog_category is a String, so it is parsed first. "43" becomes 43 and selects
            // the sedan icon. Integer.parseInt throws NumberFormatException on null or non-numeric
            // text, which would stop the bind.
            ivThumbnail.setImageResource(getIconResId(Integer.parseInt(category.id_catalog_category)));

            tvName.setText(category.name);

        }

        private void clear() {

            // Only the name needs clearing; bind always overwrites the icon with setImageResource.
            tvName.setText("");

        }

        private void bindClickListener(int position) {

            // The category is read from the list at tap time using the position captured during
            // bind.
            rootView.setOnClickListener (view -> listener.onCategoryClicked(categories.get(position)));

        }

    }

    /**
     * The host implements this to receive the full VehicleSubCategory object that was tapped, not
     * just its id.
     */
    interface OnCategoryClickListener {

        void onCategoryClicked(VehicleSubCategoryConfig.VehicleSubCategory category);

    }

}
