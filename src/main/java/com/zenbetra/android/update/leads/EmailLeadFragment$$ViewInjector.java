/*
 * Binds EmailLeadFragment's views and click handlers from a view hierarchy by resource id, and
 * clears the field references again on reset. inject looks up each required view, casts it to the
 * field's type and assigns it. The two action buttons get click listeners that call the fragment's
 * handler methods.
 */
package com.zenbetra.android.update.leads;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class EmailLeadFragment$$ViewInjector<T extends EmailLeadFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup; findRequiredView throws an exception naming
    // the field when an id is missing from the layout.
    View view;
    view = finder.findRequiredView(source, R.id.iv_thumbnail, "field 'ivThumbnail'");
    target.ivThumbnail = finder.castView(view, R.id.iv_thumbnail, "field 'ivThumbnail'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_listing_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_listing_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_customer_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_customer_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_customer_email, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tv_customer_email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.tv_customer_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_customer_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_customer_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_customer_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.refresh_email_lead, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_email_lead, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.view_email_content, "field 'emailContentView'");
    // emailContentView is a plain View, so it is assigned without a cast.
    target.emailContentView = view;
    view = finder.findRequiredView(source, R.id.btn_action_email, "method 'btnActionEmailClicked'");
    // DebouncingOnClickListener ignores repeat clicks until the current one has been handled, so a
    // quick double tap fires the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.btnActionEmailClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_action_call, "method 'btnActionCallClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.btnActionCallClicked();
        }
      });
  }

  /**
   * Nulls every injected field so the fragment drops its view references; the click listeners stay
   * on the buttons themselves.
   */
  @Override public void reset(T target) {
    target.ivThumbnail = null;
    target.tvPrice = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvEmail = null;
    target.tvPhone = null;
    target.tvComment = null;
    target.refreshLayout = null;
    target.emailContentView = null;
  }
}
