/*
 * Binds the two views of an attribute row holder in the comparable-attribute dialog: inject looks
 * up the label text view and the checkbox by id in the source and stores them in the holder, and
 * reset clears both fields.
 */
package com.zenbetra.android.ui.fragment.dialog;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class ComparableAttributeSelectionDialogFragment$ExpandableAttributesAdapter$ChildViewHolder$$ViewInjector<T extends com.zenbetra.android.ui.fragment.dialog.ComparableAttributeSelectionDialogFragment.ExpandableAttributesAdapter.ChildViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws when the id is absent from the row, with the field name in the
        // message, so the row layout must contain both ids.
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.cbTitle = finder.castView(finder.findRequiredView(source, R.id.cb_title, "field 'cbTitle'"), R.id.cb_title, "field 'cbTitle'");
    }

    @Override
    public void reset(T target) {
        target.tvTitle = null;
        target.cbTitle = null;
    }
}
