/*
 * Binds MainActivity's tab strip and pager to its fields after the parent injector has bound its
 * own views, and sets both back to null on reset. findRequiredView fails when either id is missing
 * from the inflated layout.
 */
package com.zenbetra.android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.zenbetra.android.R;
import com.zenbetra.android.ui.view.CustomViewPager;

public class MainActivity$$ViewInjector<T extends MainActivity> extends BaseActionBarActivity$$ViewInjector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        super.inject(finder, target, source);

        target.tabs = ((PagerSlidingTabStrip)finder.castView((View)finder.findRequiredView(source, R.id.tabs, "field 'tabs'"), R.id.tabs, "field 'tabs'"));
        target.pager = ((CustomViewPager)finder.castView((View)finder.findRequiredView(source, R.id.pager, "field 'pager'"), R.id.pager, "field 'pager'"));
    }

    @Override
    public void reset(T target)
    {
        // The parent's fields are cleared first, then this activity's two fields.
        super.reset(target);

        target.tabs = null;
        target.pager = null;
    }
}
