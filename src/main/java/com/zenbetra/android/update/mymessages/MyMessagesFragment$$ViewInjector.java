/*
 * Binds the messages screen's views: inject finds the refresh layout, recycler view and empty view
 * by id in the source and stores them on the fragment, casting the first two to their field types,
 * and reset sets all three back to null.
 */
package com.zenbetra.android.update.mymessages;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.zenbetra.android.R;

public class MyMessagesFragment$$ViewInjector<T extends com.zenbetra.android.update.mymessages.MyMessagesFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    // The empty view field is a plain View, so it is stored without a cast.
    target.emptyView = view;
  }

  @Override public void reset(T target) {
    target.refreshLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
