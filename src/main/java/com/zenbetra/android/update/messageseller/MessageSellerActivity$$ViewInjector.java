/*
 * Binds MessageSellerActivity's content frame to fragmentView after the base activity's own views,
 * and clears it after the base reset. The frame is kept as a plain View, so no cast is needed.
 */
package com.zenbetra.android.update.messageseller;

import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class MessageSellerActivity$$ViewInjector<T extends com.zenbetra.android.update.messageseller.MessageSellerActivity> extends com.zenbetra.android.ui.activity.BaseActionBarActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.contact_seller_content_frame, "field 'fragmentView'");
    target.fragmentView = view;
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.fragmentView = null;
  }
}
