/*
 * Holds one transmission entry with a name, an English name and a URL key; BobSettingsSaver turns
 * each one into a Transmission row.
 */
package com.zenbetra.android.data.api.model.bobsettings;

public class TransmissionConfig {

    public final String name;
    public final String name_en;
    public final String url_key;

    public TransmissionConfig(String name, String nameEn, String urlKey){
        this.name = name;
        this.name_en = nameEn;
        this.url_key = urlKey;
    }
}
