/*
 * Holds the email leads list from a response and never hands callers null: a missing list reads as
 * empty.
 */
package com.zenbetra.android.data.api.model.leads;

import java.util.Collections;
import java.util.List;

public class EmailLeads {

    private final List<EmailLeadDTO> leads;

    public EmailLeads(List<EmailLeadDTO> leads) {
        this.leads = leads;
    }

    public List<EmailLeadDTO> getEmailLeads() {
        return leads == null ? Collections.emptyList() : leads;
    }
}
