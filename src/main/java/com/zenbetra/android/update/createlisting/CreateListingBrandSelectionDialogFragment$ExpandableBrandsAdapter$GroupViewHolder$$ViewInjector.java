/*
 * Binds a brand group holder's title text view from its header view by resource id, and sets it
 * back to null on reset.
 */
package com.zenbetra.android.update.createlisting;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class CreateListingBrandSelectionDialogFragment$ExpandableBrandsAdapter$GroupViewHolder$$ViewInjector<T extends CreateListingBrandSelectionDialogFragment.ExpandableBrandsAdapter.GroupViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The header layout must contain tv_group_title, otherwise findRequiredView throws and names
    // tvTitle in its message.
    view = finder.findRequiredView(source, R.id.tv_group_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_group_title, "field 'tvTitle'");
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
  }
}
