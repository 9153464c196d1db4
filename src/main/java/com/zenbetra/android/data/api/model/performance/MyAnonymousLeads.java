/*
 * Wraps the anonymous lead list, and getPhoneLeads returns an empty immutable list when the
 * payload had none, so callers can iterate without a null check.
 */
package com.zenbetra.android.data.api.model.performance;

import java.util.Collections;
import java.util.List;

public class MyAnonymousLeads {

    private final List<AnonymousLeadsDTO> leads;

    public MyAnonymousLeads(List<AnonymousLeadsDTO> leads) {
        this.leads = leads;
    }

    public List<AnonymousLeadsDTO> getPhoneLeads(){
        return leads == null ? Collections.<AnonymousLeadsDTO>emptyList() : leads;
    }

}
