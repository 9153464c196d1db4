/*
 * Fills AdViewHolder.adContainer from the ll_container id, failing if the row layout lacks it, and
 * nulls the field on reset so the holder drops the view.
 */
package com.zenbetra.android.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class SectionedAdsAdapter$AdViewHolder$$ViewInjector<T extends SectionedAdsAdapter.AdViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_container, "field 'adContainer'");
    target.adContainer = finder.castView(view, R.id.ll_container, "field 'adContainer'");
  }

  @Override
  public void reset(T target) {
    target.adContainer = null;
  }
}
