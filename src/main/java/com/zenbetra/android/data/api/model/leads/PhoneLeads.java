/*
 * Wraps the phone leads list from a response; getPhoneLeads substitutes an empty list when none
 * was supplied.
 */
package com.zenbetra.android.data.api.model.leads;

import java.util.Collections;
import java.util.List;

public class PhoneLeads {

    private final List<PhoneLeadDTO> leads;

    public PhoneLeads(List<PhoneLeadDTO> leads) {
        this.leads = leads;
    }

    public List<PhoneLeadDTO> getPhoneLeads() {
        return leads == null ? Collections.emptyList() : leads;
    }
}
