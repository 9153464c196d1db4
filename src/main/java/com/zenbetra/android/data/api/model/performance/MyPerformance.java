/*
 * Wraps the listing performance list, and getperformances returns an empty immutable list in place
 * of a null field, so callers never get null.
 */
package com.zenbetra.android.data.api.model.performance;

import java.util.Collections;
import java.util.List;

public class MyPerformance {

    private final List<ListingPerformanceDTO> performances;

    public MyPerformance(List<ListingPerformanceDTO> performances) {
        this.performances = performances;
    }

    public List<ListingPerformanceDTO> getperformances(){
        return performances == null ? Collections.<ListingPerformanceDTO>emptyList() : performances;
    }

}
