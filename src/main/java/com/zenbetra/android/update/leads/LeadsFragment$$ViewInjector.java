/*
 * Fills LeadsFragment's four view fields from an inflated layout, and clears them again. inject
 * looks up each required id through the Finder, casts the view to the field's type and assigns it.
 * reset sets every field back to null. LeadsFragment triggers inject through ButterKnife.inject in
 * onCreateView and reset through ButterKnife.reset in onDestroyView.
 */
package com.zenbetra.android.update.leads;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class LeadsFragment$$ViewInjector<T extends LeadsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails if the id is absent, and the quoted text names the field in that
    // failure's message.
    view = (View) finder.findRequiredView(source, R.id.refresh_leads, "field 'refreshLayout'");
    target.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) finder.castView(view, R.id.refresh_leads, "field 'refreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.rv_leads, "field 'rvLeads'");
    target.rvLeads = (android.support.v7.widget.RecyclerView) finder.castView(view, R.id.rv_leads, "field 'rvLeads'");
    view = (View) finder.findRequiredView(source, R.id.empty_leads_view, "field 'emptyView'");
    // emptyView is declared as a plain View, so it is assigned without the castView step.
    target.emptyView = view;
    view = (View) finder.findRequiredView(source, R.id.leads_filter_spinner, "field 'filterSpinner'");
    target.filterSpinner = (android.widget.Spinner) finder.castView(view, R.id.leads_filter_spinner, "field 'filterSpinner'");
  }

  /**
   * Nulls the fields so the fragment holds no views once its view is torn down.
   */
  @Override public void reset(T target) {
    target.refreshLayout = null;
    target.rvLeads = null;
    target.emptyView = null;
    target.filterSpinner = null;
  }
}
