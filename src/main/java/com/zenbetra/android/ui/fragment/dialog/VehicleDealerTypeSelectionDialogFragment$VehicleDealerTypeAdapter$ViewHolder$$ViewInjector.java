/*
 * Binds a dealer-type row's title text and checkbox into its ViewHolder by id, and reset clears
 * both fields; each lookup is required, so the row layout must hold both views.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class VehicleDealerTypeSelectionDialogFragment$VehicleDealerTypeAdapter$ViewHolder$$ViewInjector<T extends com.zenbetra.android.ui.fragment.dialog.VehicleDealerTypeSelectionDialogFragment.VehicleDealerTypeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.cb_title, "field 'cbTitle'");
    // The view under cb_title must be a CheckBox, or the cast into cbTitle fails.
    target.cbTitle = finder.castView(view, R.id.cb_title, "field 'cbTitle'");
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
    target.cbTitle = null;
  }
}
