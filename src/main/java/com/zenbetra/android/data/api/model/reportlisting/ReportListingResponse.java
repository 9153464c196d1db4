/*
 * Report listing result: the success flag goes to ApiResponse, and keys holds an ErrorKeys object
 * beside it.
 */
package com.zenbetra.android.data.api.model.reportlisting;

import com.zenbetra.android.data.api.model.ApiResponse;
import com.zenbetra.android.data.api.model.applyloan.ErrorKeys;

public class ReportListingResponse extends ApiResponse {

    public final ErrorKeys keys;

    public ReportListingResponse(final boolean success, final ErrorKeys keys) {
        super(success);
        this.keys = keys;
    }

}
