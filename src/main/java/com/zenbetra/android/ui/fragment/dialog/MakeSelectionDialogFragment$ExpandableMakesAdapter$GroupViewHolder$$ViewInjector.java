/*
 * Looks up the group header's title view by its required id and stores it in the group holder. A
 * missing id throws during inject, and reset sets that one field back to null.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class MakeSelectionDialogFragment$ExpandableMakesAdapter$GroupViewHolder$$ViewInjector<T extends com.zenbetra.android.ui.fragment.dialog.MakeSelectionDialogFragment.ExpandableMakesAdapter.GroupViewHolder>
implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_group_title, "field 'tvTitle'"), R.id.tv_group_title, "field 'tvTitle'");
    }

    @Override
    public void reset(T target) {
        target.tvTitle = null;
    }
}
