/*
 * Posts results to a handler on the main looper, so the listener runs on the main thread. A result
 * that arrives while no listener is set is dropped, and a listener set later does not get it.
 */
package com.zenbetra.android.update.photoupload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

/**
 * Carries PhotoUploadService's result for one photo back to its listener, on the main thread.
 */
public class UploadResultReceiver extends ResultReceiver {

    /**
     * May be replaced or cleared at any time; while it is null, results are dropped.
     */
    private ResultListener listener;

    public UploadResultReceiver() {
        super(new Handler(Looper.getMainLooper()));
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (listener != null) {
            listener.onReceiveResult(resultCode, resultData);
        }
    }

    public interface ResultListener {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
