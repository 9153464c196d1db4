/*
 * Holds the list of ParkedVehicle entries in the field named results, fixed at construction.
 */
package com.zenbetra.android.data.api.model.parkedvehicles;

import java.util.List;

public class ParkedVehiclesResults {
    public final List<ParkedVehicle> results;

    public ParkedVehiclesResults(List<ParkedVehicle> results) {
        this.results = results;
    }
}
