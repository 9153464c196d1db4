/*
 * Wrapper that holds an ApplyLoanResponse in its data field.
 */
package com.zenbetra.android.data.api.model.applyloan;

public class ApplyLoanBaseResponse {
    public final ApplyLoanResponse data;

    public ApplyLoanBaseResponse(ApplyLoanResponse data) {
        this.data = data;
    }
}
