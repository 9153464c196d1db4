/*
 * Binds the status row holder's single title text view from the row layout and clears it on reset.
 * The lookup fails when the layout lacks that id.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class VehicleStatusSelectionDialogFragment$PossibleStatusAdapter$ViewHolder$$ViewInjector<T extends VehicleStatusSelectionDialogFragment.PossibleStatusAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
  }
}
