/*
 * Wraps a single FinanceLeadDTO in a final field and exposes it read-only through getLead.
 */
package com.zenbetra.android.data.api.model.messageseller;

public class FinanceLead {
    private final FinanceLeadDTO lead;

    public FinanceLead(FinanceLeadDTO lead) {
        this.lead = lead;
    }

    public FinanceLeadDTO getLead() {
        return this.lead;
    }
}
