/*
 * Shows cities as single-line rows in a RecyclerView and reports the tapped city to a listener.
 * Each row inflates item_simple, and binding clears the title, writes the city name and sets a
 * click handler on the row container that looks the city up by the position it was bound at.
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
import com.zenbetra.android.data.db.entity.City;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, which getItemCount treats as an empty list.
     */
    private List<City> cities;
    private OnCityClickListener listener;

    /**
     * Implemented by whoever builds the adapter, to receive the tapped city.
     */
    interface OnCityClickListener {
        void onCityClick(City city);
    }

    CityListAdapter(List<City> cities, OnCityClickListener listener) {
        this.cities = cities;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_simple, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        City city = cities.get(position);
        ViewHolder viewHolder = ((ViewHolder) holder);

        viewHolder.clearTitle();
        viewHolder.bindCity(city);
        // The handler is replaced on every bind, so a recycled row reports the city at its new
        // position.
        viewHolder.setClickListener(position);
    }

    @Override
    public int getItemCount() {
        return (cities != null) ? cities.size() : 0;
    }

    /**
     * An inner class so the click handler can reach the adapter's list and listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_title)
        TextView tvTitle;

        @InjectView(R.id.simple_item_container)
        LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        private void clearTitle(){
            tvTitle.setText("");
        }

        private void bindCity(City city){
            tvTitle.setText(city.getName());
        }

        private void setClickListener(final int position){
            // The position is fixed at bind time, and the city at that index is looked up when the
            // row is tapped.
            container.setOnClickListener(view -> listener.onCityClick(cities.get(position)));
        }
    }
}
