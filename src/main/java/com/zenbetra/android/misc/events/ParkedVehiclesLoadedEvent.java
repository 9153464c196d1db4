/*
 * Event that hands the loaded parked vehicles to subscribers; the list is stored by reference and
 * returned as is, so every subscriber shares the same list object.
 */
package com.zenbetra.android.misc.events;

import com.zenbetra.android.data.api.model.misc.Vehicle;

import java.util.List;

/**
 * Carries the parked vehicles once they were loaded.
 */
public class ParkedVehiclesLoadedEvent {
    private final List<Vehicle> parkedVehicles;

    public ParkedVehiclesLoadedEvent(List<Vehicle> parkedVehicles) {
        this.parkedVehicles = parkedVehicles;
    }

    public List<Vehicle> getParkedVehicles() {
        return parkedVehicles;
    }
}
