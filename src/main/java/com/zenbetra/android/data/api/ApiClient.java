/*
 * Keeps one process-wide holder of Retrofit service proxies built through ServiceProvider.Builder:
 * a config service made at construction, VentureService and OkHttpService instances cached per
 * Country, and one VentureService for a caller-given endpoint. Country lookups build and cache a
 * service on a miss, but only when the country has an API endpoint; otherwise they return null and
 * cache nothing, so a later call tries again. setRequestLanguageForCountry overwrites a country's
 * cached VentureService with one that sends the chosen language. resetVentureServices drops the
 * cached Retrofit services and the shared HTTP client, so later lookups rebuild both.
 */
package com.zenbetra.android.data.api;

import com.zenbetra.android.App;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.Language;

import java.util.HashMap;
import java.util.Map;

public class ApiClient {

    // endpoint for static services
    private static final String GUSTAV_URL = "https://www.motorhub.example/";
    private static ApiClient instance;

    // static services
    private final VentureConfigsService ventureConfigsService;
    private VentureService apiV14VentureService;
    private Map<Country, VentureService> ventureServiceMap = new HashMap<>();
    private Map<Country, OkHttpService> okHttpServiceMap = new HashMap<>();
    /**
     * Holds the endpoint of whichever country's service was built, or OkHttpService fetched, last,
     * not of any particular request; OkHttpService reads it to build URLs.
     */
    public String countryApiEndpoint;

    /**
     * Creates the single instance on first use; synchronized so two threads calling at once cannot
     * each construct one.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null)
            instance = new ApiClient();
        return instance;
    }

    /**
     * Building the config service here also creates ServiceProvider's shared client if none exists
     * yet.
     */
    private ApiClient() {
        this.ventureConfigsService = new ServiceProvider.Builder(App.c())
                .setEndpoint(GUSTAV_URL)
                .buildVentureConfigService();
    }

    VentureConfigsService getVentureConfigsService() {
        return ventureConfigsService;
    }

    VentureService getVentureService(Country currentCountry) {
        VentureService ventureService = this.ventureServiceMap.get(currentCountry);
        if (ventureService == null && currentCountry.getApiEndpoint() != null) {
            ventureService = new ServiceProvider.Builder(App.c())
                    .setEndpoint(currentCountry.getApiEndpoint())
                    .buildVentureService();
            ventureServiceMap.put(currentCountry, ventureService);
            this.countryApiEndpoint = currentCountry.getApiEndpoint();
        }
        return ventureService;
    }

    /**
     * The endpoint argument is used only on the first call; later calls return the cached service
     * whatever endpoint they pass, until resetVentureServices clears it.
     */
    VentureService getVentureService(String endpoint) {
        if (apiV14VentureService == null) {
            apiV14VentureService = new ServiceProvider.Builder(App.c())
                    .setEndpoint(endpoint)
                    .buildVentureService();
        }
        return apiV14VentureService;
    }

    OkHttpService getOkHttpService(Country currentCountry) {
        OkHttpService okHttpService = this.okHttpServiceMap.get(currentCountry);
        if (okHttpService == null && currentCountry.getApiEndpoint() != null) {
            okHttpService = new OkHttpService();
            okHttpServiceMap.put(currentCountry, okHttpService);
        }
        // Unlike getVentureService, this records the endpoint on cache hits too, so every call
        // with a country that has an endpoint points countryApiEndpoint at that country.
        if (okHttpService != null && currentCountry.getApiEndpoint() != null)
            this.countryApiEndpoint = currentCountry.getApiEndpoint();
        return okHttpService;
    }

    public void setRequestLanguageForCountry(Language requestLanguage, Country currentCountry) {
        synchronized (ApiClient.class) {
            if (App.c() == null || currentCountry == null || currentCountry.getApiEndpoint() == null)
                return;

            // Build new VentureService for this country
            VentureService ventureService = new ServiceProvider.Builder(App.c())
                    .setEndpoint(currentCountry.getApiEndpoint())
                    .setRequestLanguage(requestLanguage)
                    .buildVentureService();
            ventureServiceMap.put(currentCountry, ventureService);
            this.countryApiEndpoint = currentCountry.getApiEndpoint();
        }
    }

    public void resetVentureServices() {
        synchronized (ApiClient.class) {
            // okHttpServiceMap is kept, since OkHttpService holds no endpoint or client of its
            // own.
            ventureServiceMap = new HashMap<>();
            apiV14VentureService = null;
            // Services built before this keep the old client, which is why the caches above are
            // discarded along with it.
            ServiceProvider.resetClient();
        }
    }
}
