/*
 * Posts every onNext and onError call to a Handler on the main looper, where both arrive in
 * onReceive.
 */
package com.zenbetra.android.update.net;

import android.os.Handler;
import android.os.Looper;

import rx.Subscriber;

/**
 * Receives the one result of a request on the main thread, whichever thread the request ran on:
 * either the response (error null) or the error (response null).
 */
public abstract class NetworkSubscriber<T> extends Subscriber<T> {

  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  @Override
  public void onCompleted() {
    // The result has already been passed on by onNext.
  }

  @Override
  public void onError(final Throwable error) {
    mainHandler.post(() -> onReceive(null, error));
  }

  @Override
  public void onNext(final T response) {
    // Every item is posted, so a source that emits several items calls onReceive once for each.
    // Posting also means onReceive runs after the current main-thread work, even when the item
    // arrived on the main thread.
    mainHandler.post(() -> onReceive(response, null));
  }

  protected abstract void onReceive(T response, Throwable error);
}
