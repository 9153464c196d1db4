/*
 * Binds each view field of a lead row holder to the view with the matching id under the given
 * source, and clears those fields again. inject looks up each id with findRequiredView and then
 * converts it with castView to the field's declared type. If an id is absent, findRequiredView
 * fails, and the description string names the field for the error. reset nulls the same fields, so
 * the holder no longer refers to the row's views once the two calls are paired.
 */
package com.zenbetra.android.update.leads;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class LeadAdapter$LeadsViewHolder$$ViewInjector<T extends LeadAdapter.LeadsViewHolder> implements ButterKnife.Injector<T> {
  /**
   * The views are looked up in source, which is the row view passed by ButterKnife.inject, and
   * stored on target. Each lookup is followed by a cast to the exact widget class the field
   * declares.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_thumbnail, "field 'ivThumbnail'");
    target.ivThumbnail = (ImageView) finder.castView(view, R.id.iv_thumbnail, "field 'ivThumbnail'");
    view = finder.findRequiredView(source, R.id.tv_listing_title, "field 'tvListingTitle'");
    target.tvListingTitle = (TextView) finder.castView(view, R.id.tv_listing_title, "field 'tvListingTitle'");
    view = finder.findRequiredView(source, R.id.tv_inquiry_date, "field 'tvInquiryDate'");
    target.tvInquiryDate = (TextView) finder.castView(view, R.id.tv_inquiry_date, "field 'tvInquiryDate'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_lead_type, "field 'tvLeadType'");
    target.tvLeadType = (TextView) finder.castView(view, R.id.tv_lead_type, "field 'tvLeadType'");
    // layoutExpansion is declared as a plain View, so the found view is stored without going
    // through castView.
    view = finder.findRequiredView(source, R.id.layout_expansion, "field 'layoutExpansion'");
    target.layoutExpansion = view;
    view = finder.findRequiredView(source, R.id.btn_action_message, "field 'btnActionMessage'");
    target.btnActionMessage = (Button) finder.castView(view, R.id.btn_action_message, "field 'btnActionMessage'");
    view = finder.findRequiredView(source, R.id.btn_action_call, "field 'btnActionCall'");
    target.btnActionCall = (Button) finder.castView(view, R.id.btn_action_call, "field 'btnActionCall'");
    view = finder.findRequiredView(source, R.id.root_container, "field 'rootContainer'");
    target.rootContainer = (LinearLayout) finder.castView(view, R.id.root_container, "field 'rootContainer'");
    view = finder.findRequiredView(source, R.id.iv_container, "field 'ivContainer'");
    target.ivContainer = (RelativeLayout) finder.castView(view, R.id.iv_container, "field 'ivContainer'");
    view = finder.findRequiredView(source, R.id.tvs_container, "field 'tvsContainer'");
    target.tvsContainer = (RelativeLayout) finder.castView(view, R.id.tvs_container, "field 'tvsContainer'");
  }

  /**
   * Clears exactly the eleven fields that inject assigns. A field added to inject must also be
   * nulled here, or the holder keeps referring to that view.
   */
  @Override public void reset(T target) {
    target.ivThumbnail = null;
    target.tvListingTitle = null;
    target.tvInquiryDate = null;
    target.tvName = null;
    target.tvLeadType = null;
    target.layoutExpansion = null;
    target.btnActionMessage = null;
    target.btnActionCall = null;
    target.rootContainer = null;
    target.ivContainer = null;
    target.tvsContainer = null;
  }
}
