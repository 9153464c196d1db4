/*
 * Binds the three text views of a message row: inject looks up each required view by id inside the
 * source, casts it and stores it on the holder's field, and reset clears all three fields.
 */
package com.zenbetra.android.update.mymessages;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class MessagesAdapter$MessageViewHolder$$ViewInjector<T extends com.zenbetra.android.update.mymessages.MessagesAdapter.MessageViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If an id is missing, the finder fails with the quoted field description, so the row layout
    // must contain all three ids.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'description'");
    target.description = finder.castView(view, R.id.tv_description, "field 'description'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'date'");
    target.date = finder.castView(view, R.id.tv_date, "field 'date'");
  }

  @Override public void reset(T target) {
    target.title = null;
    target.description = null;
    target.date = null;
  }
}
