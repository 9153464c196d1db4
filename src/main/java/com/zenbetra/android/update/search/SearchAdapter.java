/*
 * Adapts a list of Suggestion items to a ListView of single-text rows. A Suggestion holds a brand
 * id, an optional model id and display text. Count and item access read the suggestions field,
 * which updateSuggestions can replace, rather than ArrayAdapter's own storage. Each row is
 * inflated once, and its ViewHolder is kept in the view's tag for reuse. Every bind sets the text
 * and a click listener that reports the row's suggestion to the OnSuggestionClickListener.
 */
package com.zenbetra.android.update.search;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;

import java.util.List;

public class SearchAdapter extends ArrayAdapter {
    private List<Suggestion> suggestions;
    private Context context;
    private final OnSuggestionClickListener listener;

    /**
     * Delegating to getSuggestion makes a position past the end return null instead of throwing.
     */
    @Override
    public Object getItem(int position) {
        return getSuggestion(position);
    }

    /**
     * A suggestion built from a brand has a null modelId; one built from a make has both ids.
     */
    public static class Suggestion {
        private Long brandId;
        private Long modelId;
        private String text;

        Suggestion(Long brandId, Long modelId, String text) {
            this.brandId = brandId;
            this.modelId = modelId;
            this.text = text;
        }

        public Long getBrandId() {
            return brandId;
        }

        public Long getModelId() {
            return modelId;
        }

        public String getText() {
            return text;
        }
    }

    static final class ViewHolder {
        @InjectView(R.id.item_tv_suggestion)
        TextView tvSuggestion;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    interface OnSuggestionClickListener {
        void onSuggestionClick(Suggestion suggestion);
    }

    /**
     * The list is passed to ArrayAdapter as well, but count and rows read the field, which
     * updateSuggestions may point to a different list.
     */
    SearchAdapter(Context context, List<Suggestion> suggestions, OnSuggestionClickListener listener) {
        super(context, R.layout.search_suggestions_item, suggestions);
        this.context = context;
        this.suggestions = suggestions;
        this.listener = listener;
    }

    /**
     * Swaps the list and makes the ListView ask for the count and the rows again.
     */
    public void updateSuggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return suggestions != null ? suggestions.size() : 0;
    }

    public Suggestion getSuggestion(int position) {
        // Returns null for a null or empty list, or for a position at or beyond its size.
        if (suggestions == null || suggestions.size() <= 0 || position >= suggestions.size()) return null;
        return suggestions.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            // The context must be an Activity, because the inflater is taken from it by a cast.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.search_suggestions_item, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Suggestion suggestion = getSuggestion(position);
        // A null here means the position is outside the list; it throws rather than drawing an
        // empty row.
        if (suggestion == null) {
            throw new NullPointerException();
        }
        viewHolder.tvSuggestion.setText(suggestion.getText());
        // The listener is reset on every bind, so a recycled row reports its current suggestion,
        // not the one it showed before.
        viewHolder.tvSuggestion.setOnClickListener((view1) -> listener.onSuggestionClick(suggestion));
        return view;
    }
}
