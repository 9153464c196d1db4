/*
 * ApiResponse that adds per-field error keys and a notification string. The constructor argument
 * errorKeys is stored in the field named keys.
 */
package com.zenbetra.android.data.api.model.applyloan;

import com.zenbetra.android.data.api.model.ApiResponse;

public class ApplyLoanResponse extends ApiResponse {
    public final ErrorKeys keys;
    public final String notification;

    public ApplyLoanResponse(boolean success, ErrorKeys errorKeys, String notification) {
        super(success);
        this.keys = errorKeys;
        this.notification = notification;
    }
}
