/*
 * Fills the three views of one comparable-attribute row into an AttributeViewHolder and clears
 * them on reset. Each lookup is required, so a row layout lacking any of these ids fails during
 * injection.
 */
package com.zenbetra.android.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class CompareVehicleFragment$AttributesAdapter$AttributeViewHolder$$ViewInjector<T extends CompareVehicleFragment.AttributesAdapter.AttributeViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_value, "field 'tvValue'");
        target.tvValue = finder.castView(view, R.id.tv_value, "field 'tvValue'");
        view = finder.findRequiredView(source, R.id.iv_check_mark, "field 'ivCheckMark'");
        target.ivCheckMark = finder.castView(view, R.id.iv_check_mark, "field 'ivCheckMark'");
    }

    /**
     * Nulls the holder's view fields; ButterKnife's reset entry point calls this.
     */
    @Override public void reset(T target) {
        target.tvTitle = null;
        target.tvValue = null;
        target.ivCheckMark = null;
    }
}
