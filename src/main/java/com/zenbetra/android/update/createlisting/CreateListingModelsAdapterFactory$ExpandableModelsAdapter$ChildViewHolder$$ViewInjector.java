/*
 * Binds the two views of an expandable-list child row to a holder's fields and clears them again.
 * inject must run before the holder's fields are read, and reset sets both fields back to null.
 */
package com.zenbetra.android.update.createlisting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class CreateListingModelsAdapterFactory$ExpandableModelsAdapter$ChildViewHolder$$ViewInjector<T extends CreateListingModelsAdapterFactory.ExpandableModelsAdapter.ChildViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up by id in source and cast to its field type. The description string
   * names the field in ButterKnife's error if the view is missing or of the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_child_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_child_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.iv_child_flag, "field 'ivFlag'");
    target.ivFlag = (ImageView) finder.castView(view, R.id.iv_child_flag, "field 'ivFlag'");
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
    target.ivFlag = null;
  }
}
