/*
 * Contract between the leads screens and their loader. load reports through a three-method
 * callback, and execute acts on what the last load found, so it is only useful after a load has
 * failed.
 */
package com.zenbetra.android.update.net.requests;

import com.zenbetra.android.data.api.model.leads.LeadsDTO;
import com.zenbetra.android.update.net.NetworkHandler;

import java.util.List;

/**
 * A request for the seller's leads that can renew its session after a refused load.
 */
public interface NetworkRequest {

  /**
   * Loads the leads; without refresh the leads of the last successful load may be given again.
   * The callback hears onLoaded or onError, then always onComplete.
   */
  void load(boolean refresh, Callback callback);

  /**
   * Renews the session when the last load was refused for an expired one: success means the load
   * can be repeated. With nothing to renew, or no way to, the fail callback runs.
   */
  void execute(NetworkHandler<Void> handler);

  /**
   * Since onComplete follows either outcome, it is the place for work needed on both paths.
   */
  interface Callback {
    void onLoaded(List<LeadsDTO> data);

    void onError(Throwable error);

    void onComplete();
  }
}
