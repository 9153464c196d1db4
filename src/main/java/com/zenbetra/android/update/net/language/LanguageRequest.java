/*
 * Reloads the selected country's data after a language change. loadLanguage clears the cached
 * brand and colour lists right away, then returns an Observable that, once subscribed, runs
 * ApiManager.loadInitialData with the subscriber as the receiver of the languages.
 */
package com.zenbetra.android.update.net.language;

import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.Language;
import com.zenbetra.android.data.prefs.SearchableBrandsPrefs;
import com.zenbetra.android.data.prefs.SearchableColorsPrefs;
import com.zenbetra.android.update.net.base.BaseRequest;

import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * Loads a country's data in the language just chosen. Built with the service that carries that
 * language (ApiManager.setRequestLanguage builds a new one).
 */
public class LanguageRequest extends BaseRequest {

    public LanguageRequest(VentureService ventureService) {
        super(ventureService);
    }

    /**
     * Drops the cached brands and colours, which belong to the country and language of their load,
     * and loads the country's settings, colours, brands with their models and vehicle categories again
     * (ApiManager.loadInitialData, through this service of the selected country). Emits the
     * country's languages on the main thread.
     */
    public Observable<List<Language>> loadLanguage(Country country) {
        // Cleared when loadLanguage is called, not on subscription, so the caches are gone even if
        // the returned observable is never subscribed.
        SearchableBrandsPrefs.getInstance().getBrandsPreference().clearValue();
        SearchableColorsPrefs.getInstance().getColorsPreference().clearValue();
        // The subscription loadInitialData returns is added to the subscriber, so unsubscribing
        // stops the load; the cast lets ApiManager emit straight into the subscriber.
        return Observable.create(subscriber -> subscriber.add(ApiManager.getInstance().loadInitialData(country, (Observer<List<Language>>) subscriber)));
    }
}
