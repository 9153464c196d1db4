/*
 * Home screen activity that shows car, motorcycle and commercial sections, horizontal spotlight
 * lists and a highlights list, and routes taps and pending navigation requests to catalog, detail,
 * sign-in and web screens. onCreate builds a HomePagePresenter from network request objects when
 * the API service exists, fills each list with an empty adapter, and asks the presenter to load
 * data. The presenter calls back through the HomePageView methods, which push results into those
 * adapters. Three fragments held as fields are added hidden, and switchVehicleFragment shows one
 * of them and records it in currentFragment; the search helpers read the current vehicle type and
 * condition from that fragment. Country and language choices flow through onCountrySelected and
 * onLanguageSelected into new requests on the presenter.
 */
package com.zenbetra.android.update.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.homepage.HighLightDTO;
import com.zenbetra.android.data.api.model.homepage.SpotlightDTO;
import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.data.api.model.vehiclesubcategory.VehicleSubCategoryConfig;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Brand;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.CountryModel;
import com.zenbetra.android.data.db.entity.Language;
import com.zenbetra.android.data.prefs.CustomMessagePrefs;
import com.zenbetra.android.data.util.CertifiedSearch;
import com.zenbetra.android.data.util.EcoFriendlySearch;
import com.zenbetra.android.data.util.FeaturedSearch;
import com.zenbetra.android.data.util.PriceRange;
import com.zenbetra.android.data.util.SearchQuery;
import com.zenbetra.android.data.util.VehicleCondition;
import com.zenbetra.android.data.util.VehicleSubCategory;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.events.LocaleChangedEvent;
import com.zenbetra.android.misc.navigation.NavigationRequest;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.misc.sharedPreference.RateAppSharedPreferenceUtil;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.activity.BaseActionBarActivity2;
import com.zenbetra.android.ui.activity.CatalogActivity;
import com.zenbetra.android.ui.activity.ContactUsActivity;
import com.zenbetra.android.ui.activity.ParkedVehiclesActivity;
import com.zenbetra.android.ui.activity.SavedSearchesActivity;
import com.zenbetra.android.ui.activity.SignInActivity;
import com.zenbetra.android.ui.activity.VehicleDetailActivity;
import com.zenbetra.android.ui.fragment.dialog.CountrySelectionDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.InfoDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.LanguageSelectionDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.LoadingDialog;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.ui.view.navigation.NavigationItems;
import com.zenbetra.android.update.adapter.BudgetTypesAdapter;
import com.zenbetra.android.update.createlisting.CreateListingActivity;
import com.zenbetra.android.update.data.account.Account;
import com.zenbetra.android.update.leads.LeadsActivity;
import com.zenbetra.android.update.myaccount.MyAccountActivity;
import com.zenbetra.android.update.myinventory.MyInventoryActivity;
import com.zenbetra.android.update.net.base.BaseRequest;
import com.zenbetra.android.update.net.country.CountryRequest;
import com.zenbetra.android.update.net.highlights.HighlightsRequest;
import com.zenbetra.android.update.net.language.LanguageRequest;
import com.zenbetra.android.update.net.spotlight.SpotlightRequest;
import com.zenbetra.android.update.net.subcategory.SubcategoryRequest;
import com.zenbetra.android.update.net.vehiclelist.VehicleListRequest;
import com.zenbetra.android.update.search.SearchActivity;
import com.zenbetra.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as the callback target for the country and language dialogs and for the section fragments,
 * and also serves as the presenter's view, so dialog choices and presenter results both land in
 * this class.
 */
public class HomePageActivity extends BaseActionBarActivity2 implements CountrySelectionDialogFragment.CountrySelectionListener,
        LanguageSelectionDialogFragment.LanguageSelectionCallback, HomePageBaseFragment.InteractionListener, HomePageContract.HomePageView {

    @InjectView(R.id.car_button)
    View carButton;
    @InjectView(R.id.motorcycle_button)
    View motorcycleButton;
    @InjectView(R.id.truck_button)
    View truckButton;
    @InjectView(R.id.tab_spotlight)
    TabLayout tlSpotlight;
    @InjectView(R.id.rv_featured)
    RecyclerView rvFeaturedListings;
    @InjectView(R.id.rv_new_cars)
    RecyclerView rvNewCars;
    @InjectView(R.id.rv_mechanic_certified)
    RecyclerView rvCertified;
    @InjectView(R.id.rv_eco_friendly)
    RecyclerView rvEcoFriendly;
    @InjectView(R.id.view_highlights)
    View vHighlights;
    @InjectView(R.id.lv_highlights)
    ListView lvHighlights;
    @InjectView(R.id.pb_highlights)
    ProgressBar pbHighlights;

    /**
     * These adapters are created in onCreate only when the API service exists; the show methods
     * below write presenter results into them.
     */
    HighLightsAdapter highLightsAdapter;
    SpotlightSectionAdapter featuredAdapter;
    SpotlightSectionAdapter newCarsAdapter;
    SpotlightSectionAdapter certifiedAdapter;
    SpotlightSectionAdapter ecoFriendlyAdapter;
    /**
     * Set once in onCreate, in either branch; onStart reattaches this view to it on every start.
     */
    private HomePageContract.Presenter presenter;

    /**
     * The listeners are held as final fields so that the same instances can be handed to all three
     * fragments when those fragments are built during field initialization.
     */
    private final BudgetTypesAdapter.OnBudgetSelectedListener budgetTypeListener = s -> searchByBudget(s);

    private final TopBrandsAdapter.OnBrandClickListener topBrandsListener = brand -> searchByBrand(brand);

    private final HighLightsAdapter.OnHighLightClickListener highLightsListener = dto -> openHighlight(dto);

    private final VehicleSubcategoryAdapter.OnCategoryClickListener subCategoryListener = category -> searchBySubCategory(category);

    // Section types: 1 featured, 2 new cars, 3 mechanic certified, 4 eco friendly
    private final SpotlightSectionAdapter.OnSpotlightActionListener spotlightListener = new SpotlightSectionAdapter.OnSpotlightActionListener() {

        // Featured, certified and eco-friendly items hand their SKU to the presenter through
        // loadVehicle. New-car items instead open the web page with the item's slug and title.
        @Override
        public void onItemClicked(int type, SpotlightDTO dto) {
            if (type == 1) {
                loadVehicle(dto.getSku());
            } else if (type == 2) {
                openNcsPage(dto.getSlug(), dto.getTitle());
            } else if (type == 3) {
                loadVehicle(dto.getSku());
            } else if (type == 4) {
                loadVehicle(dto.getSku());
            }
        }

        @Override
        public void onSeeMoreClicked(int type) {
            if (type == 1) {
                showAllFeatured();
            } else if (type == 2) {
                openNcsPage((String) null, (String) null);
            } else if (type == 3) {
                showAllCertified();
            } else if (type == 4) {
                showAllEcoFriendly();
            }
        }
    };


    /**
     * Read during field initialization, before onCreate runs. The three fragments below are built
     * at that same point, so each activity instance gets fresh fragments wired to this instance's
     * listeners.
     */
    final FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Holds the fragment last shown by switchVehicleFragment; it is null until onCreate calls
     * onCarButtonClicked.
     */
    Fragment currentFragment;
    Fragment carFragment = CarHomePageFragment.newInstance(budgetTypeListener, topBrandsListener, subCategoryListener);
    Fragment motorcycleFragment = MotorcycleHomePageFragment.newInstance(budgetTypeListener, topBrandsListener, subCategoryListener);
    Fragment commercialFragment = CommercialHomePageFragment.newInstance(budgetTypeListener, topBrandsListener, subCategoryListener);

    /**
     * Shows the logo over a transparent toolbar only when both views exist. On API 21 and above it
     * also sets the toolbar's elevation to zero so that no shadow is drawn.
     */
    @Override
    protected void configureToolbar() {
        super.configureToolbar();

        if (toolbar != null) {
            if (appLogo != null) {
                appLogo.setVisibility(View.VISIBLE);
                toolbar.setBackgroundColor(Color.TRANSPARENT);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setElevation(0f);
            }
        }
    }

    @Override
    public String getScreenName() {
        return ScreenName.HOMEPAGE.name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        //Keep the keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The plain BaseRequest is used in both branches. Without the service the presenter gets
        // only this request, and the rest of setup (lists, tabs, fragments, the navigation request
        // and the info dialog) is skipped.
        final BaseRequest initRequest = new BaseRequest();

        VentureService ventureService = ApiManager.getInstance().getVentureService();

        if (ventureService == null) {
            presenter = new HomePagePresenter(this, initRequest);
        } else {
            final CountryRequest countryRequest = new CountryRequest(ventureService);
            final LanguageRequest languageRequest = new LanguageRequest(ventureService);
            final HighlightsRequest highlightsRequest = new HighlightsRequest(ventureService);
            final SpotlightRequest spotlightRequest = new SpotlightRequest(ventureService);
            final SubcategoryRequest subcategoryRequest = new SubcategoryRequest(ventureService);

            presenter = new HomePagePresenter(
                    this,
                    countryRequest,
                    languageRequest,
                    initRequest,
                    highlightsRequest,
                    spotlightRequest,
                    subcategoryRequest);

            // The vehicle list request is added after the presenter is constructed, and start is
            // called only once every request is in place.
            final VehicleListRequest vehicleListRequest = new VehicleListRequest(ventureService);
            presenter.addRequest(vehicleListRequest);
            presenter.start();

            // Three horizontal managers are created. The third serves whichever of the certified
            // and eco-friendly lists the country enables, and at most one of the two is set up.
            LinearLayoutManager llmFeatured = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            LinearLayoutManager llmNewCars = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            LinearLayoutManager llmCertified = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            rvFeaturedListings.setLayoutManager(llmFeatured);
            // Each spotlight adapter starts with an empty list and its section number. The shared
            // listener receives that number back and uses it to tell the sections apart.
            featuredAdapter = new SpotlightSectionAdapter(this, new ArrayList<>(), 1, spotlightListener);
            rvFeaturedListings.setHasFixedSize(true);
            rvFeaturedListings.setAdapter(featuredAdapter);
            presenter.loadFeatured();

            rvNewCars.setLayoutManager(llmNewCars);
            newCarsAdapter = new SpotlightSectionAdapter(this, new ArrayList<>(), 2, spotlightListener);
            rvNewCars.setHasFixedSize(true);
            rvNewCars.setAdapter(newCarsAdapter);
            presenter.loadNewCars();

            // Each tab's tag is the same localized string as its text. The tab listener compares
            // tags against getString, so the text and tag must stay equal.
            tlSpotlight.addTab(tlSpotlight.newTab().setText(getString( R.string.STRING_FEATURED)).setTag((Object) getString( R.string.STRING_FEATURED)));
            tlSpotlight.addTab(tlSpotlight.newTab().setText(getString( R.string.STRING_NEW_CARS)).setTag((Object) getString( R.string.STRING_NEW_CARS)));

            // Only a stored country with an ISO code is loaded here, without the flag that
            // onCountrySelected passes. Code PH adds a mechanic certified tab and code LK adds an
            // eco friendly tab; any other code keeps the two base tabs.
            final Country country = CountryManager.getCountry();
            if (country != null && country.getIso2Code() != null) {
                presenter.loadCountry(country, false);
                if (country.getIso2Code().equalsIgnoreCase("PH")) {

                    tlSpotlight.addTab(tlSpotlight.newTab().setText(getString(R.string.STRING_MECHANIC_CERTIFIED)).setTag((Object) getString(R.string.STRING_MECHANIC_CERTIFIED)));
                    rvCertified.setLayoutManager(llmCertified);
                    certifiedAdapter = new SpotlightSectionAdapter(this, new ArrayList<>(), 3, spotlightListener);
                    rvCertified.setHasFixedSize(true);
                    rvCertified.setAdapter(certifiedAdapter);
                    presenter.loadCertified();

                } else if (country.getIso2Code().equalsIgnoreCase("LK")) {

                    tlSpotlight.addTab(tlSpotlight.newTab().setText(getString(R.string.STRING_ECO_FRIENDLY)).setTag((Object) getString(R.string.STRING_ECO_FRIENDLY)));
                    rvEcoFriendly.setLayoutManager(llmCertified);
                    ecoFriendlyAdapter = new SpotlightSectionAdapter(this, new ArrayList<>(), 4, spotlightListener);
                    rvEcoFriendly.setHasFixedSize(true);
                    rvEcoFriendly.setAdapter(ecoFriendlyAdapter);
                    presenter.loadEcoFriendly();

                }
            }

            // Example: a PH country has three tabs, so the strip scrolls and centres; with two
            // tabs the strip is fixed and the tabs fill its width.
            if (tlSpotlight.getTabCount() > 2)
            {
                tlSpotlight.setTabMode(TabLayout.MODE_SCROLLABLE);
                tlSpotlight.setTabGravity(TabLayout.GRAVITY_CENTER) ;
            }
            else
            {
                tlSpotlight.setTabMode(TabLayout.MODE_FIXED);
                tlSpotlight.setTabGravity(TabLayout.GRAVITY_FILL);
            }

            // Selecting a tab shows exactly one of the four lists and hides the rest, by matching
            // the tab's tag against each localized string. A tab with a null tag changes nothing
            // beyond the styling calls above.
            tlSpotlight.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    KeyboardUtils.selectTab(tlSpotlight, tab.getPosition());
                    KeyboardUtils.updateTabs(tlSpotlight, tab.getPosition());

                    if (tab.getTag() != null) {
                        if (tab.getTag().equals(getString(R.string.STRING_FEATURED))) {
                            rvFeaturedListings.setVisibility(View.VISIBLE);
                            rvNewCars.setVisibility(View.GONE);
                            rvCertified.setVisibility(View.GONE);
                            rvEcoFriendly.setVisibility(View.GONE);

                            Tracker.trackSpotlightTab(Tracker.InputError.Featured);
                        } else if (tab.getTag().equals(getString(R.string.STRING_NEW_CARS))) {
                            rvFeaturedListings.setVisibility(View.GONE);
                            rvNewCars.setVisibility(View.VISIBLE);
                            rvCertified.setVisibility(View.GONE);
                            rvEcoFriendly.setVisibility(View.GONE);

                            Tracker.trackSpotlightTab(Tracker.InputError.NewCars);
                        } else if (tab.getTag().equals(getString(R.string.STRING_MECHANIC_CERTIFIED))) {
                            rvFeaturedListings.setVisibility(View.GONE);
                            rvNewCars.setVisibility(View.GONE);
                            rvCertified.setVisibility(View.VISIBLE);
                            rvEcoFriendly.setVisibility(View.GONE);

                            Tracker.trackSpotlightTab(Tracker.InputError.MechanicCertified);
                        } else if (tab.getTag().equals(getString(R.string.STRING_ECO_FRIENDLY))) {
                            rvFeaturedListings.setVisibility(View.GONE);
                            rvNewCars.setVisibility(View.GONE);
                            rvCertified.setVisibility(View.GONE);
                            rvEcoFriendly.setVisibility(View.VISIBLE);

                            Tracker.trackSpotlightTab(Tracker.InputError.EcoFriendly);
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
            // Marks the first tab, featured, as selected through the same styling helper, before
            // any list data has arrived.
            KeyboardUtils.selectTab(tlSpotlight, 0);

            // The footer is inflated with the list as parent for its layout params but is not
            // attached. It is then added as a selectable footer whose click opens the journal with
            // no url.
            ViewGroup footerView = (ViewGroup) getLayoutInflater().inflate(R.layout.highlights_footer, lvHighlights, false);
            footerView.setOnClickListener(view -> openJournal(null));

            lvHighlights.addFooterView(footerView, null, true);
            highLightsAdapter = new HighLightsAdapter(this, new ArrayList<>(), highLightsListener);
            lvHighlights.setAdapter(highLightsAdapter);
            presenter.loadHighlights();

            // Fragments restored from saved state have no listeners, so they are removed first.
            for (String tag : new String[]{"3", "2", "1"}) {
                final Fragment restored = fragmentManager.findFragmentByTag(tag);
                if (restored != null) {
                    fragmentManager.beginTransaction().remove(restored).commit();
                }
            }
            // Tags 1 to 3 are the ones the removal loop above looks for. All three fragments start
            // hidden, and because commits are queued, onCarButtonClicked's show transaction runs
            // after these adds.
            fragmentManager.beginTransaction().add(R.id.content_frame, commercialFragment, "3").hide(commercialFragment).commit();
            fragmentManager.beginTransaction().add(R.id.content_frame, motorcycleFragment, "2").hide(motorcycleFragment).commit();
            fragmentManager.beginTransaction().add(R.id.content_frame, carFragment, "1").hide(carFragment).commit();

            // Starts on the car section: this sets the button state, shows the car fragment and
            // sets its vehicle type.
            onCarButtonClicked();

            Tracker.trackScreen(getScreenName());

            // A pending navigation request is taken only when a country is already chosen, and is
            // cleared after use here and in onNewIntent.
            if (getIntent() != null) {
                final App app = App.getInstance();
                final NavigationRequest navigationRequest = app.getNavigationRequest();
                if (navigationRequest != null && !CountryManager.isCountryNotSelected()) {
                    handleNavigationRequest(navigationRequest);
                    app.setNavigationRequest(null);
                }
            }

            // The info dialog appears only when its title, message and button text are all
            // non-empty. Any earlier dialog under the same tag is removed first, so at most one is
            // shown.
            CustomMessagePrefs customMessagePrefs = CustomMessagePrefs.getInstance();
            if (!TextUtils.isEmpty(customMessagePrefs.getTitle().get())
                    && !TextUtils.isEmpty(customMessagePrefs.getMessage().get())
                    && !TextUtils.isEmpty(customMessagePrefs.getButtonText().get())) {
                InfoDialogFragment infoDialogFragment = InfoDialogFragment.newInstance(customMessagePrefs.getTitle().get(),
                        customMessagePrefs.getMessage().get(),
                        customMessagePrefs.getButtonText().get());
                this.removeFragmentsByTag("info_dialog");
                infoDialogFragment.show(getSupportFragmentManager(), "info_dialog");
            }
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // The screens a link opens read its data from getIntent().
        setIntent(intent);
        if (intent != null) {
            final App app = App.getInstance();
            final NavigationRequest navigationRequest = app.getNavigationRequest();

            if (navigationRequest != null && !CountryManager.isCountryNotSelected()) {
                // A link to this page in the country and language SplashActivity stored loads them
                // and restarts the screens, as the choice of either here does.
                if (navigationRequest.getScreenType() == NavigationRequest.ScreenType.HOME
                        && navigationRequest.getCountryIso2Code() != null) {
                    if (CountryManager.hasSelectedLanguage()) {
                        onLanguageSelected(CountryManager.getLanguage(), false);
                    } else {
                        chooseLanguageForCountry();
                    }
                }
                // Every accepted request reaches the dispatcher, including a HOME request after
                // its country and language reload. The request is then cleared so it runs only
                // once.
                handleNavigationRequest(navigationRequest);
                app.setNavigationRequest(null);
            }
        }
    }

    /**
     * Turns a pending request into a single intent for its screen type. For protected screens with
     * no logged-in user, it starts sign-in for a result instead, using request codes 1, 2 or 3.
     * Screen types not listed in the switch, HOME among them, build no intent and therefore do
     * nothing.
     */
    private void handleNavigationRequest(final NavigationRequest navigationRequest) {
        if (navigationRequest != null && !CountryManager.isCountryNotSelected()) {
            final NavigationRequest.ScreenType screenType = navigationRequest.getScreenType();
            Intent intent = null;
            boolean isStartActivityForResult = false;

            switch (screenType) {
                case CATALOG: {
                    // A catalog request with an empty url builds no intent, so nothing opens and
                    // the activity is not finished.
                    if (!StringUtils.isEmpty((CharSequence) navigationRequest.getUrl())) {
                        intent = new Intent(this, CatalogActivity.class);
                        intent.putExtra("navId", NavigationItems.Item.HOME.getId());
                        intent.putExtra("search_query_string", navigationRequest.getUrl());
                        intent.putExtra("referrer", navigationRequest.getReferrer());
                    }
                }
                break;

                case SAVED_SEARCHES: {
                    final boolean isLoggedIn = SessionManager.getInstance().isUserLoggedIn();
                    if (isLoggedIn) {
                        intent = new Intent(this, SavedSearchesActivity.class);
                    } else {
                        intent = new Intent(this, SignInActivity.class);
                        intent.putExtra("launcher_screen_name", ScreenName.SAVED_SEARCHES.name);
                        isStartActivityForResult = true;
                        // The sign-in screen is started here for a result, and the flag makes the
                        // shared block at the end skip its plain start.
                        startActivityForResult(intent, 1);
                    }
                }
                break;

                case MY_INVENTORY: {
                    final boolean isLoggedIn = SessionManager.getInstance().isUserLoggedIn();
                    if (isLoggedIn) {
                        intent = new Intent(this, MyInventoryActivity.class);
                        intent.putExtra("navId", NavigationItems.Item.INVENTORY.getId());
                    } else {
                        intent = new Intent(this, SignInActivity.class);
                        intent.putExtra("navId", NavigationItems.Item.INVENTORY.getId());
                        isStartActivityForResult = true;
                        startActivityForResult(intent, 3);
                    }
                }
                break;

                case LEADS: {
                    final boolean isLoggedIn = SessionManager.getInstance().isUserLoggedIn();
                    if (isLoggedIn) {
                        intent = new Intent(this, LeadsActivity.class);
                        intent.putExtra("navId", NavigationItems.Item.LEADS.getId());
                        // Forwards the data URI of the latest intent, the one onNewIntent sets.
                        intent.setData(getIntent().getData());
                    } else {
                        intent = new Intent(this, SignInActivity.class);
                        intent.putExtra("navId", NavigationItems.Item.LEADS.getId());
                        isStartActivityForResult = true;
                        startActivityForResult(intent, 3);
                    }
                }
                break;

                case PARKED_VEHICLES: {
                    final boolean isLoggedIn = SessionManager.getInstance().isUserLoggedIn();
                    if (isLoggedIn) {
                        intent = new Intent(this, ParkedVehiclesActivity.class);
                        intent.putExtra("navId", NavigationItems.Item.FAVORITES.getId());
                    } else {
                        intent = new Intent(this, SignInActivity.class);
                        intent.putExtra("navId", NavigationItems.Item.FAVORITES.getId());
                        intent.putExtra("launcher_screen_name", ScreenName.PARKED_VEHICLES.name);
                        isStartActivityForResult = true;
                        startActivityForResult(intent, 2);
                    }
                }
                break;

                // The detail screen receives the request url as its vehicle key, not a parcelled
                // vehicle as in openVehicle.
                case VEHICLE_DETAIL: {
                    final Bundle bundle = new Bundle();
                    bundle.putString("vehicle_url_key", navigationRequest.getUrl());
                    intent = new Intent(this, VehicleDetailActivity.class);
                    intent.putExtra("navId", NavigationItems.Item.HOME.getId());
                    intent.putExtras(bundle);
                }
                break;

                // A signed-in account opens its account page and anyone else gets the sign-in
                // screen; both are started by the shared block below.
                case LOGIN: {
                    final Account account = SessionManager.getInstance().getAccount();
                    if (account != null) {
                        intent = MyAccountActivity.newIntent(this, account);
                        intent.putExtra("navId", NavigationItems.Item.SIGN_UP_OR_LOGIN.getId());
                    } else {
                        intent = new Intent(this, SignInActivity.class);
                        intent.putExtra("navId", NavigationItems.Item.SIGN_UP_OR_LOGIN.getId());
                    }
                }
                break;

                case CONTACT_US: {
                    intent = new Intent(this, ContactUsActivity.class);
                    intent.putExtra("navId", NavigationItems.Item.CONTACT_US.getId());
                }
                break;

                // Both of these types start the listing screen directly; setting the flag to true
                // keeps the shared block from starting it a second time.
                case CREATE_LISTING:
                case CREATE: {
                    isStartActivityForResult = true;
                    intent = new Intent(this, CreateListingActivity.class);
                    intent.putExtra("navId", NavigationItems.Item.SELL_CAR.getId());
                    startActivity(intent);
                }
                break;

                default:
                    break;
            }

            // After a screen is launched, only a request from a deep link also finishes this
            // activity, so pressing back on the new screen does not return to this instance.
            if (intent != null) {
                if (!isStartActivityForResult) {
                    startActivity(intent);
                    // Animate the transition
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
                if (navigationRequest.getRequestSource().equals(NavigationRequest.RequestSource.DEEP_LINK)) {
                    this.finish();
                }
            }
        }
    }

    /**
     * Request code 1000 lets onActivityResult recognise the search screen's result and read the
     * condition it returns.
     */
    @Override
    public void onSearch(VehicleType vehicleType, VehicleCondition vehicleCondition) {
        final Intent i = new Intent(this, SearchActivity.class);
        i.putExtra("vehicle_type", vehicleType);
        i.putExtra("vehicle_condition", vehicleCondition);
        startActivityForResult(i, 1000);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Wraps the base context with the Calligraphy wrapper so that views inflated by this activity
     * pick up the library's font handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The presenter is set in both branches of onCreate, so this view is reattached on every start
     * after creation.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshOnResume();
    }

    /**
     * Falls back to the default country when no country is stored, or when the country's filtered
     * language list is null or empty. Otherwise, code ID shows the language selection dialog, and
     * any other country takes its first filtered language without asking.
     */
    @Override
    public void chooseLanguageForCountry() {
        final Country country = CountryManager.getCountry();
        if (country != null) {
            List<Language> languages = country.getFilteredLanguages();
            if (languages != null && !languages.isEmpty()) {
                //Let the user pick a language if country is Indonesia, otherwise use the first language
                if (country.getIso2Code() != null && country.getIso2Code().equalsIgnoreCase("ID")) {
                    DialogFragment languageSelectionDialog = LanguageSelectionDialogFragment.newInstance(false, false, country);
                    showDialog(languageSelectionDialog);
                } else {
                    onLanguageSelected(country.getFilteredLanguages().get(0), false);
                }
            } else {
                loadDefaultCountry();
            }
        } else {
            loadDefaultCountry();
        }
    }

    public void showDialog(DialogFragment dialogFragment) {
        showDialog(dialogFragment, "selection_dialog");
    }

    @Override
    public void showToast(final int stringResId) {
        Toast.makeText(this, getString(stringResId), Toast.LENGTH_LONG).show();
    }

    /**
     * Stores the country first, then reloads it through fresh country and vehicle list requests
     * and starts the presenter again. Without the API service or a presenter it calls
     * loadDefaultCountry, which calls back into this method with the default country.
     */
    @Override
    public void onCountrySelected(final Country country) {
        CountryManager.setCountry(country);
        VentureService ventureService = ApiManager.getInstance().getVentureService();
        boolean isRetrofitCreated = ventureService != null;
        if(!isRetrofitCreated || presenter == null){
            loadDefaultCountry();
        } else {
            CountryRequest countryRequest = new CountryRequest(ventureService);
            presenter.addRequest(countryRequest);
            presenter.loadCountry(country, true);

            final VehicleListRequest vehicleListRequest = new VehicleListRequest(ventureService);
            presenter.addRequest(vehicleListRequest);
            presenter.start();
        }
    }

    @Override
    public void onCountrySelectionCancelled() {
        loadDefaultCountry();
    }

    @Override
    public void onSelectionCancelled() {

    }

    /**
     * Looks up the country with code id in the local country model and feeds it through
     * onCountrySelected as if the user had chosen it.
     */
    @Override
    public void loadDefaultCountry() {
        CountryModel countryModel = new CountryModel(this);
        Country defaultCountry = countryModel.getCountryByIso2Code("id");
        onCountrySelected(defaultCountry);
    }

    /**
     * Non-drawer choices, such as those from chooseLanguageForCountry and onNewIntent, hand the
     * language to the presenter. When the service exists, a new language request is queued and the
     * stored country is passed again; this method does not call start.
     */
    @Override
    public void onLanguageSelected(final Language language, final boolean fromDrawer) {
        if (fromDrawer) {
            // A change from the drawer goes to the base activity and does not reach the presenter.
            super.onLanguageSelected(language, true);
        } else {
            if (presenter != null) {
                presenter.setLanguage(language);
                final Country country = CountryManager.getCountry();

                VentureService ventureService = ApiManager.getInstance().getVentureService();

                if (ventureService != null) {
                    LanguageRequest languageRequest = new LanguageRequest(ventureService);
                        presenter.addRequest(languageRequest);
                    if (country != null) {
                        presenter.setCountry(country);
                    }
                }
            }
        }
    }

    /**
     * Posts on the default EventBus so that subscribers can react to the changed locale.
     */
    @Override
    public void postLocaleChanged() {
        EventBus.getDefault().post(new LocaleChangedEvent());
    }

    /**
     * The presenter's view callbacks below write into adapters that were built in onCreate.
     */
    @Override
    public void showHighlights(List<HighLightDTO> highlights) {
        highLightsAdapter.setHighLights(highlights);
    }

    @Override
    public void showHighlightsProgress() {
        pbHighlights.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHighlightsProgress() {
        pbHighlights.setVisibility(View.GONE);
    }

    @Override
    public void showFeaturedListings(List<SpotlightDTO> spotlight) {
        featuredAdapter.setItems(spotlight);
        rvFeaturedListings.setAdapter(featuredAdapter);
    }

    @Override
    public void showNewCars(List<SpotlightDTO> spotlight) {
        newCarsAdapter.setItems(spotlight);
        rvNewCars.setAdapter(newCarsAdapter);
    }

    @Override
    public void showCertifiedListings(List<SpotlightDTO> certifiedListings) {
        certifiedAdapter.setItems(certifiedListings);
        rvCertified.setAdapter(certifiedAdapter);
    }

    @Override
    public void showEcoFriendlyListings(List<SpotlightDTO> ecoFriendlyListings) {
        ecoFriendlyAdapter.setItems(ecoFriendlyListings);
        rvEcoFriendly.setAdapter(ecoFriendlyAdapter);
    }

    /**
     * Increments the viewed-vehicle count kept by the rate-app preferences, then passes the whole
     * vehicle to the detail screen as a parcelable.
     */
    @Override
    public void openVehicle(Vehicle vehicle) {
        RateAppSharedPreferenceUtil.getInstance().incrementViewedVehicleCount();
        Bundle bundle = new Bundle();
        bundle.putParcelable("vehicle", vehicle);
        Intent intent = new Intent(this, VehicleDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The dialog is tagged loading_dialog, so removeFragmentsByTag with that tag can close it.
     */
    @Override
    public void showLoadingDialog(String message) {
        DialogFragment loadingDialog = LoadingDialog.newInstance();
        this.showDialog(loadingDialog, "loading_dialog");
    }

    /**
     * Widens the inherited method to public so that it fulfils the interface method it overrides.
     */
    @Override
    public void removeFragmentsByTag(String... tag) {
        super.removeFragmentsByTag(tag);
    }

    /**
     * Each button handler runs the same three steps: mark the button, swap the visible fragment,
     * then set that fragment's vehicle type. Swapping first makes getCurrentFragment return the
     * new fragment for the third step.
     */
    @OnClick(R.id.car_button)
    public void onCarButtonClicked(){
        selectVehicleButton(1);
        switchVehicleFragment(VehicleType.CAR);
        applyVehicleTypeToFragment(VehicleType.CAR);
    }

    @OnClick(R.id.motorcycle_button)
    public void onMotorButtonClicked(){
        selectVehicleButton(2);
        switchVehicleFragment(VehicleType.MOTORCYCLE);
        applyVehicleTypeToFragment(VehicleType.MOTORCYCLE);
    }

    @OnClick(R.id.truck_button)
    public void onTruckButtonClicked(){
        selectVehicleButton(3);
        switchVehicleFragment(VehicleType.COMMERCIAL);
        applyVehicleTypeToFragment(VehicleType.COMMERCIAL);
    }

    // 1 car, 2 motorcycle, 3 commercial
    private void selectVehicleButton(int buttonVehicle){
        switch (buttonVehicle){
            case 1:
                carButton.setSelected(true);
                motorcycleButton.setSelected(false);
                truckButton.setSelected(false);
                break;
            case 2:
                carButton.setSelected(false);
                motorcycleButton.setSelected(true);
                truckButton.setSelected(false);
                break;
            case 3:
                carButton.setSelected(false);
                motorcycleButton.setSelected(false);
                truckButton.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing while no fragment is current.
     */
    private void applyVehicleTypeToFragment(VehicleType vehicleType) {
        final HomePageBaseFragment homePageBaseFragment = getCurrentFragment();
        if (homePageBaseFragment != null) {
            homePageBaseFragment.setVehicleType(vehicleType);
        }
    }

    /**
     * When no fragment is current, this returns CAR, and getVehicleCondition below returns ANY.
     */
    private VehicleType getVehicleType() {
        final HomePageBaseFragment homePageBaseFragment = getCurrentFragment();
        return (homePageBaseFragment != null) ? homePageBaseFragment.getVehicleType() : VehicleType.CAR;
    }

    private void applyCondition(VehicleCondition vehicleCondition) {
        HomePageBaseFragment homePageBaseFragment = getCurrentFragment();
        if (homePageBaseFragment != null) {
            homePageBaseFragment.updateConditionButtons(vehicleCondition);
        }
    }

    private VehicleCondition getVehicleCondition() {
        HomePageBaseFragment homePageBaseFragment = getCurrentFragment();
        return (homePageBaseFragment != null) ? homePageBaseFragment.getVehicleCondition() : VehicleCondition.ANY;
    }

    /**
     * Casts without a type check, so every fragment assigned to currentFragment must be a
     * HomePageBaseFragment.
     */
    private HomePageBaseFragment getCurrentFragment() {
        return (currentFragment != null) ? (HomePageBaseFragment) currentFragment : null;
    }

    /**
     * Only an OK result for request 1000 that carries data updates the current fragment's
     * condition buttons; the sign-in request codes are not handled in this method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1000 && (data != null)) {
            applyCondition((VehicleCondition) data.getSerializableExtra("vehicle_condition"));
        }
    }

    /**
     * Splits the range on '-' and adds the current fragment's condition. For 500-1000 the price
     * range is 500 to 1000; for -1000 the empty lower part becomes 0; for 500 with no dash the
     * upper bound is 0.
     */
    private void searchByBudget(String budgetRange) {
        final SearchQuery searchQuery = new SearchQuery();
        final List<VehicleCondition> conditionList = new ArrayList<>();
        final String[] values = budgetRange.split("-");
        conditionList.add(getVehicleCondition());
        searchQuery.setVehicleConditions(conditionList);
        final String from =  values[0].equals("") ? "0" : values[0];
        final String to = values.length > 1 ? values[1] : "0";
        final PriceRange priceRange = new PriceRange(from, to);
        searchQuery.setPriceRange(priceRange);
        final Intent catalogActivityIntent = new Intent(this, CatalogActivity.class);
        catalogActivityIntent.putExtra("search_query_string", "");
        catalogActivityIntent.putExtra("vehicle_type", getVehicleType());
        catalogActivityIntent.putExtra("search_query", searchQuery);
        startActivity(catalogActivityIntent);
        // Animate the transition
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Builds a query with the single brand and the current fragment's condition, and sends it to
     * the catalog together with an empty query string and the current vehicle type.
     */
    private void searchByBrand(Brand brand) {
        final SearchQuery searchQuery = new SearchQuery();
        final List<VehicleCondition> conditionList = new ArrayList<>();
        final List<Brand> brands = new ArrayList<>();
        brands.add(brand);
        conditionList.add(getVehicleCondition());
        searchQuery.setVehicleConditions(conditionList);
        searchQuery.setBrands(brands);
        final Intent catalogActivityIntent = new Intent(this, CatalogActivity.class);
        catalogActivityIntent.putExtra("search_query_string", "");
        catalogActivityIntent.putExtra("vehicle_type", getVehicleType());
        catalogActivityIntent.putExtra("search_query", searchQuery);
        startActivity(catalogActivityIntent);
        // Animate the transition
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * The highlight title is HTML, so it is converted to plain text before tracking.
     */
    private void openHighlight(HighLightDTO item) {
        Tracker.trackHighlight(Html.fromHtml(item.getTitle()).toString());
        openJournal(item.getUrl());
    }

    /**
     * With no url, as when the highlights footer is tapped, the journal opens without a full_url
     * extra.
     */
    private void openJournal(String pageUrl) {
        final Intent intent = new Intent(this, JournalWebViewActivity.class);
        if (pageUrl != null) {
            intent.putExtra("full_url", pageUrl);
        }
        startActivity(intent);
        // Animate the transition
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Null arguments, as from the new cars see-more action, leave out the matching extras.
     */
    private void openNcsPage(String url, String title) {
        final Intent intent = new Intent(this, NCSWebViewActivity.class);
        if (url != null) {
            intent.putExtra("full_url", url);
        }
        if (title != null) {
            intent.putExtra("title", title);
        }
        startActivity(intent);
        // Animate the transition
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Only the subcategory's url key is carried into the query, together with the current
     * condition.
     */
    private void searchBySubCategory(VehicleSubCategoryConfig.VehicleSubCategory vehicleSubCategory) {
        final SearchQuery searchQuery = new SearchQuery();
        final List<VehicleCondition> conditionList = new ArrayList<>();
        final List<VehicleSubCategory> vehicleSubCategories = new ArrayList<>();

        conditionList.add(getVehicleCondition());
        vehicleSubCategories.add(new VehicleSubCategory(vehicleSubCategory.url_key));
        searchQuery.setVehicleConditions(conditionList);
        searchQuery.setVehicleSubCategories(vehicleSubCategories);

        final Intent catalogActivityIntent = new Intent(this, CatalogActivity.class);
        catalogActivityIntent.putExtra("search_query_string", "");
        catalogActivityIntent.putExtra("vehicle_type", getVehicleType());
        catalogActivityIntent.putExtra("search_query", searchQuery);
        startActivity(catalogActivityIntent);
        // Animate the transition
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * The see-more searches set only their own section's flag and pass no vehicle type or
     * condition, unlike the brand, budget and subcategory searches.
     */
    private void showAllFeatured() {
        final SearchQuery searchQuery = new SearchQuery();
        FeaturedSearch featuredSearch = new FeaturedSearch(true);
        searchQuery.setFeaturedSearch(featuredSearch);

        final Intent catalogActivityIntent = new Intent(this, CatalogActivity.class);
        catalogActivityIntent.putExtra("search_query_string", "");
        catalogActivityIntent.putExtra("search_query", searchQuery);
        startActivity(catalogActivityIntent);
        // Animate the transition
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private void showAllCertified() {
        final SearchQuery searchQuery = new SearchQuery();
        CertifiedSearch certifiedSearch = new CertifiedSearch(true);
        searchQuery.setCertifiedSearch(certifiedSearch);

        final Intent catalogActivityIntent = new Intent(this, CatalogActivity.class);
        catalogActivityIntent.putExtra("search_query_string", "");
        catalogActivityIntent.putExtra("search_query", searchQuery);
        startActivity(catalogActivityIntent);
        // Animate the transition
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private void showAllEcoFriendly() {
        final SearchQuery searchQuery = new SearchQuery();
        EcoFriendlySearch ecoFriendlySearch = new EcoFriendlySearch(EcoFriendlySearch.DEFAULT);
        searchQuery.setEcoFriendlySearch(ecoFriendlySearch);

        final Intent catalogActivityIntent = new Intent(this, CatalogActivity.class);
        catalogActivityIntent.putExtra("search_query_string", "");
        catalogActivityIntent.putExtra("search_query", searchQuery);
        startActivity(catalogActivityIntent);
        // Animate the transition
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Does nothing if the presenter is not set; otherwise it passes the SKU on for the presenter
     * to load.
     */
    private void loadVehicle(String sku) {
        if (presenter != null) {
            presenter.loadVehicle(sku);
        }
    }

    /**
     * A single transaction hides the two other fragments and shows the chosen one, and
     * currentFragment is updated before commit. The commit is queued, so the visible change
     * happens after this method returns, while getCurrentFragment already sees the new fragment.
     */
    void switchVehicleFragment(VehicleType vehicleType) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (vehicleType) {
            case CAR:
                currentFragment = carFragment;
                transaction.hide(commercialFragment);
                transaction.hide(motorcycleFragment);
                transaction.show(carFragment);
                transaction.commit();
                break;
            case MOTORCYCLE:
                currentFragment = motorcycleFragment;
                transaction.hide(commercialFragment);
                transaction.show(motorcycleFragment);
                transaction.hide(carFragment);
                transaction.commit();
                break;
            case COMMERCIAL:
                currentFragment = commercialFragment;
                transaction.show(commercialFragment);
                transaction.hide(motorcycleFragment);
                transaction.hide(carFragment);
                transaction.commit();
                break;
        }
    }
}
