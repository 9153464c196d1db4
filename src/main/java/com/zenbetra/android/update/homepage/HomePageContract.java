/*
 * Splits the home page into a view that renders lists, progress and dialogs and a presenter that
 * loads them through requests. On first run attachView loads the countries and the view picks
 * country and language; setCountry and setLanguage store the choice, after which the view
 * announces the locale change so the screens start again.
 */
package com.zenbetra.android.update.homepage;

import com.zenbetra.android.data.api.model.homepage.HighLightDTO;
import com.zenbetra.android.data.api.model.homepage.SpotlightDTO;
import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.Language;
import com.zenbetra.android.update.net.base.BaseRequest;

import java.util.List;

/**
 * The home page: its spotlight tabs, journal highlights, and the choice of country and language
 * the page runs first when none is stored.
 */
public interface HomePageContract {

    interface HomePageView {

        /**
         * Lets the user pick a language of the selected country, or takes its only one; without a
         * usable country the default one is loaded instead.
         */
        void chooseLanguageForCountry();

        /**
         * Takes a string resource id, not text.
         */
        void showToast(int stringResId);

        /**
         * Selects the default country (iso "id").
         */
        void loadDefaultCountry();

        /**
         * Tells the screens that country or language changed, so they start again in them.
         */
        void postLocaleChanged();

        void showHighlights(List<HighLightDTO> highlights);

        void showHighlightsProgress();

        void hideHighlightsProgress();

        /**
         * One method per spotlight tab, each taking that tab's spotlight items.
         */
        void showFeaturedListings(List<SpotlightDTO> spotlight);

        void showNewCars(List<SpotlightDTO> spotlight);

        void showCertifiedListings(List<SpotlightDTO> certifiedListings);

        void showEcoFriendlyListings(List<SpotlightDTO> ecoFriendlyListings);

        /**
         * Called once loadVehicle has fetched the listing for a sku.
         */
        void openVehicle(Vehicle vehicle);

        /**
         * Takes ready text rather than a resource id, unlike showToast.
         */
        void showLoadingDialog(String message);

        /**
         * Takes any number of tags, so several fragments can be removed in one call.
         */
        void removeFragmentsByTag(String... tag);
    }

    /**
     * Calls that report results need a view, which attachView supplies.
     */
    interface Presenter {

        /**
         * Loads the data the page's fragments read from storage (the sub-categories).
         */
        void start();

        /**
         * Without a selected country, first loads the country list and then lets the view
         * choose a country and language.
         */
        void attachView(HomePageView view);

        /**
         * Takes a request in place of the one of its kind held so far (a new country or language
         * comes with a new service).
         */
        void addRequest(BaseRequest request);

        /**
         * Each load below fills one part of the page through the matching view method.
         */
        void loadFeatured();

        void loadNewCars();

        void loadCertified();

        void loadEcoFriendly();

        void loadHighlights();

        /**
         * Loads and stores the country's settings; afterwards the view chooses the language when
         * selectLanguage is set or no language of the country is stored.
         */
        void loadCountry(Country country, boolean selectLanguage);

        /**
         * Loads the listing with the sku and has the view open it.
         */
        void loadVehicle(String sku);

        /**
         * Stores the language and sends the next requests in it.
         */
        void setLanguage(Language language);

        /**
         * Stores the country, loads its data in the stored language, then has the view announce
         * the locale change.
         */
        void setCountry(Country country);
    }
}
