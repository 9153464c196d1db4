/*
 * Runs the vehicle search screen: a pager of car, motorcycle and commercial search pages under a
 * tab strip, plus the listener side of the filter dialogs those pages open. A filter request
 * closes open dialogs and shows one tagged "selection_dialog"; an applied choice is written back
 * into the fragment of the page now shown. onStart drives setup from country choice through a
 * settings load and language choice to an initial-data load, held in loadSubscription. Count
 * requests are kept per vehicle type so a new one cancels the old, and saving state or destroying
 * the activity cancels them all.
 */
package com.zenbetra.android.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;
import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.model.bobsettings.BobSettings;
import com.zenbetra.android.data.api.model.search.NumSearchResults;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Brand;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.Language;
import com.zenbetra.android.data.db.entity.Make;
import com.zenbetra.android.data.db.entity.Transmission;
import com.zenbetra.android.data.util.Location;
import com.zenbetra.android.data.util.SearchQuery;
import com.zenbetra.android.data.util.SearchQueryBuilder;
import com.zenbetra.android.data.util.VehicleColorType;
import com.zenbetra.android.data.util.VehicleCondition;
import com.zenbetra.android.data.util.VehicleDealerType;
import com.zenbetra.android.data.util.VehicleFuelType;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.data.util.YearRange;
import com.zenbetra.android.misc.FontLoader;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.events.LocaleChangedEvent;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.fragment.dialog.BrandSelectionDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.BrandSelectionSummaryDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.CountrySelectionDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.ErrorDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.LanguageSelectionDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.LoadingDialog;
import com.zenbetra.android.ui.fragment.dialog.MakeSelectionDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.VehicleColorTypeSelectionDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.VehicleConditionSelectionDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.VehicleDealerTypeSelectionDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.VehicleFuelTypeSelectionDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.VehicleTransmissionSelectionDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.YearSelectionDialogFragment;
import com.zenbetra.android.ui.fragment.search.BaseSearchFragment;
import com.zenbetra.android.ui.fragment.search.CarSearchFragment;
import com.zenbetra.android.ui.fragment.search.CommercialSearchFragment;
import com.zenbetra.android.ui.fragment.search.CountCallback;
import com.zenbetra.android.ui.fragment.search.MotorcycleSearchFragment;
import com.zenbetra.android.ui.view.CustomViewPager;
import com.zenbetra.android.update.leads.LeadsActivity;
import com.zenbetra.android.util.IntParser;
import timber.log.Timber;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;

/**
 * Implements the listener interfaces of the selection dialogs and of the search fragments, so
 * dialogs and pages report back here rather than to each other.
 */
public class MainActivity extends BaseActionBarActivity2
    implements BrandSelectionDialogFragment.BrandSelectionListener,
    BrandSelectionSummaryDialogFragment.BrandSelectionSummaryListener, CountrySelectionDialogFragment.CountrySelectionListener, LanguageSelectionDialogFragment.LanguageSelectionCallback,
    MakeSelectionDialogFragment.MakeSelectionListener, VehicleColorTypeSelectionDialogFragment.VehicleColorTypeSelectionListener,
    VehicleConditionSelectionDialogFragment.ConditionSelectionListener, VehicleDealerTypeSelectionDialogFragment.DealerTypeSelectionListener,
    VehicleFuelTypeSelectionDialogFragment.FuelTypeSelectionListener, VehicleTransmissionSelectionDialogFragment.VehicleTransmissionSelectionListener,
    YearSelectionDialogFragment.YearSelectionListener, BaseSearchFragment.BaseSearchListener
{
    /**
     * tabs and pager are bound by MainActivity$$ViewInjector and set back to null by its reset, so
     * they are only usable between those two points.
     */
    @InjectView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @InjectView(R.id.pager)
    CustomViewPager pager;
    /**
     * The running country-settings or initial-data request; onSaveInstanceState checks it to tell
     * whether a load was interrupted.
     */
    private Subscription loadSubscription;
    /* The latest country or language load, run again on resume when saving the state cancelled it */
    private Runnable lastLoad;
    /**
     * Set only when state is saved during a running load, and cleared by onResume before it
     * replays lastLoad, so the replay happens once.
     */
    private boolean reloadOnResume;
    /**
     * One count request per vehicle type; loadSearchCount overwrites the entry for a type each
     * time it starts a new request.
     */
    private Map<VehicleType, Subscription> subscriptionsByType = new EnumMap(VehicleType.class);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setSoftInputMode(3);
        setTitle(R.string.STRING_SEARCH_LABEL);
        // When FontLoader returns no typeface the strip keeps its default one.
        Typeface typeface = FontLoader.getFontelloTypeface();
        if (typeface != null) {
            tabs.setTypeface(typeface, 0);
        }
        SearchPagerAdapter adapter = new SearchPagerAdapter(getSupportFragmentManager());

        pager.setAdapter(adapter);
        pager.setSwipePagingEnabled(true);
        // An offscreen limit equal to the page count (3) keeps every search fragment alive, so
        // getCurrentSearchFragment can find each page by its tag after a swipe.
        pager.setOffscreenPageLimit(adapter.getCount());
        // applyDimension converts density-independent pixels to pixels and the cast truncates,
        // e.g. 4dp at density 1.5 gives 6.0 and so 6 px.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        int indicatorHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        int underlineHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        tabs.setIndicatorColor(ContextCompat.getColor(this, R.color.black_333333));
        tabs.setIndicatorHeight(indicatorHeight);
        tabs.setUnderlineHeight(underlineHeight);
        tabs.setUnderlineColor(ContextCompat.getColor(this, R.color.fab_color_shadow));
        // Scaled pixels also follow the user's font scale: 28sp at density 2 and font scale 1.0 is
        // 56 px.
        int textSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, getResources().getDisplayMetrics());
        tabs.setTextSize(textSize);
        tabs.setShouldExpand(true);
        // The strip takes its tab titles from the pager's adapter through getPageTitle.
        tabs.setViewPager(pager);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) { }

            @Override
            public void onPageScrollStateChanged(int state) {
                // ViewPager reports 0 (SCROLL_STATE_IDLE) once a swipe has settled, so the screen
                // is tracked once per finished page change rather than on every scroll step.
                if (state == 0) {
                    trackCurrentScreen();
                }

            }
        });
        CountryManager.getCountry();
        CountryManager.getLanguage();
    }

    /**
     * Tracks the generic search screen, then also reports a search screen view, passing this
     * activity, only when the current page's fragment can be found.
     */
    private void trackCurrentScreen() {

        Tracker.trackScreen(getScreenName());
        if (getCurrentSearchFragment() != null)
            Tracker.trackSearchScreen(this);
    }

    /**
     * Builds the three search pages on demand; FragmentPagerAdapter keeps created fragments in the
     * fragment manager under a tag made from the pager id and position, which
     * getCurrentSearchFragment rebuilds.
     */
    private class SearchPagerAdapter extends FragmentPagerAdapter {

        /**
         * The order here fixes page order: position 0 car, 1 motorcycle, 2 commercial, matching
         * getItem.
         */
        private final int[] titles = {R.string.ICON_CAR, R.string.ICON_MOTORCYCLE, R.string.ICON_COMMERCIAL};

        private SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the end give an empty title instead of an out-of-bounds error, e.g.
            // position 3 with three titles.
            return titles.length > position ? MainActivity.this.getString(titles[position]) : "";
        }

        @Override
        public Fragment getItem(int position) {
            BaseSearchFragment fragment = null;
            // Every page starts in the default search mode.
            BaseSearchFragment.SearchMode searchMode = BaseSearchFragment.SearchMode.DEFAULT;

            // Any position other than 0 or 1 falls to the commercial page; with getCount at 3,
            // position 2 is the only one that does.
            switch (position) {
                case 0:
                    fragment = CarSearchFragment.newInstance(searchMode);
                    break;
                case 1:
                    fragment = MotorcycleSearchFragment.newInstance(searchMode);
                    break;
                default:
                    fragment = CommercialSearchFragment.newInstance(searchMode);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of -1 (Activity.RESULT_OK) is acted on; a cancelled child activity leaves
        // the screen unchanged.
        if (resultCode == -1) {
            Intent nextIntent = null;
            // This is the request code onLocationRequested uses, so this branch receives the place
            // chosen in LocationSearchActivity and hands it to the current page.
            if (requestCode == 54558) {
                applyLocation(Location.fromIntent(data));
            } else {
                // Request codes 1, 2 and 3 open a follow-up screen once the launched activity
                // succeeds; any other code opens nothing.
                if (requestCode == 1) {
                    nextIntent = new Intent(this, SavedSearchesActivity.class);
                } else if (requestCode == 2) {
                    nextIntent = new Intent(this, ParkedVehiclesActivity.class);
                } else if (requestCode == 3) {
                    nextIntent = new Intent(this, LeadsActivity.class);
                    // The leads screen receives the data URI this activity was itself started
                    // with.
                    nextIntent.setData(getIntent().getData());
                }
                if (nextIntent != null) {
                    startActivity(nextIntent);
                    // The same slide animation as the catalog transition in onSearchResultsReady.
                    overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            }
        }
    }

    @Override
    public String getScreenName()
    {
        return ScreenName.SEARCH.name;
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        if (toolbar != null) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.style_color_primary));
            // Toolbar elevation exists only from API 21; setting it to 0 removes the toolbar's
            // shadow.
            if (Build.VERSION.SDK_INT >= 21)
                toolbar.setElevation(0.0F);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        trackCurrentScreen();
        // Setup only starts once CountryManager reports it is initialized; a missing country is
        // handled before a missing language, since showLocaleSelection reads the language list
        // from the country.
        if (CountryManager.isInitialized()) {
            if (!CountryManager.hasCountry()) {
                showCountrySelection();
            } else if (!CountryManager.hasLanguage()) {
                showLocaleSelection();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean refresh = false;

        // The reset action is handled here and returns true even when no page fragment is found;
        // every other item goes to the superclass.
        if (item.getItemId() == R.id.action_reset_search) {
            BaseSearchFragment fragment = getCurrentSearchFragment();

            if (fragment != null) {
                fragment.resetSearch(true);
                Tracker.trackSearchReset();
            }
            refresh = true;
        } else {
            refresh = super.onOptionsItemSelected(item);
        }
        return refresh;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels the outstanding requests after the superclass teardown so their callbacks no
        // longer run against this activity.
        clearSubscriptions();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // lastLoad is set by onCountrySelected or onLanguageSelected before loadSubscription is
        // assigned, so when reloadOnResume is true it is never null here.
        if (reloadOnResume) {
            reloadOnResume = false;
            lastLoad.run();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Running requests are cancelled before the state is saved, so their callbacks cannot
        // change dialogs after that point; a country or language load is run again on resume.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            // The loading dialog is dismissed because the request it waits for is cancelled by
            // clearSubscriptions below and restarted from onResume.
            dismissDialogs("loading_dialog");
            reloadOnResume = true;
        }
        // Runs whether or not a load was active, so count requests for all vehicle types are
        // cancelled too; those are not replayed.
        clearSubscriptions();
        super.onSaveInstanceState(outState);
    }

    private void clearSubscriptions()
    {
        cancelLoadSubscription();
        loadSubscription = null;
        for (VehicleType type : VehicleType.values()) {
            cancelSubscriptionFor(type);
        }
        // Replacing the map drops the cancelled subscriptions, so later cancelSubscriptionFor
        // calls do not see them.
        subscriptionsByType = new EnumMap(VehicleType.class);
    }

    private void cancelLoadSubscription() {
        // Guarded so an already finished request is left alone; clearSubscriptions nulls the field
        // afterwards.
        if ((loadSubscription != null) && (!loadSubscription.isUnsubscribed()))
            loadSubscription.unsubscribe();
    }

    private void cancelSubscriptionFor(VehicleType vehicleType)
    {
        // A null type, or a type with no request yet, is ignored; after unsubscribing, the entry
        // stays in the map until loadSearchCount overwrites it.
        if ((vehicleType != null) && (subscriptionsByType.containsKey(vehicleType)))
            subscriptionsByType.get(vehicleType).unsubscribe();
    }

    @Override
    public void onColorTypesApplied(VehicleType vehicleType, SearchQuery searchQuery, List<VehicleColorType> colors)
    {
        // Closes the colour dialog and any loading or error dialog before the chosen colours are
        // written to the page currently shown.
        removeFragmentsByTag(new String[] { "selection_dialog", "error_dialog", "loading_dialog" });


        setColorTypeFilter(colors);
    }

    /**
     * Changes made while the colour dialog is still open are not applied; only onColorTypesApplied
     * updates the search, and the other *Changed callbacks below work the same way.
     */
    @Override
    public void onColorTypesChanged(VehicleType vehicleType, SearchQuery searchQuery, List<VehicleColorType> colors)
    {
    }

    @Override
    public void onApplyDealerTypes(VehicleType vehicleType, SearchQuery searchQuery, List<VehicleDealerType> dealerTypes)
    {
        removeFragmentsByTag(new String[] {"selection_dialog", "error_dialog", "loading_dialog"});
        setDealerTypeFilter(dealerTypes);
    }

    @Override
    public void onDealerTypesChanged(VehicleType vehicleType, SearchQuery getSearchQuery, List<VehicleDealerType> selectedTransmissions)
    {
    }

    @Override
    public void onApply(VehicleType vehicleType, SearchQuery searchQuery, List<VehicleFuelType> fuelTypes)
    {
        removeFragmentsByTag(new String[] {"selection_dialog", "error_dialog", "loading_dialog"});
        setFuelTypeFilter(fuelTypes);
    }

    @Override
    public void onSelectionChanged(VehicleType vehicleType, SearchQuery searchQuery, List<VehicleFuelType> fuelTypes)
    {
    }

    @Override
    public void onTransmissionsLoaded(VehicleType vehicleType, SearchQuery searchQuery, List<Transmission> transmissions)
    {
        // Closes the dialogs and hands the transmissions to the current page, with the same flag
        // as the other filters.
        removeFragmentsByTag(new String[] {"selection_dialog", "error_dialog", "loading_dialog"});
        setTransmissionFilter(transmissions);
    }

    @Override
    public void onTransmissionsEmpty(VehicleType vehicleType, SearchQuery searchQuery, List<Transmission> transmissions)
    {
    }

    @Override
    public void onApplyConditions(VehicleType vehicleType, SearchQuery searchQuery, List<VehicleCondition> conditions)
    {
        removeFragmentsByTag(new String[]{"selection_dialog", "error_dialog", "loading_dialog"});
        setConditionFilter(conditions);
    }

    @Override
    public void onConditionsChanged(VehicleType vehicleType, SearchQuery getSearchQuery, List<VehicleCondition> selectedTransmissions)
    {
    }

    @Override
    public void onYearRangeLoaded(VehicleType vehicleType, SearchQuery searchQuery)
    {
        removeFragmentsByTag(new String[]{"selection_dialog", "error_dialog", "loading_dialog"});
        // The range is read from the query the year dialog returns rather than passed separately.
        setYearRangeFilter(searchQuery.getYearRange());
    }

    @Override
    public void onYearRangeEmpty(VehicleType vehicleType, SearchQuery searchQuery)
    {
    }

    @Override
    public void onMakesChanged(VehicleType vehicleType, SearchQuery searchQuery)
    {
    }

    /**
     * The applied makes replace the page's make filter (reset true); the query then takes its
     * brand list from the page, and when at least one brand is set the brand summary dialog opens
     * again.
     */
    @Override
    public void onMakesApplied(VehicleType vehicleType, SearchQuery searchQuery)
    {
        removeFragmentsByTag(new String[]{"selection_dialog", "error_dialog", "loading_dialog"});
        setMakeFilter(searchQuery.getModels(), true);

        BaseSearchFragment fragment = getCurrentSearchFragment();
        if (fragment != null) {
            List<Brand> founds = fragment.getBrands();
            searchQuery.setBrands(founds);
            if (founds != null && founds.size() > 0)
                showBrandSummary(fragment.getVehicleType(), searchQuery);
        }

    }

    /**
     * Removing the last brand turns the list into null rather than an empty list, e.g. [A] minus A
     * gives size 0 and so null, which both the page and the query receive; a brand not in the list
     * changes nothing.
     */
    @Override
    public void onBrandSelectionDismissed(Brand brand, SearchQuery searchQuery)
    {
        removeFragmentsByTag(new String[] {"selection_dialog", "error_dialog", "loading_dialog"});
        BaseSearchFragment fragment = getCurrentSearchFragment();
        if (fragment != null) {
            List<Brand> founds = fragment.getBrands();
            if (founds != null && founds.contains(brand)) {
                founds.remove(brand);
                founds = founds.size() == 0 ? null : founds;

                setBrandFilter(founds, false);
                searchQuery.setBrands(founds);
            }

            // The page's brands are read again after the update, so the summary reopens only when
            // brands remain; after removing the last one no dialog is left open.
            if ((fragment.getBrands() != null) && (fragment.getBrands().size() > 0))
                showBrandSummary(fragment.getVehicleType(), searchQuery);
        }
    }
    @Override
    public void onBrandSelected(Brand brand, VehicleType vehicleType, SearchQuery searchQuery) {
        // The chosen brand is stored before its make dialog opens; a null brand closes the dialogs
        // and opens nothing (see showMakeSelection).
        removeFragmentsByTag(new String[] { "selection_dialog", "error_dialog", "loading_dialog" });
        setBrandFilter(searchQuery.getBrands(), false);
        showMakeSelection(brand, vehicleType, searchQuery);
    }

    @Override
    public void onAllBrandsSelected(VehicleType vehicleType, SearchQuery searchQuery) {
        removeFragmentsByTag(new String[] { "selection_dialog", "error_dialog", "loading_dialog" });
        // Choosing all brands clears the brand filter with reset true.
        setBrandFilter(null, true);
    }

    @Override
    public void onBrandSelectionRequested(VehicleType vehicleType, SearchQuery searchQuery) {
        showBrandSelection(vehicleType, searchQuery);
    }

    @Override
    public void onBrandSelectionEmpty(VehicleType vehicleType, SearchQuery searchQuery)
    {
    }

    @Override
    public void onModelsAndBrandsReset(VehicleType vehicleType, SearchQuery searchQuery) {
        // Pushes the query's current models and brands back to the page without the reset flag and
        // without closing any dialog.
        setMakeFilter(searchQuery.getModels(), false);
        setBrandFilter(searchQuery.getBrands(), false);
    }

    @Override
    public void onCancelled()
    {
        // Shared cancel callback: closes whatever dialog is open and leaves every filter as it
        // was.
        removeFragmentsByTag(new String[] { "selection_dialog", "error_dialog", "loading_dialog" });
    }

    /**
     * First setup step: closes dialogs, shows the loading dialog and loads settings for the
     * country. Only on completion is the country stored and language selection shown, so a failed
     * load leaves CountryManager unchanged; on failure a short toast appears and country selection
     * reopens.
     */
    @Override
    public void onCountrySelected(final Country country) {
        removeFragmentsByTag(new String[] { "selection_dialog", "error_dialog", "loading_dialog" });
        showLoadingDialog();
        lastLoad = () -> onCountrySelected(country);
        loadSubscription = ApiManager.getInstance().loadBobSettings(country, new Observer() {
            @Override
            public void onCompleted() {
                // Must come before showLocaleSelection, which reads the country back from
                // CountryManager.
                CountryManager.setCountry(country);
                showLocaleSelection();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(MainActivity.this, R.string.STRING_REQUEST_FAILED, 0).show();
                showCountrySelection();
            }

            @Override
            public void onNext(Object response) {
                handleSettings((BobSettings)response);
            }

            private void handleSettings(BobSettings bobSettings) { }
        });
    }

    @Override
    public void onCountrySelectionCancelled() {
        // Cancelling country selection just reopens it, so setup cannot be left without a choice
        // here.
        showCountrySelection();
    }

    @Override
    public void onSelectionCancelled() {
        // With a country known the country dialog reopens; without one, showLocaleSelection finds
        // getCountry null and falls back to country selection too.
        if (CountryManager.hasCountry())
            showCountrySelection();
        else
            showLocaleSelection();
    }

    /**
     * Second setup step, also reached directly from showLocaleSelection. The language is saved and
     * set as the request language before anything loads, so the initial-data request already uses
     * it; without a stored country only the dialogs are closed.
     */
    @Override
    public void onLanguageSelected( final Language language, boolean fromDrawer) {
        CountryManager.setLanguage(language);
        ApiManager.getInstance().setRequestLanguage(language);
        removeFragmentsByTag(new String[] { "selection_dialog", "error_dialog", "loading_dialog" });
        Country country = CountryManager.getCountry();
        if (country != null) {
            showLoadingDialog();
            lastLoad = () -> onLanguageSelected(language, fromDrawer);
            loadSubscription = ApiManager.getInstance().loadInitialData(country, new Observer() {
                @Override
                public void onCompleted() {

                    // Dialogs are closed before LocaleChangedEvent is posted on the default
                    // EventBus, so subscribers refresh with no loading dialog in front.
                    removeFragmentsByTag(new String[] { "loading_dialog", "error_dialog", "selection_dialog" });
                    org.greenrobot.eventbus.EventBus.getDefault().post(new LocaleChangedEvent());
                }

                @Override
                public void onError(Throwable e) {

                    // Failure shows the error dialog; onLocaleRetry later restarts from language
                    // selection.
                    showErrorDialog();
                }

                @Override
                public void onNext(Object response) {

                    handleInitialData((List<Language>)response);
                }

                private void handleInitialData(List<Language> initialData) { }
            });
        }
    }

    @Override
    public void onSearchResultsReady(VehicleType vehicleType, SearchQuery searchQuery, int numResults) {


        // Opens the catalog with the count and query the page produced; the search string extra is
        // always empty, and the search is tracked after the activity starts.
        Intent catalogIntent = new Intent(this, com.zenbetra.android.ui.activity.CatalogActivity.class);
        catalogIntent.putExtra("total_num_results", numResults);
        catalogIntent.putExtra("search_query_string", "");
        catalogIntent.putExtra("vehicle_type", vehicleType);
        catalogIntent.putExtra("search_query", searchQuery);
        startActivity(catalogIntent);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        Tracker.trackSearch(this, vehicleType, searchQuery, numResults);


    }

    @Override
    public void onColorTypeRequested(VehicleType vehicleType, SearchQuery searchQuery) { removeFragmentsByTag(new String[] { "selection_dialog", "error_dialog", "loading_dialog" });
        DialogFragment fragment = VehicleColorTypeSelectionDialogFragment.newInstance(vehicleType, searchQuery, false, true);
        showDialog(fragment);
    }

    @Override
    public void onDealerTypeRequested(VehicleType vehicleType, SearchQuery searchQuery)
    {
        removeFragmentsByTag(new String[] { "selection_dialog", "error_dialog", "loading_dialog" });
        DialogFragment fragment = VehicleDealerTypeSelectionDialogFragment.newInstance(vehicleType, searchQuery, false, true);
        showDialog(fragment);
    }

    @Override
    public void onFuelTypeRequested(VehicleType vehicleType, SearchQuery searchQuery) {
        removeFragmentsByTag(new String[] { "selection_dialog", "error_dialog", "loading_dialog" });
        DialogFragment fragment = VehicleFuelTypeSelectionDialogFragment.newInstance(vehicleType, searchQuery, false, true);
        showDialog(fragment);
    }

    @Override
    public void onTransmissionRequested(VehicleType vehicleType, SearchQuery searchQuery)
    {
        removeFragmentsByTag(new String[] { "selection_dialog", "error_dialog", "loading_dialog" });
        DialogFragment fragment = VehicleTransmissionSelectionDialogFragment.newInstance(vehicleType, searchQuery, false, true);
        showDialog(fragment);
    }

    @Override
    public void onConditionRequested(VehicleType vehicleType, SearchQuery searchQuery)
    {
        removeFragmentsByTag(new String[] { "selection_dialog", "error_dialog", "loading_dialog" });
        DialogFragment fragment = VehicleConditionSelectionDialogFragment.newInstance(vehicleType, searchQuery, false, true);
        showDialog(fragment);
    }

    @Override
    public void onLocationRequested(VehicleType vehicleType, SearchQuery searchQuery)
    {
        // Location is picked in a full activity rather than a dialog; its result comes back
        // through onActivityResult under the same request code.
        Intent locationSearchIntent = new Intent(this, LocationSearchActivity.class);
        startActivityForResult(locationSearchIntent, 54558);
    }

    private void showDialog(DialogFragment fragment)
    {
        // All selection dialogs share the "selection_dialog" tag, which is one of the tags every
        // removeFragmentsByTag call in this class closes.
        showDialog(fragment, "selection_dialog");
    }

    @Override
    public void onYearRequested(VehicleType vehicleType, SearchQuery searchQuery) {
        removeFragmentsByTag(new String[] { "selection_dialog", "error_dialog", "loading_dialog" });
        DialogFragment fragment = YearSelectionDialogFragment.newInstance(vehicleType, searchQuery, false);
        showDialog(fragment);
    }

    private void showMakeSelection(Brand brand, VehicleType vehicleType, SearchQuery searchQuery) {
        // The removal runs before the null check, so a null brand leaves no dialog open.
        removeFragmentsByTag(new String[] { "selection_dialog", "error_dialog", "loading_dialog" });
        if (brand != null) {
            DialogFragment fragment = MakeSelectionDialogFragment.newInstance(brand, vehicleType, searchQuery, false);
            showDialog(fragment);
        }
    }

    @Override
    public void onBrandRequested(VehicleType vehicleType, SearchQuery searchQuery) {
        // With no brands chosen yet the full brand list opens; with at least one, the summary of
        // chosen brands opens instead, e.g. both null and an empty list lead to selection.
        if ((searchQuery.getBrands() == null) || (searchQuery.getBrands().size() == 0))
            showBrandSelection(vehicleType, searchQuery);
        else
            showBrandSummary(vehicleType, searchQuery);
    }

    private void showBrandSelection(VehicleType vehicleType, SearchQuery searchQuery)
    {
        removeFragmentsByTag(new String[] { "selection_dialog", "error_dialog", "loading_dialog" });
        DialogFragment fragment = BrandSelectionDialogFragment.newInstance(vehicleType, searchQuery, false, true);
        showDialog(fragment);
    }

    private void showBrandSummary(VehicleType vehicleType, SearchQuery searchQuery) {
        removeFragmentsByTag(new String[] { "selection_dialog", "error_dialog", "loading_dialog" });
        DialogFragment fragment = BrandSelectionSummaryDialogFragment.newInstance(vehicleType, searchQuery, false, true);
        showDialog(fragment);
    }


    @Override
    protected void showLoadingDialog()
    {
        // Closes selection and error dialogs too, so the loading dialog appears alone.
        removeFragmentsByTag(new String[] { "selection_dialog", "error_dialog", "loading_dialog" });
        DialogFragment fragment = LoadingDialog.newInstance();
        showDialog(fragment, "loading_dialog");
    }

    private void showCountrySelection() {
        removeFragmentsByTag(new String[] { "selection_dialog", "error_dialog", "loading_dialog" });
        DialogFragment fragment = CountrySelectionDialogFragment.newInstance(false);
        showDialog(fragment);
    }

    private void showLocaleSelection()
    {
        // With no country, or no languages for it, the user is sent back to country selection;
        // otherwise either the language dialog opens or the first filtered language is applied at
        // once, which starts the initial-data load in onLanguageSelected.
        removeFragmentsByTag(new String[] { "selection_dialog", "error_dialog", "loading_dialog" });
        Country country = CountryManager.getCountry();
        if (country == null) {
            showCountrySelection();
        } else {
            List<Language> filteredLanguages = country.getFilteredLanguages();
            if ((filteredLanguages == null) || (filteredLanguages.isEmpty())) {
                showCountrySelection();
            } else {
                // Only the "ID" country lets the user pick a language; elsewhere the first one is used
                if (country.getIso2Code() != null && country.getIso2Code().equalsIgnoreCase("ID")) {
                    DialogFragment fragment = LanguageSelectionDialogFragment.newInstance(false, false, country);
                    showDialog(fragment);
                } else {
                    // Calls the dialog callback directly with fromDrawer false, as if the user had
                    // picked this language.
                    onLanguageSelected((Language)country.getFilteredLanguages().get(0), false);
                }
            }
        }
    }

    private void showErrorDialog() {
        removeFragmentsByTag(new String[] { "loading_dialog", "error_dialog", "selection_dialog" });
        ErrorDialogFragment fragment = ErrorDialogFragment.newInstance(false, 0);
        // isDestroyed exists only from API 17; older versions check isFinishing instead and catch
        // any exception thrown by show.
        if (Build.VERSION.SDK_INT >= 17) {
            if (!isDestroyed())
                fragment.show(getSupportFragmentManager(), "error_dialog");
        } else if (!isFinishing())
            try {
                fragment.show(getSupportFragmentManager(), "error_dialog");
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onLocaleRetry(int requestType)
    {
        super.onLocaleRetry(requestType);
        // After the base handling the language step runs again, which reloads initial data for the
        // stored country or falls back to country selection.
        showLocaleSelection();
    }


    @Override
    public void loadSearchCount(final VehicleType type, final SearchQuery query, final CountCallback callback) {

        Country country = CountryManager.getCountry();

        String qString = new SearchQueryBuilder(null, query).build();
        if (country != null) {
            cancelSubscriptionFor(type);
            Subscription subscription = ApiManager.getInstance().searchVehicles(country, type, qString, new Observer() {

                @Override
                public void onCompleted() { }

                @Override
                public void onError(Throwable throwable) {
                    // Errors are logged and reported through onFailure; with a null callback only
                    // the log is written.
                    Timber.e(throwable, "Failed to load num search results.");
                    if (callback != null)
                        callback.onFailure();
                }

                @Override
                public void onNext(Object response) {
                    handleResults((NumSearchResults)response);
                }

                private void handleResults(NumSearchResults numSearchResults) {
                    // A null response counts as 0 results; otherwise the product_count text goes
                    // through IntParser with 0 as the default it is given.
                    int numResults = 0;
                    if (numSearchResults != null) {
                        numResults = IntParser.parseInt(numSearchResults.product_count, 0);
                    }
                    if (callback != null)
                        callback.onCountLoaded(Integer.valueOf(numResults));
                    // Tracked even when no callback was passed.
                    Tracker.trackSearchCount(numResults, type, query);
                }
            });
            subscriptionsByType.put(type, subscription);
        }
    }

    @Override
    public SearchQuery getSearchQuery(VehicleType vType) {

        return null;
    }

    /**
     * Like the other set*Filter helpers below, forwards to the fragment of the page now shown and
     * does nothing when none is found.
     */
    private void setBrandFilter(List<Brand> brands, boolean reset) {
        BaseSearchFragment fragment = getCurrentSearchFragment();
        if (fragment != null)
            fragment.setBrands(brands, reset, true);
    }

    /**
     * The chosen location goes to the page shown when the result arrives.
     */
    private void applyLocation(Location location) {
        BaseSearchFragment fragment = getCurrentSearchFragment();
        if (fragment != null)
            fragment.setLocation(location, true);
    }

    /**
     * Unlike most helpers here, the reset flag comes from the caller: true after makes are
     * applied, false when a reset is replayed.
     */
    private void setMakeFilter(List<Make> makes, boolean reset)
    {
        BaseSearchFragment fragment = getCurrentSearchFragment();
        if (fragment != null)
            fragment.setMakes(makes, reset);
    }

    private void setYearRangeFilter(YearRange yearRange) {
        BaseSearchFragment fragment = getCurrentSearchFragment();
        if (fragment != null) {
            fragment.setYearRange(yearRange, true);
        }
    }

    private void setConditionFilter(List<VehicleCondition> conditions) {
        BaseSearchFragment fragment = getCurrentSearchFragment();
        if (fragment != null)
            fragment.setConditions(conditions, true);
    }

    private void setTransmissionFilter(List<Transmission> transmissions) {
        BaseSearchFragment fragment = getCurrentSearchFragment();
        if (fragment != null)
            fragment.setTransmissions(transmissions, true);
    }

    private void setFuelTypeFilter(List<VehicleFuelType> fuelTypes) {
        BaseSearchFragment fragment = getCurrentSearchFragment();
        if (fragment != null)
            fragment.setFuelTypes(fuelTypes, true);
    }

    private void setDealerTypeFilter(List<VehicleDealerType> dealerTypes) {
        BaseSearchFragment fragment = getCurrentSearchFragment();
        if (fragment != null)
            fragment.setDealerTypes(dealerTypes, true);
    }

    private void setColorTypeFilter(List<VehicleColorType> colorTypes) {
        BaseSearchFragment fragment = getCurrentSearchFragment();
        if (fragment != null)
            fragment.setColorTypes(colorTypes, true);
    }

    /**
     * Rebuilds FragmentPagerAdapter's own tag for the current position, e.g. position 1 gives
     * "android:switcher:", the pager id, then ":1"; returns null when that page has not been
     * created yet.
     */
    private BaseSearchFragment getCurrentSearchFragment() {
        int idx = pager.getCurrentItem();

        // Tag under which the pager adapter registers the fragment of each page
        String tag = "android:switcher:" + R.id.pager + ":" + idx;

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // The cast relies on every page fragment being a BaseSearchFragment, which getItem
        // provides.
        return (fragment == null) ? null : (BaseSearchFragment)fragment;
    }
}
