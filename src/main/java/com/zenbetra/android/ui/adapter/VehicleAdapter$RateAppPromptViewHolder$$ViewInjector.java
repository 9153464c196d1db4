/*
 * Binds the three buttons of the rate-app prompt row to a RateAppPromptViewHolder's fields and
 * clears them again. inject looks up each required view by id under source through the finder,
 * which also casts it to TextView. reset nulls the same three fields, so every field set in inject
 * needs a matching line there.
 */
package com.zenbetra.android.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class VehicleAdapter$RateAppPromptViewHolder$$ViewInjector<T extends VehicleAdapter.RateAppPromptViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.dismissButton = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_dismiss, "field 'dismissButton'"), R.id.tv_dismiss, "field 'dismissButton'");
        target.yesButton = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_yes, "field 'yesButton'"), R.id.tv_yes, "field 'yesButton'");
        target.noButton = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_no, "field 'noButton'"), R.id.tv_no, "field 'noButton'");
    }

    @Override
    public void reset(T target) {
        target.dismissButton = null;
        target.yesButton = null;
        target.noButton = null;
    }

}
