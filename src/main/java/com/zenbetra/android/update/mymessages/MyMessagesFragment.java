/*
 * Shows a pull-to-refresh, paged list of messages and acts as the view side of a presenter. The
 * adapter and presenter are built in onCreate, a refresh is requested in onResume and the
 * presenter is unsubscribed in onPause. The presenter reports back through the view methods below:
 * refresh and load-more state, the list or empty state, errors, opening a message and logout.
 * Views are cleared in onDestroyView, so each callback first checks that the view still exists.
 */
package com.zenbetra.android.update.mymessages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.mymessages.Message;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.ui.activity.MessageDetailActivity;
import com.zenbetra.android.ui.fragment.BaseFragment;
import com.zenbetra.android.ui.util.ListDividerDecoration;
import com.zenbetra.android.update.net.loader.MessagesLoader;
import com.zenbetra.android.update.ui.EndlessScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyMessagesFragment extends BaseFragment implements MyMessagesContract.MyMessagesView {

  @InjectView(R.id.refreshLayout)
  SwipeRefreshLayout refreshLayout;
  @InjectView(R.id.recyclerView)
  RecyclerView recyclerView;
  @InjectView(R.id.emptyView)
  View emptyView;
  private MessagesAdapter adapter;
  private MyMessagesContract.Presenter presenter;
  /**
   * Row clicks go to the presenter, and the null check covers the case where onCreate made no
   * presenter.
   */
  private final MessagesAdapter.MessageClickListener messageClickListener =
      new MessagesAdapter.MessageClickListener() {
        @Override
        public void onMessageClick(Message message) {
          if (presenter != null) {
            presenter.onMessageClick(message);
          }
        }
      };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The adapter is created here rather than in onCreateView, so it outlives view recreation and
    // starts empty.
    adapter = new MessagesAdapter(Collections.<Message>emptyList(), messageClickListener);

    VentureService ventureService = ApiManager.getInstance().getVentureService();
    // With no service, no presenter is created, and every later presenter call is skipped by its
    // null check, which leaves the list empty.
    if (ventureService != null) {
      MessagesLoader loader = new MessagesLoader(ventureService, SessionManager.getInstance());
      presenter = new MyMessagesPresenterImpl(this, loader);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (presenter != null) {
      // Each return to the foreground requests a REFRESH after onPause has unsubscribed the
      // previous load.
      presenter.loadMessages(MyMessagesContract.Action.REFRESH);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (presenter != null) {
      presenter.unsubscribe();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_my_messages, container, false);
    // Injection must happen before any view field below is touched.
    ButterKnife.inject(this, view);

    Context context = getContext();
    // Initializing adapter
    recyclerView.setAdapter(adapter);
    recyclerView.setHasFixedSize(true);

    recyclerView.addItemDecoration(new ListDividerDecoration(context, null));
    // Init layout manager for recycler view
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
    recyclerView.setLayoutManager(layoutManager);

    // The scroll listener's callback asks the presenter for the next page.
    recyclerView.addOnScrollListener(new EndlessScrollListener(() -> {
      if (presenter != null) {
        presenter.loadMessages(MyMessagesContract.Action.LOAD_MORE);
      }
    }));
    // Set swipe refresh colors
    refreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary),
        ContextCompat.getColor(context, R.color.colorAccent));
    refreshLayout.setOnRefreshListener(() -> {
      if (presenter != null) {
        presenter.loadMessages(MyMessagesContract.Action.REFRESH);
      }
    });

    // The empty view stays hidden until the presenter reports an empty result through showEmpty.
    emptyView.setVisibility(View.GONE);

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Sets the injected view fields to null, which is why the callbacks below check getView before
    // using them.
    ButterKnife.reset(this);
  }

  @Override
  public void setRefreshing(final boolean isRefreshing) {
    if (getView() != null) {
      // The change is posted to the layout's queue, and getView is checked again inside because
      // the view can be destroyed between posting and running.
      refreshLayout.post(() -> {
        if (getView() != null) {
          refreshLayout.setRefreshing(isRefreshing);
        }
      });
    }
  }

  @Override
  public void setLoadingMore(final boolean isLoading) {
    if (getView() != null && adapter != null) {
      adapter.setLoadingMore(isLoading);
    }
  }

  @Override
  public void showMessages(List<Message> messages) {

    if (getView() != null && adapter != null) {
      adapter.setItems(messages);
      emptyView.setVisibility(View.GONE);
    }
  }

  @Override
  public void showEmpty() {
    if (getView() != null && adapter != null) {
      // Passing a new empty list clears any rows from an earlier load before the empty view
      // appears.
      adapter.setItems(new ArrayList<Message>());
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showError(final MyMessagesContract.Action action) {
    if (getView() != null && getContext() != null) {
      // The snackbar is restyled as black text on white, and its text view is found by the id
      // snackbar_text.
      final Snackbar snackbar = Snackbar.make(getView(), R.string.STRING_REQUEST_FAILED, Snackbar.LENGTH_LONG);
      final View snackBarView = snackbar.getView();
      snackBarView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
      final TextView snackbar_text = (TextView) snackBarView.findViewById(R.id.snackbar_text);
      snackbar_text.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
      // Retry repeats the same action that failed, so a failed LOAD_MORE asks for the next page
      // again rather than refreshing.
      snackbar.setAction(R.string.STRING_RETRY_NOW, view -> {
        if (getView() != null) {
          if (presenter != null) {
            presenter.loadMessages(action);
          }
        }
      });
      snackbar.show();
    }
  }

  @Override
  public void openMessageDetail(final Message message) {
    if (getContext() != null) {
      Intent intent = new Intent(getContext(), MessageDetailActivity.class);
      // The message goes to the detail screen as an intent extra under the key "message".
      intent.putExtra("message", message);
      startActivity(intent);
      if (getActivity() != null) {
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
      }
    }
  }

  @Override
  public void onLoggedOut() {
    Activity activity = getActivity();
    // Losing the session shows a long toast and closes the host activity, and a detached fragment
    // does nothing.
    if (activity != null) {
      Toast.makeText(activity, getString(R.string.STRING_NO_LONGER_LOGGED_IN), Toast.LENGTH_LONG).show();
      activity.finish();
    }
  }
}
