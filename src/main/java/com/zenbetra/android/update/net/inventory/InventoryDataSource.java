/*
 * Both loads map the response through checkSuccess and pass the resulting observable to load,
 * which subscribes with a NetworkSubscriber and routes the value or the error to the handler. When
 * NetworkErrorWrapper says an error needs auto login and the session manager can renew,
 * AutoLoginHandler runs. Its success subscribes to the same observable again with retried set.
 */
package com.zenbetra.android.update.net.inventory;

import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.VentureResponse;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicle;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicleBase;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.update.net.NetworkErrorWrapper;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.NetworkSubscriber;
import com.zenbetra.android.update.net.autologin.AutoLoginHandler;

import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * The signed-in seller's listings: all of them in short form, or one in full. A request refused
 * for an expired session renews the session from the stored token and is repeated once. Results
 * reach the handler's success or error callback on the main thread.
 */
public class InventoryDataSource {

  private final VentureService ventureService;
  private final SessionManager sessionManager;

  public InventoryDataSource(VentureService ventureService, SessionManager sessionManager) {
    this.ventureService = ventureService;
    this.sessionManager = sessionManager;
  }

  public boolean isLoggedIn() {
    return sessionManager.isUserLoggedIn();
  }

  /**
   * Every listing of the seller, whatever its state.
   */
  public Subscription loadVehicles(NetworkHandler<List<InventoryVehicleBase>> handler) {
    return load(ventureService.getMyListings().map(response -> {
      // Runs inside map, so the exception for a refused response becomes the subscription's error
      // and takes the same retry path as a network failure.
      checkSuccess(response);
      return response.metadata.getListings();
    }), handler, false);
  }

  /**
   * The listing with all the fields its detail screen shows.
   */
  public Subscription loadVehicle(String sku, NetworkHandler<InventoryVehicle> handler) {
    return load(ventureService.getMyListing(sku).map(response -> {
      checkSuccess(response);
      return response.metadata.getListing();
    }), handler, false);
  }

  /**
   * retried caps renewal at one: the nested call passes true, so a request refused again after a
   * new login is reported, not retried forever.
   */
  private <T> Subscription load(Observable<T> request, NetworkHandler<T> handler, boolean retried) {
    return request.subscribe(new NetworkSubscriber<T>() {
      @Override
      protected void onReceive(T response, Throwable error) {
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
   * Callbacks are optional; a handler built without an error callback silently drops the failure.
   */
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
