/*
 * Shows a side-by-side comparison of the vehicles passed in the launching intent, one
 * CompareVehicleFragment page per vehicle in a ViewPager. onCreate reads the vehicles, an
 * attribute filter and a first position from the extras, then starts an ApiManager load. The
 * load's RxJava Observer fills vehicleAttributePairs, the list the inner VehiclePagerAdapter reads
 * for every page, count and position. The screen switches between loading, content and error
 * views. A floating action menu lets the user pick the shown attributes or return the checked
 * attributes to the caller. Fragment callbacks remove vehicles, start seller phone flows or open a
 * dealer page, and EventBus events keep the fragments' show/hide labels in step with the current
 * page. onActivityResult only stores results in fields, and onResumeFragments acts on them later.
 */
package com.zenbetra.android.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.util.ComparableVehicles;
import com.zenbetra.android.misc.FontLoader;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.events.ComparableAttributesChangedEvent;
import com.zenbetra.android.misc.events.ShowHideTextViewEvent;
import com.zenbetra.android.misc.events.UpdateShowHideTextViewTagEvent;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.fragment.CompareVehicleFragment;
import com.zenbetra.android.ui.fragment.dialog.ComparableAttributeSelectionDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.ExitDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.InfoDialogFragment;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.update.data.leadmax.SellerPhoneParams;
import com.zenbetra.android.update.leadmax.LeadMaxHelper;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;

public class CompareVehiclesActivity extends BaseActionBarActivity implements
        CompareVehicleFragment.VehicleActionListener,
        ComparableAttributeSelectionDialogFragment.AttributeSelectionListener,
        ExitDialogFragment.ExitDialogListener {

    /**
     * Request code for the call flow. onResumeFragments also passes it when it retries the seller
     * phone request with saved parameters.
     */
    private static final int REQ_CODE_RESOLVE_SELLER_PHONE = 946;

    @InjectView(R.id.loadingView)
    ProgressBar loadingView;
    @InjectView(R.id.tv_network_error_label)
    TextView tvErrorLabel;

    @InjectView(R.id.contentView)
    ViewPager contentView;
    @InjectView(R.id.errorView)
    View errorView;

    @InjectView(R.id.fab_main)
    FloatingActionsMenu floatingActionsMenu;
    @InjectView(R.id.fab_background)
    View fabBackground;
    @InjectView(R.id.fab_attributes_select)
    FloatingActionButton fabAttributesSelect;
    @InjectView(R.id.fab_add_cars)
    FloatingActionButton fabAddCars;

    /**
     * Set from a result extra in onActivityResult and consumed in onResumeFragments to continue
     * the seller phone request.
     */
    private SellerPhoneParams sellerPhoneParams;

    /**
     * Vehicles from the intent, reversed in right-to-left configurations. The load, the tracking
     * calls and the offscreen page limit all use this list, and onDeleteRequested removes from it
     * as well.
     */
    private List<Vehicle> vehicles = new ArrayList<>();
    /**
     * One pair per loaded vehicle, replaced as a whole on each onNext. The pager adapter reads
     * this list directly on every call, so it must be changed before the adapter is notified or
     * replaced.
     */
    private List<Pair<Vehicle, List<ComparableVehicles.Attribute>>> vehicleAttributePairs = new ArrayList<>();
    /**
     * Null when no load is pending. onResumeFragments uses that, together with a visible loading
     * view, to restart a load that clearSubscription cancelled.
     */
    private Subscription subscription;

    /**
     * Filter sent with each load. It stays null when the intent carries none and is replaced by
     * the selection dialog's choice.
     */
    private List<ComparableVehicles.Attribute> attributes;

    /**
     * Position of the vehicle to show first in the pager.
     */
    private int firstVisiblePosition;
    /**
     * requestCode and resultCode record the last relevant activity result so onResumeFragments can
     * act on it. They start at -1 and RESULT_CANCELED until a result arrives.
     */
    private int requestCode = -1;
    private int resultCode = RESULT_CANCELED;
    /**
     * Title, message and flag of an info dialog that onActivityResult queues and onResumeFragments
     * shows once.
     */
    private String infoDialogTitle;
    private String infoDialogMessage;
    private boolean showInfoDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_vehicles);

        // The screen starts in the loading state. The observer, or the empty-list branch below,
        // later switches it to content or error.
        tvErrorLabel.setText(R.string.STRING_REQUEST_FAILED);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        floatingActionsMenu.setVisibility(View.GONE);

        /* Show and hide labels on page change */
        contentView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Posts the index of the page whose labels should change, shifted up by one in
            // right-to-left windows. Example: with four pairs and page 1 selected, left-to-right
            // posts 1 and right-to-left posts 2. Page 3 posts nothing, because 3 is not below 4 -
            // 1.
            @Override
            public void onPageSelected(int position) {
                /* RTL Check */
                boolean rtl = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Window window = getWindow();
                    if (window != null && window.getDecorView() != null
                            && window.getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                        rtl = true;
                    }
                }

                if (rtl) {
                    if (position < vehicleAttributePairs.size() - 1) {
                        EventBus.getDefault().post(new ShowHideTextViewEvent(position + 1));
                    }
                } else {
                    if (position < vehicleAttributePairs.size() - 1) {
                        EventBus.getDefault().post(new ShowHideTextViewEvent(position));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();

            if (bundle != null && bundle.containsKey("vehicles")) {
                ArrayList<Vehicle> list = bundle.getParcelableArrayList("vehicles");
                if (list != null) {
                    this.vehicles = list;
                }
                // The vehicle order is reversed before the load starts, so pages, the title count
                // and the tracking calls below all use the reversed order.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    boolean rtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                    if (rtl) {
                        Collections.reverse(this.vehicles);
                    }
                }
            }
            if (bundle != null && bundle.containsKey("attributes")) {
                this.attributes = bundle.getParcelableArrayList("attributes");
            }
            // firstVisiblePosition stays 0 when this extra is absent.
            if (bundle != null && bundle.containsKey("first_visible_vehicle_position")) {
                this.firstVisiblePosition = bundle.getInt("first_visible_vehicle_position");
            }
        }
        Tracker.trackScreen(this.getScreenName());
        if (!vehicles.isEmpty()) {
            setTitle(getString(R.string.STRING_COMPARE_VEHICLES_TITLE, String.valueOf(vehicles.size())));
            // Setting the offscreen limit to the vehicle count keeps a fragment for every page,
            // not only for the neighbours of the current one.
            contentView.setOffscreenPageLimit(vehicles.size());
            Country country = CountryManager.getSelectedCountry();
            // With no selected country, onCreate returns here still showing the loading view, and
            // the menu listener and label setup below never run. onResumeFragments later calls
            // onRetryBtnClicked, which again does nothing without a country.
            if (country == null)
                return;
            // The returned subscription is stored so clearSubscription can cancel the load on
            // destroy or state save.
            subscription = ApiManager.getInstance().loadComparableVehicles(country, vehicles,
                    this.attributes, createComparableVehiclesObserver());
            Tracker.trackComparedVehicles(this, vehicles);
            for (Vehicle vehicle : vehicles) {
                Tracker.trackVehicleView(this, vehicle, true);
            }
        } else {
            errorView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }

        // Expanding the menu drops the toolbar elevation and shows fabBackground, whose click
        // collapses the menu. Collapsing restores the dimension elevation and hides fabBackground
        // again.
        floatingActionsMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                        CompareVehiclesActivity.this.getToolbar() != null) {
                    CompareVehiclesActivity.this.getToolbar().setElevation(0);
                }
                fabBackground.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                        CompareVehiclesActivity.this.getToolbar() != null) {
                    CompareVehiclesActivity.this
                            .getToolbar().setElevation(getResources().getDimensionPixelSize(R.dimen.toolbar_elevation));
                }
                fabBackground.setVisibility(View.GONE);
            }
        });

        // Label views are read from each button's tag under R.id.fab_label and may be missing,
        // hence the null checks. Width is integer math: on a 1080 px screen, 1080 / 3 * 2 gives
        // 720 px.
        TextView labelSelectFab = (TextView) fabAttributesSelect.getTag(R.id.fab_label);
        TextView labelAddFab = (TextView) fabAddCars.getTag(R.id.fab_label);
        int width = KeyboardUtils.getScreenWidth(this) / 3 * 2;
        Typeface poppinsRegular = FontLoader.getCustomTypeface();
        if (labelSelectFab != null) {
            labelSelectFab.setMaxWidth(width);
            labelSelectFab.setLines(1);
            labelSelectFab.setEllipsize(TextUtils.TruncateAt.END);
            if (poppinsRegular != null) {
                labelSelectFab.setTypeface(poppinsRegular, Typeface.NORMAL);
            }
        }
        if (labelAddFab != null) {
            labelAddFab.setMaxWidth(width);
            labelAddFab.setLines(1);
            labelAddFab.setEllipsize(TextUtils.TruncateAt.END);
            if (poppinsRegular != null) {
                labelAddFab.setTypeface(poppinsRegular);
            }
        }
    }

    /**
     * A new observer is created for every load, including retries. onCompleted shows the content
     * only when at least two pairs arrived; fewer pairs, or an error, shows the error view with
     * the retry button.
     */
    private Observer<ComparableVehicles> createComparableVehiclesObserver() {
        return new Observer<ComparableVehicles>() {

            public void onNext(ComparableVehicles comparableVehicles) {

                bindComparableVehicles(comparableVehicles);

            }

            @Override
            public void onCompleted() {
                if (vehicleAttributePairs.size() >= 2) {
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    floatingActionsMenu.setVisibility(View.VISIBLE);
                } else {
                    loadingView.setVisibility(View.GONE);
                    contentView.setVisibility(View.GONE);
                    floatingActionsMenu.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable t) {
                Timber.e(t, "Error loading comparable vehicles data:\n%s", t.getMessage());
                loadingView.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                floatingActionsMenu.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }

            // Swaps in the new pair list and, with two or more pairs, sets a fresh adapter. The
            // start page comes from firstVisiblePosition: 0 selects page 0, a positive n selects
            // page n - 1, and a negative value leaves the pager's default. Example: position 3
            // selects page 2.
            private void bindComparableVehicles(ComparableVehicles comparableVehicles) {
                vehicleAttributePairs = comparableVehicles.attributesByVehicle;
                setTitle(getString(R.string.STRING_COMPARE_VEHICLES_TITLE, String.valueOf(vehicles.size())));
                if (vehicleAttributePairs.size() >= 2) {
                    VehiclePagerAdapter pagerAdapter = new VehiclePagerAdapter(getSupportFragmentManager());
                    contentView.setAdapter(pagerAdapter);
                    if (firstVisiblePosition > 0) {
                        contentView.setCurrentItem((firstVisiblePosition - 1), false);
                    } else if (firstVisiblePosition > -1) {
                        contentView.setCurrentItem(firstVisiblePosition, false);
                    }
                }
            }
        };
    }

    /**
     * Re-enters the loading state and starts a new load with the current filter. It does nothing
     * when the vehicle list is empty or no country is selected.
     */
    @OnClick(R.id.v_retry_btn)
    void onRetryBtnClicked() {

        Country country = CountryManager.getSelectedCountry();
        if (!vehicles.isEmpty() && country != null) {
            errorView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            subscription = ApiManager.getInstance().loadComparableVehicles(country, vehicles,
                    this.attributes, createComparableVehiclesObserver());
        }
    }

    @Override
    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    @OnClick(R.id.fab_background)
    void onFabBackgroundClicked() {
        floatingActionsMenu.collapse();
    }

    /**
     * Called by the selection dialog. Stores the selection as the filter for later loads and posts
     * it on the EventBus for its subscribers.
     */
    @Override
    public void onAttributesSelected(List<ComparableVehicles.Attribute> selectedAttributes) {
        floatingActionsMenu.collapse();
        this.attributes = selectedAttributes;
        EventBus.getDefault().post(new ComparableAttributesChangedEvent(selectedAttributes));
    }

    /**
     * Removing any fragment under the shared tag first keeps a single dialog open. The dialog gets
     * every attribute of the loaded pairs, plus the enabled ones from the current filter as its
     * preselection.
     */
    @OnClick(R.id.fab_attributes_select)
    void onAttributesFabClicked() {

        removeFragmentsByTag(new String[]{"selection_dialog"});
        List<ComparableVehicles.Attribute> attributes = new ArrayList<>();
        if (this.attributes != null) {
            for (ComparableVehicles.Attribute attribute : this.attributes) {
                if (attribute.isEnabled()) {
                    attributes.add(attribute);
                }
            }
        }

        showDialog(ComparableAttributeSelectionDialogFragment.newInstance(
                collectAttributes(false), attributes), "selection_dialog");
    }

    /**
     * Walks the pairs in order. A pair's list is skipped when result already contains each of its
     * attributes by equals. With onlyChecked, only attributes whose isChecked returns true are
     * taken from a list; otherwise the whole list is added.
     */
    private ArrayList<ComparableVehicles.Attribute> collectAttributes(boolean onlyChecked) {
        ArrayList<ComparableVehicles.Attribute> result = new ArrayList<>();
        for (Pair<Vehicle, List<ComparableVehicles.Attribute>> vehicleAttributePair : vehicleAttributePairs) {
            if (vehicleAttributePair.second != null && !result.containsAll(vehicleAttributePair.second)) {
                if (onlyChecked) {
                    for (ComparableVehicles.Attribute attribute : vehicleAttributePair.second) {
                        if (attribute.isChecked()) {
                            result.add(attribute);
                        }
                    }
                } else {
                    result.addAll(vehicleAttributePair.second);
                }
            }
        }
        return result;
    }

    /**
     * Finishes with RESULT_OK, handing the checked attributes of the loaded pairs back to the
     * caller under the "attributes" extra.
     */
    @OnClick(R.id.fab_add_cars)
    void onAddCarsFabClicked() {

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("attributes", collectAttributes(true));
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public String getScreenName() {
        return ScreenName.COMPARE_VEHICLES.name;
    }

    /**
     * Home, like back below, opens the exit confirmation under the shared dialog tag instead of
     * leaving. The exit itself happens in onExitConfirmed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            removeFragmentsByTag(new String[]{"selection_dialog"});
            showDialog(ExitDialogFragment.newInstance(), "selection_dialog");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        removeFragmentsByTag(new String[]{"selection_dialog"});
        showDialog(ExitDialogFragment.newInstance(), "selection_dialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearSubscription();
    }

    /**
     * The load is cancelled when state is saved. If the loading view is still visible,
     * onResumeFragments sees the null subscription and starts the load again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        clearSubscription();
    }


    /**
     * Unsubscribes only a live subscription, then always nulls the field. The null is the marker
     * that onResumeFragments checks.
     */
    private void clearSubscription() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    /**
     * Removes the vehicle from both lists. If only one pair is left, the activity finishes with
     * RESULT_CANCELED. Pairs are matched by SKU, so a vehicle whose SKU is null or matches no pair
     * leaves the pages unchanged.
     */
    @Override
    public void onDeleteRequested(Vehicle vehicle) {

        if (vehicles.contains(vehicle)) {
            vehicles.remove(vehicle);
        }

        if (vehicleAttributePairs.size() == 1) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        Pair<Vehicle, List<ComparableVehicles.Attribute>> matchingPair = null;
        for (Pair<Vehicle, List<ComparableVehicles.Attribute>> vehicleAttributePair : vehicleAttributePairs) {
            if (vehicleAttributePair.first != null && vehicle.getSku() != null
                    && vehicle.getSku().equals(vehicleAttributePair.first.getSku())) {
                matchingPair = vehicleAttributePair;
                break;
            }
        }

        if (matchingPair == null) {
            return;
        }

        // The removed pair's index is posted before the pair leaves the list.
        int pairIndex = vehicleAttributePairs.indexOf(matchingPair);
        EventBus.getDefault().post(new UpdateShowHideTextViewTagEvent(pairIndex));
        vehicleAttributePairs.remove(matchingPair);
        setTitle(getString(R.string.STRING_COMPARE_VEHICLES_TITLE, String.valueOf(vehicleAttributePairs.size())));
        if (contentView != null) {
            // Picks the page whose labels to show after removal: a page at or past the new last
            // index moves back one, and right-to-left adds one. Example: with three pairs left and
            // current page 2, the index becomes 1, and right-to-left posts 2.
            int pageIndex = contentView.getCurrentItem();
            if (pageIndex >= vehicleAttributePairs.size() - 1) {
                pageIndex--;
            }
            /* RTL Check */
            boolean rtl = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Window window = getWindow();
                if (window != null && window.getDecorView() != null
                        && window.getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    rtl = true;
                }
            }

            if (rtl) {
                EventBus.getDefault().post(new ShowHideTextViewEvent(++pageIndex));
            } else {
                EventBus.getDefault().post(new ShowHideTextViewEvent(pageIndex));
            }

            // With more than two pairs left, the existing adapter is notified and getItemPosition
            // drops the removed page. With two left, a new adapter rebuilds every page, so getItem
            // passes the two-vehicle flag and getPageWidth returns half width.
            PagerAdapter existingAdapter = contentView.getAdapter();
            if (existingAdapter != null && vehicleAttributePairs.size() > 2) {
                existingAdapter.notifyDataSetChanged();
            } else {
                VehiclePagerAdapter pagerAdapter = new VehiclePagerAdapter(getSupportFragmentManager());
                contentView.setAdapter(pagerAdapter);
            }
        }
    }

    /**
     * Vehicles without a SKU are ignored. This flow uses request code 895, while onCallRequested
     * uses REQ_CODE_RESOLVE_SELLER_PHONE.
     */
    @Override
    public void onWhatsappRequested(Vehicle vehicle) {
        if (vehicle == null || vehicle.getSku() == null) {
            return;
        }
        launchSellerPhoneFlow(vehicle, 895);
    }

    @Override
    public void onCallRequested(Vehicle vehicle) {
        if (vehicle == null || vehicle.getSku() == null) {
            return;
        }
        launchSellerPhoneFlow(vehicle, REQ_CODE_RESOLVE_SELLER_PHONE);
    }

    @Override
    public void onProductOwnerClicked(String dealerId, String ownerUrlKey) {

        // The dealer id and owner key are passed as the "dealerId" and "ownerUrlKey" extras of
        // DealerPageActivity.
        Intent startIntent = new Intent(this, DealerPageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("dealerId", dealerId);
        bundle.putString("ownerUrlKey", ownerUrlKey);
        startIntent.putExtras(bundle);
        startActivity(startIntent);
    }

    /**
     * A dialog was dismissed without a choice, so it is removed and the menu it came from
     * collapses.
     */
    @Override
    public void onDialogCancelled() {
        removeFragmentsByTag(new String[]{"selection_dialog"});
        floatingActionsMenu.collapse();
    }

    @Override
    public void onExitConfirmed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Pages, count and positions are read from vehicleAttributePairs on every call, so they follow
     * changes to that list. FragmentStatePagerAdapter keeps only saved state for pages that leave
     * the offscreen range.
     */
    private class VehiclePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

        VehiclePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each page gets its vehicle, its attribute list, whether more than two vehicles are
         * shown, its position and the page count.
         */
        @Override
        public Fragment getItem(int position) {
            return CompareVehicleFragment.newInstance(vehicleAttributePairs.get(position).first,
                    vehicleAttributePairs.get(position).second, vehicleAttributePairs.size() > 2, position, vehicleAttributePairs.size());
        }

        @Override
        public int getCount() {
            return vehicleAttributePairs.size();
        }

        @Override
        public float getPageWidth(int position) {

            // Two pages take half the width each. With more pages, each takes 0.4501 of the width
            // below 480 dp and a third otherwise. Example: on a 360 dp screen about 1 / 0.4501,
            // roughly 2.2 pages, are visible at once.
            float limit = 0.5f;

            if (this.getCount() > 2) {
                int dp = KeyboardUtils.toDp(KeyboardUtils.getScreenWidth(getBaseContext()));
                if (dp < 480) {
                    limit = 0.4501f;
                } else {
                    limit = 0.33333334f;
                }
            }
            return limit;
        }

        /**
         * Returns the position of the fragment's vehicle, or POSITION_NONE (-2) whenever the given item
         * no longer exists.
         */
        @Override
        public int getItemPosition(Object object) {

            // Matches by Vehicle.equals, while onDeleteRequested matches by SKU. Returning the
            // current index lets a surviving page move to its new place after
            // notifyDataSetChanged.
            CompareVehicleFragment fragment = ((CompareVehicleFragment) object);
            Vehicle vehicle = fragment.getVehicle();
            if (vehicle != null) {

                Pair<Vehicle, List<ComparableVehicles.Attribute>> matchingPair = null;
                for (Pair<Vehicle, List<ComparableVehicles.Attribute>> pair : vehicleAttributePairs) {
                    if (vehicle.equals(pair.first)) {
                        matchingPair = pair;
                        break;
                    }
                }
                if (matchingPair != null) {
                    int pageIndex = vehicleAttributePairs.indexOf(matchingPair);
                    return pageIndex;
                }
            }

            return -2; // fragment no longer exists
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        // Results are only recorded here, and onResumeFragments acts on them once fragments
        // resume. Code 700 with result 1000 or 2000 queues the seller-sent info dialog, and any
        // other result clears the flag.
        if (requestCode == 700) {

            switch (resultCode) {

                case 1000:
                case 2000:

                    infoDialogTitle = getString(R.string.STRING_MESSAGE_SELLER_SENT);
                    infoDialogMessage = getString(R.string.STRING_MESSAGE_SELLER_SENT_MESSAGE);
                    showInfoDialog = true;
                    this.requestCode = 700;

                    break;
                default:
                    showInfoDialog = false;
            }
        }

        // For 750 and 5432 the code and result are kept. The seller parameters are read only for
        // result 1298 and RESULT_OK respectively.
        if (requestCode == 750) {
            this.requestCode = 750;
            this.resultCode = resultCode;


            if (this.resultCode == 1298) {
                sellerPhoneParams = data.getParcelableExtra("sellerPhoneParams");
            }
        }
        if (requestCode == 5432) {
            this.requestCode = 5432;
            this.resultCode = resultCode;
            if (this.resultCode == RESULT_OK) {
                sellerPhoneParams = data.getParcelableExtra("sellerPhoneParams");
            }
        }
        // Code 1122 with RESULT_OK, and 1133 with any result, go to the base class location
        // permission handling. The base onActivityResult still runs for every code.
        if (requestCode == 1122 && resultCode == RESULT_OK) {
            super.handleLocationPermission(true);
        }

        if (requestCode == 1133) {
            super.checkLocationPermission();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // Restarts a load that clearSubscription cancelled while the loading view was still
        // showing.
        if (subscription == null && loadingView.getVisibility() == View.VISIBLE) {
            onRetryBtnClicked();
        }

        // A pending info dialog takes precedence and returns early, so the 750 and 5432 follow-ups
        // wait for a later resume. After code 700, the callback variant is used, and its callback
        // runs checkPermissions.
        if (showInfoDialog && !TextUtils.isEmpty(infoDialogMessage)) {
            // Show the dialog only once
            showInfoDialog = false;
            InfoDialogFragment dialogFragment;
            if (requestCode == 700)
                dialogFragment = InfoDialogFragment.newInstanceWithCallback(infoDialogTitle, infoDialogMessage,
                        null, () -> checkPermissions());
            else {
                dialogFragment = InfoDialogFragment.newInstance(infoDialogTitle, infoDialogMessage, null);
            }
            // Any dialog already under the info tag is removed first so two are not stacked.
            removeFragmentsByTag(new String[]{"info_dialog"});
            dialogFragment.show(getSupportFragmentManager(), "info_dialog");
            return;
        }
        // For code 750, result 1298 retries the seller phone request with the saved parameters
        // under REQ_CODE_RESOLVE_SELLER_PHONE, and result 3498 runs the permission check.
        if (requestCode == 750) {
            if (resultCode == 1298) {
                if (sellerPhoneParams != null && LeadMaxHelper.requestSellerPhoneWithParams(this,
                        sellerPhoneParams.getVehicle(), sellerPhoneParams, REQ_CODE_RESOLVE_SELLER_PHONE,
                        Tracker.PageActionSource.COMPARE_VEHICLES)) {
                    // The inherited locationResolveAttempts counter is reset only when the helper
                    // returns true.
                    locationResolveAttempts = 0;
                }
            } else if (resultCode == 3498) {
                checkPermissions();
            }
        }

        // For code 5432 with RESULT_OK, the saved parameters go to the helper, and the counter is
        // reset once they are handled.
        if (requestCode == 5432 && resultCode == RESULT_OK) {
            if (sellerPhoneParams != null) {
                LeadMaxHelper.handleSellerPhoneParams(this, sellerPhoneParams,
                        Tracker.PageActionSource.COMPARE_VEHICLES);
                locationResolveAttempts = 0;
            }
        }
    }

    /**
     * Shared by both vehicle contact callbacks, which pass different request codes. The inherited
     * counter is reset only when requestSellerPhone returns true.
     */
    private void launchSellerPhoneFlow(Vehicle vehicle, int requestCode) {
        if (LeadMaxHelper.requestSellerPhone(this, vehicle,
                requestCode, Tracker.PageActionSource.COMPARE_VEHICLES)) {
            locationResolveAttempts = 0;
        }
    }
}
