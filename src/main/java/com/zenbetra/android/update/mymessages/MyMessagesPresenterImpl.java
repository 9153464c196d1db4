/*
 * Keeps every message loaded so far in messages and asks the loader for the page that starts at
 * that list's size. The view always gets a copy of the whole list, or the empty state when there
 * are no messages. request marks a load in flight and is cleared in both callbacks, so isLoading
 * is false once any result is in.
 */
package com.zenbetra.android.update.mymessages;

import com.zenbetra.android.data.api.model.mymessages.Message;
import com.zenbetra.android.update.net.NetworkErrorWrapper;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.loader.MessagesLoader;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Loads the messages a page at a time: REFRESH starts again from the first page, LOAD_MORE
 * appends the next page while the last one was full. One load runs at a time; a REFRESH replaces a
 * load in progress, a LOAD_MORE during a load is ignored.
 */
public class MyMessagesPresenterImpl implements MyMessagesContract.Presenter {

    static final int PAGE_SIZE = 20;

    private final MyMessagesContract.MyMessagesView view;
    private final MessagesLoader loader;

    private final List<Message> messages = new ArrayList<>();
    /**
     * Stays false until the first load succeeds, so LOAD_MORE does nothing before a REFRESH.
     */
    private boolean hasMore;
    private Subscription request;

    public MyMessagesPresenterImpl(MyMessagesContract.MyMessagesView view, MessagesLoader loader) {
        this.view = view;
        this.loader = loader;
    }

    @Override
    public void loadMessages(MyMessagesContract.Action action) {
        if (!loader.isLoggedIn()) {
            view.onLoggedOut();
            return;
        }
        boolean refresh = action == MyMessagesContract.Action.REFRESH;
        if (refresh) {
            // A refresh drops any running load, load-more included, and hides both indicators
            // before showing its own.
            unsubscribe();
            view.setRefreshing(true);
        } else {
            if (isLoading() || !hasMore) {
                return;
            }
            view.setLoadingMore(true);
        }

        // With 40 messages loaded, LOAD_MORE asks for 20 starting at offset 40; REFRESH always
        // starts at 0.
        int start = refresh ? 0 : messages.size();
        request = loader.loadMessages(start, PAGE_SIZE, new NetworkHandler.Builder<List<Message>>()
                .success(page -> {
                    request = null;
                    stopLoading(refresh);
                    if (refresh) {
                        // The old list is cleared only when the new first page arrives, so a
                        // failed refresh keeps what was shown.
                        messages.clear();
                    }
                    messages.addAll(page);
                    // A full page means more may follow: if exactly 20 messages remain, one more
                    // request returns an empty page and ends paging.
                    hasMore = page.size() == PAGE_SIZE;
                    if (messages.isEmpty()) {
                        view.showEmpty();
                    } else {
                        // The view gets a copy, so later appends do not change the list it holds.
                        view.showMessages(new ArrayList<>(messages));
                    }
                })
                .error(error -> {
                    request = null;
                    stopLoading(refresh);
                    if (new NetworkErrorWrapper(error).isAuthenticationError()) {
                        view.onLoggedOut();
                    } else {
                        view.showError(action);
                    }
                })
                .build());
    }

    private boolean isLoading() {
        return request != null && !request.isUnsubscribed();
    }

    private void stopLoading(boolean refresh) {
        if (refresh) {
            view.setRefreshing(false);
        } else {
            view.setLoadingMore(false);
        }
    }

    @Override
    public void onMessageClick(Message message) {
        view.openMessageDetail(message);
    }

    @Override
    public void unsubscribe() {
        if (isLoading()) {
            request.unsubscribe();
        }
        request = null;
        view.setRefreshing(false);
        view.setLoadingMore(false);
    }
}
