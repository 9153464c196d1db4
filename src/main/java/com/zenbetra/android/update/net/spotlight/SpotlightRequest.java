/*
 * Builds one observable per home-page spotlight tab. The four public methods differ only in the
 * section key passed to getSpotlight, and they share the same unwrapping and scheduling.
 */
package com.zenbetra.android.update.net.spotlight;

import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.homepage.SpotlightDTO;
import com.zenbetra.android.update.net.base.BaseRequest;

import java.util.List;

import rx.Observable;

/**
 * The vehicles of the home page's spotlight tabs: featured listings, new cars and, in some
 * countries, mechanic certified and eco friendly listings.
 */
public class SpotlightRequest extends BaseRequest {

    public SpotlightRequest(VentureService ventureService) {
        super(ventureService);
    }

    public Observable<List<SpotlightDTO>> loadFeatured() {
        return load("featured");
    }

    public Observable<List<SpotlightDTO>> loadNewCars() {
        return load("new_cars");
    }

    public Observable<List<SpotlightDTO>> loadCertified() {
        return load("certified");
    }

    public Observable<List<SpotlightDTO>> loadEcoFriendly() {
        return load("eco_friendly");
    }

    /**
     * Keeps only the response's metadata, the list of spotlight entries, and hands the stream to
     * BaseRequest's schedule.
     */
    private Observable<List<SpotlightDTO>> load(String section) {
        return schedule(ventureService.getSpotlight(section)
                .map(response -> response.metadata));
    }
}
