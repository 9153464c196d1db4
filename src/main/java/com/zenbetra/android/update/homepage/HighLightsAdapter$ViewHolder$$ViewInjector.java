/*
 * Binds the highlight row's title, date and thumbnail views into a HighLightsAdapter.ViewHolder.
 * inject looks up each view by id in the source and casts it to the field's type, and reset clears
 * the same three fields.
 */
package com.zenbetra.android.update.homepage;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class HighLightsAdapter$ViewHolder$$ViewInjector<T extends HighLightsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the row layout, and castView fails when the
    // view's class does not fit the field; the text names the field in either error.
    view = (View) finder.findRequiredView(source, R.id.item_tv_highlight_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.item_tv_highlight_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.item_tv_highlight_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.item_tv_highlight_date, "field 'tvDate'");
    view = (View) finder.findRequiredView(source, R.id.item_iv_highlight_thumbnail, "field 'ivThumbnail'");
    target.ivThumbnail = finder.castView(view, R.id.item_iv_highlight_thumbnail, "field 'ivThumbnail'");
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
    target.tvDate = null;
    target.ivThumbnail = null;
  }
}
