/*
 * Fetches the chosen country's settings from its venture service, persists them through
 * BobSettingsSaver inside the map step, and then passes the same settings on, so they are stored
 * before anything is emitted.
 */
package com.zenbetra.android.update.net.country;

import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.bobsettings.BobSettings;
import com.zenbetra.android.data.api.model.bobsettings.BobSettingsSaver;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.update.net.base.BaseRequest;

import rx.Observable;

/**
 * The settings of a country (currency, languages, price ranges, home page message, financing and
 * OTP switches), loaded from the country's own service when the country is chosen.
 */
public class CountryRequest extends BaseRequest {

    public CountryRequest(VentureService ventureService) {
        super(ventureService);
    }

    /**
     * Stores the country's settings (BobSettingsSaver) and emits them on the main thread; the
     * country then holds the languages the settings name.
     */
    public Observable<BobSettings> loadCountry(Country country) {
        return schedule(ventureService.getBobSettings()
                .map(response -> {
                    BobSettings settings = response.metadata;
                    // Saving before the return means every subscriber gets settings that are
                    // already stored; an exception thrown here reaches onError instead, and
                    // nothing is emitted.
                    new BobSettingsSaver(country, settings).save();
                    return settings;
                }));
    }
}
