package com.zenbetra.android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

/**
 * Binds the drawer, the result list and its progress bar after the base bindings; each view is
 * required.
 */
public class CatalogActivity$$ViewInjector<T extends CatalogActivity> extends BaseActionBarActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.dl_catalog, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.dl_catalog, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.rv_vehicles, "field 'rvVehicles'");
    target.rvVehicles = finder.castView(view, R.id.rv_vehicles, "field 'rvVehicles'");
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.pb_loading, "field 'pbLoading'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.drawerLayout = null;
    target.rvVehicles = null;
    target.pbLoading = null;
  }
}
