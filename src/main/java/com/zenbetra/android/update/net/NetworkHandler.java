/*
 * Holds the success, fail and error callbacks for one network request, set through the nested
 * Builder and read back through the getters. The constructor is private, so build is the only way
 * to create one, and the fields cannot change after that. A callback never set on the builder
 * stays null, and its getter then returns null.
 */
package com.zenbetra.android.update.net;

public class NetworkHandler<T> {
  private final SuccessCallback<T> successCallback;
  private final FailCallback failCallback;
  private final ErrorCallback errorCallback;

  private NetworkHandler(SuccessCallback<T> successCallback, FailCallback failCallback, ErrorCallback errorCallback) {
    this.successCallback = successCallback;
    this.failCallback = failCallback;
    this.errorCallback = errorCallback;
  }

  public SuccessCallback<T> getSuccessCallback() {
    return successCallback;
  }

  public FailCallback getFailCallback() {
    return failCallback;
  }

  public ErrorCallback getErrorCallback() {
    return errorCallback;
  }

  /**
   * Receives the response data, typed as T.
   */
  public interface SuccessCallback<T> {
    void onSuccess(T data);
  }

  public interface FailCallback {
    void onFail();
  }

  /**
   * Receives the throwable behind the error.
   */
  public interface ErrorCallback {
    void onError(Throwable error);
  }

  /**
   * Each setter overwrites the earlier value for the same callback, so the last call before build
   * wins.
   */
  public static class Builder<T> {

    private SuccessCallback<T> success;
    private FailCallback fail;
    private ErrorCallback error;

    public Builder setSuccessCallback(SuccessCallback<T> success) {
      this.success = success;
      return this;
    }

    public Builder setFailCallback(FailCallback fail) {
      this.fail = fail;
      return this;
    }

    public Builder setErrorCallback(ErrorCallback error) {
      this.error = error;
      return this;
    }

    /**
     * Aliases of the three setters above, under the names the callers use; each pair writes the
     * same callback and keeps T for chaining.
     */
    public Builder<T> setSuccess(SuccessCallback<T> success) {
      this.success = success;
      return this;
    }

    public Builder<T> success(SuccessCallback<T> success) {
      return setSuccess(success);
    }

    public Builder<T> onSuccess(SuccessCallback<T> success) {
      return setSuccess(success);
    }

    public Builder<T> fail(FailCallback fail) {
      this.fail = fail;
      return this;
    }

    public Builder<T> onFailure(FailCallback fail) {
      return fail(fail);
    }

    public Builder<T> error(ErrorCallback error) {
      this.error = error;
      return this;
    }

    public Builder<T> onError(ErrorCallback error) {
      return error(error);
    }

    /**
     * build copies the current three references, so later builder calls do not change a handler
     * that has already been built.
     */
    public NetworkHandler<T> build() {
      return new NetworkHandler<>(success, fail, error);
    }
  }
}
