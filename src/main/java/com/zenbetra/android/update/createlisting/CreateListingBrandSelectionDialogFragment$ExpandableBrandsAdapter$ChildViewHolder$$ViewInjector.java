/*
 * Binds a brand row holder's title text view and flag image view from its row view by resource id,
 * and sets both fields back to null on reset.
 */
package com.zenbetra.android.update.createlisting;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class CreateListingBrandSelectionDialogFragment$ExpandableBrandsAdapter$ChildViewHolder$$ViewInjector<T extends CreateListingBrandSelectionDialogFragment.ExpandableBrandsAdapter.ChildViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted field name goes into that
    // error message, so the row layout must contain both ids.
    view = finder.findRequiredView(source, R.id.tv_child_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_child_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_child_flag, "field 'ivFlag'");
    target.ivFlag = finder.castView(view, R.id.iv_child_flag, "field 'ivFlag'");
  }

  /**
   * Releases both views so the holder no longer points at the row after reset.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.ivFlag = null;
  }
}
