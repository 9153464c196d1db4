/*
 * Binds the country row holder: inject looks up the name text view and the flag image view by id
 * in the source and assigns them, failing if either id is absent, and reset clears both fields.
 */
package com.zenbetra.android.ui.fragment.dialog;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class CountrySelectionDialogFragment$CountriesAdapter$ChildViewHolder$$ViewInjector<T extends com.zenbetra.android.ui.fragment.dialog.CountrySelectionDialogFragment.CountriesAdapter.ChildViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_child_title, "field 'tvTitle'"), R.id.tv_child_title, "field 'tvTitle'");
        target.ivFlag = finder.castView(finder.findRequiredView(source, R.id.iv_child_flag, "field 'ivFlag'"), R.id.iv_child_flag, "field 'ivFlag'");
    }

    @Override
    public void reset(T target) {
        target.tvTitle = null;
        target.ivFlag = null;
    }
}
