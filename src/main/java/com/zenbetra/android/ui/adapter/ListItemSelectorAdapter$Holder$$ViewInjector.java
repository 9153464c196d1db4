/*
 * Binds the selector row's single title view. inject finds it by id in the source and casts it,
 * failing if it is missing, and reset sets it back to null.
 */
package com.zenbetra.android.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class ListItemSelectorAdapter$Holder$$ViewInjector<T extends ListItemSelectorAdapter.Holder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.text = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'text'"), R.id.tv_title, "field 'text'");
  }

  @Override public void reset(T target) {
    target.text = null;
  }
}
