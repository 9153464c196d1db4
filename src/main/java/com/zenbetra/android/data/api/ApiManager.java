/*
 * Issues the app's server requests for the selected country and keeps local storage in step with
 * the answers. Most public methods that take an Observer build a PublishSubject, subscribe the
 * observer to it, and then run a private Observable chain on the io scheduler with delivery on the
 * Android main thread. The private chains call VentureService and write results into database
 * models, preferences and EventBus events before passing the response on. Sign-in and auto login
 * block on follow-up loads of saved searches, parked vehicles and addresses. Session-bound calls
 * retry once after an auto login when the server reports that the user is not logged in.
 */
package com.zenbetra.android.data.api;

import android.content.Context;
import android.support.v4.util.Pair;

import com.zenbetra.android.App;
import com.zenbetra.android.data.api.model.applyloan.ApplyLoanBaseResponse;
import com.zenbetra.android.data.api.model.bobsettings.BobSettings;
import com.zenbetra.android.data.api.model.bobsettings.BobSettingsSaver;
import com.zenbetra.android.data.api.model.contactus.ContactUsResponse;
import com.zenbetra.android.data.api.model.dealer.DealerInfoResponse;
import com.zenbetra.android.data.api.model.inventoryvehiclestatus.UpdateInventoryVehicleStatusResponse;
import com.zenbetra.android.data.api.model.list.FormConfigResponse;
import com.zenbetra.android.data.api.model.list.GeneratedDescriptionResponse;
import com.zenbetra.android.data.api.model.list.ListingSortedLists;
import com.zenbetra.android.data.api.model.list.ListingUtils;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;
import com.zenbetra.android.data.api.model.list.brand.ListingBrandConfig;
import com.zenbetra.android.data.api.model.list.city.ListingCityConfig;
import com.zenbetra.android.data.api.model.list.creation.Image;
import com.zenbetra.android.data.api.model.list.creation.ListCreateResponse;
import com.zenbetra.android.data.api.model.list.model.CreateListingModels;
import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicle;
import com.zenbetra.android.data.api.model.myvehicles.PossibleStatus;
import com.zenbetra.android.data.api.model.parkedvehicles.AddParkedVehiclesResponse;
import com.zenbetra.android.data.api.model.parkedvehicles.GetParkedVehiclesResponse;
import com.zenbetra.android.data.api.model.parkedvehicles.ParkedVehicle;
import com.zenbetra.android.data.api.model.parkedvehicles.RemoveParkedVehiclesResponse;
import com.zenbetra.android.data.api.model.reportlisting.ReportListingBaseResponse;
import com.zenbetra.android.data.api.model.reportlisting.ReportListingResponse;
import com.zenbetra.android.data.api.model.resetpassword.ResetPasswordResponse;
import com.zenbetra.android.data.api.model.savedsearches.AddSavedSearchesResponse;
import com.zenbetra.android.data.api.model.savedsearches.ChangeSavedSearchResponse;
import com.zenbetra.android.data.api.model.savedsearches.GetSavedSearchesResponse;
import com.zenbetra.android.data.api.model.savedsearches.RemoveSavedSearchesResponse;
import com.zenbetra.android.data.api.model.search.NumSearchResults;
import com.zenbetra.android.data.api.model.search.SearchResultsResponse;
import com.zenbetra.android.data.api.model.search.SearchVehicle;
import com.zenbetra.android.data.api.model.searchablebrands.BrandConfig;
import com.zenbetra.android.data.api.model.searchablebrands.MakeConfig;
import com.zenbetra.android.data.api.model.searchablebrands.SearchableBrands;
import com.zenbetra.android.data.api.model.searchablecolors.ColorConfig;
import com.zenbetra.android.data.api.model.searchablecolors.SearchableColors;
import com.zenbetra.android.data.api.model.signin.SignInResponse;
import com.zenbetra.android.data.api.model.statics.StaticResponse;
import com.zenbetra.android.data.api.model.userinfo.AutoLoginResponse;
import com.zenbetra.android.data.api.model.userinfo.LogoutResponse;
import com.zenbetra.android.data.api.model.vehiclecategories.VehicleCategoriesResponse;
import com.zenbetra.android.data.api.model.vehiclecategories.VehicleCategory;
import com.zenbetra.android.data.api.model.vehicledetails.VehicleDetailsJsonResponse;
import com.zenbetra.android.data.api.model.vehicledetails.VehicleDetailsResponse;
import com.zenbetra.android.data.api.model.ventureconfigs.VentureConfig;
import com.zenbetra.android.data.api.model.ventureconfigs.VentureConfigsResponse;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.AccountAddressModel;
import com.zenbetra.android.data.db.entity.Brand;
import com.zenbetra.android.data.db.entity.BrandModel;
import com.zenbetra.android.data.db.entity.Color;
import com.zenbetra.android.data.db.entity.ColorModel;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.CountryModel;
import com.zenbetra.android.data.db.entity.Language;
import com.zenbetra.android.data.db.entity.LanguageModel;
import com.zenbetra.android.data.db.entity.Make;
import com.zenbetra.android.data.db.entity.MakeModel;
import com.zenbetra.android.data.db.entity.ParkedVehicleSku;
import com.zenbetra.android.data.db.entity.ParkedVehicleSkuModel;
import com.zenbetra.android.data.db.entity.SavedSearch;
import com.zenbetra.android.data.db.entity.SavedSearchLocationModel;
import com.zenbetra.android.data.db.entity.SavedSearchModel;
import com.zenbetra.android.data.db.entity.SavedSearchUrl;
import com.zenbetra.android.data.db.entity.SavedSearchUrlModel;
import com.zenbetra.android.data.prefs.AppPreferences;
import com.zenbetra.android.data.prefs.SearchableBrandsPrefs;
import com.zenbetra.android.data.prefs.SearchableColorsPrefs;
import com.zenbetra.android.data.prefs.StringPreference;
import com.zenbetra.android.data.prefs.LoginPreferences;
import com.zenbetra.android.data.prefs.PrefsReset;
import com.zenbetra.android.data.prefs.VehicleCategoryKeys;
import com.zenbetra.android.data.util.ComparableVehicles;
import com.zenbetra.android.data.util.Parser;
import com.zenbetra.android.data.util.SearchSortAction;
import com.zenbetra.android.data.util.VehicleCategoriesUrlKeyManager;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.misc.SessionType;
import com.zenbetra.android.misc.events.ParkedVehiclesLoadedEvent;
import com.zenbetra.android.misc.events.SavedSearchesLoadedEvent;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.util.ListingDraftUtil;
import com.zenbetra.android.update.data.account.AccountAddressesSaverTask;
import com.zenbetra.android.update.data.account.DefaultAccountAddressSaverTask;
import com.zenbetra.android.util.LocaleUtil;
import com.zenbetra.android.util.StringUtils;
import com.facebook.AccessToken;
import com.facebook.GraphResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.squareup.okhttp.HttpUrl;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Performs methods to communicate with API endpoints. Handles storing and getting
 * information to/from persistent storage.
 */
public class ApiManager {
    /**
     * Path suffix appended to country.getUrl() to form the base address that the private
     * loadVehicles passes to getVentureService(String), instead of using the per-country service.
     */
    private final String API_V14 = "api/1.4/";
    /**
     * Device type sent as the last argument of the login, register and logout requests.
     */
    private static final String DEVICE_TYPE_NAME = "google";

    /**
     * Sign-in error returned when the customer already has a session. Compared with equalsIgnoreCase.
     */
    private static final String CUSTOMER_ALREADY_LOGGED_IN_MESSAGE = "CUSTOMER_ALREADY_LOGGED_IN";

    /**
     * Created lazily by getInstance. Because the getter is synchronized, two threads cannot each
     * build a separate instance.
     */
    private static ApiManager instance;
    /**
     * ApiClient singleton. Every request here goes through a VentureService it hands out, either
     * per Country or per base url string.
     */
    private final ApiClient apiClient;

    /**
     * The first call builds the manager and later calls return the same object, so the
     * constructor's language setup runs once per process.
     */
    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * Applies the stored language to the selected country's requests only when a language is
     * already chosen. setRequestLanguage also does nothing when no country is selected.
     */
    private ApiManager() {
        apiClient = ApiClient.getInstance();
        if (CountryManager.hasSelectedLanguage() && CountryManager.getSelectedLanguage() != null) {
            setRequestLanguage(CountryManager.getSelectedLanguage());
        }
    }

    /**
     * Returns null when no country is selected, so callers must check the result before using the
     * service.
     */
    public VentureService getVentureService() {
        Country country = CountryManager.getSelectedCountry();
        return country == null ? null : apiClient.getVentureService(country);
    }

    /**
     * Same null rule as getVentureService: without a selected country there is no OkHttpService to
     * return.
     */
    public OkHttpService getOkHttpService() {
        Country country = CountryManager.getSelectedCountry();
        return country == null ? null : apiClient.getOkHttpService(country);
    }

    /**
     * Sets the targeted language for requests made to the selected {@link Country}.
     */
    public void setRequestLanguage(Language language) {
        Country country = CountryManager.getSelectedCountry();
        // With no selected country the call is a no-op. The language is not kept anywhere here for
        // a later country choice.
        if (country != null) {
            apiClient.setRequestLanguageForCountry(language, country);
        }
    }

    /**
     * Loads the country list and, if a session token is stored and a country is selected, auto
     * logs in before the list is emitted. The observer joins the subject before the chain starts,
     * so nothing emitted is missed. Unsubscribing the returned Subscription only detaches the
     * observer from the subject; the upstream work keeps running. Every other subject-based method
     * here follows the same pattern.
     */
    public Subscription init(Observer<List<Country>> subscriber) {
        PublishSubject<List<Country>> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        loadCountries()
                .flatMap(res -> {
                    // If there is a token, perform auto login.
                    String token = SessionManager.getLatestSessionToken();
                    // Auto login runs blocking inside this flatMap on the io thread. The country
                    // list therefore reaches the observer only after auto login and its follow-up
                    // loads have finished.
                    if (token != null) {
                        try {
                            Country country = CountryManager.getSelectedCountry();
                            if (country != null) {
                                autoLogin(country, token)
                                        .toBlocking()
                                        .first();
                            }
                        } catch (RetrofitError e) {
                            // Only RetrofitError is caught. The country list is still emitted
                            // below, so startup continues without a session.
                            Timber.w(e, "Auto login failed.");
                        }
                    }

                    // Continue stream even though auto login may fail.
                    return Observable.just(res);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);


        return subscription;
    }

    /**
     * Combines the BOB settings, colors, brands and vehicle category loads with zip. Once all four
     * have emitted, it emits the country's filtered languages. The four results are dropped
     * because each load has already stored its own data. If any of the four fails, zip fails and
     * the observer receives onError.
     */
    public Subscription loadInitialData(Country country, Observer<List<Language>> subscriber) {
        PublishSubject<List<Language>> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        Observable.zip(
                /**
                 * All API's needed at the start.
                 */
                loadBobSettings(country),
                loadSearchableColors(country),
                loadSearchableBrands(country),
                loadVehicleCategories(country),

                /**
                 * Merge response data.
                 */
                (bobRes, colorsRes, brandsRes, categoriesRes) -> {
                    // Return all supported languages for given country.
                    return country.getFilteredLanguages();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    public Subscription loadVehicleCount(Country country,
                                         String categoryName,
                                         String searchString,
                                         Observer<NumSearchResults> subscriber) {
        PublishSubject<NumSearchResults> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // categoryName is passed to getVehicleCount as the url path. Both it and searchString must
        // be non-null, because getVehicleCount calls length() on each of them.
        getVehicleCount(country, categoryName, searchString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    public Subscription searchVehicles(Country country,
                                       VehicleType vehicleType,
                                       String searchString,
                                       Observer<NumSearchResults> subscriber) {
        PublishSubject<NumSearchResults> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Counts results for one vertical. The observer receives only the response metadata, and a
        // null searchString is sent as an empty string.
        getNumSearchResults(country, vehicleType, searchString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    /**
     * start and size are passed through as paging values. The private overload of the same name
     * normalises url and picks the endpoint.
     */
    public Subscription loadVehicles(Country country,
                                     String url,
                                     SearchSortAction sortAction,
                                     Integer start,
                                     Integer size,
                                     Observer<SearchResultsResponse> subscriber) {
        PublishSubject<SearchResultsResponse> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        loadVehicles(country, url, sortAction, start, size)
                .flatMap(response -> {
                    // convertedVehicles is filled only for a successful response that has result
                    // metadata. Any other response reaches the observer unchanged, so observers
                    // must handle a null or unconverted response.
                    if (response != null && response.success &&
                            response.metadata != null && response.metadata.results != null) {

                        List<Vehicle> convertedResults = new ArrayList<>();
                        // Each SearchVehicle becomes one Vehicle built from its data and images,
                        // in server order. Three results give a list of three entries.
                        for (SearchVehicle vehicle : response.metadata.results) {
                            Vehicle converted = Vehicle.from(vehicle.data, vehicle.images);
                            convertedResults.add(converted);
                        }
                        response.convertedVehicles = convertedResults;
                    }

                    return Observable.just(response);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);


        return subscription;
    }

    public Subscription loadStaticContent(Country country, String relativeUrl, Observer<String> subscriber) {
        PublishSubject<String> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Emits only the page text from metadata.data. It emits null when the response or its
        // metadata is missing, so the observer never sees the wrapper.
        getStaticContent(country, relativeUrl)
                .flatMap(response -> {
                    String content = null;
                    if (response != null && response.metadata != null) {
                        content = response.metadata.data;
                    }
                    return Observable.just(content);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    public Subscription sendContactUsForm(Country country,
                                          String email,
                                          String phone,
                                          String message,
                                          Observer<ContactUsResponse> subscriber) {
        PublishSubject<ContactUsResponse> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Posts the contact form and delivers the raw response. Nothing is stored locally.
        postContactUsForm(country, email, phone, message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    public Subscription sendLoginForm(Country country,
                                      String email,
                                      String password,
                                      Observer<SignInResponse> subscriber) {
        PublishSubject<SignInResponse> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // After an email login, handleSignInResponse runs inside flatMap before the response is
        // forwarded. The observer therefore sees the response only after the blocking follow-up
        // loads, or the already-logged-in recovery, have finished.
        login(country, email, password)
                .flatMap(response -> {
                    SessionManager sessionManager = SessionManager.getInstance();
                    handleSignInResponse(response, country, SessionType.EMAIL, sessionManager);
                    return Observable.just(response);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    /**
     * On success, loads saved searches, parked vehicles and user info and blocks until all three
     * end. source is recorded as the session type when user info comes back. On a failed sign-in
     * that carries the already-logged-in error, it tries to reuse the stored token and falls back
     * to a server logout.
     */
    private void handleSignInResponse(SignInResponse response, Country country, SessionType source,
                                      SessionManager sessionManager) {
        // Fetched up front because the user-info call below needs the service directly. The two
        // other loads look the service up themselves.
        VentureService ventureService = apiClient.getVentureService(country);
        if (response != null && response.success) {
            // The combiner returns null because the three loads run only for their storage side
            // effects. Errors from any of them go to the error callback and are only logged, so
            // the caller still receives the sign-in response.
            Observable.zip(
                    loadSavedSearches(country),
                    loadParkedVehicles(country),
                    ventureService.getUserInfo()
                            .flatMap(userInfoResponse -> {
                                if (userInfoResponse != null
                                        && userInfoResponse.success
                                        && userInfoResponse.metadata != null) {
                                    // User info and the session type are stored only when the
                                    // user-info call succeeded with metadata. A failed user-info
                                    // call does not update the session type.
                                    sessionManager.handleUserInfo(userInfoResponse.metadata);
                                    SessionManager.setLatestSessionType(source.name);
                                }

                                return Observable.just(userInfoResponse);
                            }),
                    (savedSearchRes, parkedVehiclesRes, userInfoRes) -> null
            )
                    .toBlocking()
                    .subscribe(res -> {
                    }, e -> Timber.e(e, "error loading user data after login"));

        } else if (response != null && response.signInMessages != null && response.signInMessages.error != null) {
            // The loop checks every message without breaking, so duplicates or other errors
            // alongside this one do not change the result. Any case-insensitive match is enough.
            boolean foundCustomerAlreadyLoggedInError = false;
            for (String error : response.signInMessages.error) {
                if (error.equalsIgnoreCase(CUSTOMER_ALREADY_LOGGED_IN_MESSAGE)) {
                    foundCustomerAlreadyLoggedInError = true;
                }
            }

            if (foundCustomerAlreadyLoggedInError) {
                String token = SessionManager.getLatestSessionToken();
                if (token != null) {
                    // performAutoLogin returns false only when no auto login response arrived, and
                    // in that case it has already marked the user as logged out. The server logout
                    // then ends the remaining server session.
                    if (!performAutoLogin(country, token)) {
                        // If auto login fails, just log out with the server.
                        try {
                            // Only RetrofitError is caught here. In the no-token branch below, the
                            // same logout call has no catch, so its error reaches the sign-in
                            // observer's onError.
                            logout(country)
                                    .toBlocking()
                                    .first();
                        } catch (RetrofitError e) {
                            Timber.w(e, e.getMessage());
                        }
                    }
                } else {
                    // token shouldn't be null since the API is throwing the
                    // customer already logged in error, but if it is,
                    // just log out through the server.
                    logout(country)
                            .toBlocking()
                            .first();
                }
            }
        }
    }

    public Subscription sendFacebookLoginForm(Country country,
                                              GraphResponse response,
                                              Observer<SignInResponse> subscriber) {
        PublishSubject<SignInResponse> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Sends the Facebook graph response through loginWithFacebook and then runs the same
        // post-sign-in handling as email login, recording FACEBOOK as the session type.
        loginWithFacebook(country, response)
                .flatMap(signInResponse -> {
                    SessionManager sessionManager = SessionManager.getInstance();
                    handleSignInResponse(signInResponse, country, SessionType.FACEBOOK, sessionManager);
                    return Observable.just(signInResponse);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    public Subscription sendGoogleLoginForm(Country country,
                                            String token,
                                            String firstName,
                                            String lastName,
                                            String email,
                                            Observer<SignInResponse> subscriber) {
        PublishSubject<SignInResponse> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // loginWithGoogle builds a JSON body from the Google token and profile fields. The shared
        // sign-in handling then runs with GOOGLE as the session type.
        loginWithGoogle(country, token, firstName, lastName, email)
                .flatMap(signInResponse -> {
                    SessionManager sessionManager = SessionManager.getInstance();
                    handleSignInResponse(signInResponse, country, SessionType.GOOGLE, sessionManager);
                    return Observable.just(signInResponse);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    public Subscription sendRegistrationForm(Country country,
                                             String username,
                                             String password,
                                             Observer<SignInResponse> subscriber) {
        PublishSubject<SignInResponse> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Registration skips handleSignInResponse. No saved searches, parked vehicles or user info
        // are loaded, and the raw response is delivered.
        register(country, username, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    public Subscription sendResetPasswordRequest(Country country,
                                                 String formstyleField,
                                                 Observer<ResetPasswordResponse> subscriber) {
        PublishSubject<ResetPasswordResponse> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // formstyleField is the only argument of the reset request. The response is delivered as
        // is and nothing is stored.
        resetPassword(country, formstyleField)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    public Subscription sendLogoutRequest(Country country,
                                          Observer<LogoutResponse> subscriber) {
        PublishSubject<LogoutResponse> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // The private logout marks the user as logged out on both success and error, so the local
        // session ends even when this request fails.
        logout(country)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    public Subscription changeVehicleStatus(Country country,
                                            InventoryVehicle vehicle,
                                            PossibleStatus newStatus,
                                            Observer<UpdateInventoryVehicleStatusResponse> subscriber) {
        PublishSubject<UpdateInventoryVehicleStatusResponse> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Sends the vehicle's sku with the status's action key. The response is delivered without
        // updating any local data.
        changeVehicleStatus(country, vehicle, newStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    /**
     * NOTE: Use in coordination with {@link ParkedVehiclesLoadedEvent}, using eventbus.
     */
    public void reLoadParkedVehicles(Country country) {
        // The chain is subscribed without a scheduler or an observer. Listeners learn the result
        // only from the ParkedVehiclesLoadedEvent that loadParkedVehicles posts once per load, so
        // a retry posts a second event.
        loadParkedVehicles(country)
                .flatMap(getParkedVehiclesResponse -> {
                    String token = SessionManager.getLatestSessionToken();
                    if (token != null) {
                        // The retry applies only when a token is stored, the response failed, and
                        // its messages report a not-logged-in error. Any other failure is passed
                        // on unchanged.
                        if (getParkedVehiclesResponse != null && !getParkedVehiclesResponse.success && getParkedVehiclesResponse.messages != null) {
                            if (getParkedVehiclesResponse.messages.hasNotLoggedInErrorMessage()) {
                                // Performs auto login and retries loading parked vehicles.
                                boolean autoLoginSucceeded = performAutoLogin(country, token);
                                // The retry happens at most once. If it throws a RetrofitError,
                                // the first, failed response is the one passed on.
                                if (autoLoginSucceeded) {
                                    try {
                                        getParkedVehiclesResponse = loadParkedVehicles(country).toBlocking().first();
                                    } catch (RetrofitError e) {
                                        Timber.w(e, e.getMessage());
                                    }
                                }
                            }

                        }
                    }
                    return Observable.just(getParkedVehiclesResponse);
                })
                .subscribe();
    }

    public Subscription deleteParkedVehicle(Country country,
                                            String vehicleSku,
                                            Observer<RemoveParkedVehiclesResponse> subscriber) {
        PublishSubject<RemoveParkedVehiclesResponse> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Removes one parked vehicle. On a not-logged-in failure it auto logs in with the stored
        // token and repeats the delete once. The observer receives whichever response came last.
        deleteParkedVehicle(country, vehicleSku)
                .flatMap(res -> {
                    String token = SessionManager.getLatestSessionToken();
                    if (token != null) {
                        if (res != null && !res.success && res.messages != null) {
                            if (res.messages.hasNotLoggedInErrorMessage()) {
                                // Performs auto login and retries the deletion of parked vehicle.
                                boolean autoLoginSucceeded = performAutoLogin(country, token);
                                if (autoLoginSucceeded) {
                                    try {
                                        // Reassigning res means the observer sees the retried
                                        // response. A RetrofitError here leaves the original
                                        // response in place.
                                        res = deleteParkedVehicle(country, vehicleSku)
                                                .toBlocking()
                                                .first();
                                    } catch (RetrofitError e) {
                                        Timber.w(e, e.getMessage());
                                    }
                                }
                            }

                        }
                    }

                    return Observable.just(res);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);


        return subscription;
    }

    /**
     * Performs an automatic login with the given session token. If no response is received,
     * the user is marked as logged out.
     *
     * @return true if the auto login returned a response
     */
    private boolean performAutoLogin(Country country, String token) {
        AutoLoginResponse autoLoginResponse = null;
        try {
            autoLoginResponse = autoLogin(country, token)
                    .toBlocking()
                    .first();
        } catch (RetrofitError e) {
            Timber.w(e, "Auto login failed.");
        }
        // A response with success false still counts as received and returns true. autoLogin
        // itself logs the user out in that case, so callers' retries also run after a rejected
        // auto login.
        if (autoLoginResponse == null) {
            SessionManager.getInstance().handleUserLoggedOut();
        }
        return autoLoginResponse != null;
    }

    public Subscription deleteParkedVehicles(Country country,
                                             List<String> vehicleSku,
                                             Observer<RemoveParkedVehiclesResponse> subscriber) {
        PublishSubject<RemoveParkedVehiclesResponse> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Batch form of the delete: all skus go in one request, and the not-logged-in retry
        // resends the whole list.
        deleteParkedVehicle(country, vehicleSku)
                .flatMap(res -> {
                    String token = SessionManager.getLatestSessionToken();
                    if (token != null) {
                        if (res != null && !res.success && res.messages != null) {
                            if (res.messages.hasNotLoggedInErrorMessage()) {
                                // Performs auto login and retries the deletion of parked vehicles.
                                boolean autoLoginSucceeded = performAutoLogin(country, token);
                                if (autoLoginSucceeded) {
                                    try {
                                        res = deleteParkedVehicle(country, vehicleSku)
                                                .toBlocking()
                                                .first();
                                    } catch (RetrofitError e) {
                                        Timber.w(e, e.getMessage());
                                    }
                                }
                            }
                        }
                    }

                    return Observable.just(res);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);


        return subscription;
    }

    public Subscription parkVehicle(Country country,
                                    Vehicle vehicleToPark,
                                    Observer<AddParkedVehiclesResponse> subscriber) {
        PublishSubject<AddParkedVehiclesResponse> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Parks a vehicle with the same one-time retry after auto login. The private parkVehicle
        // reads the session token afresh on each call, including the retry.
        parkVehicle(country, vehicleToPark)
                .flatMap(res -> {
                    String token = SessionManager.getLatestSessionToken();
                    if (token != null) {
                        if (res != null && !res.success && res.messages != null) {
                            if (res.messages.hasNotLoggedInErrorMessage()) {
                                // Performs auto login and retries the parking of the vehicle.
                                boolean autoLoginSucceeded = performAutoLogin(country, token);
                                if (autoLoginSucceeded) {
                                    try {
                                        res = parkVehicle(country, vehicleToPark)
                                                .toBlocking()
                                                .first();
                                    } catch (RetrofitError e) {
                                        Timber.w(e, e.getMessage());
                                    }
                                }
                            }
                        }
                    }

                    return Observable.just(res);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);


        return subscription;
    }

    /**
     * Delivers the result back to listeners through {@link EventBus}.
     */
    public void reloadSavedSearches(Country country) {
        // On success, loadSavedSearches posts SavedSearchesLoadedEvent itself. The error callback
        // posts the same event, so listeners are also notified when the request fails.
        loadSavedSearches(country)
                .flatMap(getSavedSearchesResponse -> {
                    String token = SessionManager.getLatestSessionToken();
                    if (token != null) {
                        if (getSavedSearchesResponse != null && !getSavedSearchesResponse.success && getSavedSearchesResponse.messages != null) {
                            if (getSavedSearchesResponse.messages.hasNotLoggedInErrorMessage()) {
                                // Performs auto login and retries saved searches.
                                boolean autoLoginSucceeded = performAutoLogin(country, token);
                                if (autoLoginSucceeded) {
                                    try {
                                        // A successful retry also posts the event from inside
                                        // loadSavedSearches, so listeners may see two events for
                                        // one reload.
                                        getSavedSearchesResponse = loadSavedSearches(country).toBlocking().first();
                                    } catch (RetrofitError e) {
                                        Timber.w(e, e.getMessage());
                                    }
                                }
                            }
                        }
                    }

                    return Observable.just(getSavedSearchesResponse);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                }, e -> {
                    EventBus.getDefault().post(new SavedSearchesLoadedEvent());
                });
    }

    public Subscription saveSearch(Country country,
                                   String relativeUrl,
                                   Observer<AddSavedSearchesResponse> subscriber) {
        PublishSubject<AddSavedSearchesResponse> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Saves a search url with the one-time retry after auto login. On success, the private
        // saveSearch has already reloaded saved searches and parked vehicles before the observer
        // is called.
        saveSearch(country, relativeUrl)
                .flatMap(addSavedSearchesResponse -> {
                    String token = SessionManager.getLatestSessionToken();
                    if (token != null) {
                        if (addSavedSearchesResponse != null && !addSavedSearchesResponse.success && addSavedSearchesResponse.messages != null) {
                            if (addSavedSearchesResponse.messages.hasNotLoggedInErrorMessage()) {
                                // Performs auto login and retries the adding of a saved search.
                                boolean autoLoginSucceeded = performAutoLogin(country, token);
                                if (autoLoginSucceeded) {
                                    try {
                                        addSavedSearchesResponse = saveSearch(country, relativeUrl)
                                                .toBlocking()
                                                .first();
                                    } catch (RetrofitError e) {
                                        Timber.w(e, e.getMessage());
                                    }
                                }
                            }
                        }

                    }

                    return Observable.just(addSavedSearchesResponse);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);


        return subscription;
    }

    public Subscription deleteSearch(Country country,
                                     String id,
                                     Observer<RemoveSavedSearchesResponse> subscriber) {
        PublishSubject<RemoveSavedSearchesResponse> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Deletes a saved search by its server id and retries once after auto login when the
        // failure is a not-logged-in error.
        deleteSearch(country, id)
                .flatMap(res -> {
                    String token = SessionManager.getLatestSessionToken();
                    if (token != null) {
                        if (res != null && !res.success && res.messages != null) {
                            if (res.messages.hasNotLoggedInErrorMessage()) {
                                // Performs auto login and retries the deletion of a saved search.
                                boolean autoLoginSucceeded = performAutoLogin(country, token);
                                if (autoLoginSucceeded) {
                                    try {
                                        res = deleteSearch(country, id)
                                                .toBlocking()
                                                .first();
                                    } catch (RetrofitError e) {
                                        Timber.w(e, e.getMessage());
                                    }
                                }
                            }

                        }

                    }

                    return Observable.just(res);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    public Subscription changeSavedSearchAlertFrequency(Country country,
                                                        String id,
                                                        String action,
                                                        Observer<ChangeSavedSearchResponse> subscriber) {
        PublishSubject<ChangeSavedSearchResponse> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Unlike the other saved-search calls, this one has no auto-login retry and stores nothing
        // locally.
        changeSavedSearchAlertFrequency(country, id, action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    private Observable<ChangeSavedSearchResponse> changeSavedSearchAlertFrequency(Country country,
                                                                                  String id,
                                                                                  String action) {
        return apiClient.getVentureService(country)
                .changeSavedSearch(id, action);
    }

    /**
     * Loads all countries, languages and currencies.
     */
    private Observable<List<Country>> loadCountries() {
        // The environment is chosen from the staging preference each time countries load, before
        // any service is reset below.
        boolean hasDebugStaging = AppPreferences.getInstance()
                .getUseStagingPreference()
                .getValue();
        if (hasDebugStaging) {
            ApiEnvironment.setSelectedEnvironment(ApiEnvironment.STAGING);
        } else {
            ApiEnvironment.setSelectedEnvironment(ApiEnvironment.LIVE);
        }

        // The models are created on the calling thread. Their database work happens later, inside
        // map.
        LanguageModel languageModel = new LanguageModel(App.getContext());
        CountryModel countryModel = new CountryModel(App.getContext());

        // The country list comes from a bundled JSON literal, not the network. fromCallable delays
        // parsing until subscription, so it runs on the scheduler that init applies.
        return Observable.fromCallable(() -> {
            // Ventures with their currencies and languages. Each entry becomes one Country below,
            // and any country left without an iso2 code is dropped by the filter.
            String assets = "{\"ventures\":[{\"url\":\"https://www.venture-id.example/\",\"name\":\"Indonesia\",\"flag\":\"id\",\"countries\":[\"id\"],\"currency\":\"IDR\",\"continent\":\"Asia/Pacific\",\"currencies\":{\"IDR\":{\"id_catalog_currency\":\"1\",\"status\":\"active\",\"symbol\":\"Rp\",\"iso\":\"IDR\",\"exchangerate\":\"1\",\"format\":\"{symbol} {price}\",\"is_default\":\"1\",\"position\":\"0\",\"format_plain\":\"{iso} {price}\",\"decimal_separator\":\".\",\"thousands_separator\":\",\",\"decimal_places\":\"0\",\"name\":\"Rupiah\",\"name_en\":\"Rupiah\"}},\"languages\":{\"ba\":{\"id_language\":\"1\",\"iso2_code\":\"ba\",\"name\":\"Bahasa\",\"is_default\":\"1\",\"updated_at\":\"2017-03-23 13:57:42\",\"status\":\"active\",\"host_name\":\"www.venture-id.example\",\"currency\":{\"id_catalog_currency\":\"1\",\"status\":\"active\",\"symbol\":\"Rp\",\"iso\":\"IDR\",\"exchangerate\":\"1\",\"format\":\"{symbol} {price}\",\"is_default\":\"1\",\"position\":\"0\",\"format_plain\":\"{iso} {price}\",\"decimal_separator\":\".\",\"thousands_separator\":\",\",\"decimal_places\":\"0\",\"name\":\"Rupiah\",\"name_en\":\"Rupiah\"}},\"en\":{\"id_language\":\"2\",\"iso2_code\":\"en\",\"name\":\"English\",\"is_default\":\"0\",\"updated_at\":\"2017-03-23 13:57:45\",\"status\":\"active\",\"host_name\":\"en.venture-id.example\"}}},{\"url\":\"https://www.venture-ph.example/\",\"name\":\"Philippines\",\"flag\":\"ph\",\"countries\":[\"ph\"],\"currency\":\"PHP\",\"continent\":\"Asia/Pacific\",\"currencies\":{\"PHP\":{\"id_catalog_currency\":\"1\",\"status\":\"active\",\"symbol\":\"\u20b1\",\"iso\":\"PHP\",\"exchangerate\":\"1\",\"format\":\"{symbol} {price}\",\"is_default\":\"1\",\"position\":\"0\",\"format_plain\":\"{iso} {price}\",\"decimal_separator\":\".\",\"thousands_separator\":\",\",\"decimal_places\":\"0\",\"name\":\"Philippine peso\"}},\"languages\":{\"en\":{\"id_language\":\"1\",\"iso2_code\":\"en\",\"name\":\"English\",\"is_default\":\"1\",\"updated_at\":\"2017-03-23 13:57:38\",\"status\":\"active\",\"host_name\":\"www.venture-ph.example\",\"currency\":{\"id_catalog_currency\":\"1\",\"status\":\"active\",\"symbol\":\"\u20b1\",\"iso\":\"PHP\",\"exchangerate\":\"1\",\"format\":\"{symbol} {price}\",\"is_default\":\"1\",\"position\":\"0\",\"format_plain\":\"{iso} {price}\",\"decimal_separator\":\".\",\"thousands_separator\":\",\",\"decimal_places\":\"0\",\"name\":\"Philippine peso\"}}}}]}";

            // Venture entries go through VentureConfig.GsonAdapter, while the rest of the response
            // uses Gson's default field mapping.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(VentureConfig.class, new VentureConfig.GsonAdapter())
                    .create();

            // Deserialize the bundled venture configs.
            VentureConfigsResponse res = gson.fromJson(assets, VentureConfigsResponse.class);
            return res;
        })
                .flatMap(res -> {
                    return Observable.from(res.ventures);
                })
                .flatMap(venture -> {
                    return Observable.just(new Country(venture));
                })
                .filter(country -> {
                    // The null checks drop countries without an iso2 code, because the next step
                    // looks up stored rows by that code.
                    return country != null && country.getIso2Code() != null;
                })
                .flatMap(newCountry -> {
                    // A stored country with the same iso2 code is updated with the new data, and
                    // that stored object goes into the list. Otherwise the newly built object is
                    // used as it is.
                    Country country = countryModel.getCountryByIso2Code(newCountry.getIso2Code());
                    if (country != null) {
                        country.updateWith(newCountry);
                    } else {
                        country = newCountry;
                    }
                    return Observable.just(country);
                })
                .toList()
                .map(countries -> {
                    // Clear preferences.
                    PrefsReset.clearAll();

                    // Save countries
                    countryModel.deleteAll();
                    // Preferences are cleared and the countries table is emptied before the merged
                    // list is written. Countries missing from the bundled list are therefore
                    // removed.
                    countryModel.insertOrReplaceAll(countries);

                    // Save languages
                    languageModel.deleteAll();
                    // Each language is linked through country.getId(), which is read after the
                    // countries have been written. A country whose filtered language list is null
                    // adds no languages.
                    for (Country country : countries) {
                        List<Language> languages = country.getFilteredLanguages();
                        if (languages != null) {
                            for (Language language : languages) {
                                language.setCountryId(country.getId());
                            }
                            languageModel.insertOrReplaceAll(languages);
                        }
                    }

                    // If only one country, just use it.
                    if (countries.size() == 1 && !CountryManager.hasSelectedCountry()) {
                        CountryManager.setSelectedCountry(countries.get(0));
                    }

                    // Otherwise use the country of the device locale, if known.
                    if (!CountryManager.hasSelectedCountry()) {
                        // The device locale's country code is lowercased to match stored iso2
                        // codes, so a locale country of PH looks up ph. If nothing matches, no
                        // country is selected.
                        String localeCountry = LocaleUtil.getLocale(App.getContext().getResources().getConfiguration()).getCountry();
                        if (localeCountry != null) {
                            Country deviceCountry = countryModel.getCountryByIso2Code(localeCountry.toLowerCase(Locale.getDefault()));
                            if (deviceCountry != null) {
                                CountryManager.setSelectedCountry(deviceCountry);
                            }
                        }
                    }

                    // Reset venture services using the new list of countries.
                    apiClient.resetVentureServices();

                    // Try performing API calls for everything we need on the current country.
                    Country country = CountryManager.getSelectedCountry();
                    if (country != null) {
                        Language language = CountryManager.getSelectedLanguage();
                        if (language == null) {
                            // Falls back to the country's default language when none is selected.
                            // The language is set on the client before the four loads below run.
                            language = country.getDefaultLanguage();
                        }
                        apiClient.setRequestLanguageForCountry(language, country);

                        // Blocks until BOB settings, colors, brands and categories have all
                        // emitted. last() throws if the zip emits nothing, and any error here
                        // fails the whole country load and with it init.
                        Observable.zip(
                                loadBobSettings(country),
                                loadSearchableColors(country),
                                loadSearchableBrands(country),
                                loadVehicleCategories(country),
                                (bob, colors, brands, categories) -> null
                        )
                                .toBlocking()
                                .last();
                    } else {
                        // Without a selected country, the stored country preference is cleared and
                        // no configuration is loaded. The merged list is still returned.
                        AppPreferences.getInstance()
                                .getCountryPreference()
                                .clear();
                    }

                    return countries;
                });
    }

    public Subscription loadBobSettings(Country country, Observer<BobSettings> subscriber) {
        PublishSubject<BobSettings> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Public wrapper that delivers the parsed settings after the private load has saved them
        // for the country.
        loadBobSettings(country)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    private Observable<BobSettings> loadBobSettings(Country country) {
        return apiClient.getVentureService(country)
                .getBobSettings()
                .flatMap(response -> {
                    // Settings are saved through BobSettingsSaver before they are emitted, so
                    // stored settings are current when the observer runs.
                    if (response != null && response.metadata != null) {
                        BobSettingsSaver saver = new BobSettingsSaver(country, response.metadata);
                        saver.save();
                        return Observable.just(response.metadata);
                    }
                    return null;
                });
    }

    /**
     * Uses the cached JSON unless it is missing or SearchableColorsPrefs reports it as outdated.
     * The cached path makes no request and does not touch the color table.
     */
    private Observable<SearchableColors> loadSearchableColors(Country country) {
        StringPreference pref = SearchableColorsPrefs.getInstance()
                .getColorsPreference();
        if (pref.getValue() != null) {
            if (SearchableColorsPrefs.isOutdated()) {
                return loadSearchableColors(country, pref);
            }
            SearchableColors res = Parser.parseGeneric(pref.getValue(), SearchableColors.class);
            return Observable.just(res);
        } else {
            return loadSearchableColors(country, pref);
        }
    }

    /**
     * Replaces the color table with the fetched colors, caches the response JSON with a timestamp,
     * and emits the parsed metadata.
     */
    private Observable<SearchableColors> loadSearchableColors(Country country, StringPreference pref) {
        return apiClient.getVentureService(country)
                .listAllSearchableColors()
                .flatMap(res -> {
                    ColorModel colorModel = new ColorModel(App.getContext());

                    // The table is emptied before metadata is checked. A response without metadata
                    // therefore leaves no colors stored, emits null, and keeps the old cache and
                    // timestamp.
                    colorModel.deleteAll();

                    SearchableColors parsedData = res.metadata;
                    if (parsedData == null) {
                        return Observable.just(null);
                    }

                    List<Color> databaseColors = new ArrayList<>();
                    // One Color row per ColorConfig, inserted in a single batch after the loop.
                    for (ColorConfig recv : parsedData.colors) {
                        databaseColors.add(new Color(recv));
                    }

                    colorModel.insertOrReplaceAll(databaseColors);

                    // This stores the whole response as JSON; the timestamp is written separately
                    // below. The cached value is the full response
                    // while the cache read parses it as SearchableColors, so the two shapes must
                    // stay readable as each other.
                    String responseJson = Parser.getGsonInstance()
                            .toJson(res);
                    pref.setValue(responseJson);


                    // Set the last successful timestamp
                    SearchableColorsPrefs.getInstance()
                            .getLastUpdatePreference()
                            .setValue(DateTime.now()
                                    .toString());

                    return Observable.just(parsedData);
                });
    }

    /**
     * Same cache rule as colors: cached JSON is parsed unless it is missing or outdated, and a
     * fetch happens otherwise.
     */
    private Observable<SearchableBrands> loadSearchableBrands(Country country) {
        StringPreference pref = SearchableBrandsPrefs.getInstance()
                .getBrandsPreference();
        if (pref.getValue() != null) {
            if (SearchableBrandsPrefs.isOutdated()) {
                return loadSearchableBrands(country, pref);
            }
            SearchableBrands res = Parser.parseGeneric(pref.getValue(), SearchableBrands.class);
            return Observable.just(res);
        } else {
            return loadSearchableBrands(country, pref);
        }
    }

    /**
     * Rebuilds both the brand and make tables from the response and caches the response with a
     * timestamp. Both tables are cleared first, and each brand's makes are written right after
     * that brand.
     */
    private Observable<SearchableBrands> loadSearchableBrands(Country country, StringPreference pref) {
        return apiClient.getVentureService(country)
                .listAllSearchableBrands()
                .flatMap(res -> {
                    SearchableBrands parsedData = res.metadata;

                    BrandModel brandModel = new BrandModel(App.getContext());
                    brandModel.deleteAll();

                    MakeModel makeModel = new MakeModel(App.getContext());
                    makeModel.deleteAll();

                    // Brands mirror the top level categories.
                    for (BrandConfig brandFromNet : parsedData.brands) {
                        // Each brand is inserted on its own before its makes are built. Each Make
                        // is created from its config together with this Brand object.
                        Brand brandFromDb = new Brand(brandFromNet);
                        brandModel.insertOrReplace(brandFromDb);

                        // Makes are second level categories that are more specific.
                        List<Make> makesFromDb = new ArrayList<>(brandFromNet.makes.size());
                        for (MakeConfig makeFromNet : brandFromNet.makes) {
                            Make makeFromDb = new Make(makeFromNet, brandFromDb);
                            makesFromDb.add(makeFromDb);
                        }
                        makeModel.insertOrReplaceAll(makesFromDb);
                    }

                    String responseJson = Parser.getGsonInstance()
                            .toJson(res);
                    pref.setValue(responseJson);

                    // Set the last successful timestamp
                    SearchableBrandsPrefs.getInstance()
                            .getLastUpdatePreference()
                            .setValue(DateTime.now()
                                    .toString());


                    return Observable.just(parsedData);
                });
    }

    private Observable<NumSearchResults> getNumSearchResults(Country country,
                                                             VehicleType vertical,
                                                             String searchString) {
        // Only the metadata of the count response is emitted, and the vertical is identified by
        // its url key.
        return apiClient.getVentureService(country)
                .getNumSearchResults(vertical.getUrlKey(), searchString == null ? "" : searchString)
                .flatMap(result -> Observable.just(result.metadata));
    }

    /**
     * Joins the category path and the search string into one relative path with no leading slash
     * and single slashes. For url "cars" and searchString "q": a trailing slash is added, the join
     * gives "cars//q", and the collapse gives "cars/q". For url "" and searchString "x" the result
     * is "/x", which then becomes "x".
     */
    private Observable<NumSearchResults> getVehicleCount(Country country, String url, String searchString) {
        if (url.length() > 0 && !url.endsWith("/")) {
            url += "/";
        }
        if (searchString.length() > 0) {
            url = url + "/" + searchString;
        }

        // Removes one leading slash. Repeated slashes inside the path are collapsed further down.
        if (url.startsWith("/")) {
            url = url.substring(1, url.length());
        }

        // Clears a lone slash left over after stripping. Input "//" with no search string becomes
        // "/" here and then "".
        if (url.length() == 1 && url.endsWith("/")) {
            url = "";
        }
        // Collapses every run of slashes into one, so "a///b" becomes "a/b".
        url = url.replaceAll("/+", "/");

        return apiClient.getVentureService(country)
                .getVehicleCount(url)
                .flatMap(result -> Observable.just(result.metadata));
    }

    /**
     * Normalises url by removing one leading and one trailing slash, so "/cars/" becomes "cars".
     * An empty result lists all vehicles, and anything else is sent as the category path. Both
     * requests go to the versioned base built from country.getUrl() and API_V14.
     */
    private Observable<SearchResultsResponse> loadVehicles(Country country,
                                                           String url,
                                                           SearchSortAction action,
                                                           Integer start,
                                                           Integer size) {

        if (url.startsWith("/")) {
            url = url.substring(1, url.length());
        }

        if (url.endsWith("/")) {
            // Truncating to one character fewer drops the trailing slash.
            url = StringUtils.truncate(url, url.length() - 1);
        }

        // If there is no category listed, then just search for the default category.
        if (url.length() == 0) {
            return apiClient.getVentureService(country.getUrl() + API_V14)
                    .listAllVehicles(action.getUrlKey(), start, size);
        } else {
            return apiClient.getVentureService(country.getUrl() + API_V14)
                    .listVehicles(url, action.getUrlKey(), start, size);
        }
    }

    private Observable<StaticResponse> getStaticContent(Country country, String formstyleField) {
        return apiClient.getVentureService(country)
                .getStaticContent(formstyleField);
    }

    private Observable<ContactUsResponse> postContactUsForm(Country country, String email, String phone, String message) {
        return apiClient.getVentureService(country)
                .sendContactUsForm(email, phone, message);
    }

    /**
     * Sends the graph response JSON with a "token" field guaranteed. A missing field is first
     * added as empty, and an empty token is then filled from the current Facebook AccessToken when
     * one exists. A null result or a null JSON object sends an empty string instead.
     */
    private Observable<SignInResponse> loginWithFacebook(Country country, GraphResponse result) {
        String accessTokenJson = "";

        // Get the facebook access token into the proper json structure.
        if (result != null) {
            JSONObject obj = result.getJSONObject();
            if (obj != null) {
                if (!obj.has("token")) {
                    try {
                        obj.put("token", "");
                    } catch (JSONException e) {
                        Timber.w(e, "Error defaulting token");
                    }
                }
                // A token already present in the graph JSON is kept. The current access token only
                // fills an empty one.
                if (StringUtils.isEmpty((CharSequence) obj.optString("token")) && AccessToken.getCurrentAccessToken() != null && AccessToken.getCurrentAccessToken()
                                .getToken() != null) {
                    try {
                        obj.put("token", AccessToken.getCurrentAccessToken()
                                .getToken());
                    } catch (JSONException e) {
                        Timber.w(e, "Error setting token");
                    }
                }
                accessTokenJson = obj.toString();
            }
        }

        VentureService ventureService = apiClient.getVentureService(country);
        return ventureService.loginWithFacebook(accessTokenJson)
                .flatMap(signInResponse -> {
                    // On failure the response is passed back untouched. On success, addresses are
                    // loaded and the pending-login preferences are cleared before the response is
                    // emitted.
                    if (!signInResponse.success) {
                        return Observable.just(signInResponse);
                    } else {
                        // Login was successful, load user addresses.
                        ventureService.getCustomerAddresses()
                                .onErrorReturn(e -> {
                                    // A 404 from the address call becomes an empty list, so the
                                    // saver still runs. Any other error becomes null, which is
                                    // handed to the saver task.
                                    if (e instanceof RetrofitError && ((RetrofitError) e).getResponse() != null && ((RetrofitError) e).getResponse().getStatus() == 404) {
                                        return new ArrayList<>();
                                    }
                                    return null;
                                })
                                .flatMap(new AccountAddressesSaverTask(SessionManager.getInstance(), new AccountAddressModel(App.getContext())))
                                .toBlocking()
                                .subscribe(res -> {
                                }, e -> Timber.e(e, "error loading user addresses"));

                        // Pending-login values are cleared only after a successful sign-in, so a
                        // failed login keeps them.
                        LoginPreferences.getInstance()
                                .getPendingLoginPreference()
                                .setValue(null);

                        LoginPreferences.getInstance()
                                .getPendingLoginDataPreference()
                                .setValue(null);

                        return Observable.just(signInResponse);
                    }
                });
    }

    private Observable<SignInResponse> loginWithGoogle(Country country,
                                                       String token,
                                                       String firstName,
                                                       String lastName,
                                                       String email) {
        // Built with Gson's JsonObject. A null argument is added as a JSON null rather than being
        // left out.
        JsonObject obj = new JsonObject();
        obj.addProperty("token", token);
        obj.addProperty("first_name", firstName);
        obj.addProperty("last_name", lastName);
        obj.addProperty("email", email);

        VentureService ventureService = apiClient.getVentureService(country);
        return ventureService.loginWithGoogle(obj.toString())
                .flatMap(signInResponse -> {
                    // Same success path as the Facebook login: addresses are loaded with the 404
                    // fallback, then the pending-login preferences are cleared.
                    if (!signInResponse.success) {
                        return Observable.just(signInResponse);
                    } else {
                        // Login was successful, load user addresses.
                        ventureService.getCustomerAddresses()
                                .onErrorReturn(e -> {
                                    if (e instanceof RetrofitError && ((RetrofitError) e).getResponse() != null && ((RetrofitError) e).getResponse()
                                            .getStatus() == 404) {
                                        return new ArrayList<>();
                                    }
                                    return null;
                                })
                                .flatMap(new AccountAddressesSaverTask(SessionManager.getInstance(), new AccountAddressModel(App.getContext())))
                                .toBlocking()
                                .subscribe(res -> {
                                }, e -> Timber.e(e, "error loading user addresses"));

                        LoginPreferences.getInstance()
                                .getPendingLoginPreference()
                                .setValue(null);

                        LoginPreferences.getInstance()
                                .getPendingLoginDataPreference()
                                .setValue(null);

                        return Observable.just(signInResponse);
                    }
                });
    }

    private Observable<SignInResponse> login(Country country, String email, String password) {
        VentureService ventureService = apiClient.getVentureService(country);
        // Sends an empty string and DEVICE_TYPE_NAME along with the credentials. On success it
        // loads addresses and clears the pending-login preferences, as the social logins do.
        return ventureService.login(email, password, "", DEVICE_TYPE_NAME)
                .flatMap(signInResponse -> {
                    if (!signInResponse.success) {
                        return Observable.just(signInResponse);
                    } else {
                        // Login was successful, load user addresses.
                        ventureService.getCustomerAddresses()
                                .onErrorReturn(e -> {
                                    if (e instanceof RetrofitError && ((RetrofitError) e).getResponse() != null && ((RetrofitError) e).getResponse()
                                            .getStatus() == 404) {
                                        return new ArrayList<>();
                                    }
                                    return null;
                                })
                                .flatMap(new AccountAddressesSaverTask(SessionManager.getInstance(), new AccountAddressModel(App.getContext())))
                                .toBlocking()
                                .subscribe(res -> {
                                }, e -> Timber.e(e, "error loading user addresses"));
                        LoginPreferences.getInstance()
                                .getPendingLoginPreference()
                                .setValue(null);

                        LoginPreferences.getInstance()
                                .getPendingLoginDataPreference()
                                .setValue(null);

                        return Observable.just(signInResponse);
                    }
                });
    }

    private Observable<SignInResponse> register(Country country, String email, String password) {
        // The same password fills two arguments of the register call. No address loading or
        // preference cleanup follows.
        return apiClient.getVentureService(country).register(email, password, password, "", DEVICE_TYPE_NAME);
    }

    private Observable<ResetPasswordResponse> resetPassword(Country country, String formstyleField) {
        return apiClient.getVentureService(country).resetPassword(formstyleField);
    }

    /**
     * If logout is a success or an error, we clear the user.
     */
    private Observable<LogoutResponse> logout(Country country) {
        // Sends an empty string and DEVICE_TYPE_NAME. The session is cleared for a response of any
        // kind.
        return apiClient.getVentureService(country)
                .logout("", DEVICE_TYPE_NAME)
                .flatMap(res -> {
                    SessionManager.getInstance().handleUserLoggedOut();
                    return Observable.just(res);
                })
                .doOnError(e -> {
                    SessionManager.getInstance().handleUserLoggedOut();
                });
    }

    public Subscription loadVehicle(Country country,
                                    String category,
                                    String vehicleSku,
                                    Observer<VehicleDetailsResponse> subscriber) {
        PublishSubject<VehicleDetailsResponse> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Delivers the details response, with convertedVehicle set when the request succeeded with
        // data.
        loadVehicle(country, category, vehicleSku)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    private Observable<VehicleDetailsResponse> loadVehicle(Country country,
                                                           String category,
                                                           String vehicleSku) {
        return apiClient.getVentureService(country)
                .loadVehicle(category, vehicleSku)
                .flatMap(response -> {
                    // Converts the detail data, with its image_list, into a Vehicle stored on the
                    // response. Failures pass through with convertedVehicle unset.
                    if (response != null && response.success &&
                            response.metadata != null && response.metadata.data != null) {
                        Vehicle converted = Vehicle.from(response.metadata.data, response.metadata.data.image_list);

                        response.convertedVehicle = converted;
                    }
                    return Observable.just(response);
                });
    }

    /**
     * We create an observable for each URL that we need to pull a vehicle for, then reformat it so
     * it can be used in our comparison method.
     */
    public Subscription loadComparableVehicles(Country country,
                                               List<Vehicle> vehicles,
                                               List<ComparableVehicles.Attribute> hiddenAttributes,
                                               Observer<ComparableVehicles> subscriber) {
        PublishSubject<ComparableVehicles> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Builds one JSON detail request per vehicle that has a usable key, and records the
        // distinct vehicle types in the order first seen. A vehicle with neither a url key nor a
        // parsable url is skipped and later keeps an empty attribute list.
        List<Observable<VehicleDetailsJsonResponse>> loadVehicles = new ArrayList<>();
        List<VehicleType> verticalsFound = new ArrayList<>();
        for (Vehicle vehicle : vehicles) {
            // Some vehicles do not have a url key, so take the last path segment of their url instead.
            String url = vehicle.getUrlKey();
            if (url == null && vehicle.getUrl() != null) {
                // Falls back to the last encoded path segment of the vehicle url. For the path
                // /a/b/c, pathSize is 3 and segment index 2, "c", is used.
                HttpUrl urlObj = HttpUrl.parse(vehicle.getUrl());
                if (urlObj != null && urlObj.pathSize() > 0) {
                    url = urlObj.encodedPathSegments()
                            .get(urlObj.pathSize() - 1);
                }
            }

            if (url != null) {
                Observable<VehicleDetailsJsonResponse> requestedVehicle = apiClient.getVentureService(country)
                        .loadVehicleJson(url);

                loadVehicles.add(requestedVehicle);

                // Each vertical is recorded once, so its form config is fetched once however many
                // vehicles share it.
                if (!verticalsFound.contains(vehicle.getVehicleType())) {
                    verticalsFound.add(vehicle.getVehicleType());
                }
            }
        }

        /**
         * Load all attributes and order them, then only display those we have the values for.
         */
        Observable.zip(loadVehicles, results -> {
            // Parse the results into something we can use.
            List<JsonObject> rawAttributes = new ArrayList<>();
            // Results arrive in the order of loadVehicles. Only responses whose metadata holds a
            // "data" JSON object contribute attributes.
            for (Object result : results) {
                VehicleDetailsJsonResponse jsonResponse = (VehicleDetailsJsonResponse) result;
                if (jsonResponse.metadata != null &&
                        jsonResponse.metadata.has("data") &&
                        jsonResponse.metadata.get("data")
                                .isJsonObject()) {
                    rawAttributes.add(jsonResponse.metadata.getAsJsonObject("data"));
                }
            }

            // Get the list configs for the vehicle
            List<Observable<FormConfigResponse>> formConfigsRequests = new ArrayList<>();
            // Form configs are fetched for each vertical found and zipped. This blocks inside the
            // outer zip on the io thread, and responses without fields are skipped.
            for (VehicleType types : verticalsFound) {
                Observable<FormConfigResponse> formConfigRequest = loadListingFormConfig(country, types);
                formConfigsRequests.add(formConfigRequest);
            }
            Observable<List> formConfigsResults = Observable.zip(formConfigsRequests, (configsResults) -> {
                List convertedResults = new ArrayList<>();
                for (Object configsResult : configsResults) {
                    FormConfigResponse configResult = (FormConfigResponse) configsResult;
                    if (configResult.metadata != null && configResult.metadata.fields != null) {
                        convertedResults.add(configResult.metadata.fields);
                    }
                }
                return convertedResults;
            });
            // formConfigs holds one fields list per vertical that returned fields. Every vehicle's
            // attribute list is built from it.
            List formConfigs = formConfigsResults.toBlocking()
                    .first();

            // Create and order the need attributes for comparison.
            LinkedHashMap<Vehicle, List<ComparableVehicles.Attribute>> orderedAttributes = new LinkedHashMap<>();
            // The LinkedHashMap keeps vehicles in input order, so the output pairs line up with
            // the caller's list.
            for (Vehicle vehicle : vehicles) {
                orderedAttributes.put(vehicle, new ArrayList<>());
            }
            for (JsonObject attrs : rawAttributes) {
                // A fresh attribute list is built for each data object, because values are set on
                // the attribute objects themselves.
                List<ComparableVehicles.Attribute> mappedAttributes = ComparableVehicles.Builder.buildAttributes(formConfigs);

                if (hiddenAttributes != null) {
                    // Copies the enabled flag from each hidden attribute onto every built
                    // attribute that equals it. A null hiddenAttributes list leaves the built
                    // defaults.
                    for (ComparableVehicles.Attribute hiddenAttr : hiddenAttributes) {
                        for (ComparableVehicles.Attribute orderedAttr : mappedAttributes) {
                            if (orderedAttr.equals(hiddenAttr)) {
                                orderedAttr.setEnabled(hiddenAttr.isEnabled());
                            }
                        }
                    }
                }

                ComparableVehicles.Builder.setAttributeValues(mappedAttributes, attrs);

                // Attributes go to each vehicle whose sku equals the "sku" string in the data. A
                // vehicle with a null sku receives none.
                for (Map.Entry<Vehicle, List<ComparableVehicles.Attribute>> entry : orderedAttributes.entrySet()) {
                    String entryGroup = null;
                    if (entry.getKey()
                            .getSku() != null) {
                        entryGroup = entry.getKey()
                                .getSku();
                    }

                    if (entryGroup != null && entryGroup.equals(attrs.get("sku")
                            .getAsString())) {
                        entry.getValue()
                                .addAll(mappedAttributes);
                    }
                }
            }

            // Pair each vehicle with its attributes.
            List<Pair<Vehicle, List<ComparableVehicles.Attribute>>> expandedList = new ArrayList<>();
            // Vehicles with no matching data are still paired, with an empty list.
            for (Map.Entry<Vehicle, List<ComparableVehicles.Attribute>> entry : orderedAttributes.entrySet()) {
                expandedList.add(new Pair<>(entry.getKey(), entry.getValue()));
            }


            // Convert them for use.
            ComparableVehicles result = new ComparableVehicles();
            result.attributesByVehicle = expandedList;
            return result;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    private Observable<UpdateInventoryVehicleStatusResponse> changeVehicleStatus(Country country,
                                                                                 InventoryVehicle vehicle,
                                                                                 PossibleStatus newStatus) {
        // Sends the vehicle's sku and the status's action key to the status update endpoint.
        return apiClient.getVentureService(country)
                .updateVehicleStatus(vehicle.getSku(), newStatus.getAction());
    }

    /**
     * Rebuilds the local parked-sku table from the server list and posts the converted vehicles.
     * The table is emptied before the response is checked, so a failed response leaves no parked
     * skus stored and posts an empty list. Tracking and the event happen on every call.
     */
    private Observable<GetParkedVehiclesResponse> loadParkedVehicles(Country country) {
        return apiClient.getVentureService(country)
                .listParkedVehicles()
                .flatMap(response -> {
                    ParkedVehicleSkuModel parkedVehicleSkuModel = new ParkedVehicleSkuModel(App.getContext());
                    parkedVehicleSkuModel.deleteAll();

                    List<Vehicle> convertedVehicles = new ArrayList<>();
                    if (response != null && response.success && response.metadata != null && response.metadata.results != null) {
                        List<ParkedVehicleSku> parkedVehicleSkuList = new ArrayList<>();
                        for (ParkedVehicle vehicle : response.metadata.results) {
                            Vehicle converted = Vehicle.from(vehicle.data, vehicle.images, vehicle.url);

                            // Duplicates are found with Vehicle's equals. For results A, B, A,
                            // only A and B are kept and stored, and the second A is logged.
                            if (!convertedVehicles.contains(converted)) {
                                convertedVehicles.add(converted);
                                ParkedVehicleSku parkedVehicleSku = new ParkedVehicleSku();
                                parkedVehicleSku.setSku(converted.getSku());
                                parkedVehicleSkuList.add(parkedVehicleSku);
                            } else {
                                Timber.w("The vehicle received %s is already in the list of parked vehicles %s", converted, convertedVehicles);
                            }
                        }

                        response.convertedVehicles = convertedVehicles;

                        // The sku rows are written in one batch, and only for a successful
                        // response.
                        parkedVehicleSkuModel.insertOrReplaceAll(parkedVehicleSkuList);
                    }

                    // Helps us track the change.
                    Tracker.trackParkedVehicles(App.getContext(), convertedVehicles);
                    // The event is posted from the thread running the chain, before the response
                    // reaches any subscriber.
                    EventBus.getDefault()
                            .post(new ParkedVehiclesLoadedEvent(convertedVehicles));
                    return Observable.just(response);
                });
    }

    /**
     * Replaces the saved-search url and saved-search tables with the server list and posts
     * SavedSearchesLoadedEvent. All three tables are emptied first, so a failed response leaves
     * them empty, and the event is posted in either case.
     */
    private Observable<GetSavedSearchesResponse> loadSavedSearches(Country country) {
        return apiClient.getVentureService(country)
                .listSavedSearches()
                .flatMap(response -> {
                    SavedSearchUrlModel savedSearchUrlModel = new SavedSearchUrlModel(App.getContext());
                    savedSearchUrlModel.deleteAll();

                    SavedSearchModel savedSearchModel = new SavedSearchModel(App.getContext());
                    savedSearchModel.deleteAll();

                    SavedSearchLocationModel savedSearchLocationModel = new SavedSearchLocationModel(App.getContext());
                    savedSearchLocationModel.deleteAll();

                    if (response != null && response.success && response.metadata != null && response.metadata.saved_searches != null) {
                        List<SavedSearchUrl> savedSearchUrlList = new ArrayList<>();
                        List<SavedSearch> savedSearchList = new ArrayList<>();
                        // Each server search yields one url row keyed by its server id and one
                        // SavedSearch entity, so the two tables get the same number of rows.
                        for (com.zenbetra.android.data.api.model.savedsearches.SavedSearch savedSearch : response.metadata.saved_searches) {

                            SavedSearchUrl savedSearchUrl = new SavedSearchUrl();
                            savedSearchUrl.setServerId(savedSearch.getId());
                            savedSearchUrl.setUrl(savedSearch.getRelativeUrl());
                            savedSearchUrlList.add(savedSearchUrl);

                            SavedSearch search = new SavedSearch(savedSearch);
                            savedSearchList.add(search);
                        }
                        savedSearchUrlModel.insertOrReplaceAll(savedSearchUrlList);
                        savedSearchModel.insertOrReplaceAll(savedSearchList);
                    }

                    EventBus.getDefault()
                            .post(new SavedSearchesLoadedEvent());
                    return Observable.just(response);
                });
    }

    /**
     * Attempts to save the requested url, then reloads and localizes saved searches.
     */
    private Observable<AddSavedSearchesResponse> saveSearch(Country country, String relativeUrl) {
        return apiClient.getVentureService(country)
                .saveSearch(relativeUrl)
                .flatMap(response -> {
                    // Only a successful save triggers the blocking reload of saved searches and
                    // parked vehicles. The reload's result is used only to find the new search for
                    // tracking.
                    if (response != null && response.success) {
                        // We have successfully saved the url.
                        try {
                            Observable.zip(
                                    loadSavedSearches(country),
                                    loadParkedVehicles(country),
                                    (savedVehiclesRes, parkedVehiclesRes) -> {
                                        if (savedVehiclesRes != null && savedVehiclesRes.success && savedVehiclesRes.metadata != null && savedVehiclesRes.metadata.saved_searches != null) {
                                            for (com.zenbetra.android.data.api.model.savedsearches.SavedSearch search : savedVehiclesRes.metadata.saved_searches) {
                                                // The first saved search whose relative url equals
                                                // the saved one is tracked. If none match, nothing
                                                // is tracked.
                                                if (search.getRelativeUrl()
                                                        .equals(relativeUrl)) {
                                                    // Found the relative url we wanted to save.
                                                    Tracker.trackSavedSearch(App.getContext(), search);
                                                    break;
                                                }
                                            }
                                        }
                                        return null;
                                    })
                                    .toBlocking()
                                    .first();
                        } catch (RetrofitError e) {
                            // A reload error is logged, and the save response is still emitted.
                            Timber.w(e, "Failed to load saved searches after saving a search.");
                        }
                    }
                    return Observable.just(response);
                });
    }

    private Observable<RemoveSavedSearchesResponse> deleteSearch(Country country, String id) {
        return apiClient.getVentureService(country)
                .deleteSearch(id)
                .flatMap(response -> {
                    // On success, only the url row with this server id is removed locally. The
                    // saved-search table is not touched here.
                    if (response != null && response.success) {
                        SavedSearchUrlModel savedSearchUrlModel = new SavedSearchUrlModel(App.getContext());
                        savedSearchUrlModel.deleteSavedSearchUrlByServerId(id);
                    }
                    return Observable.just(response);
                });
    }

    public Subscription loadListingFormConfig(Country country, VehicleType type, Observer<ListingSortedLists> subscriber) {
        PublishSubject<ListingSortedLists> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Sorts the vertical's form fields into page lists with ListingUtils.sortLists and emits
        // those lists, not the raw response.
        apiClient.getVentureService(country)
                .loadListingFormConfig(type.getId())
                .flatMap(res -> {
                    ListingSortedLists items = new ListingSortedLists();
                    ListingUtils.sortLists(items, res.metadata.fields);
                    return Observable.just(items);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    public Subscription loadAllListingFormConfig(Context context,
                                                 Country country,
                                                 boolean daysCheck,
                                                 Observer<ListingSortedLists> subscriber) {
        PublishSubject<ListingSortedLists> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Loads the car form config, merges any saved car draft into its sorted lists and writes
        // the draft back without images. It does the same for the motorcycle and commercial
        // configs when they load with fields. Only the car lists are emitted; the other two
        // verticals are processed for their draft files.
        loadListingFormConfig(country, VehicleType.CAR)
                .flatMap(carRes -> {
                    ListingSortedLists carItems = new ListingSortedLists();
                    ListingUtils.sortLists(carItems, carRes.metadata.fields);
                    ArrayList<Image> formConfigImages = new ArrayList<>();
                    // readDraftFromFile fills the sorted page lists and formConfigImages from the
                    // stored car draft. daysCheck is passed straight through to both the read and
                    // the write.
                    ListingDraftUtil.readDraftFromFile(context,
                            VehicleType.CAR.getId(),
                            daysCheck,
                            carItems.getFirstPageItems(),
                            carItems.getThirdPageItems(),
                            carItems.getFourthPageItems(),
                            carItems.getHiddenItems(),
                            formConfigImages);

                    // Write the draft back without images.
                    ListingDraftUtil.writeDraftToFile(context,
                            VehicleType.CAR.getId(),
                            daysCheck,
                            carItems.getFirstPageItems(),
                            carItems.getThirdPageItems(),
                            carItems.getFourthPageItems(),
                            carItems.getHiddenItems(),
                            null);
                    // The motorcycle and commercial loads block inside this flatMap, so the car
                    // lists are emitted only after both drafts are handled. A RetrofitError here
                    // is logged, and the car lists are still emitted.
                    try {
                        Observable.zip(
                                loadListingFormConfig(country, VehicleType.MOTORCYCLE),
                                loadListingFormConfig(country, VehicleType.COMMERCIAL),
                                (motorRes, commercialRes) -> {

                                    // Each vertical is processed only when its response succeeded
                                    // with fields. Otherwise its draft file is neither read nor
                                    // rewritten.
                                    if (motorRes != null
                                            && motorRes.success
                                            && motorRes.metadata != null
                                            && motorRes.metadata.fields != null) {
                                        ListingSortedLists motorItems = new ListingSortedLists();
                                        ListingUtils.sortLists(motorItems, motorRes.metadata.fields);

                                        ArrayList<Image> motorImages = new ArrayList<>();
                                        ListingDraftUtil.readDraftFromFile(context,
                                                VehicleType.MOTORCYCLE.getId(),
                                                daysCheck,
                                                motorItems.getFirstPageItems(),
                                                motorItems.getThirdPageItems(),
                                                motorItems.getFourthPageItems(),
                                                motorItems.getHiddenItems(),
                                                motorImages);

                                        // Write the draft back without images.
                                        ListingDraftUtil.writeDraftToFile(context,
                                                VehicleType.MOTORCYCLE.getId(),
                                                daysCheck,
                                                motorItems.getFirstPageItems(),
                                                motorItems.getThirdPageItems(),
                                                motorItems.getFourthPageItems(),
                                                motorItems.getHiddenItems(),
                                                null);
                                    }

                                    if (commercialRes != null
                                            && commercialRes.success
                                            && commercialRes.metadata != null
                                            && commercialRes.metadata.fields != null) {
                                        ListingSortedLists comItems = new ListingSortedLists();
                                        ListingUtils.sortLists(comItems, commercialRes.metadata.fields);

                                        ArrayList<Image> comImages = new ArrayList<>();
                                        ListingDraftUtil.readDraftFromFile(context,
                                                VehicleType.COMMERCIAL.getId(),
                                                daysCheck,
                                                comItems.getFirstPageItems(),
                                                comItems.getThirdPageItems(),
                                                comItems.getFourthPageItems(),
                                                comItems.getHiddenItems(),
                                                comImages);

                                        // Write the draft back without images.
                                        ListingDraftUtil.writeDraftToFile(context,
                                                VehicleType.COMMERCIAL.getId(),
                                                daysCheck,
                                                comItems.getFirstPageItems(),
                                                comItems.getThirdPageItems(),
                                                comItems.getFourthPageItems(),
                                                comItems.getHiddenItems(),
                                                null);
                                    }

                                    // The combiner's return value is unused; the work done is the
                                    // draft rewriting.
                                    return null;
                                })
                                .toBlocking()
                                .first();
                    } catch (RetrofitError e) {
                        Timber.w(e, "Failed to load saved searches after saving a search.");
                    }

                    // Runs after all the drafts have been rewritten, including when the motorcycle
                    // and commercial load failed.
                    ListingDraftUtil.setDraftLanguage();

                    return Observable.just(carItems);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    private Observable<FormConfigResponse> loadListingFormConfig(Country country, VehicleType type) {
        // Raw config request, used both by comparison loading and by draft preparation.
        return apiClient.getVentureService(country)
                .loadListingFormConfig(type.getId());
    }

    public Subscription getListingBrands(Country country, int vertical, Observer<List<ListingBrandConfig>> subscriber) {
        PublishSubject<List<ListingBrandConfig>> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);
        // The vertical is sent as its decimal string, so 3 becomes "3". Only the response metadata
        // is emitted.
        apiClient.getVentureService(country)
                .getListingBrands(vertical + "")
                .flatMap(response -> Observable.just(response.metadata))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);
        return subscription;
    }

    public Subscription getListingModels(Country country,
                                         VehicleType vertical,
                                         String brand,
                                         Observer<CreateListingModels> subscriber) {
        PublishSubject<CreateListingModels> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Sends the vertical's id as a string together with the brand, and emits only the
        // metadata.
        apiClient.getVentureService(country)
                .getListingModels(vertical.getId() + "", brand)
                .flatMap(response -> Observable.just(response.metadata))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    public void editListing(Country country,
                            HashMap<String, Object> postParams,
                            Observer<ListCreateResponse> subscriber) {
        // Subscribes the observer directly to the request and returns nothing, unlike the
        // subject-based methods.
        apiClient.getVentureService(country)
                .editListing(postParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void createListing(Country country,
                              HashMap<String, Object> postParams,
                              Observer<ListCreateResponse> subscriber) {
        // Same direct subscription as editListing, posting the parameters to the create endpoint.
        apiClient.getVentureService(country)
                .createListing(postParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public Subscription getCityRecommendations(Country country,
                                               String search,
                                               Observer<ArrayList<VehicleConfigItem.SubItem>> subscriber) {
        PublishSubject<ArrayList<VehicleConfigItem.SubItem>> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        apiClient.getVentureService(country)
                .getCityRecommendations(search)
                .flatMap(response -> {
                    // Reads the nested location items, then maps each one to a SubItem of name, id
                    // and type, in server order.
                    List<ListingCityConfig> cityRecommendationsList = response.metadata.items.location.items;

                    ArrayList<VehicleConfigItem.SubItem> niceList = new ArrayList<>();
                    for (ListingCityConfig item : cityRecommendationsList) {
                        VehicleConfigItem.SubItem subItem = new VehicleConfigItem.SubItem(item.name, item.id, item.type);
                        niceList.add(subItem);
                    }

                    return Observable.just(niceList);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    public Subscription sendApplyLoanForm(Country country,
                                          String vehicleSku,
                                          String name,
                                          String email,
                                          String message,
                                          Observer<ApplyLoanBaseResponse> subscriber) {
        PublishSubject<ApplyLoanBaseResponse> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // The private method passes name, email, message and the sku to the service call, in that
        // order.
        sendApplyLoanForm(country, vehicleSku, name, email, message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    private Observable<ApplyLoanBaseResponse> sendApplyLoanForm(Country country,
                                                                String vehicleSku,
                                                                String name,
                                                                String email,
                                                                String message) {
        return apiClient.getVentureService(country)
                .applyLoan(name, email, message, vehicleSku);
    }

    /**
     * On success, loads the stored user and blocks on saved searches, parked vehicles and customer
     * addresses, then the default address, and finally marks auto login as succeeded. A null or
     * unsuccessful response logs the user out.
     */
    private Observable<AutoLoginResponse> autoLogin(Country country, String token) {
        VentureService ventureService = apiClient.getVentureService(country);
        return ventureService
                .autoLogin(token)
                .flatMap(response -> {
                    if (response != null && response.success) {
                        SessionManager sessionManager = SessionManager.getInstance();
                        sessionManager.loadUser();

                        /**
                         * Because auto login just uses the latest session, we should attempt to load
                         * user data if possible.
                         */
                        try {
                            // This address call has no 404 fallback, unlike the sign-in paths. A
                            // RetrofitError from any of the three loads skips the default-address
                            // load, is logged, and success is still reported.
                            Observable.zip(
                                    loadSavedSearches(country),
                                    loadParkedVehicles(country),
                                    ventureService.getCustomerAddresses()
                                            .flatMap(new AccountAddressesSaverTask(sessionManager, new AccountAddressModel(App.getContext()))),
                                    (savedVehiclesRes, parkedVehiclesRes, customerAddressesRes) -> null)
                                    .toBlocking()
                                    .last();

                            // Runs only after the zip above has completed, so the default address
                            // is saved after the address list.
                            ventureService.getDefaultAddress()
                                    .flatMap(new DefaultAccountAddressSaverTask(sessionManager, new AccountAddressModel(App.getContext())))
                                    .toBlocking()
                                    .last();
                        } catch (RetrofitError e) {
                            Timber.w(e, "Failed to load user data after auto login.\n%s", e.getMessage());
                        }

                        SessionManager.getInstance().handleAutoLoginSucceeded();
                    } else {
                        SessionManager.getInstance().handleUserLoggedOut();
                    }
                    return Observable.just(response);
                });
    }

    /**
     * Loads the vehicle categories.
     * Note: to access these outside of the data layer, use {@link VehicleCategoriesUrlKeyManager}.
     */
    private Observable<VehicleCategoriesResponse> loadVehicleCategories(Country country) {
        return apiClient.getVentureService(country)
                .loadVehicleCategories()
                .flatMap(res -> {
                    // Update the url_key preferences if they were received.
                    if (res != null && res.success && res.metadata != null && res.metadata.data != null && res.metadata.data.size() > 0) {
                        VehicleCategoryKeys preferences = VehicleCategoryKeys.getInstance();
                        // Each category is checked against every VehicleType. When fk_vertical,
                        // converted with Integer.valueOf, equals a type's id, that type's url-key
                        // preference is set to the category's url_key. For an fk_vertical of 2 and
                        // a type whose id is 2, that type's key becomes the category's url_key.
                        EnumSet<VehicleType> universe = EnumSet.allOf(VehicleType.class);
                        for (VehicleCategory category : res.metadata.data) {
                            for (VehicleType type : universe) {
                                if (Integer.valueOf(category.fk_vertical)
                                        .equals(type.getId())) {
                                    // The id's can be matched to the vehicle type. So we can store the
                                    // received "url_key".
                                    preferences.getUrlKeyPreference(type)
                                            .setValue(category.url_key);
                                }
                            }
                        }

                        // Reload the url key manager for the next use.
                        VehicleCategoriesUrlKeyManager.getInstance()
                                .reload();
                    }
                    // An unsuccessful or empty response leaves the stored keys and the manager as
                    // they were.
                    return Observable.just(res);
                });
    }

    private Observable<RemoveParkedVehiclesResponse> deleteParkedVehicle(Country country, String vehicleSku) {
        // On success the sku row is removed from the local parked table. A failure leaves local
        // data unchanged.
        return apiClient.getVentureService(country)
                .deleteParkedVehicle(vehicleSku)
                .flatMap(response -> {
                    if (response != null && response.success) {
                        new ParkedVehicleSkuModel(App.getContext()).deleteParkedVehicleSkuBySku(vehicleSku);
                    }
                    return Observable.just(response);
                });
    }

    private Observable<RemoveParkedVehiclesResponse> deleteParkedVehicle(Country country, List<String> vehicleSku) {
        // The skus are sent as one JSON array string, for example ["A","B"] for two skus. An empty
        // list sends [].
        JSONArray skuList = new JSONArray();
        for (String sku : vehicleSku) {
            skuList.put(sku);
        }
        return apiClient.getVentureService(country)
                .deleteParkedVehicles(skuList.toString())
                .flatMap(response -> {
                    // Local rows are removed one sku at a time, and only after the server accepts
                    // the whole request.
                    if (response != null && response.success) {
                        for (String sku : vehicleSku) {
                            new ParkedVehicleSkuModel(App.getContext()).deleteParkedVehicleSkuBySku(sku);
                        }
                    }
                    return Observable.just(response);
                });
    }

    private Observable<AddParkedVehiclesResponse> parkVehicle(Country country, Vehicle vehicleToPark) {
        // Reads the current session token on each call and sends it with the sku and the simples
        // sku. On success the sku is inserted into the local parked table.
        String token = SessionManager.getLatestSessionToken();
        return apiClient.getVentureService(country)
                .parkVehicle(vehicleToPark.getSku(), vehicleToPark.getSimplesSku(), token)
                .flatMap(response -> {
                    if (response != null && response.success) {
                        ParkedVehicleSku parkedVehicleSku = new ParkedVehicleSku();
                        parkedVehicleSku.setSku(vehicleToPark.getSku());
                        new ParkedVehicleSkuModel(App.getContext()).insertOrReplace(parkedVehicleSku);
                    }
                    return Observable.just(response);
                });
    }

    public Subscription getGeneratedDescription(Country country,
                                                HashMap<String, String> postParams,
                                                Observer<GeneratedDescriptionResponse> responseObserver) {
        // Returns the observer's Subscription to the request itself, so unsubscribing ends
        // delivery directly rather than detaching from a subject.
        return apiClient.getVentureService(country)
                .getGeneratedDescription(postParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseObserver);
    }

    public Subscription getDealerInfo(Country country,
                                      String dealerId,
                                      Observer<DealerInfoResponse> subscriber) {
        PublishSubject<DealerInfoResponse> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Fetches dealer info by id and delivers the raw response.
        getDealerInfo(country, dealerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    private Observable<DealerInfoResponse> getDealerInfo(Country country, String dealerId) {
        return apiClient.getVentureService(country)
                .getDealerInfo(dealerId);
    }

    public Subscription sendReportForListing(Country country,
                                             String sku,
                                             String reportReasonOtherText,
                                             int reportReason,
                                             String email,
                                             String name,
                                             String phone,
                                             String customMessage,
                                             String capchaField,
                                             String capchaCode,
                                             Observer<ReportListingResponse> subscriber) {
        PublishSubject<ReportListingResponse> subject = PublishSubject.create();
        Subscription subscription = subject.subscribe(subscriber);

        // Unwraps response.data before delivery, so the observer receives a ReportListingResponse
        // rather than the base response.
        sendReportForListing(country,
                sku,
                reportReasonOtherText,
                reportReason,
                email,
                name,
                phone,
                customMessage,
                capchaField,
                capchaCode)
                .flatMap(response -> Observable.just(response.data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subject);

        return subscription;
    }

    private Observable<ReportListingBaseResponse> sendReportForListing(Country country,
                                                                       String sku,
                                                                       String reportReasonOtherText,
                                                                       int reportReason,
                                                                       String email,
                                                                       String name,
                                                                       String phone,
                                                                       String customMessage,
                                                                       String capchaField,
                                                                       String capchaCode) {

        // Forwards all the report, contact and captcha fields to the service call in the same
        // order.
        return apiClient.getVentureService(country)
                .sendReportForListing(sku,
                        reportReasonOtherText,
                        reportReason,
                        email,
                        name,
                        phone,
                        customMessage,
                        capchaField,
                        capchaCode);
    }

}
