/*
 * Divides the messages screen into a view and a presenter. The view shows the list, its two
 * loading indicators and errors. The presenter pages the messages in and passes taps on to the
 * view.
 */
package com.zenbetra.android.update.mymessages;

import com.zenbetra.android.data.api.model.mymessages.Message;

import java.util.List;

/**
 * The list of messages buyers sent the signed-in user, loaded a page at a time.
 */
public interface MyMessagesContract {

    /**
     * REFRESH loads the first page again; LOAD_MORE appends the next one.
     */
    enum Action {
        REFRESH, LOAD_MORE
    }

    interface MyMessagesView {

        void setRefreshing(boolean isRefreshing);

        /**
         * The indicator at the end of the list, separate from the pull-to-refresh indicator.
         */
        void setLoadingMore(boolean isLoading);

        /**
         * All the messages loaded so far.
         */
        void showMessages(List<Message> messages);

        void showEmpty();

        /**
         * The action failed; the retry repeats it.
         */
        void showError(Action action);

        void openMessageDetail(Message message);

        /**
         * Called both when no session exists and when a load fails with an authentication error.
         */
        void onLoggedOut();
    }

    interface Presenter {

        void loadMessages(Action action);

        void onMessageClick(Message message);

        /**
         * Drops the load in progress, if any.
         */
        void unsubscribe();
    }
}
