/*
 * Binds the city row's single text view. inject finds it by id in the given source and casts it,
 * failing if it is missing, and reset sets the field back to null.
 */
package com.zenbetra.android.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class CityAutoCompleteDialogAdapter$ViewHolder$$ViewInjector<T extends CityAutoCompleteDialogAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.textView = (TextView) finder.castView(finder.findRequiredView(source, R.id.text_view, "field 'textView'"), R.id.text_view, "field 'textView'");
  }

  @Override public void reset(T target) {
    target.textView = null;
  }
}
