/*
 * Only forwards both constructor arguments, so a handler built under this package name renews the
 * session exactly as the autologin AutoLoginHandler does.
 */
package com.zenbetra.android.update.net.login;

import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.misc.session.SessionManager;

/**
 * The name UploadAndRemovePhotosHelper imports for
 * {@link com.zenbetra.android.update.net.autologin.AutoLoginHandler}.
 */
public class AutoLoginHandler extends com.zenbetra.android.update.net.autologin.AutoLoginHandler {

  public AutoLoginHandler(SessionManager sessionManager, VentureService ventureService) {
    super(sessionManager, ventureService);
  }
}
