/*
 * Binds nine views of the SearchActivity layout into its fields, after the parent injector has
 * bound the base activity's views. Each view is found with findRequiredView, so a layout without
 * one of these ids makes inject fail. Each view is then cast to the exact widget type its field
 * declares. reset mirrors inject: it first lets the parent clear its own fields and then nulls
 * every field set here, so the activity keeps no references to these views afterwards.
 */
package com.zenbetra.android.update.search;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;
import com.zenbetra.android.ui.activity.BaseActionBarActivity$$ViewInjector;
import com.zenbetra.android.update.ui.CustomSearchView;

public class SearchActivity$$ViewInjector<T extends com.zenbetra.android.update.search.SearchActivity> extends BaseActionBarActivity$$ViewInjector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The base class fields are bound before these, keeping the same order the parent expects.
        super.inject(finder, target, source);
        target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.rgConditions = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg_conditions, "field 'rgConditions'"), R.id.rg_conditions, "field 'rgConditions'");
        target.rbNew = (AppCompatRadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_new, "field 'rbNew'"), R.id.rb_new, "field 'rbNew'");
        target.rbUsed = (AppCompatRadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_used, "field 'rbUsed'"), R.id.rb_used, "field 'rbUsed'");
        target.rbAll = (AppCompatRadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_all, "field 'rbAll'"), R.id.rb_all, "field 'rbAll'");
        target.searchView = (CustomSearchView) finder.castView((View) finder.findRequiredView(source, R.id.search_view, "field 'searchView'"), R.id.search_view, "field 'searchView'");
        target.tvMessage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_search_page_message, "field 'tvMessage'"), R.id.tv_search_page_message, "field 'tvMessage'");
        target.lvSuggestions = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_search_suggestions, "field 'lvSuggestions'"), R.id.lv_search_suggestions, "field 'lvSuggestions'");
        // The close icon is looked up in the same source as the other views, so its id must be
        // reachable from the activity's view tree.
        target.searchCloseIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.search_close_btn, "field 'searchCloseIcon'"), R.id.search_close_btn, "field 'searchCloseIcon'");
    }

    @Override
    public void reset(T target) {
        // The parent's fields are cleared first, then the ones this class set.
        super.reset(target);
        target.toolbar = null;
        target.rgConditions = null;
        target.rbNew = null;
        target.rbUsed = null;
        target.rbAll = null;
        target.searchView = null;
        target.tvMessage = null;
        target.lvSuggestions = null;
        target.searchCloseIcon = null;
    }
}
