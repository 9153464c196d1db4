/*
 * Adds requiresLogin, which always gives the same answer as isAuthenticationError.
 */
package com.zenbetra.android.update.net;

/**
 * The name UploadAndRemovePhotosHelper uses for {@link NetworkErrorWrapper}.
 */
public class NetworkErrorInfo extends NetworkErrorWrapper {

  public NetworkErrorInfo(Throwable error) {
    super(error);
  }

  public boolean requiresLogin() {
    return isAuthenticationError();
  }
}
