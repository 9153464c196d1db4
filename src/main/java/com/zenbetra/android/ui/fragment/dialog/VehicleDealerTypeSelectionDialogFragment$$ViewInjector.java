/*
 * Binds the dealer-type fragment's views from its inflated layout and clears them later. inject
 * finds the heading, the dealer list and the apply-button container by id, casts each into its
 * target field, and routes apply-button clicks to applyButtonTapped; reset nulls those three
 * fields.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class VehicleDealerTypeSelectionDialogFragment$$ViewInjector<T extends com.zenbetra.android.ui.fragment.dialog.VehicleDealerTypeSelectionDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_heading_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.tv_heading_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.lv_dealers, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_dealers, "field 'listView'");
    view = finder.findRequiredView(source, R.id.v_apply_button_container, "field 'applyButtonContainer'");
    target.applyButtonContainer = finder.castView(view, R.id.v_apply_button_container, "field 'applyButtonContainer'");
    view = finder.findRequiredView(source, R.id.v_apply_btn, "method 'applyButtonTapped'");
    // ButterKnife's debouncing listener drops rapid repeat taps, so a quick double tap does not
    // send the selection twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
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
