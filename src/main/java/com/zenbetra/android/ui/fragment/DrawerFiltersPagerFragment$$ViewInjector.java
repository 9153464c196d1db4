/*
 * Copies the pager fragment's tab strip and view pager from its inflated layout into the fields by
 * id, and clears both on reset.
 */
package com.zenbetra.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.zenbetra.android.R;
import com.zenbetra.android.ui.view.CustomViewPager;

public class DrawerFiltersPagerFragment$$ViewInjector<T extends DrawerFiltersPagerFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.tabs = (PagerSlidingTabStrip) finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'"), R.id.tabs, "field 'tabs'");
        // castView fails with an exception naming the field if the pager id refers to a view of
        // another type.
        target.pager = (CustomViewPager) finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'pager'"), R.id.pager, "field 'pager'");
    }

    @Override
    public void reset(T target) {
        target.tabs = null;
        target.pager = null;
    }
}
