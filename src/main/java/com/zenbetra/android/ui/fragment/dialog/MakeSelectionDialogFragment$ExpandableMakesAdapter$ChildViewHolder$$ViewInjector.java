/*
 * Fills the child row holder's title text and checkbox from a row inflated from the checkbox item
 * layout. Both ids are required. reset clears the two fields so a discarded row no longer holds
 * its views.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class MakeSelectionDialogFragment$ExpandableMakesAdapter$ChildViewHolder$$ViewInjector<T extends com.zenbetra.android.ui.fragment.dialog.MakeSelectionDialogFragment.ExpandableMakesAdapter.ChildViewHolder>
implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.cbTitle = finder.castView((View) finder.findRequiredView(source, R.id.cb_title, "field 'cbTitle'"), R.id.cb_title, "field 'cbTitle'");
    }

    @Override
    public void reset(T target) {
        target.tvTitle = null;
        target.cbTitle = null;
    }
}
