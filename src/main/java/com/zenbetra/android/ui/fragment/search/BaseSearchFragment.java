/*
 * Keeps one SearchQuery as the form's state. showFilters draws every filter from it, and after
 * changes reloadCount asks the host for a match count whose callback updates the search button.
 * The host gets copies through getSearchQuery, opens its dialogs, and feeds choices back through
 * the set methods. Each set method writes the query, redraws and optionally reloads. Range bars
 * report through the RangeBarManualInputListener methods, and the distance spinner rewrites the
 * location search. The query and the additional-filters flag are saved in instance state; in
 * drawer mode a first creation copies the host's query. Subclasses only supply the vehicle type.
 */
package com.zenbetra.android.ui.fragment.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.Brand;
import com.zenbetra.android.data.db.entity.Make;
import com.zenbetra.android.data.db.entity.Transmission;
import com.zenbetra.android.data.prefs.AppPreferences;
import com.zenbetra.android.data.util.Location;
import com.zenbetra.android.data.util.LocationSearch;
import com.zenbetra.android.data.util.MileageRange;
import com.zenbetra.android.data.util.PriceRange;
import com.zenbetra.android.data.util.SearchQuery;
import com.zenbetra.android.data.util.VehicleColorType;
import com.zenbetra.android.data.util.VehicleCondition;
import com.zenbetra.android.data.util.VehicleDealerType;
import com.zenbetra.android.data.util.VehicleFuelType;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.data.util.YearRange;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.ui.view.RangeBarManualInputView;
import com.zenbetra.android.ui.view.rangebar.RangeBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Search form of one vehicle type: holds the filters in a SearchQuery, shows them, asks the host
 * for the filter dialogs and for the number of matching listings after every change.
 */
public abstract class BaseSearchFragment extends Fragment implements RangeBarManualInputView.RangeBarManualInputListener {

    /**
     * DEFAULT is the tab of the search screen; DRAWER is the page of the catalog's filter drawer,
     * which starts from the catalog's current search.
     */
    public enum SearchMode {
        DEFAULT, DRAWER
    }

    public interface BaseSearchListener {
        void onSearchResultsReady(VehicleType vehicleType, SearchQuery searchQuery, int numResults);

        void onBrandRequested(VehicleType vehicleType, SearchQuery searchQuery);

        void onYearRequested(VehicleType vehicleType, SearchQuery searchQuery);

        void onLocationRequested(VehicleType vehicleType, SearchQuery searchQuery);

        void onConditionRequested(VehicleType vehicleType, SearchQuery searchQuery);

        void onTransmissionRequested(VehicleType vehicleType, SearchQuery searchQuery);

        void onFuelTypeRequested(VehicleType vehicleType, SearchQuery searchQuery);

        void onDealerTypeRequested(VehicleType vehicleType, SearchQuery searchQuery);

        void onColorTypeRequested(VehicleType vehicleType, SearchQuery searchQuery);

        void loadSearchCount(VehicleType type, SearchQuery query, CountCallback callback);

        /**
         * The search the form of this vehicle type starts from, or null for an empty form.
         */
        SearchQuery getSearchQuery(VehicleType vehicleType);
    }

    /**
     * These keys are given to the range bars in onCreateView and come back in onValuesChanged and
     * formatValue to tell price from mileage.
     */
    private static final String TYPE_PRICE = "price";
    private static final String TYPE_MILEAGE = "mileage";

    /**
     * Mileage steps are fixed here, while price steps come from the stored country settings
     * through getPriceValues.
     */
    private static final List<String> MILEAGE_VALUES = Arrays.asList(
            "0", "5000", "10000", "20000", "30000", "50000", "75000", "100000", "150000", "200000");

    /**
     * Injected views are null between ButterKnife.reset in onDestroyView and the next inject,
     * which is why callbacks check them for null.
     */
    @InjectView(R.id.tv_search_btn)
    TextView tvSearchButton;
    @InjectView(R.id.pb_loading_results)
    ProgressBar pbLoading;
    @InjectView(R.id.v_search_btn)
    View vSearchButton;
    @InjectView(R.id.sv_content_frame)
    ScrollView svContentFrame;
    @InjectView(R.id.v_brand_selection)
    View vBrandContainer;
    @InjectView(R.id.tv_brand_value)
    TextView tvBrandValue;
    @InjectView(R.id.tv_year_value)
    TextView tvYearValue;
    @InjectView(R.id.rl_location_selection)
    View vLocationContainer;
    @InjectView(R.id.tv_location_name)
    TextView tvLocationName;
    @InjectView(R.id.sp_location_search_distance)
    Spinner searchDistanceSpinner;
    @InjectView(R.id.tv_condition_value)
    TextView tvConditionValue;
    @InjectView(R.id.v_show_additional_filters)
    View vShowAdditionalFiltersButton;
    @InjectView(R.id.tv_show_additional_filters)
    TextView tvShowAdditionalFilters;
    @InjectView(R.id.v_additional_filters_container)
    View vAdditionalFiltersContainer;
    @InjectView(R.id.tv_transmission_value)
    TextView tvTransmissionValue;
    @InjectView(R.id.tv_fuel_value)
    TextView tvFuelValue;
    @InjectView(R.id.tv_dealer_value)
    TextView tvDealerValue;
    @InjectView(R.id.tv_color_value)
    TextView tvColorValue;
    @InjectView(R.id.rb_price_range)
    RangeBarManualInputView priceRangeBar;
    @InjectView(R.id.rb_mileage_range)
    RangeBarManualInputView mileageRangeBar;

    /**
     * Set in onAttach and cleared in onDetach; every call to the host checks it for null.
     */
    private BaseSearchListener listener;
    private SearchMode searchMode = SearchMode.DEFAULT;
    private SearchQuery searchQuery;
    /**
     * Null until the first count arrives. Until then the button shows the plain search label and
     * searchButtonTapped reports 0.
     */
    private Integer resultsCount;
    /**
     * Kept apart from the query so it outlives removal of the location and is reused when
     * setLocation gets a new one.
     */
    private Integer distance = LocationSearch.DEFAULT_DISTANCE;
    /**
     * Saved in instance state and applied to the container when the view is rebuilt.
     */
    private boolean additionalFiltersVisible;

    /**
     * A missing mode leaves onCreate on DEFAULT.
     */
    protected static Bundle createArguments(SearchMode searchMode) {
        Bundle args = new Bundle();
        args.putSerializable("search_mode", searchMode);
        return args;
    }

    public abstract VehicleType getVehicleType();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without the interface makes attach throw, with its name in the message.
            listener = (BaseSearchListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + BaseSearchListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so listener is already set when the drawer branch below
        // uses it.
        if (getArguments() != null && getArguments().getSerializable("search_mode") != null) {
            searchMode = (SearchMode) getArguments().getSerializable("search_mode");
        }
        // Saved state comes first, so a recreated drawer keeps the user's edits rather than going
        // back to the host's query.
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getParcelable("search_query");
            additionalFiltersVisible = savedInstanceState.getBoolean("additional_filters_visible");
        } else if (searchMode == SearchMode.DRAWER && listener != null) {
            SearchQuery startQuery = listener.getSearchQuery(getVehicleType());
            // The host's query is copied so that edits in the form do not change it.
            searchQuery = startQuery != null ? SearchQuery.duplicateSearchQuery(startQuery) : null;
        }
        if (searchQuery == null) {
            searchQuery = new SearchQuery();
        }
        // The distance follows the restored or copied location search; otherwise it keeps the
        // default.
        if (searchQuery.getLocationSearch() != null) {
            distance = searchQuery.getLocationSearch().getDistance();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.inject(this, view);

        // The type is set with the values and listener so each bar's callbacks carry a key
        // onValuesChanged can route.
        priceRangeBar.setType(TYPE_PRICE);
        priceRangeBar.setValues(getPriceValues());
        priceRangeBar.setListener(this);
        mileageRangeBar.setType(TYPE_MILEAGE);
        mileageRangeBar.setValues(MILEAGE_VALUES);
        mileageRangeBar.setListener(this);

        List<String> distanceNames = new ArrayList<>();
        // Names are built from the same list that the listener indexes by position, so a position
        // maps back to its distance.
        for (Integer value : LocationSearch.distances()) {
            distanceNames.add(value + " km");
        }
        ArrayAdapter<String> distanceAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_spinner_item, distanceNames);
        distanceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        searchDistanceSpinner.setAdapter(distanceAdapter);
        int distanceIndex = LocationSearch.distances().indexOf(distance);
        // A distance not in the list shows the first entry while distance keeps its value. The
        // spinner's first selection callback then differs from it and adopts the first entry. The
        // listener is attached after this call.
        searchDistanceSpinner.setSelection(distanceIndex >= 0 ? distanceIndex : 0, false);
        searchDistanceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                Integer selected = LocationSearch.distances().get(position);
                // The Spinner also reports its first selection. When that equals the current
                // distance, nothing changes and no extra count is requested.
                if (!selected.equals(distance)) {
                    distance = selected;
                    // Only a search around a place changes with the distance.
                    if (searchQuery.getLocationSearch() != null) {
                        // The LocationSearch is replaced rather than changed in place, keeping its
                        // location with the new distance.
                        searchQuery.setLocationSearch(new LocationSearch(distance, searchQuery.getLocationSearch().getLocation()));
                        reloadCount();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The view is rebuilt on every onCreateView, so the saved flag is applied again here.
        vAdditionalFiltersContainer.setVisibility(additionalFiltersVisible ? View.VISIBLE : View.GONE);
        // Runs after injection because showFilters returns early while tvBrandValue is null.
        showFilters();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every new view asks for a fresh count, including on return from the back stack.
        reloadCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting nulls the injected views, so later callbacks see null and skip the UI work.
        ButterKnife.reset(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The live query is saved; onCreate restores it in place of the drawer's start query.
        outState.putParcelable("search_query", searchQuery);
        outState.putBoolean("additional_filters_visible", additionalFiltersVisible);
    }

    // region Taps, bound by the injector

    @OnClick(R.id.v_search_btn)
    void searchButtonTapped() {
        if (listener != null) {
            // The host gets 0 when no count has arrived yet.
            listener.onSearchResultsReady(getVehicleType(), getSearchQuery(), resultsCount != null ? resultsCount : 0);
        }
    }

    @OnClick({R.id.v_brand_selection, R.id.tv_brand_value})
    void showBrandSelectionDialog() {
        if (listener != null) {
            // The host gets a copy and returns the choice through setBrands or setMakes.
            listener.onBrandRequested(getVehicleType(), getSearchQuery());
        }
    }

    @OnClick({R.id.rl_year_selection, R.id.tv_year_value})
    void showYearSelectionDialog() {
        if (listener != null) {
            listener.onYearRequested(getVehicleType(), getSearchQuery());
        }
    }

    @OnClick({R.id.rl_location_selection, R.id.tv_location_name})
    void showRegionSelectionDialog() {
        if (listener != null) {
            listener.onLocationRequested(getVehicleType(), getSearchQuery());
        }
    }

    @OnClick({R.id.rl_condition_selection, R.id.tv_condition_value})
    void showConditionSelectionDialog() {
        if (listener != null) {
            listener.onConditionRequested(getVehicleType(), getSearchQuery());
        }
    }

    @OnClick({R.id.rl_transmission_selection, R.id.tv_transmission_value})
    void showTransmissionSelectionDialog() {
        if (listener != null) {
            listener.onTransmissionRequested(getVehicleType(), getSearchQuery());
        }
    }

    @OnClick({R.id.rl_fuel_selection, R.id.tv_fuel_value})
    void showFuelSelectionDialog() {
        if (listener != null) {
            listener.onFuelTypeRequested(getVehicleType(), getSearchQuery());
        }
    }

    @OnClick({R.id.rl_dealer_selection, R.id.tv_dealer_value})
    void showDealerSelectionDialog() {
        if (listener != null) {
            listener.onDealerTypeRequested(getVehicleType(), getSearchQuery());
        }
    }

    @OnClick({R.id.rl_color_selection, R.id.tv_color_value})
    void showColorSelectionDialog() {
        if (listener != null) {
            listener.onColorTypeRequested(getVehicleType(), getSearchQuery());
        }
    }

    @OnClick(R.id.v_show_additional_filters)
    void toggleAdditionalFiltersVisibility() {
        additionalFiltersVisible = !additionalFiltersVisible;
        // Without a view only the flag changes, and onCreateView applies it later.
        if (vAdditionalFiltersContainer != null) {
            vAdditionalFiltersContainer.setVisibility(additionalFiltersVisible ? View.VISIBLE : View.GONE);
        }
    }

    // endregion

    // region Filters, set by the host

    /**
     * A copy of the form's search; changing the copy's filters does not change the form.
     */
    public SearchQuery getSearchQuery() {
        // Every call makes a new copy.
        return SearchQuery.duplicateSearchQuery(searchQuery);
    }

    public void setSearchQuery(SearchQuery query) {
        // A null query gives an empty search; a non-null one is copied so the caller's later
        // changes do not reach the form.
        searchQuery = query != null ? SearchQuery.duplicateSearchQuery(query) : new SearchQuery();
        // When the new query has no location search, the previous distance stays for the next
        // location.
        if (searchQuery.getLocationSearch() != null) {
            distance = searchQuery.getLocationSearch().getDistance();
        }
        showFilters();
        // Unlike the other setters, this one always reloads the count.
        reloadCount();
    }

    /**
     * The number of matching listings last loaded, or null before the first count arrives.
     */
    public Integer getResultsCount() {
        return resultsCount;
    }

    public List<Brand> getBrands() {
        return searchQuery.getBrands();
    }

    /**
     * With reset, or without brands, the chosen models go too; otherwise only the models of the
     * brands still chosen are kept.
     */
    public void setBrands(List<Brand> brands, boolean reset, boolean reload) {
        searchQuery.setBrands(brands);
        // Example: models [a1 of brand A, b1 of brand B] with brands set to [A] and reset false
        // keep [a1]; with reset true or no brands, both go.
        if (reset || brands == null || brands.isEmpty()) {
            searchQuery.setModels(null);
        } else if (searchQuery.getModels() != null) {
            List<Make> keptModels = new ArrayList<>();
            for (Make model : searchQuery.getModels()) {
                // Models are matched by brand id, so a model whose brand id is null, or whose
                // brand has a null id, is dropped.
                if (brandOf(model, brands) != null) {
                    keptModels.add(model);
                }
            }
            // An empty result is stored as null, so a cleared model filter is always null.
            searchQuery.setModels(keptModels.isEmpty() ? null : keptModels);
        }
        showFilters();
        // With reload false the button keeps the last count until a later reload.
        if (reload) {
            reloadCount();
        }
    }

    public void setMakes(List<Make> makes, boolean reload) {
        searchQuery.setModels(makes);
        showFilters();
        if (reload) {
            reloadCount();
        }
    }

    public void setYearRange(YearRange yearRange, boolean reload) {
        searchQuery.setYearRange(yearRange);
        showFilters();
        if (reload) {
            reloadCount();
        }
    }

    /**
     * A null location removes the search around a place.
     */
    public void setLocation(Location location, boolean reload) {
        // The location search uses the spinner's current distance.
        searchQuery.setLocationSearch(location != null ? new LocationSearch(distance, location) : null);
        showFilters();
        if (reload) {
            reloadCount();
        }
    }

    public void setConditions(List<VehicleCondition> conditions, boolean reload) {
        searchQuery.setVehicleConditions(conditions);
        showFilters();
        if (reload) {
            reloadCount();
        }
    }

    public void setTransmissions(List<Transmission> transmissions, boolean reload) {
        searchQuery.setVehicleTransmissions(transmissions);
        showFilters();
        if (reload) {
            reloadCount();
        }
    }

    public void setFuelTypes(List<VehicleFuelType> fuelTypes, boolean reload) {
        searchQuery.setVehicleFuelTypes(fuelTypes);
        showFilters();
        if (reload) {
            reloadCount();
        }
    }

    public void setDealerTypes(List<VehicleDealerType> dealerTypes, boolean reload) {
        searchQuery.setVehicleDealerTypes(dealerTypes);
        showFilters();
        if (reload) {
            reloadCount();
        }
    }

    public void setColorTypes(List<VehicleColorType> colorTypes, boolean reload) {
        searchQuery.setVehicleColorTypes(colorTypes);
        showFilters();
        if (reload) {
            reloadCount();
        }
    }

    /**
     * Clears the filters the form shows; the parts of the search it cannot show (text,
     * sub-category, featured, certified, eco-friendly) stay.
     */
    public void resetFilters(boolean reload) {
        // The location search is not kept, while the distance field keeps its value for the next
        // location.
        SearchQuery kept = new SearchQuery();
        kept.setSearchText(searchQuery.getSearchText());
        kept.setVehicleSubCategories(searchQuery.getVehicleSubCategories());
        kept.setFeaturedSearch(searchQuery.getFeaturedSearch());
        kept.setCertifiedSearch(searchQuery.getCertifiedSearch());
        kept.setEcoFriendlySearch(searchQuery.getEcoFriendlySearch());
        searchQuery = kept;
        showFilters();
        if (reload) {
            reloadCount();
        }
    }

    /**
     * Clears the whole search.
     */
    public void resetSearch(boolean reload) {
        // The distance field is not reset, so the next location uses the last distance chosen.
        searchQuery = new SearchQuery();
        showFilters();
        if (reload) {
            reloadCount();
        }
    }

    // endregion

    // region Range bars

    @Override
    public void onValuesChanged(String type, String minValue, String maxValue, RangeBar.RangeThumb changedValue) {
        // A null value leaves that end as it was.
        if (TYPE_PRICE.equals(type)) {
            // Example: a range 1000 to 5000 with min null and max "8000" becomes 1000 to 8000. A
            // min with no digits gives null and clears that end. Both ends null remove the range.
            PriceRange current = searchQuery.getPriceRange();
            String from = minValue != null ? numberOrNull(minValue) : (current != null ? current.getFrom() : null);
            String to = maxValue != null ? numberOrNull(maxValue) : (current != null ? current.getTo() : null);
            searchQuery.setPriceRange(from == null && to == null ? null : new PriceRange(from, to));
        } else if (TYPE_MILEAGE.equals(type)) {
            MileageRange current = searchQuery.getMileageRange();
            String from = minValue != null ? numberOrNull(minValue) : (current != null ? current.getFrom() : null);
            String to = maxValue != null ? numberOrNull(maxValue) : (current != null ? current.getTo() : null);
            // Mileage goes through setMileageRange, which builds a new query holding the new
            // range.
            setMileageRange(from == null && to == null ? null : new MileageRange(from, to));
        }
        // The count reloads after every range callback, even when the range ended up the same.
        reloadCount();
    }

    @Override
    public String formatValue(String type, String value) {
        // A value with no number gives null for the bar.
        String number = numberOrNull(value);
        if (number == null) {
            return null;
        }
        // Any type other than price is formatted as mileage.
        return TYPE_PRICE.equals(type) ? PriceRange.getFormattedName(number) : MileageRange.getFormattedName(number);
    }

    // endregion

    /**
     * Asks the host for the number of listings matching the form; the search button shows it.
     */
    private void reloadCount() {
        if (listener == null) {
            return;
        }
        // The progress bar shows until a callback arrives. onFailure hides it and keeps the old
        // count and button text.
        if (pbLoading != null) {
            pbLoading.setVisibility(View.VISIBLE);
        }
        // A copy is passed, so the host's loading sees the filters as they were at this call.
        listener.loadSearchCount(getVehicleType(), getSearchQuery(), new CountCallback() {
            @Override
            public void onCountLoaded(Integer count) {
                // The count is stored even without a view, and the next showFilters displays it.
                resultsCount = count;
                if (pbLoading != null) {
                    pbLoading.setVisibility(View.GONE);
                }
                showResultsCount();
            }

            @Override
            public void onFailure() {
                if (pbLoading != null) {
                    pbLoading.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showResultsCount() {
        // isAdded is checked because getString needs the fragment to be attached.
        if (tvSearchButton != null && isAdded()) {
            tvSearchButton.setText(resultsCount != null
                    ? String.format(getString(R.string.STRING_SEARCH_RESULTS), String.valueOf(resultsCount))
                    : getString(R.string.STRING_SEARCH_LABEL));
        }
    }

    /**
     * Writes every filter into its view; does nothing while the form has no view.
     */
    private void showFilters() {
        // Views are injected and reset together, so checking one of them covers all.
        if (tvBrandValue == null || !isAdded()) {
            return;
        }
        Context context = getContext();
        String any = getString(R.string.STRING_ANY_LABEL);

        tvBrandValue.setText(brandsText(any));
        tvYearValue.setText(searchQuery.getYearRange() != null ? searchQuery.getYearRange().getName() : any);

        LocationSearch locationSearch = searchQuery.getLocationSearch();
        if (locationSearch != null && locationSearch.getLocation() != null) {
            // Locale.US keeps a dot as the decimal sign on every device. Example: latitude 1.23456
            // is shown as "1.2346".
            tvLocationName.setText(String.format(Locale.US, "%.4f, %.4f",
                    locationSearch.getLocation().getLatitude(), locationSearch.getLocation().getLongitude()));
        } else {
            tvLocationName.setText(any);
        }

        List<String> names = new ArrayList<>();
        if (searchQuery.getVehicleConditions() != null) {
            for (VehicleCondition condition : searchQuery.getVehicleConditions()) {
                // Nulls and ANY entries are skipped, so a list holding only ANY shows the Any
                // label.
                if (condition != null && condition != VehicleCondition.ANY) {
                    names.add(condition.getName(context));
                }
            }
        }
        tvConditionValue.setText(joinOrAny(names, any));

        names = new ArrayList<>();
        if (searchQuery.getVehicleTransmissions() != null) {
            for (Transmission transmission : searchQuery.getVehicleTransmissions()) {
                // Transmissions without a URL key are left out of the text but stay in the query.
                if (transmission != null && !TextUtils.isEmpty(transmission.getUrlKey())) {
                    names.add(transmission.getName());
                }
            }
        }
        tvTransmissionValue.setText(joinOrAny(names, any));

        names = new ArrayList<>();
        if (searchQuery.getVehicleFuelTypes() != null) {
            for (VehicleFuelType fuelType : searchQuery.getVehicleFuelTypes()) {
                if (fuelType != null && fuelType != VehicleFuelType.ANY) {
                    names.add(fuelType.getName(context));
                }
            }
        }
        tvFuelValue.setText(joinOrAny(names, any));

        names = new ArrayList<>();
        if (searchQuery.getVehicleDealerTypes() != null) {
            for (VehicleDealerType dealerType : searchQuery.getVehicleDealerTypes()) {
                if (dealerType != null && dealerType != VehicleDealerType.ANY) {
                    names.add(dealerType.getName(context));
                }
            }
        }
        tvDealerValue.setText(joinOrAny(names, any));

        names = new ArrayList<>();
        if (searchQuery.getVehicleColorTypes() != null) {
            for (VehicleColorType colorType : searchQuery.getVehicleColorTypes()) {
                if (colorType != null && colorType != VehicleColorType.ANY) {
                    names.add(colorType.getName(context));
                }
            }
        }
        tvColorValue.setText(joinOrAny(names, any));

        // The bars follow the query's ranges, null included.
        priceRangeBar.setRange(searchQuery.getPriceRange());
        mileageRangeBar.setRange(searchQuery.getMileageRange());

        // The button text is refreshed last, with the count last loaded.
        showResultsCount();
    }

    /**
     * Each chosen brand with its chosen models, e.g. "Toyota (Avanza, Yaris), Honda".
     */
    private String brandsText(String any) {
        List<Brand> brands = searchQuery.getBrands();
        if (brands == null || brands.isEmpty()) {
            return any;
        }
        List<String> names = new ArrayList<>();
        for (Brand brand : brands) {
            List<String> modelNames = new ArrayList<>();
            if (searchQuery.getModels() != null) {
                for (Make model : searchQuery.getModels()) {
                    // A model is listed under the brand whose id equals its brand id, in the order
                    // of the models list.
                    if (model.getBrandId() != null && model.getBrandId().equals(brand.getId())) {
                        modelNames.add(model.getName());
                    }
                }
            }
            names.add(modelNames.isEmpty() ? brand.getName() : brand.getName() + " (" + TextUtils.join(", ", modelNames) + ")");
        }
        return TextUtils.join(", ", names);
    }

    private static Brand brandOf(Make model, List<Brand> brands) {
        for (Brand brand : brands) {
            // A brand with a null id never matches, so brandOf returns null for such models.
            if (brand.getId() != null && brand.getId().equals(model.getBrandId())) {
                return brand;
            }
        }
        return null;
    }

    private static String joinOrAny(List<String> names, String any) {
        return names.isEmpty() ? any : TextUtils.join(", ", names);
    }

    private static String numberOrNull(String value) {
        // Null or empty output from extractNumber becomes null, so callers test only for null.
        String number = KeyboardUtils.extractNumber(value);
        return TextUtils.isEmpty(number) ? null : number;
    }

    private void setMileageRange(MileageRange mileageRange) {
        SearchQuery q = searchQuery;
        // Every field is passed again in constructor order, so a new SearchQuery field must be
        // added here too or it is lost whenever the mileage changes.
        searchQuery = new SearchQuery(q.getBrands(), q.getModels(), q.getYearRange(), q.getPriceRange(),
                q.getLocationSearch(), q.getVehicleConditions(), mileageRange, q.getVehicleTransmissions(),
                q.getVehicleFuelTypes(), q.getVehicleDealerTypes(), q.getVehicleColorTypes(), q.getSearchText(),
                q.getVehicleSubCategories(), q.getFeaturedSearch(), q.getCertifiedSearch(), q.getEcoFriendlySearch());
    }

    /**
     * The price steps of the country settings: the minimum and maximum values in one ascending
     * list.
     */
    private static List<String> getPriceValues() {
        // The TreeSet sorts numerically and drops duplicates. Example: min ["0", "10000"] and max
        // ["10000", "50000"] give 0, 10000, 50000; values without digits are skipped.
        TreeSet<Long> prices = new TreeSet<>();
        List<String> all = new ArrayList<>();
        List<String> minValues = AppPreferences.getInstance().getPriceRangeMinPref().get();
        List<String> maxValues = AppPreferences.getInstance().getPriceRangeMaxPref().get();
        if (minValues != null) {
            all.addAll(minValues);
        }
        if (maxValues != null) {
            all.addAll(maxValues);
        }
        for (String value : all) {
            String number = numberOrNull(value);
            if (number != null) {
                prices.add(Long.parseLong(number));
            }
        }
        List<String> values = new ArrayList<>();
        // Numbers are turned back into plain strings in ascending order for setValues.
        for (Long price : prices) {
            values.add(String.valueOf(price));
        }
        return values;
    }
}
