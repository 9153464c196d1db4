/*
 * Event wrapping the list of comparison attributes; the list reference is stored and returned as
 * is, so the poster and every subscriber share the same list object.
 */
package com.zenbetra.android.misc.events;

import com.zenbetra.android.data.util.ComparableVehicles;

import java.util.List;

/**
 * Carries the comparison attributes after the user changed which are enabled.
 */
public class ComparableAttributesChangedEvent {
    private final List<ComparableVehicles.Attribute> attributes;

    public ComparableAttributesChangedEvent(List<ComparableVehicles.Attribute> attributes) {
        this.attributes = attributes;
    }

    public List<ComparableVehicles.Attribute> getAttributes() {
        return attributes;
    }
}
