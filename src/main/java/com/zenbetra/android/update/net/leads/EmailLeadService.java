/*
 * load subscribes to getEmailLead and sorts each outcome in onReceive. Any failure is turned into
 * a Throwable, either the request error or one built from the server's messages, so
 * NetworkErrorWrapper can judge whether the session was refused. The retried flag lets one renewal
 * through AutoLoginHandler repeat the request for the same lead id.
 */
package com.zenbetra.android.update.net.leads;

import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.leads.EmailLeadDetails;
import com.zenbetra.android.data.api.model.leads.EmailResponse;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.update.net.NetworkErrorWrapper;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.NetworkSubscriber;
import com.zenbetra.android.update.net.autologin.AutoLoginHandler;

import retrofit.RetrofitError;
import rx.Subscription;

/**
 * One e-mail lead of the signed-in seller, with its listing. The handler hears, on the main
 * thread: success with the details; fail when the seller has no such lead (404, or a refusal that
 * is not about the session); error for anything else. A request refused for an expired session
 * renews the session from the stored token and is repeated once.
 */
public class EmailLeadService {

  private static final int NOT_FOUND = 404;

  private final VentureService ventureService;
  private final SessionManager sessionManager;

  public EmailLeadService(VentureService ventureService, SessionManager sessionManager) {
    this.ventureService = ventureService;
    this.sessionManager = sessionManager;
  }

  public Subscription loadLeadDetails(long leadId, NetworkHandler<EmailLeadDetails> handler) {
    return load(leadId, handler, false);
  }

  private Subscription load(long leadId, NetworkHandler<EmailLeadDetails> handler, boolean retried) {
    return ventureService.getEmailLead(leadId).subscribe(new NetworkSubscriber<EmailResponse>() {
      @Override
      protected void onReceive(EmailResponse response, Throwable error) {
        if (response != null && response.success && response.metadata != null) {
          if (handler.getSuccessCallback() != null) handler.getSuccessCallback().onSuccess(response.metadata);
          return;
        }
        // A refused response that carries no error becomes an exception whose message is the
        // server's error list, so one session check covers both kinds of failure.
        Throwable cause = error != null ? error
            : new IllegalStateException(String.valueOf(response.messages != null ? response.messages.getErrors() : null));
        boolean sessionRefused = new NetworkErrorWrapper(cause).isAuthenticationError();
        // A 404, or a server refusal that is not about the session, goes to fail; a transport
        // error that is neither falls through, e.g. a timeout ends in error.
        if (isNotFound(error) || (response != null && !sessionRefused)) {
          if (handler.getFailCallback() != null) handler.getFailCallback().onFail();
        } else if (!retried && sessionRefused && sessionManager.isAutoLoginAvailable()) {
          new AutoLoginHandler(sessionManager, ventureService).handle(new NetworkHandler.Builder<Void>()
              .success(data -> load(leadId, handler, true))
              .fail(() -> fail(handler, cause))
              .error(loginError -> fail(handler, cause))
              .build());
        } else {
          fail(handler, cause);
        }
      }
    });
  }

  private static boolean isNotFound(Throwable error) {
    // Only a RetrofitError that carries an HTTP response can count; a connection failure has no
    // response and is never treated as not found.
    return error instanceof RetrofitError && ((RetrofitError) error).getResponse() != null
        && ((RetrofitError) error).getResponse().getStatus() == NOT_FOUND;
  }

  private static void fail(NetworkHandler<?> handler, Throwable error) {
    if (handler.getErrorCallback() != null) handler.getErrorCallback().onError(error);
  }
}
