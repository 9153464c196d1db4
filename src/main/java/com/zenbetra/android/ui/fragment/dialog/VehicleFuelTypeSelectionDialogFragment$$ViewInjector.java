/*
 * Binds the fuel type fragment's heading title, fuel type list and apply button container to its
 * fields, and sends clicks on the apply button to applyButtonTapped. reset sets the three fields
 * back to null.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class VehicleFuelTypeSelectionDialogFragment$$ViewInjector<T extends VehicleFuelTypeSelectionDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_heading_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.tv_heading_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.lv_fuel_types, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_fuel_types, "field 'listView'");
    view = finder.findRequiredView(source, R.id.v_apply_button_container, "field 'applyButtonContainer'");
    target.applyButtonContainer = finder.castView(view, R.id.v_apply_button_container, "field 'applyButtonContainer'");
    // The apply button is looked up only to attach a click listener. No field keeps it, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.v_apply_btn, "method 'applyButtonTapped'");
    // DebouncingOnClickListener ignores further clicks until its re-enable has been posted, so a
    // fast double tap calls applyButtonTapped once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.applyButtonTapped();
      }
    });
  }

  @Override public void reset(T target) {
    target.titleTextView = null;
    target.listView = null;
    target.applyButtonContainer = null;
  }
}
