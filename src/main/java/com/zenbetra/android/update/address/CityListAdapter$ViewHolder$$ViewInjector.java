/*
 * Binds a city row's container and title into the holder's fields, throwing if the row view lacks
 * either id; reset nulls both so the holder stops referencing them.
 */
package com.zenbetra.android.update.address;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class CityListAdapter$ViewHolder$$ViewInjector<T extends com.zenbetra.android.update.address.CityListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.simple_item_container, "field 'container'");
    target.container = finder.castView(view, R.id.simple_item_container, "field 'container'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Clears exactly the two fields set by inject.
   */
  @Override public void reset(T target) {
    target.container = null;
    target.tvTitle = null;
  }
}
