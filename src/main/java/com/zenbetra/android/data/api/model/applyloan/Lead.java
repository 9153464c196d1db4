/*
 * Holds one LeadDTO behind a getter. SaveFinanceResponse uses this type as its metadata.
 */
package com.zenbetra.android.data.api.model.applyloan;

public class Lead {
    private final LeadDTO lead;

    public Lead(LeadDTO lead) {
        this.lead = lead;
    }

    public LeadDTO getLead() {
        return lead;
    }
}
