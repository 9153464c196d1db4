/*
 * Fills a fuel type row holder with the title text and checkbox taken from the row view, and reset
 * clears both references. findRequiredView fails when either id is missing from the row layout.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class VehicleFuelTypeSelectionDialogFragment$VehicleFuelTypeAdapter$ViewHolder$$ViewInjector<T extends VehicleFuelTypeSelectionDialogFragment.VehicleFuelTypeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.cb_title, "field 'cbTitle'");
    target.cbTitle = finder.castView(view, R.id.cb_title, "field 'cbTitle'");
  }

  /**
   * After this the holder has no views until inject runs again.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.cbTitle = null;
  }
}
