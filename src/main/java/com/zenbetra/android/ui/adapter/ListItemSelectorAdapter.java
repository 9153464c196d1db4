/*
 * List adapter for a single-choice dialog that shows each sub-item's label and marks the current
 * choice by text color. The chosen id is fixed at construction. Rows reuse their views through a
 * Holder stored in the view's tag.
 */
package com.zenbetra.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;

import java.util.ArrayList;

public class ListItemSelectorAdapter extends BaseAdapter {

    private final LayoutInflater            inflater;
    private final ArrayList<VehicleConfigItem.SubItem> items;
    /**
     * Compared against each sub-item's id. If no id matches, every row is grey.
     */
    private final int selectedId;


    public ListItemSelectorAdapter(Context context, ArrayList<VehicleConfigItem.SubItem> items, int selectedId) {
        inflater            = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items          = items;
        this.selectedId     = selectedId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getSubItem(position);
    }

    public VehicleConfigItem.SubItem getSubItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view       = inflater.inflate(R.layout.item_simple, viewGroup, false);
            holder     = new Holder(view);
            view.setTag(holder);
        } else {
            holder     = (Holder) view.getTag();
        }

        final String itemSubItemName = getSubItem(position).getLabel();
        holder.text.setText(itemSubItemName);

        // The color is set on every bind, not only on the matching row, so a recycled view never
        // keeps black from an earlier row. For example, with selectedId 3 the item with id 3 is
        // black and all others are #666666.
        final int color = getSubItem(position).getId() == selectedId ? Color.BLACK : Color.parseColor("#666666");
        holder.text.setTextColor(color);
        return view;
    }

    static class Holder {
        @InjectView(R.id.tv_title)
        TextView   text;
        private Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
