/*
 * Holds one language row tied to a country, filled either from a settings LanguageConfig or by
 * LanguageDao through the package-private setters.
 */
package com.zenbetra.android.data.db.entity;

import com.zenbetra.android.data.api.model.bobsettings.LanguageConfig;

public class Language {

    private Long id;

    private String iso2Code;
    private String name;
    private boolean isDefault;
    private String status;
    private Long countryId;

    public Language() {
    }

    public Long getId() {
        return id;
    }

    void setId(Long id) {
        this.id = id;
    }

    public String getIso2Code() {
        return iso2Code;
    }

    void setIso2Code(String iso2Code) {
        this.iso2Code = iso2Code;
    }

    public String getName() {
        return this.name;
    }

    void setName(String name) {
        this.name = name;
    }

    boolean getIsDefault() {
        return this.isDefault;
    }

    void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    String getStatus() {
        return this.status;
    }

    void setStatus(String status) {
        this.status = status;
    }

    Long getCountryId() {
        return this.countryId;
    }

    public void setCountryId(Long countryId) {
        this.countryId = countryId;
    }

    /**
     * Only the exact lowercase value "active" counts; null, "Active" or any other status gives
     * false.
     */
    public boolean isActive() {
        return status != null && status.equals("active");
    }

    public Language(LanguageConfig languageConfig, Country country) {
        this.iso2Code = languageConfig.iso2_code;
        this.name = languageConfig.name;
        // isDefault is true only when is_default equals 1, so 0 and 2 both give false.
        this.isDefault = Integer.valueOf(languageConfig.is_default) == 1;
        // The country must be non-null. If it was never stored, its id is null and so is
        // countryId.
        this.countryId = country.getId();
        this.status = languageConfig.status;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Two languages are equal when both iso2Code and countryId match, with null matching null. id,
     * name, status and isDefault are ignored, so a loaded row and a fresh one built from the same
     * config and country compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Language that = (Language) obj;

        if (iso2Code != null ? !iso2Code.equals(that.iso2Code) : that.iso2Code != null)
            return false;
        if (countryId != null ? !countryId.equals(that.countryId) : that.countryId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = iso2Code != null ? iso2Code.hashCode() : 0;
        result = 31 * result + (countryId != null ? countryId.hashCode() : 0);
        return result;
    }
}
