/*
 * Renders vehicle subcategories as clickable cards in a RecyclerView, each with the category name
 * and an icon, and hands the whole tapped category object to a listener. onCreateViewHolder and
 * onBindViewHolder forward to typed helpers. inflateViewHolder builds a MyViewHolder from the card
 * layout. bindViewHolder fills it, parsing the category's id_catalog_category string into an int
 * and mapping that int to a drawable. The list and listener come only from the constructor and are
 * shared by every bind.
 */
package com.zenbetra.android.update.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.vehiclesubcategory.VehicleSubCategoryConfig;

import java.util.List;

public class VehicleSubCategoriesAdapter extends RecyclerView.Adapter {

    private OnCategorySelectedListener listener;
    private List<VehicleSubCategoryConfig.VehicleSubCategory> categories;

    public VehicleSubCategoriesAdapter(List<VehicleSubCategoryConfig.VehicleSubCategory> categories, OnCategorySelectedListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(VehicleSubCategoryConfig.VehicleSubCategory category);
    }

    /**
     * Holds the card's image, title and container; ButterKnife fills all three fields through the
     * generated injector when the holder is constructed.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_type_item) ImageView ivTypeImage;
        @InjectView(R.id.tv_type_title) TextView tvTypeTitle;
        @InjectView(R.id.card_type_item) LinearLayout cardTypeItem;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_type_card, parent , false);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    public void bindViewHolder(MyViewHolder holder, int position) {
        VehicleSubCategoryConfig.VehicleSubCategory category = categories.get(position);
        holder.tvTypeTitle.setText(category.name);
        // Integer.parseInt throws NumberFormatException if id_catalog_category is null or not a
        // decimal integer, so binding such a row fails. For example, a parsed id of 42 gives the
        // hatchback icon.
        holder.ivTypeImage.setImageResource(getDrawableForCategory(Integer.parseInt(category.id_catalog_category)));
        // The whole card takes the click, and the lambda captures this position's category object,
        // so a recycled holder reports the row it currently shows.
        holder.cardTypeItem.setOnClickListener(view -> listener.onCategorySelected(category));
    }

    // Maps a catalog category id to its icon; unknown ids get the generic commercial icon
    private int getDrawableForCategory(int categoryId) {
        // Car ids lie between 32 and 44, motorcycle ids between 15 and 28 and commercial ids
        // between 4 and 11. An id without its own case, such as 33, shows the default icon.
        switch (categoryId) {
            case 42:
                return R.drawable.ic_cars_hatchback;
            case 43:
                return R.drawable.ic_cars_sedan;
            case 44:
                return R.drawable.ic_cars_mpv;
            case 32:
                return R.drawable.ic_cars_sports;
            case 35:
                return R.drawable.ic_cars_suv;
            case 36:
                return R.drawable.ic_cars_van;
            case 34:
                return R.drawable.ic_cars_pick_up;
            case 38:
                return R.drawable.ic_cars_luxury;
            case 37:
                return R.drawable.ic_cars_eco;
            case 23:
                return R.drawable.ic_motorcycles_standard;
            case 26:
                return R.drawable.ic_motorcycles_sports;
            case 28:
                return R.drawable.ic_motorcycles_cruiser_type;
            case 25:
                return R.drawable.ic_motorcycles_off_road;
            case 15:
                return R.drawable.ic_motorcycles_scooter;
            case 11:
                return R.drawable.ic_commercial_truck;
            case 4:
                return R.drawable.ic_commercial_forklift;
            case 6:
                return R.drawable.ic_commercial_bus;
            case 7:
                return R.drawable.ic_commercial_construction;
            default: return R.drawable.ic_commercial_others;
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and gives zero rows.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder returning only MyViewHolder instances.
        bindViewHolder((MyViewHolder) holder, position);
    }
}
