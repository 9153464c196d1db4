/*
 * Spinner adapter over the given State objects, with the platform's simple spinner layouts for the
 * closed field and for the open list.
 */
package com.zenbetra.android.update.myinventory;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zenbetra.android.data.api.model.myvehicles.State;

import java.util.List;

/**
 * Spinner adapter of the listing states; each row shows State.toString(), e.g. "Sold (3)".
 */
public class StateAdapter extends ArrayAdapter<State> {

    public StateAdapter(Context context, List<State> states) {
        super(context, android.R.layout.simple_spinner_item, states);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
