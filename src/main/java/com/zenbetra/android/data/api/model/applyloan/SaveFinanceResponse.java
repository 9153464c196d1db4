/*
 * Binds FinanceBaseResponse to Lead metadata and passes the success flag, lead and messages
 * straight to the base.
 */
package com.zenbetra.android.data.api.model.applyloan;

public class SaveFinanceResponse extends FinanceBaseResponse<Lead> {
    public SaveFinanceResponse(boolean success, Lead metadata, Messages messages) {
        super(success, metadata, messages);
    }
}
