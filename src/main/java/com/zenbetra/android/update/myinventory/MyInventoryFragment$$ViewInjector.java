/*
 * Binds MyInventoryFragment's four view fields from the layout and connects the create-vehicle
 * button to its showCreateListingActivity method. findRequiredView looks up each id, and castView
 * converts the result to the field's type. reset clears the same four fields but leaves the
 * button's click listener in place.
 */
package com.zenbetra.android.update.myinventory;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class MyInventoryFragment$$ViewInjector<T extends MyInventoryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field's declared type is View, so unlike the other fields this one needs no castView
    // step.
    target.emptyView = (View) finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    view = (View) finder.findRequiredView(source, R.id.stateSpinner, "field 'stateSpinner'");
    target.stateSpinner = (Spinner) finder.castView(view, R.id.stateSpinner, "field 'stateSpinner'");
    view = (View) finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The button is not kept in any field; only the listener attached below refers to it, and that
    // listener captures the target.
    view = (View) finder.findRequiredView(source, R.id.v_create_vehicle_btn, "method 'showCreateListingActivity'");
    // DebouncingOnClickListener calls doClick, which forwards the click to the fragment method
    // named in the lookup description.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.showCreateListingActivity();
        }
      });
  }

  /**
   * Only the four fields are nulled; the click listener stays on the button view.
   */
  @Override public void reset(T target) {
    target.emptyView = null;
    target.stateSpinner = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
