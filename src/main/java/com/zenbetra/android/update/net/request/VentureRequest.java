/*
 * Subclass that adds nothing of its own, so the leads screens get the same loading, caching and
 * session renewal; the constructor only hands both dependencies up.
 */
package com.zenbetra.android.update.net.request;

import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.misc.session.SessionManager;

/**
 * The name the leads screens import for
 * {@link com.zenbetra.android.update.net.requests.VentureRequest}.
 */
public class VentureRequest extends com.zenbetra.android.update.net.requests.VentureRequest {

  public VentureRequest(VentureService ventureService, SessionManager sessionManager) {
    super(ventureService, sessionManager);
  }
}
