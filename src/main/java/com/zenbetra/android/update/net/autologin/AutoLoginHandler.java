/*
 * Subscribes to the service's autoLogin with the token from SessionManager and maps its one result
 * to a callback of the given handler. No response goes to the error callback, a response with
 * success set goes to success, and any other response goes to fail. The Subscription is not kept,
 * so this class cannot cancel the call.
 */
package com.zenbetra.android.update.net.autologin;

import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.userinfo.AutoLoginResponse;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.NetworkSubscriber;

/**
 * Opens a new server session with the current session token, so a request refused for an expired
 * session can be repeated. The handler hears success (session open), fail (token refused) or
 * error (no answer), on the main thread; any callback may be unset.
 */
public class AutoLoginHandler {

  private final SessionManager sessionManager;
  private final VentureService ventureService;

  public AutoLoginHandler(SessionManager sessionManager, VentureService ventureService) {
    this.sessionManager = sessionManager;
    this.ventureService = ventureService;
  }

  public void handle(final NetworkHandler<Void> handler) {
    // The token is read when handle is called, so a token stored later is not used by this
    // attempt.
    ventureService.autoLogin(sessionManager.getToken()).subscribe(new NetworkSubscriber<AutoLoginResponse>() {
      @Override
      protected void onReceive(AutoLoginResponse response, Throwable error) {
        // A null response means the call ended in onError; that error goes to the error callback,
        // which is null-checked like the other two.
        if (response == null) {
          if (handler.getErrorCallback() != null) handler.getErrorCallback().onError(error);
        } else if (response.success) {
          // Success passes null, since the handler's type is Void and there is no value to hand
          // on.
          if (handler.getSuccessCallback() != null) handler.getSuccessCallback().onSuccess(null);
        } else {
          if (handler.getFailCallback() != null) handler.getFailCallback().onFail();
        }
      }
    });
  }

  /**
   * Same as {@link #handle(NetworkHandler)}.
   */
  public void execute(NetworkHandler<Void> handler) {
    handle(handler);
  }

  /**
   * Same as {@link #handle(NetworkHandler)}.
   */
  public void login(NetworkHandler<Void> handler) {
    handle(handler);
  }
}
