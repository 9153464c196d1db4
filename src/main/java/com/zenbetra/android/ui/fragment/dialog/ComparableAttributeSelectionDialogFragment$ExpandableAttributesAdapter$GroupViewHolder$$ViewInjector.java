/*
 * Binds the section header holder of the comparable-attribute dialog: inject finds the title text
 * view by its group-title id in the source and stores it in the holder, and reset sets that field
 * back to null.
 */
package com.zenbetra.android.ui.fragment.dialog;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class ComparableAttributeSelectionDialogFragment$ExpandableAttributesAdapter$GroupViewHolder$$ViewInjector<T extends com.zenbetra.android.ui.fragment.dialog.ComparableAttributeSelectionDialogFragment.ExpandableAttributesAdapter.GroupViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_group_title, "field 'tvTitle'"), R.id.tv_group_title, "field 'tvTitle'");
    }

    @Override
    public void reset(T target) {
        target.tvTitle = null;
    }
}
