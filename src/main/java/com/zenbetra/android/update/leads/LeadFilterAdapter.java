/*
 * Lists the lead filters in a spinner, using the platform's spinner layouts.
 */
package com.zenbetra.android.update.leads;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zenbetra.android.data.api.model.leads.LeadFilter;

import java.util.List;

/**
 * Spinner adapter of the lead filters; each row shows LeadFilter.toString(), e.g. "New (3)".
 */
public class LeadFilterAdapter extends ArrayAdapter<LeadFilter> {

    public LeadFilterAdapter(Context context, List<LeadFilter> filters) {
        super(context, android.R.layout.simple_spinner_item, filters);
        // The closed spinner uses the plain item layout; the open list uses the dropdown layout.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
