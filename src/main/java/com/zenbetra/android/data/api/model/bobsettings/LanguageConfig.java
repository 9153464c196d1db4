/*
 * Holds one language entry, with the default flag and status kept as strings; BobSettingsSaver
 * turns each one into a Language row.
 */
package com.zenbetra.android.data.api.model.bobsettings;

public class LanguageConfig {
    public final String iso2_code;
    public final String name;
    public final String is_default;
    public final String status;


    public LanguageConfig(String iso2Code, String name, String isDefault, String status) {
        this.iso2_code = iso2Code;
        this.name = name;
        this.is_default = isDefault;
        this.status = status;
    }
}
