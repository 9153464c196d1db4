/*
 * Immutable value for one city suggestion; its three fields are public and final and are set only
 * by the constructor.
 */
package com.zenbetra.android.data.api.model.list.city;

/**
 * One city suggestion: its name, id and type.
 */
public class ListingCityConfig {

    public final String name;
    public final int id;
    public final String type;

    public ListingCityConfig(String name, int id, String type) {
        this.name = name;
        this.id = id;
        this.type = type;
    }
}
