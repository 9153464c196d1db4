/*
 * Copies the container fragment's toolbar, title, loading bar, status bar spacer and child
 * container from the inflated layout into its fields by resource id, and nulls them all again on
 * reset.
 */
package com.zenbetra.android.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class DrawerFiltersContainerFragment$$ViewInjector<T extends DrawerFiltersContainerFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The spacer field is a plain View, so unlike the other fields it needs no castView step.
        // Each description string names the field in the exception ButterKnife throws when the id
        // is missing or the view has the wrong type.
        target.statusBarSpacer = (View) finder.findRequiredView(source, R.id.margin_hack, "field 'statusBarSpacer'");
        target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.toolbarTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'toolbarTitle'"), R.id.tv_toolbar_title, "field 'toolbarTitle'");
        target.toolbarLoadingIndicator = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pb_toolbar_loading, "field 'toolbarLoadingIndicator'"), R.id.pb_toolbar_loading, "field 'toolbarLoadingIndicator'");
        target.fragmentContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.child_fragment_container, "field 'fragmentContainer'"), R.id.child_fragment_container, "field 'fragmentContainer'");
    }

    @Override
    public void reset(T target) {
        // After reset the view-dependent methods of the fragment see null fields; several of them
        // check for that before touching a view.
        target.statusBarSpacer = null;
        target.toolbar = null;
        target.toolbarTitle = null;
        target.toolbarLoadingIndicator = null;
        target.fragmentContainer = null;
    }
}
