/*
 * Immutable holder of a single string id, read through getId.
 */
package com.zenbetra.android.data.api.model.applyloan;

public class LeadDTO {
    private final String id;

    public LeadDTO(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
