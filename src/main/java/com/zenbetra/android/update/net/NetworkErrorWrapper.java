/*
 * Sorts a failed request into needing a login or not; shouldAutoLogin gives the same answer.
 */
package com.zenbetra.android.update.net;

import retrofit.RetrofitError;

/**
 * Tells what a failed request needs. An expired session shows as HTTP 401 on a Retrofit call, or
 * as the CUSTOMER_NOT_LOGGED_IN error in the body text that OkHttpService reports as the message.
 */
public class NetworkErrorWrapper {

  private static final String NOT_LOGGED_IN = "CUSTOMER_NOT_LOGGED_IN";
  private static final int UNAUTHORIZED = 401;

  private final Throwable error;

  public NetworkErrorWrapper(Throwable error) {
    this.error = error;
  }

  public boolean isAuthenticationError() {
    if (error instanceof RetrofitError) {
      RetrofitError retrofitError = (RetrofitError) error;
      // A RetrofitError without a response, such as a network failure, never counts as an
      // authentication error, and its message is not checked.
      return retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == UNAUTHORIZED;
    }
    // Any other throwable counts when its message contains the marker; a null error or a null
    // message gives false.
    return error != null && error.getMessage() != null && error.getMessage().contains(NOT_LOGGED_IN);
  }

  /**
   * A new session from the stored token lets the request be repeated.
   */
  public boolean shouldAutoLogin() {
    return isAuthenticationError();
  }
}
