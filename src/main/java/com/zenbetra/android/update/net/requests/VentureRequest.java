/*
 * Fetches email leads, phone leads and the seller's listings together, checks each response and
 * merges them into one list of leads. That list is kept for later non-refresh loads. Each network
 * load also records whether its failure was an authentication error. execute reads that flag to
 * choose between auto-login and the fail callback, so it should follow a failed load.
 */
package com.zenbetra.android.update.net.requests;

import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.VentureResponse;
import com.zenbetra.android.data.api.model.leads.LeadsDTO;
import com.zenbetra.android.data.util.LeadsHelper;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.update.net.NetworkErrorWrapper;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.NetworkSubscriber;
import com.zenbetra.android.update.net.autologin.AutoLoginHandler;

import java.util.List;

import rx.Observable;

/**
 * The seller's email and phone leads, each joined to its active or outdated listing (see
 * LeadsHelper.aggregateLeads). Results reach the callback on the main thread.
 */
public class VentureRequest implements NetworkRequest {

  private final VentureService ventureService;
  private final SessionManager sessionManager;

  /**
   * Holds the leads of the last successful load. It is null until one succeeds, and a failed load
   * leaves the previous list in place.
   */
  private List<LeadsDTO> leads;
  /**
   * Written only by a completed network load: true when the error was classed as an authentication
   * error, and set back to false on success.
   */
  private boolean sessionExpired;

  public VentureRequest(VentureService ventureService, SessionManager sessionManager) {
    this.ventureService = ventureService;
    this.sessionManager = sessionManager;
  }

  /**
   * Without a logged-in user nothing is requested and the callback gets an error.
   */
  @Override
  public void load(boolean refresh, final Callback callback) {
    // For example, load(false) after a success answers from the kept list with no request, while
    // load(true) or a first load always goes on to the network.
    if (!refresh && leads != null) {
      callback.onLoaded(leads);
      callback.onComplete();
      return;
    }
    // This check comes after the cache, so cached leads are still given out once the user has
    // logged out.
    if (!sessionManager.isUserLoggedIn()) {
      callback.onError(new IllegalStateException("No user is logged in."));
      callback.onComplete();
      return;
    }

    // zip waits for all three responses. If any request errors, the zipped stream errors and the
    // merge never runs.
    Observable.zip(ventureService.getEmailLeads(), ventureService.getPhoneLeads(), ventureService.getMyListings(),
        (email, phone, listings) -> {
          // A refused response throws here, and zip turns that into an error for the subscriber.
          // Email is checked first, so its messages win when several responses are refused.
          checkSuccess(email);
          checkSuccess(phone);
          checkSuccess(listings);
          return LeadsHelper.aggregateLeads(email, phone, listings);
        })
        .subscribe(new NetworkSubscriber<List<LeadsDTO>>() {
          @Override
          protected void onReceive(List<LeadsDTO> response, Throwable error) {
            if (error == null) {
              leads = response;
              sessionExpired = false;
              callback.onLoaded(response);
            } else {
              // The cache and logged-out paths leave sessionExpired unchanged; only this line and
              // the success branch write it.
              sessionExpired = new NetworkErrorWrapper(error).isAuthenticationError();
              callback.onError(error);
            }
            // Runs after either branch, so the callback always ends with onComplete.
            callback.onComplete();
          }
        });
  }

  @Override
  public void execute(NetworkHandler<Void> handler) {
    // Renewal is tried only when the last network load failed on authentication and the session
    // manager can log in automatically. AutoLoginHandler then reports through the caller's
    // handler.
    if (sessionExpired && sessionManager.isAutoLoginAvailable()) {
      new AutoLoginHandler(sessionManager, ventureService).execute(handler);
    } else if (handler.getFailCallback() != null) {
      handler.getFailCallback().onFail();
    }
  }

  /**
   * A refused response fails the load with the server's errors as the message, e.g.
   * "[CUSTOMER_NOT_LOGGED_IN]" for an expired session.
   */
  private static void checkSuccess(VentureResponse<?> response) {
    if (!response.success) {
      // With no messages the exception text is "null", since String.valueOf is given null.
      throw new IllegalStateException(String.valueOf(response.messages != null ? response.messages.getErrors() : null));
    }
  }
}
