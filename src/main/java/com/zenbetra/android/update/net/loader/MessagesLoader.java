/*
 * loadMessages maps the page response through messagesOf and hands the observable to load, which
 * subscribes and routes the result to the handler. An error that NetworkErrorWrapper says needs
 * auto login, when renewal is available, goes to AutoLoginHandler, whose success subscribes to the
 * same page request once more.
 */
package com.zenbetra.android.update.net.loader;

import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.mymessages.Message;
import com.zenbetra.android.data.api.model.mymessages.MyMessagesResponse;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.update.net.NetworkErrorWrapper;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.NetworkSubscriber;
import com.zenbetra.android.update.net.autologin.AutoLoginHandler;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * The messages buyers sent the signed-in user, a page at a time. A page shorter than the size
 * asked for is the last one. A request refused for an expired session renews the session from the
 * stored token and is repeated once. Results reach the handler's success or error callback on the
 * main thread.
 */
public class MessagesLoader {

  private final VentureService ventureService;
  private final SessionManager sessionManager;

  public MessagesLoader(VentureService ventureService, SessionManager sessionManager) {
    this.ventureService = ventureService;
    this.sessionManager = sessionManager;
  }

  public boolean isLoggedIn() {
    return sessionManager.isUserLoggedIn();
  }

  /**
   * The page of size messages that begins with message number start (from 0).
   */
  public Subscription loadMessages(int start, int size, NetworkHandler<List<Message>> handler) {
    // start and size go to the service unchanged, e.g. start 20 and size 10 ask for messages 20 to
    // 29.
    return load(ventureService.getMyMessages(start, size).map(MessagesLoader::messagesOf), handler, false);
  }

  /**
   * The request observable is kept and subscribed again after a renewal, so the retry asks for the
   * same page.
   */
  private Subscription load(Observable<List<Message>> request, NetworkHandler<List<Message>> handler, boolean retried) {
    return request.subscribe(new NetworkSubscriber<List<Message>>() {
      @Override
      protected void onReceive(List<Message> response, Throwable error) {
        if (error == null) {
          if (handler.getSuccessCallback() != null) handler.getSuccessCallback().onSuccess(response);
        } else if (!retried && new NetworkErrorWrapper(error).shouldAutoLogin() && sessionManager.isAutoLoginAvailable()) {
          new AutoLoginHandler(sessionManager, ventureService).handle(new NetworkHandler.Builder<Void>()
              .success(data -> load(request, handler, true))
              .fail(() -> fail(handler, error))
              .error(loginError -> fail(handler, error))
              .build());
        } else {
          fail(handler, error);
        }
      }
    });
  }

  /**
   * A refused response fails the request with the server's errors as the message, e.g.
   * "[CUSTOMER_NOT_LOGGED_IN]" for an expired session. No messages is an empty page.
   */
  private static List<Message> messagesOf(MyMessagesResponse response) {
    if (!response.success) {
      throw new IllegalStateException(String.valueOf(response.messages != null ? response.messages.getErrors() : null));
    }
    // Missing metadata or messages give an empty list, which a caller reads as a short page and
    // therefore the last one.
    return response.metadata == null || response.metadata.messages == null
        ? Collections.<Message>emptyList() : response.metadata.messages;
  }

  /**
   * With no error callback the failure is dropped.
   */
  private static void fail(NetworkHandler<?> handler, Throwable error) {
    if (handler.getErrorCallback() != null) handler.getErrorCallback().onError(error);
  }
}
