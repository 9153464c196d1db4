/*
 * Binds and unbinds the title view of a flat-list row holder; inject must run before title is
 * read.
 */
package com.zenbetra.android.update.createlisting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class CreateListingModelsAdapterFactory$ModelsAdapter$ViewHolder$$ViewInjector<T extends CreateListingModelsAdapterFactory.ModelsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * The view with id model_title becomes target.title; reset nulls it so the holder drops the
   * reference to the row view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.model_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.model_title, "field 'title'");
  }

  @Override public void reset(T target) {
    target.title = null;
  }
}
