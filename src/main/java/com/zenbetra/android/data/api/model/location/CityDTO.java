/*
 * Carries a city's id, name and region id; the constructor's regionId argument is stored in the
 * region_id field.
 */
package com.zenbetra.android.data.api.model.location;

public class CityDTO {
    public final Long id;
    public final String name;
    public final Long region_id;

    public CityDTO(Long id, String name, Long regionId) {
        this.id = id;
        this.name = name;
        this.region_id = regionId;
    }
}
