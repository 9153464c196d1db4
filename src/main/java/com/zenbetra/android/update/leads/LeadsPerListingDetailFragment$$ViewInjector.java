/*
 * Binds the fragment's eight annotated view fields to views in an inflated layout and later clears
 * them. inject looks up each id through the Finder, treats a missing view as an error, and casts
 * the view to the field's type. reset sets the same eight fields back to null. The fragment
 * triggers inject through ButterKnife.inject right after inflating its layout, so the fields can
 * only be used from then on.
 */
package com.zenbetra.android.update.leads;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class LeadsPerListingDetailFragment$$ViewInjector<T extends com.zenbetra.android.update.leads.LeadsPerListingDetailFragment> implements ButterKnife.Injector<T> {
  /**
   * The quoted text names the field in the error the Finder raises when the id is absent from
   * source.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pb_leads_per_listing, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pb_leads_per_listing, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.tv_listing_price, "field 'tvListingPrice'");
    target.tvListingPrice = finder.castView(view, R.id.tv_listing_price, "field 'tvListingPrice'");
    view = finder.findRequiredView(source, R.id.tv_listing_date, "field 'tvListingDate'");
    target.tvListingDate = finder.castView(view, R.id.tv_listing_date, "field 'tvListingDate'");
    view = finder.findRequiredView(source, R.id.tv_listing_title, "field 'tvListingTitle'");
    target.tvListingTitle = finder.castView(view, R.id.tv_listing_title, "field 'tvListingTitle'");
    view = finder.findRequiredView(source, R.id.badge_unopened, "field 'badgeUnopened'");
    target.badgeUnopened = finder.castView(view, R.id.badge_unopened, "field 'badgeUnopened'");
    view = finder.findRequiredView(source, R.id.badge_total, "field 'badgeTotal'");
    target.badgeTotal = finder.castView(view, R.id.badge_total, "field 'badgeTotal'");
    view = finder.findRequiredView(source, R.id.iv_thumbnail, "field 'ivThumbnail'");
    target.ivThumbnail = finder.castView(view, R.id.iv_thumbnail, "field 'ivThumbnail'");
    view = finder.findRequiredView(source, R.id.rv_leads, "field 'rvLeads'");
    target.rvLeads = finder.castView(view, R.id.rv_leads, "field 'rvLeads'");
  }

  /**
   * Drops every reference that inject set, so the target keeps no views from a layout that has
   * been torn down.
   */
  @Override public void reset(T target) {
    target.progressBar = null;
    target.tvListingPrice = null;
    target.tvListingDate = null;
    target.tvListingTitle = null;
    target.badgeUnopened = null;
    target.badgeTotal = null;
    target.ivThumbnail = null;
    target.rvLeads = null;
  }
}
