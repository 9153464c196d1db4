/*
 * Fills the six view fields of a per-listing row holder from its item view, and clears them again.
 * inject looks up each required id, casts the view to the field's TextView or ImageView type and
 * assigns it. A missing id fails with a message that names the field. The holder's constructor
 * triggers inject through ButterKnife.inject for every row the adapter creates. reset sets all six
 * fields back to null.
 */
package com.zenbetra.android.update.leads;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class LeadsPerListingAdapter$LeadsPerListingViewHolder$$ViewInjector<T extends LeadsPerListingAdapter.LeadsPerListingViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name appears only in the failure message for a missing view.
    view = (View) finder.findRequiredView(source, R.id.badge_unopened, "field 'badgeUnopened'");
    target.badgeUnopened = (android.widget.TextView) finder.castView(view, R.id.badge_unopened, "field 'badgeUnopened'");
    view = (View) finder.findRequiredView(source, R.id.badge_total, "field 'badgeTotal'");
    target.badgeTotal = (android.widget.TextView) finder.castView(view, R.id.badge_total, "field 'badgeTotal'");
    view = (View) finder.findRequiredView(source, R.id.iv_thumbnail, "field 'ivThumbnail'");
    target.ivThumbnail = (android.widget.ImageView) finder.castView(view, R.id.iv_thumbnail, "field 'ivThumbnail'");
    view = (View) finder.findRequiredView(source, R.id.tv_listing_title, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) finder.castView(view, R.id.tv_listing_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_listing_date, "field 'tvListingDate'");
    target.tvListingDate = (android.widget.TextView) finder.castView(view, R.id.tv_listing_date, "field 'tvListingDate'");
    view = (View) finder.findRequiredView(source, R.id.tv_listing_price, "field 'tvPrice'");
    target.tvPrice = (android.widget.TextView) finder.castView(view, R.id.tv_listing_price, "field 'tvPrice'");
  }

  /**
   * Releases the holder's references to its row views.
   */
  @Override public void reset(T target) {
    target.badgeUnopened = null;
    target.badgeTotal = null;
    target.ivThumbnail = null;
    target.tvTitle = null;
    target.tvListingDate = null;
    target.tvPrice = null;
  }
}
