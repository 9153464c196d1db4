/*
 * Binds SavedSearchesActivity's progress bar, list, refresh layout and three container views, and
 * routes the search button's clicks to the activity. The parent injector's bindings run first, and
 * reset clears these six fields after the parent's reset.
 */
package com.zenbetra.android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class SavedSearchesActivity$$ViewInjector<T extends SavedSearchesActivity> extends BaseActionBarActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Each lookup is required: a layout without one of these ids makes injection fail with a
    // message naming the quoted field.
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.pb_loading, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.rv_saved_searches, "field 'rvSavedSearches'");
    target.rvSavedSearches = finder.castView(view, R.id.rv_saved_searches, "field 'rvSavedSearches'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srlRefresh'");
    target.srlRefresh = finder.castView(view, R.id.srl_refresh, "field 'srlRefresh'");
    view = finder.findRequiredView(source, R.id.v_list, "field 'vList'");
    target.vList = finder.castView(view, R.id.v_list, "field 'vList'");
    view = finder.findRequiredView(source, R.id.v_content_root, "field 'vContentRoot'");
    target.vContentRoot = finder.castView(view, R.id.v_content_root, "field 'vContentRoot'");
    view = finder.findRequiredView(source, R.id.v_empty, "field 'vEmpty'");
    target.vEmpty = finder.castView(view, R.id.v_empty, "field 'vEmpty'");
    // Clicks are debounced, so a fast double tap on the search button starts MainActivity once.
    view = finder.findRequiredView(source, R.id.v_search_btn, "method 'onSearchButtonClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSearchButtonClicked();
        }
      });
  }

  /**
   * The search button's listener is not removed here; only the six view fields are cleared.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.pbLoading = null;
    target.rvSavedSearches = null;
    target.srlRefresh = null;
    target.vList = null;
    target.vContentRoot = null;
    target.vEmpty = null;
  }
}
