/*
 * Binds the compare-prompt row's two buttons into a CompareVehiclesPromptViewHolder. inject looks
 * up each required view by id and casts it into its holder field, and reset nulls both fields so
 * the holder drops those views.
 */
package com.zenbetra.android.ui.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class ParkedVehiclesAdapter$CompareVehiclesPromptViewHolder$$ViewInjector<T extends ParkedVehiclesAdapter.CompareVehiclesPromptViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails with the quoted field description when the layout lacks this id.
        view = finder.findRequiredView(source, R.id.btn_dismiss, "field 'btnDismiss'");
        target.btnDismiss = finder.castView(view, R.id.btn_dismiss, "field 'btnDismiss'");
        view = finder.findRequiredView(source, R.id.btn_do_it_now, "field 'btnDoItNow'");
        target.btnDoItNow = finder.castView(view, R.id.btn_do_it_now, "field 'btnDoItNow'");
    }

    @Override public void reset(T target) {
        target.btnDismiss = null;
        target.btnDoItNow = null;
    }
}
