/*
 * Wires the home page fragment's layout to its fields and click handlers. inject finds each
 * required view by id and stores the three condition buttons as plain views. It casts the search
 * text, tab layout, three recycler lists, ad placeholder image and ad view to their field types,
 * and hooks the new, used, all and search bar views to the fragment's matching methods. reset
 * nulls the ten fields and leaves the click listeners on the views.
 */
package com.zenbetra.android.update.homepage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class HomePageBaseFragment$$ViewInjector<T extends HomePageBaseFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.new_button, "field 'btnNew' and method 'onNewButtonClicked'");
    // The condition buttons are stored without castView because their fields are typed View.
    target.btnNew = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap calls onNewButtonClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onNewButtonClicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.used_button, "field 'btnUsed' and method 'onUsedButtonClicked'");
    target.btnUsed = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onUsedButtonClicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.all_button, "field 'btnAll' and method 'onAllButtonClicked'");
    target.btnAll = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onAllButtonClicked();
        }
      });
    // Each castView checks the found view against the field's type, so changing a widget's class
    // in the layout fails here rather than at first use.
    view = (View) finder.findRequiredView(source, R.id.tv_search_bar, "field 'tvSearchBar'");
    target.tvSearchBar = finder.castView(view, R.id.tv_search_bar, "field 'tvSearchBar'");
    view = (View) finder.findRequiredView(source, R.id.tab_view_by, "field 'tabViewBy'");
    target.tabViewBy = finder.castView(view, R.id.tab_view_by, "field 'tabViewBy'");
    view = (View) finder.findRequiredView(source, R.id.by_budget_list, "field 'rvByBudgetList'");
    target.rvByBudgetList = finder.castView(view, R.id.by_budget_list, "field 'rvByBudgetList'");
    view = (View) finder.findRequiredView(source, R.id.by_brand_list, "field 'rvBrandList'");
    target.rvBrandList = finder.castView(view, R.id.by_brand_list, "field 'rvBrandList'");
    view = (View) finder.findRequiredView(source, R.id.by_types_list, "field 'rvTypeList'");
    target.rvTypeList = finder.castView(view, R.id.by_types_list, "field 'rvTypeList'");
    view = (View) finder.findRequiredView(source, R.id.iv_homepage_ads, "field 'ivAdPlaceHolder'");
    target.ivAdPlaceHolder = finder.castView(view, R.id.iv_homepage_ads, "field 'ivAdPlaceHolder'");
    view = (View) finder.findRequiredView(source, R.id.publisher_ad_view, "field 'publisherAdView'");
    target.publisherAdView = finder.castView(view, R.id.publisher_ad_view, "field 'publisherAdView'");
    // The search bar is only given a click handler and is not stored in a field, so reset has
    // nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.search_bar, "method 'onSearchBarClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onSearchBarClicked();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.btnNew = null;
    target.btnUsed = null;
    target.btnAll = null;
    target.tvSearchBar = null;
    target.tabViewBy = null;
    target.rvByBudgetList = null;
    target.rvBrandList = null;
    target.rvTypeList = null;
    target.ivAdPlaceHolder = null;
    target.publisherAdView = null;
  }
}
