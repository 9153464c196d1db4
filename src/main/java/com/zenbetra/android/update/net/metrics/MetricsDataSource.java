/*
 * request zips five service calls into one observable, so the combiner runs only after every call
 * has answered, and any single failure fails the whole load. The combiner checks all five
 * responses, joins the leads into the listings, then sets each listing's performance and anonymous
 * lead count by sku. load subscribes to a fresh request and, on an error needing auto login,
 * renews the session once and calls load again with retried set.
 */
package com.zenbetra.android.update.net.metrics;

import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.VentureResponse;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicleBase;
import com.zenbetra.android.data.api.model.performance.AnonymousLeadsDTO;
import com.zenbetra.android.data.util.LeadsHelper;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.update.net.NetworkErrorWrapper;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.NetworkSubscriber;
import com.zenbetra.android.update.net.autologin.AutoLoginHandler;

import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * The signed-in seller's listings with their statistics: view counters, email and phone leads
 * (joined by LeadsHelper.aggregateLeads, so only active and outdated listings get them) and the
 * count of anonymous leads. A request refused for an expired session renews the session from the
 * stored token and is repeated once. Results reach the handler on the main thread.
 */
public class MetricsDataSource {

  private final VentureService ventureService;
  private final SessionManager sessionManager;

  public MetricsDataSource(VentureService ventureService, SessionManager sessionManager) {
    this.ventureService = ventureService;
    this.sessionManager = sessionManager;
  }

  public Subscription loadMetrics(NetworkHandler<List<InventoryVehicleBase>> handler) {
    return load(handler, false);
  }

  private Observable<List<InventoryVehicleBase>> request() {
    // Zip pairs one response from each call; if any call errors, the results of the others are
    // dropped and the error reaches onReceive.
    return Observable.zip(ventureService.getMyListings(), ventureService.getListingsPerformance(),
        ventureService.getAnonymousLeads(), ventureService.getEmailLeads(), ventureService.getPhoneLeads(),
        (listings, performances, anonymousLeads, email, phone) -> {
          // All five are checked before any is read, so a refusal in any response fails the load
          // with that response's errors as the message.
          checkSuccess(listings);
          checkSuccess(performances);
          checkSuccess(anonymousLeads);
          checkSuccess(email);
          checkSuccess(phone);
          // Leads are joined first; the loop then adds performance and anonymous counts to the
          // same listings.
          LeadsHelper.aggregateLeads(email, phone, listings);
          List<InventoryVehicleBase> vehicles = listings.metadata.getListings();
          for (InventoryVehicleBase vehicle : vehicles) {
            vehicle.setPerformance(LeadsHelper.getPerformance(performances.metadata.getperformances(), vehicle.getSku()));
            AnonymousLeadsDTO anonymous = LeadsHelper.getAnonymousLead(anonymousLeads.metadata.getPhoneLeads(), vehicle.getSku());
            // A listing without an anonymous lead entry for its sku gets a count of 0.
            vehicle.setAnonymousLeadCount(anonymous != null ? anonymous.getLeadCount() : 0);
          }
          return vehicles;
        });
  }

  private Subscription load(NetworkHandler<List<InventoryVehicleBase>> handler, boolean retried) {
    // request() is built anew on each load, so a retry after a renewal makes all five calls again.
    return request().subscribe(new NetworkSubscriber<List<InventoryVehicleBase>>() {
      @Override
      protected void onReceive(List<InventoryVehicleBase> response, Throwable error) {
        if (error == null) {
          if (handler.getSuccessCallback() != null) handler.getSuccessCallback().onSuccess(response);
        } else if (!retried && new NetworkErrorWrapper(error).shouldAutoLogin() && sessionManager.isAutoLoginAvailable()) {
          new AutoLoginHandler(sessionManager, ventureService).handle(new NetworkHandler.Builder<Void>()
              .success(data -> load(handler, true))
              .fail(() -> fail(handler, error))
              .error(loginError -> fail(handler, error))
              .build());
        } else {
          fail(handler, error);
        }
      }
    });
  }

  private static void fail(NetworkHandler<?> handler, Throwable error) {
    if (handler.getErrorCallback() != null) handler.getErrorCallback().onError(error);
  }

  /**
   * A refused response fails the request with the server's errors as the message, e.g.
   * "[CUSTOMER_NOT_LOGGED_IN]" for an expired session.
   */
  private static void checkSuccess(VentureResponse<?> response) {
    if (!response.success || response.metadata == null) {
      throw new IllegalStateException(String.valueOf(response.messages != null ? response.messages.getErrors() : null));
    }
  }
}
