/*
 * Carries a region's id, name and country id; the constructor's countryId argument is stored in
 * the fk_country field.
 */
package com.zenbetra.android.data.api.model.location;

public class RegionDTO {
    public final Long id;
    public final String name;
    public final Long fk_country;

    public RegionDTO(Long id, String name, Long countryId) {
        this.id = id;
        this.name = name;
        this.fk_country = countryId;
    }
}
