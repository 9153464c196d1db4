/*
 * Builds the shared home page screen: a new, used and all condition toggle, a search bar, three
 * tabbed lists for brands, budgets and types, and an ad slot with an image fallback. The fragment
 * keeps the chosen vehicle type and condition in fields, and a tap on the search bar hands both to
 * the host activity, which must implement InteractionListener. Callers fill the lists through
 * loadTopBrands, loadBudgetTypes and loadSubcategories. They should set the three item listeners
 * first, because each adapter is built with whatever listener its field holds at that moment. The
 * view fields exist only after onCreateView injects them.
 */
package com.zenbetra.android.update.homepage;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.bobsettings.CategoryPriceRangeConfig;
import com.zenbetra.android.data.api.model.vehiclesubcategory.VehicleSubCategoryConfig;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Brand;
import com.zenbetra.android.data.db.entity.BrandModel;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.prefs.CategoryPriceRangePrefs;
import com.zenbetra.android.data.prefs.SubCategoryPrefs;
import com.zenbetra.android.data.util.VehicleCondition;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.ui.fragment.BaseFragment;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.update.adapter.BudgetTypesAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;

public class HomePageBaseFragment extends BaseFragment {

    /**
     * Implemented by the host activity; onAttach casts the context to this type.
     */
    public interface InteractionListener {
        void onSearch(VehicleType vehicleType, VehicleCondition vehicleCondition);
    }

    /**
     *  PROTECTED VIEWS
     */
    @InjectView(R.id.all_button) protected View btnAll;
    /**
     * Plain Views; updateConditionButtons keeps exactly one of the three selected.
     */
    @InjectView(R.id.new_button) protected View btnNew;
    @InjectView(R.id.used_button) protected View btnUsed;
    @InjectView(R.id.tv_search_bar) protected TextView tvSearchBar;
    @InjectView(R.id.tab_view_by) protected TabLayout tabViewBy;
    /**
     * Only one of the three lists is visible at a time, chosen by the selected tab.
     */
    @InjectView(R.id.by_budget_list) protected RecyclerView rvByBudgetList;
    @InjectView(R.id.by_brand_list) protected RecyclerView rvBrandList;
    @InjectView(R.id.by_types_list) protected RecyclerView rvTypeList;
    @InjectView(R.id.iv_homepage_ads) protected ImageView ivAdPlaceHolder;
    /**
     * Shares the ad slot with ivAdPlaceHolder; the ad listener shows one and hides the other.
     */
    @InjectView(R.id.publisher_ad_view) protected PublisherAdView publisherAdView;

    /**
     *  PRIVATE MEMBERS
     */
    private InteractionListener interactionListener;

    /**
     * Handed to the adapters when they are built, so setting a listener after a load does not
     * reach the adapter already in place.
     */
    private BudgetTypesAdapter.OnBudgetSelectedListener budgetTypeListener;
    private TopBrandsAdapter.OnBrandClickListener topBrandListener;
    private VehicleSubcategoryAdapter.OnCategoryClickListener subcategoryListener;

    //store vehicle conditions and types for homepage
    private VehicleType vehicleType = VehicleType.CAR;
    /**
     * Values a search tap sends if nothing changes them: car and any condition. onViewCreated also
     * resets the condition to ANY.
     */
    private VehicleCondition vehicleCondition = VehicleCondition.ANY;

    /**
     *  PUBLIC METHODS
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page_layout, container, false);
        // Fills the fields declared above from the inflated layout; every view field is null
        // before this runs.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each time the view is created, the all button is selected and the condition is set to
        // ANY, overriding any earlier choice.
        onAllButtonClicked();

        tabViewBy.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                KeyboardUtils.selectTab(tabViewBy, tab.getPosition());
                KeyboardUtils.updateTabs(tabViewBy, tab.getPosition());

                // Tab positions map to lists: 0 brands, 1 budgets, 2 types. Any other position
                // leaves visibility unchanged.
                switch (tab.getPosition()) {
                    case 0:
                        rvBrandList.setVisibility(View.VISIBLE);
                        rvByBudgetList.setVisibility(View.GONE);
                        rvTypeList.setVisibility(View.GONE);
                        break;
                    case 1:
                        rvBrandList.setVisibility(View.GONE);
                        rvByBudgetList.setVisibility(View.VISIBLE);
                        rvTypeList.setVisibility(View.GONE);
                        break;
                    case 2:
                        rvBrandList.setVisibility(View.GONE);
                        rvByBudgetList.setVisibility(View.GONE);
                        rvTypeList.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        // Runs after the listener is registered, with position 0, the brands tab.
        KeyboardUtils.selectTab(tabViewBy, 0);
    }

    protected void loadAds() {
        // Does nothing when the fragment has no context, for example before attach or after
        // detach.
        if(getContext() != null) {
            Country country = CountryManager.getCurrentCountry();

            //Generate PublisherAdRequest
            final PublisherAdRequest.Builder publisherAdRequest = new PublisherAdRequest.Builder();

            //Insert Admob Target Keyword
            if (country != null && !TextUtils.isEmpty(country.getIso2Code())) {
                // Targets the ad by the upper-cased country code under the Countries key, so "ph"
                // is sent as "PH". Without a country or a code, the request carries no country
                // targeting.
                publisherAdRequest.addCustomTargeting("Countries", country.getIso2Code().toUpperCase());
            }

            publisherAdView.loadAd(publisherAdRequest.build());
            // On success the ad view replaces the placeholder image; on failure the placeholder
            // returns and the error code is logged.
            publisherAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    ivAdPlaceHolder.setVisibility(View.GONE);
                    publisherAdView.setVisibility(View.VISIBLE);
                    timber.log.Timber.d("Ad successfully loaded");
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    super.onAdFailedToLoad(error);
                    ivAdPlaceHolder.setVisibility(View.VISIBLE);
                    publisherAdView.setVisibility(View.GONE);
                    timber.log.Timber.w("Ad failed to load: " + error);
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host context must implement InteractionListener; otherwise attaching fails with
            // a ClassCastException that names the context.
            interactionListener = (InteractionListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement InteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so onSearchBarClicked, which checks for null, skips the callback
        // rather than calling an activity that is gone.
        interactionListener = null;
    }

    @OnClick(R.id.new_button)
    public void onNewButtonClicked() {
        updateConditionButtons(VehicleCondition.NEW);
    }

    @OnClick(R.id.used_button)
    public void onUsedButtonClicked() {
        updateConditionButtons(VehicleCondition.USED);
    }

    @OnClick(R.id.all_button)
    public void onAllButtonClicked() {
        updateConditionButtons(VehicleCondition.ANY);
    }

    @OnClick(R.id.search_bar)
    void onSearchBarClicked() {
        if(interactionListener != null) {
            // Sends the fields as they stand: the type from setVehicleType and the condition from
            // the last button press.
            interactionListener.onSearch(vehicleType, vehicleCondition);
        }
    }

    /**
     * requestType picks the price ranges through getPriceRanges: 1 car, 2 motor, 3 truck. Any
     * other value gives the adapter a null list.
     */
    public void loadBudgetTypes(int requestType) {
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        rvByBudgetList.setLayoutManager(llm);

        List<CategoryPriceRangeConfig.PriceRangeItem> budgetTypes = getPriceRanges(requestType);

        BudgetTypesAdapter budgetTypesAdapter = new BudgetTypesAdapter(budgetTypes, budgetTypeListener);
        rvByBudgetList.setAdapter(budgetTypesAdapter);
        budgetTypesAdapter.notifyDataSetChanged();
    }

    /**
     * The parameter goes only to BrandModel and does not change the fragment's stored vehicleType
     * field.
     */
    public void loadTopBrands(VehicleType vehicleType) {
        if(getContext() != null) {
            LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            rvBrandList.setLayoutManager(llm);

            BrandModel brandModel = new BrandModel(getContext());
            // loadTopBrands returns the list directly, so the read happens on the calling thread
            // before the adapter is built.
            List<Brand> brands = brandModel.loadTopBrands(vehicleType);

            TopBrandsAdapter topBrandsAdapter = new TopBrandsAdapter(getContext(), brands, topBrandListener);
            rvBrandList.setAdapter(topBrandsAdapter);
        }
    }

    /**
     * Uses the same request codes as loadBudgetTypes, 1, 2 or 3; any other value gives a null
     * list.
     */
    public void loadSubcategories(int requestType) {
        if(getContext() != null) {
            LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            rvTypeList.setLayoutManager(llm);

            List<VehicleSubCategoryConfig.VehicleSubCategory> subcategories = getSubCategories(requestType);
            VehicleSubcategoryAdapter vehicleSubcategoryAdapter = new VehicleSubcategoryAdapter(subcategories, subcategoryListener);
            rvTypeList.setAdapter(vehicleSubcategoryAdapter);
        }
    }

    /**
     * The parameter is an int code, not the VehicleType enum: 1 reads car ranges, 2 motor, 3
     * truck, and anything else returns null.
     */
    private List<CategoryPriceRangeConfig.PriceRangeItem> getPriceRanges(int vehicleType) {
        List<CategoryPriceRangeConfig.PriceRangeItem> priceRangeItems = null;
        CategoryPriceRangePrefs priceRangePrefs = CategoryPriceRangePrefs.getInstance();

        switch (vehicleType) {
            case 1:
                priceRangeItems = priceRangePrefs.getCarPriceRanges().getItems();
                break;
            case 2:
                priceRangeItems = priceRangePrefs.getMotorPriceRanges().getItems();
                break;
            case 3:
                priceRangeItems = priceRangePrefs.getTruckPriceRanges().getItems();
                break;
        }

        return priceRangeItems;
    }

    /**
     * Same code mapping as getPriceRanges, read from the subcategory preferences instead.
     */
    private List<VehicleSubCategoryConfig.VehicleSubCategory> getSubCategories(int vehicleType) {
        List<VehicleSubCategoryConfig.VehicleSubCategory> subCategories = null;
        SubCategoryPrefs subCategoryPrefs = SubCategoryPrefs.getInstance();

        switch (vehicleType) {
            case 1:
                subCategories = subCategoryPrefs.getCarSubCategories().getItems();
                break;
            case 2:
                subCategories = subCategoryPrefs.getMotorSubCategories().getItems();
                break;
            case 3:
                subCategories = subCategoryPrefs.getTruckSubCategories().getItems();
                break;
        }

        return subCategories;
    }

    /**
     * Marks exactly one of the three buttons selected and stores the matching condition. A null
     * argument makes the enum switch throw a NullPointerException.
     */
    public void updateConditionButtons(VehicleCondition vehicleCondition) {
        switch (vehicleCondition) {
            case NEW:
                btnNew.setSelected(true);
                btnUsed.setSelected(false);
                btnAll.setSelected(false);

                setVehicleCondition(VehicleCondition.NEW);
                break;
            case USED:
                btnNew.setSelected(false);
                btnUsed.setSelected(true);
                btnAll.setSelected(false);

                setVehicleCondition(VehicleCondition.USED);
                break;
            case ANY:
                btnNew.setSelected(false);
                btnUsed.setSelected(false);
                btnAll.setSelected(true);

                setVehicleCondition(VehicleCondition.ANY);
                break;
        }
    }

    /**
     * Only stored here; the value is read back when the search bar is tapped.
     */
    public void setVehicleType(VehicleType vehicleType) {
        this.vehicleType = vehicleType;
    }

    public VehicleType getVehicleType() {
        return vehicleType;
    }

    public void setVehicleCondition(VehicleCondition vehicleCondition) {
        this.vehicleCondition = vehicleCondition;
    }

    public VehicleCondition getVehicleCondition() {
        return vehicleCondition;
    }

    /**
     * Must be called before loadBudgetTypes for the new adapter to receive it.
     */
    public void setBudgetTypeListener(BudgetTypesAdapter.OnBudgetSelectedListener listener) {
        this.budgetTypeListener = listener;
    }

    public void setTopBrandListener(TopBrandsAdapter.OnBrandClickListener listener) {
        this.topBrandListener = listener;
    }

    public void setSubcategoryListener(VehicleSubcategoryAdapter.OnCategoryClickListener listener) {
        this.subcategoryListener = listener;
    }
}
