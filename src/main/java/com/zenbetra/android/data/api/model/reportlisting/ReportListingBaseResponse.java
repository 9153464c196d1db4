/*
 * Outer wrapper whose one public data field holds the report listing result.
 */
package com.zenbetra.android.data.api.model.reportlisting;

public class ReportListingBaseResponse {

    public final ReportListingResponse data;

    public ReportListingBaseResponse(ReportListingResponse data) {
        this.data = data;
    }
}
