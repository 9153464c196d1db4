/*
 * RecyclerView adapter that shows each sub-item's label as one text row and reports taps by
 * position. Each holder stores the position it was last bound to. A row click passes that position
 * to the holder's callback, which the adapter wires to the outer OnItemSelectedListener. Only the
 * index is passed on, so the caller must map it back to its own list.
 */
package com.zenbetra.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;

import java.util.ArrayList;

public class CityAutoCompleteDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemSelectedListener listener;
    private ArrayList<VehicleConfigItem.SubItem> items;
    private Context context;

    public CityAutoCompleteDialogAdapter(Context context, ArrayList<VehicleConfigItem.SubItem> items, OnItemSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row uses the same holder type, so the cast holds for holders made by
        // onCreateViewHolder.
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.text_view_item, parent, false);
        // With no listener set, a tap is ignored.
        ViewHolder.OnItemClickListener onClickListener = (int position) -> {
            if (listener != null) {
                listener.onItemSelected(position);
            }
        };
        return new ViewHolder(view, onClickListener);
    }

    public void bindItemViewHolder(ViewHolder holder, final int position) {
        final VehicleConfigItem.SubItem item = items.get(position);
        holder.textView.setText(item.getLabel());
        // The position is stored on every bind because recycled holders move between rows. Without
        // this, a click would report the holder's earlier row.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final OnItemClickListener listener;

        @InjectView(R.id.text_view)
        TextView   textView;

        /**
         * Set by the adapter on each bind and zero until the first one.
         */
        private int position;

        public ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(position);
            }
        }

        // Define the callback interface
        public interface OnItemClickListener {
            void onItemClick(int position);
        }
    }

    // Define the callback interface
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
