/*
 * mark sends the lead-type name the server expects through markLeadOpened and reports through the
 * handler. Any failure, whether a refused response or a request error, becomes a Throwable so
 * NetworkErrorWrapper can decide on a renewal. After a renewal the same lead is marked again with
 * retried set, so a second failure goes to the error callback.
 */
package com.zenbetra.android.update.net.leads;

import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.leads.LeadTypes;
import com.zenbetra.android.data.api.model.leads.LeadsDTO;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.update.net.NetworkErrorWrapper;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.NetworkSubscriber;
import com.zenbetra.android.update.net.autologin.AutoLoginHandler;

import rx.Subscription;

/**
 * Marks a lead of the signed-in seller opened on the server: an e-mail lead read, a phone lead
 * dialed. The handler hears success or error on the main thread. A request refused for an expired
 * session renews the session from the stored token and is repeated once.
 */
public class LeadStatusService {

  private static final String EMAIL = "email";
  private static final String PHONE = "phone";

  private final VentureService ventureService;
  private final SessionManager sessionManager;

  public LeadStatusService(VentureService ventureService, SessionManager sessionManager) {
    this.ventureService = ventureService;
    this.sessionManager = sessionManager;
  }

  public Subscription markOpened(LeadsDTO lead, NetworkHandler<Void> handler) {
    return mark(lead, handler, false);
  }

  private Subscription mark(LeadsDTO lead, NetworkHandler<Void> handler, boolean retried) {
    // Any type other than LeadTypes.PHONE is sent as "email".
    String leadType = lead.getLeadType() == LeadTypes.PHONE ? PHONE : EMAIL;
    return ventureService.markLeadOpened(lead.getId(), leadType).subscribe(new NetworkSubscriber<LeadOpenedResponse>() {
      @Override
      protected void onReceive(LeadOpenedResponse response, Throwable error) {
        // The flag alone decides success; the envelope has no metadata, so the handler gets null.
        if (response != null && response.success) {
          if (handler.getSuccessCallback() != null) handler.getSuccessCallback().onSuccess(null);
          return;
        }
        // A refused response becomes an exception carrying the server's error list as its message,
        // which is what the session check examines.
        Throwable cause = error != null ? error
            : new IllegalStateException(String.valueOf(response.messages != null ? response.messages.getErrors() : null));
        if (!retried && new NetworkErrorWrapper(cause).shouldAutoLogin() && sessionManager.isAutoLoginAvailable()) {
          new AutoLoginHandler(sessionManager, ventureService).handle(new NetworkHandler.Builder<Void>()
              .success(data -> mark(lead, handler, true))
              .fail(() -> fail(handler, cause))
              .error(loginError -> fail(handler, cause))
              .build());
        } else {
          fail(handler, cause);
        }
      }
    });
  }

  private static void fail(NetworkHandler<?> handler, Throwable error) {
    if (handler.getErrorCallback() != null) handler.getErrorCallback().onError(error);
  }
}
