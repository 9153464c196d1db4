/*
 * Binds the message detail screen's views to the activity's fields and connects the call and email
 * rows to its click handlers. inject looks each id up through the Finder, which requires the view
 * to exist, then casts it to the field's type and assigns it. reset later nulls those same fields
 * so the activity no longer holds the views.
 */
package com.zenbetra.android.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenbetra.android.R;

public class MessageDetailActivity$$ViewInjector<T extends MessageDetailActivity> extends BaseActionBarActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first, so inherited fields are set before this screen's own fields.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_text, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tv_text, "field 'tvText'");
    view = finder.findRequiredView(source, R.id.v_contact_btns, "field 'vContactBtn'");
    // vContactBtn is declared as a plain View, so the lookup result is assigned without a cast.
    target.vContactBtn = view;
    view = finder.findRequiredView(source, R.id.v_call_btn, "field 'vCallBtn' and method 'onCallButtonClick'");
    target.vCallBtn = finder.castView(view, R.id.v_call_btn, "field 'vCallBtn'");
    // The debouncing listener filters out rapid repeat clicks, so one tap does not start the
    // dialer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onCallButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_email_btn, "field 'tvEmailBtn'");
    target.tvEmailBtn = finder.castView(view, R.id.tv_email_btn, "field 'tvEmailBtn'");
    view = finder.findRequiredView(source, R.id.v_email_btn, "field 'vEmailBtn' and method 'onEmailButtonClick'");
    target.vEmailBtn = finder.castView(view, R.id.v_email_btn, "field 'vEmailBtn'");
    // The email row uses the same debounced pattern and forwards to onEmailButtonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onEmailButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_call_btn, "field 'tvCallBtn'");
    target.tvCallBtn = finder.castView(view, R.id.tv_call_btn, "field 'tvCallBtn'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Each field set in inject is cleared here, so any field added to inject needs a matching line
    // in this method.
    target.tvEmail = null;
    target.tvDate = null;
    target.tvTitle = null;
    target.tvText = null;
    target.vContactBtn = null;
    target.vCallBtn = null;
    target.tvEmailBtn = null;
    target.vEmailBtn = null;
    target.tvCallBtn = null;
  }
}
