/*
 * Binds the suggestion text view of a list row into SearchAdapter.ViewHolder and nulls it on
 * reset; the row layout must contain that id or inject fails.
 */
package com.zenbetra.android.update.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class SearchAdapter$ViewHolder$$ViewInjector<T extends com.zenbetra.android.update.search.SearchAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.tvSuggestion = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_tv_suggestion, "field 'tvSuggestion'"), R.id.item_tv_suggestion, "field 'tvSuggestion'");
    }

    @Override
    public void reset(T target) {
        target.tvSuggestion = null;
    }
}
