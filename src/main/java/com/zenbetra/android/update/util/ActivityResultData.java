/*
 * Immutable value holding the three arguments of an activity result so they can be handled later
 * unchanged; data may be null, as passed in.
 */
package com.zenbetra.android.update.util;

import android.content.Intent;

/**
 * Holds an activity result until the receiver is ready to handle it.
 */
public class ActivityResultData {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResultData(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
