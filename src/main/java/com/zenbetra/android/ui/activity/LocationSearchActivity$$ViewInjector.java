/*
 * Binds LocationSearchActivity's query field, result list and progress bar to their fields by
 * resource id, and makes the "use location" row call useDeviceLocation. Both inject and reset run
 * the BaseActionBarActivity version first, so the inherited bindings are set before these and
 * cleared before these.
 */
package com.zenbetra.android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

/**
 * Binds the place field, the result list and the "use location" row after the base bindings.
 */
public class LocationSearchActivity$$ViewInjector<T extends LocationSearchActivity> extends BaseActionBarActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView throws an exception that names the field when the id is not in the layout,
    // so a layout missing any of these four views cannot be injected.
    view = finder.findRequiredView(source, R.id.et_location_query, "field 'etQuery'");
    target.etQuery = finder.castView(view, R.id.et_location_query, "field 'etQuery'");
    view = finder.findRequiredView(source, R.id.lv_locations, "field 'lvLocations'");
    target.lvLocations = finder.castView(view, R.id.lv_locations, "field 'lvLocations'");
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.pb_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.tv_use_location, "method 'useDeviceLocation'");
    // The debouncing listener ignores a click that arrives right after one it has just handled, so
    // a quick double tap calls useDeviceLocation once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.useDeviceLocation();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Only the three view fields are cleared; the click listener set in inject stays on its view.
    target.etQuery = null;
    target.lvLocations = null;
    target.pbLoading = null;
  }
}
