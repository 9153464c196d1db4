/*
 * Adapts a list of highlight items to list rows, each showing a Picasso-loaded thumbnail, the
 * title with HTML reduced to plain text, and a named date. The list lives in its own field, so
 * getCount, getItem and getView all read it rather than ArrayAdapter's storage, and setHighLights
 * swaps it and refreshes. Rows are recycled through a ViewHolder kept in the row's tag. A tap on a
 * row passes that row's item to the listener given at construction.
 */
package com.zenbetra.android.update.homepage;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.homepage.HighLightDTO;
import com.zenbetra.android.misc.DateTimeFormatter;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HighLightsAdapter extends ArrayAdapter {

    /**
     *  INTERFACES
     */
    interface OnHighLightClickListener {
        /**
         * Receives the item behind the tapped row.
         */
        void onHighLightClicked(HighLightDTO highLight);
    }

    /**
     *  PRIVATE MEMBERS
     */
    private Context context;
    /**
     * Replaced by setHighLights; a null list makes the adapter report zero rows.
     */
    private List<HighLightDTO> highLights;
    private final OnHighLightClickListener listener;

    @Override
    public Object getItem(int position) {
        return getHighLight(position);
    }

    /**
     *  CONSTRUCTOR
     */
    HighLightsAdapter(Context context, List<HighLightDTO> highLights, OnHighLightClickListener listener) {
        // The list is also handed to ArrayAdapter, but setHighLights replaces only the field, so
        // after a swap the superclass still holds the first list.
        super(context, R.layout.highlights_item, highLights);
        this.context = context;
        this.highLights = highLights;
        this.listener = listener;
    }

    public void setHighLights(List<HighLightDTO> highLights) {
        this.highLights = highLights;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return highLights != null ? highLights.size() : 0;
    }

    public HighLightDTO getHighLight(int position) {
        // Returns null when the list is null or empty, or when the position is at or past its end;
        // with three items, position 3 gives null.
        return highLights != null && highLights.size() > 0 && position < highLights.size() ? highLights.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row;
        ViewHolder viewHolder;
        // A new row is inflated only when there is none to reuse, and the cast means the context
        // passed in must be an Activity. A reused row already carries its ViewHolder in the tag,
        // so no view lookups are repeated.
        if (convertView == null) {
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            row = layoutInflater.inflate(R.layout.highlights_item, parent, false);
            viewHolder = new ViewHolder(row);
            row.setTag(viewHolder);
        } else {
            row = convertView;
            viewHolder = (ViewHolder) row.getTag();
        }

        final HighLightDTO highLight = getHighLight(position);
        if(highLight != null) {
            // Picasso rejects an empty path, so an empty image string is swapped for a fixed
            // non-empty one. The same drawable serves as placeholder while loading and as the
            // error image.
            Picasso.with(context).load(highLight.getImage().isEmpty() ? "work_around" : highLight.getImage()).fit().centerCrop()
                    .error(R.drawable.image_placeholder).placeholder(R.drawable.image_placeholder).into(viewHolder.ivThumbnail);

            // Html.fromHtml decodes entities and drops tags, and toString keeps only the plain
            // text.
            viewHolder.tvTitle.setText(Html.fromHtml(highLight.getTitle()).toString());


            String namedDate = DateTimeFormatter.getNamedDate(highLight.getDate());
            viewHolder.tvDate.setText(namedDate);

            // The listener is set again on every bind, so a recycled row reports its current item,
            // not the one it showed before.
            row.setOnClickListener(v -> {
                listener.onHighLightClicked(highLight);
            });
        } else {
            // A null item, which getHighLight returns for positions past the list end, ends
            // getView with an exception.
            throw new NullPointerException();
        }

        return row;
    }

    /**
     * Holds the three row views that ButterKnife injects in the constructor.
     */
    static final class ViewHolder {
        @InjectView(R.id.item_tv_highlight_title) TextView tvTitle;
        @InjectView(R.id.item_tv_highlight_date) TextView tvDate;
        @InjectView(R.id.item_iv_highlight_thumbnail) ImageView ivThumbnail;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
