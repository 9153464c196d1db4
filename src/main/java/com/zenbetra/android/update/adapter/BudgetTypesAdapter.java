/*
 * Shows a list of price-range items as buttons in a RecyclerView and reports the chosen item's
 * value to a listener. onCreateViewHolder and onBindViewHolder forward to typed helpers: one
 * inflates the button layout into a MyViewHolder, the other binds one item to it. Each row shows
 * the item's key as its label, but a click passes the item's value, so the two fields can differ.
 * The list and listener are fixed in the constructor and shared by every bind.
 */
package com.zenbetra.android.update.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.bobsettings.CategoryPriceRangeConfig;

import java.util.List;

public class BudgetTypesAdapter extends RecyclerView.Adapter {

    private List<CategoryPriceRangeConfig.PriceRangeItem> items;

    private final OnBudgetSelectedListener listener;

    public interface OnBudgetSelectedListener {
        void onBudgetSelected(String budget);
    }

    public BudgetTypesAdapter(List<CategoryPriceRangeConfig.PriceRangeItem> items, OnBudgetSelectedListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_budget_button, parent , false);
        return new MyViewHolder(view);
    }

    public void bindViewHolder(MyViewHolder holder, int position) {
        CategoryPriceRangeConfig.PriceRangeItem item = items.get(position);
        holder.tvBudget.setText(item.key);
        // The lambda captures this position's item, so a recycled holder gets a new listener on
        // each bind and reports the value of the row it currently shows.
        holder.tvBudget.setOnClickListener(v -> listener.onBudgetSelected(item.value));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder instances.
        bindViewHolder((MyViewHolder) holder, position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.item_tv_budget) TextView tvBudget;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }
}
