/*
 * Holds one lead count for a product as read by Gson, with the JSON key lead_count bound to
 * leadCount and sku bound by its own field name.
 */
package com.zenbetra.android.data.api.model.performance;

import com.google.gson.annotations.SerializedName;

public class AnonymousLeadsDTO {

    @SerializedName("lead_count")
    private int leadCount;
    private String sku;

    public int getLeadCount() {
        return leadCount;
    }

    public void setLeadCount(int leadCount) {
        this.leadCount = leadCount;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
