/*
 * List adapter for a dialog of sub-items that can each be checked or unchecked. Rows reuse their
 * views through a Holder kept in the view's tag, and each bind sets the label and check box from
 * the sub-item. A tap anywhere on the row container flips both the box and the sub-item's checked
 * flag. The caller therefore reads the choices back from the same list it passed in.
 */
package com.zenbetra.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;

import java.util.ArrayList;

public class ListCheckableDialogAdapter extends BaseAdapter {

    private final LayoutInflater            inflater;
    private final ArrayList<VehicleConfigItem.SubItem> items;


    public ListCheckableDialogAdapter(Context context, ArrayList<VehicleConfigItem.SubItem> items) {
        inflater                  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items                = items;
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
            view       = inflater.inflate(R.layout.item_checkable_dialog, viewGroup, false);
            holder     = new Holder(view);
            view.setTag(holder);
        } else {
            holder     = (Holder) view.getTag();
        }

        final VehicleConfigItem.SubItem subItem = getSubItem(position);
        holder.checkText.setText(subItem.getLabel());
        holder.checkBox.setChecked(subItem.isChecked());
        // The click lambda needs an effectively final reference, which is why the holder is copied
        // here.
        final Holder holderCopy = holder;
        // Each bind replaces the previous listener, so a recycled row flips the sub-item it now
        // shows rather than the one it showed before.
        holder.container.setOnClickListener(v -> {
            final boolean checked = holderCopy.checkBox.isChecked();
            holderCopy.checkBox.setChecked(!checked);
            subItem.setChecked(!checked);
        });

        return view;
    }

    static class Holder {
        @InjectView(R.id.dialog_item_check)
        View     container;
        @InjectView(R.id.dialog_text_check)
        TextView checkText;
        @InjectView(R.id.dialog_check)
        CheckBox checkBox;
        private Holder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
