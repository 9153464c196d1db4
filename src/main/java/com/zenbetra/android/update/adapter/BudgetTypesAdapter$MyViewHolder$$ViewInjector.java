/*
 * Binds the budget holder's label. inject looks up the required view with id item_tv_budget inside
 * source and casts it into target.tvBudget. reset sets that field back to null so the holder stops
 * referencing the view.
 */
package com.zenbetra.android.update.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class BudgetTypesAdapter$MyViewHolder$$ViewInjector<T extends BudgetTypesAdapter.MyViewHolder> implements ButterKnife.Injector<T> {
    @Override 
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_tv_budget, "field 'tvBudget'");
        target.tvBudget = finder.castView(view, R.id.item_tv_budget, "field 'tvBudget'");
    }

    @Override 
    public void reset(T target) {
        target.tvBudget = null;
    }
}
