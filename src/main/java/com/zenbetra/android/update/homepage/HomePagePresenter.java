/*
 * Runs the home page's requests and passes their results to the view, deciding on each attach
 * whether the country list must be loaded or a stored session signed in again. A single flag, set
 * by both of those loads and cleared on either outcome, keeps overlapping attaches from starting
 * another load. The country-bound requests can be null until addRequest supplies them, and each
 * load method uses one of them. Failures are always logged; the loads that opened a dialog close
 * it and show a toast, while the background loads stay silent.
 */
package com.zenbetra.android.update.homepage;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.Language;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.update.net.base.BaseRequest;
import com.zenbetra.android.update.net.country.CountryRequest;
import com.zenbetra.android.update.net.highlights.HighlightsRequest;
import com.zenbetra.android.update.net.language.LanguageRequest;
import com.zenbetra.android.update.net.spotlight.SpotlightRequest;
import com.zenbetra.android.update.net.subcategory.SubcategoryRequest;
import com.zenbetra.android.update.net.vehiclelist.VehicleListRequest;

import timber.log.Timber;

/**
 * Presenter of the home page. Every request answers on the main thread and reports to the view
 * attached at that time. Before a country is chosen only the base request exists; the requests
 * bound to a country's service come with the constructor or through addRequest.
 */
public class HomePagePresenter implements HomePageContract.Presenter {

    /**
     * Both tags are passed to removeFragmentsByTag: the first after each showLoadingDialog call,
     * the second only in setCountry, which closes the selection dialog.
     */
    private static final String LOADING_DIALOG = "loading_dialog";
    private static final String SELECTION_DIALOG = "selection_dialog";

    /**
     * Not final, because attachView replaces it; the constructor's view serves only until the
     * first attach.
     */
    private HomePageContract.HomePageView view;

    private final BaseRequest baseRequest;
    private CountryRequest countryRequest;
    private LanguageRequest languageRequest;
    private HighlightsRequest highlightsRequest;
    private SpotlightRequest spotlightRequest;
    private SubcategoryRequest subcategoryRequest;
    private VehicleListRequest vehicleListRequest;

    /**
     * Set while the country list is loading, so a second attach does not load it again.
     */
    private boolean loadingCountries;

    /**
     * Leaves every request field but baseRequest null, so start does nothing until a sub-category
     * request arrives through addRequest.
     */
    public HomePagePresenter(HomePageContract.HomePageView view, BaseRequest baseRequest) {
        this(view, null, null, baseRequest, null, null, null);
    }

    /**
     * The vehicle list request is not a parameter here; only addRequest ever sets it. baseRequest
     * is final because addRequest never replaces it.
     */
    public HomePagePresenter(HomePageContract.HomePageView view,
                             CountryRequest countryRequest,
                             LanguageRequest languageRequest,
                             BaseRequest baseRequest,
                             HighlightsRequest highlightsRequest,
                             SpotlightRequest spotlightRequest,
                             SubcategoryRequest subcategoryRequest) {
        this.view = view;
        this.countryRequest = countryRequest;
        this.languageRequest = languageRequest;
        this.baseRequest = baseRequest;
        this.highlightsRequest = highlightsRequest;
        this.spotlightRequest = spotlightRequest;
        this.subcategoryRequest = subcategoryRequest;
    }

    @Override
    public void start() {
        // The loaded config is dropped in the success handler; a failure reaches only the log, and
        // the view is never told.
        if (subcategoryRequest != null) {
            subcategoryRequest.loadSubcategories()
                    .subscribe(config -> {
                    }, error -> Timber.w(error, "Failed to load the sub-categories."));
        }
    }

    @Override
    public void attachView(HomePageContract.HomePageView view) {
        // The view is replaced before the flag check, so a view attached while a load runs still
        // gets that load's callbacks.
        this.view = view;
        if (loadingCountries) {
            return;
        }
        // No country means the list is loaded. A country with a stored token but no signed-in user
        // means a silent sign-in. A signed-in user, or no token at all, leaves nothing to do.
        if (!CountryManager.hasSelectedCountry()) {
            loadCountries();
        } else if (SessionManager.getLatestSessionToken() != null && !SessionManager.getInstance().isUserLoggedIn()) {
            signInAgain();
        }
    }

    /**
     * A later start with a stored session: the same start (ApiManager.init) signs it in again,
     * keeping the chosen country and language.
     */
    private void signInAgain() {
        // Sets the same flag as loadCountries, so an attach while this runs returns early. No
        // dialog is shown and the view is not called, and the country list is ignored.
        loadingCountries = true;
        baseRequest.loadCountries()
                .subscribe(countries -> loadingCountries = false, error -> {
                    loadingCountries = false;
                    Timber.w(error, "Failed to sign the stored session in again.");
                });
    }

    /**
     * The country list may select a country itself (the only one, or the device's); the view then
     * takes its language, or else the default country.
     */
    private void loadCountries() {
        // The flag is cleared first in both callbacks. After a failure no country is selected yet,
        // so the next attachView tries the list again.
        loadingCountries = true;
        view.showLoadingDialog(null);
        baseRequest.loadCountries()
                .subscribe(countries -> {
                    loadingCountries = false;
                    view.removeFragmentsByTag(LOADING_DIALOG);
                    view.chooseLanguageForCountry();
                }, error -> {
                    loadingCountries = false;
                    Timber.w(error, "Failed to load the countries.");
                    view.removeFragmentsByTag(LOADING_DIALOG);
                    view.showToast(R.string.STRING_REQUEST_FAILED);
                });
    }

    @Override
    public void addRequest(BaseRequest request) {
        // A request whose type is none of these is ignored. Adding a second one of the same type
        // replaces the first.
        if (request instanceof CountryRequest) {
            countryRequest = (CountryRequest) request;
        } else if (request instanceof LanguageRequest) {
            languageRequest = (LanguageRequest) request;
        } else if (request instanceof HighlightsRequest) {
            highlightsRequest = (HighlightsRequest) request;
        } else if (request instanceof SpotlightRequest) {
            spotlightRequest = (SpotlightRequest) request;
        } else if (request instanceof SubcategoryRequest) {
            subcategoryRequest = (SubcategoryRequest) request;
        } else if (request instanceof VehicleListRequest) {
            vehicleListRequest = (VehicleListRequest) request;
        }
    }

    @Override
    public void loadFeatured() {
        // The four spotlight loads share one pattern: each list goes to its own view method, and a
        // failure is only logged, so the view keeps what it already shows.
        spotlightRequest.loadFeatured()
                .subscribe(list -> view.showFeaturedListings(list),
                        error -> Timber.w(error, "Failed to load the featured listings."));
    }

    @Override
    public void loadNewCars() {
        spotlightRequest.loadNewCars()
                .subscribe(list -> view.showNewCars(list),
                        error -> Timber.w(error, "Failed to load the new cars."));
    }

    @Override
    public void loadCertified() {
        spotlightRequest.loadCertified()
                .subscribe(list -> view.showCertifiedListings(list),
                        error -> Timber.w(error, "Failed to load the certified listings."));
    }

    @Override
    public void loadEcoFriendly() {
        spotlightRequest.loadEcoFriendly()
                .subscribe(list -> view.showEcoFriendlyListings(list),
                        error -> Timber.w(error, "Failed to load the eco friendly listings."));
    }

    @Override
    public void loadHighlights() {
        // The progress is hidden on both outcomes, but the highlights are shown only on success.
        view.showHighlightsProgress();
        highlightsRequest.loadHighlights()
                .subscribe(list -> {
                    view.hideHighlightsProgress();
                    view.showHighlights(list);
                }, error -> {
                    Timber.w(error, "Failed to load the highlights.");
                    view.hideHighlightsProgress();
                });
    }

    @Override
    public void loadCountry(Country country, boolean selectLanguage) {
        // With selectLanguage false the load runs in the background: no dialog and no toast. The
        // language is still chosen when none is stored. For example, with selectLanguage false and
        // a language already stored, the view sees nothing at all.
        if (selectLanguage) {
            view.showLoadingDialog(null);
        }
        countryRequest.loadCountry(country)
                .subscribe(settings -> {
                    if (selectLanguage) {
                        view.removeFragmentsByTag(LOADING_DIALOG);
                    }
                    if (selectLanguage || !CountryManager.hasSelectedLanguage()) {
                        view.chooseLanguageForCountry();
                    }
                }, error -> {
                    Timber.w(error, "Failed to load the settings of %s.", country.getIso2Code());
                    if (selectLanguage) {
                        view.removeFragmentsByTag(LOADING_DIALOG);
                        view.showToast(R.string.STRING_REQUEST_FAILED);
                    }
                });
    }

    @Override
    public void loadVehicle(String sku) {
        view.showLoadingDialog(null);
        // vehicleListRequest is set only through addRequest. The loading dialog closes on both
        // outcomes, before the vehicle opens or the toast shows.
        vehicleListRequest.loadVehicle(sku)
                .subscribe(vehicle -> {
                    view.removeFragmentsByTag(LOADING_DIALOG);
                    view.openVehicle(vehicle);
                }, error -> {
                    Timber.w(error, "Failed to load the listing %s.", sku);
                    view.removeFragmentsByTag(LOADING_DIALOG);
                    view.showToast(R.string.STRING_REQUEST_FAILED);
                });
    }

    @Override
    public void setLanguage(Language language) {
        // The language is stored first and then given to the API manager, so later requests carry
        // it.
        CountryManager.setLanguage(language);
        ApiManager.getInstance().setRequestLanguage(language);
    }

    @Override
    public void setCountry(Country country) {
        // The country is stored before its languages load, so it stays selected even when that
        // load fails.
        CountryManager.setCountry(country);
        view.removeFragmentsByTag(SELECTION_DIALOG);
        view.showLoadingDialog(null);
        // Emitted languages are ignored; the locale change waits for completion. After an error
        // the completion callback does not run, so the view gets only the toast.
        languageRequest.loadLanguage(country)
                .subscribe(languages -> {
                }, error -> {
                    Timber.w(error, "Failed to load the data of %s.", country.getIso2Code());
                    view.removeFragmentsByTag(LOADING_DIALOG);
                    view.showToast(R.string.STRING_REQUEST_FAILED);
                }, () -> {
                    view.removeFragmentsByTag(LOADING_DIALOG);
                    view.postLocaleChanged();
                });
    }
}
