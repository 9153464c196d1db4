/*
 * Fills and clears the single title field of an expandable-list group header holder, using the
 * tv_group_title view found in the source.
 */
package com.zenbetra.android.update.createlisting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class CreateListingModelsAdapterFactory$ExpandableModelsAdapter$GroupViewHolder$$ViewInjector<T extends CreateListingModelsAdapterFactory.ExpandableModelsAdapter.GroupViewHolder> implements ButterKnife.Injector<T> {
  /**
   * The lookup is required, so a header layout without tv_group_title fails here rather than
   * leaving tvTitle null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_group_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_group_title, "field 'tvTitle'");
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
  }
}
