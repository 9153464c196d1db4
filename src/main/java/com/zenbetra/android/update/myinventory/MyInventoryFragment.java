/*
 * Shows inventory vehicles, or their listing statistics, in one RecyclerView and acts as the view
 * side of MyInventoryContract. onCreateView builds the data sources, a presenter seeded with the
 * first State and the current statsMode, the state spinner and the inventory adapter. The
 * presenter then drives the screen through the contract callbacks such as setRefreshing,
 * showVehicles, showMetrics and showError. onResume asks for vehicles and subscribes to EventBus,
 * and onPause pauses the presenter and unsubscribes. The statsMode flag, changed by setStatsMode,
 * decides which adapter is attached, which load pull-to-refresh starts and which screen name is
 * tracked.
 */
package com.zenbetra.android.update.myinventory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicle;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicleBase;
import com.zenbetra.android.data.api.model.myvehicles.State;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.Currency;
import com.zenbetra.android.data.db.entity.UploadPhotosTaskModel;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.events.NotifyInventoryScreenEvent;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.activity.InventoryVehicleDetailActivity;
import com.zenbetra.android.ui.fragment.TrackedFragment;
import com.zenbetra.android.ui.misc.UploadAndRemovePhotosHelper;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.update.createlisting.CreateListingActivity;
import com.zenbetra.android.update.net.inventory.InventoryDataSource;
import com.zenbetra.android.update.net.metrics.MetricsDataSource;

import java.util.Collections;
import java.util.List;

import util.log.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyInventoryFragment extends TrackedFragment implements MyInventoryContract.MyInventoryView {

    /**
     * This field is static, so every instance shares it and it outlives them. Each call to
     * newInstance replaces it, which means metrics clicks go to whichever listener was passed
     * last.
     */
    private static VehicleSelectionListener selectionListener;

    @InjectView(R.id.emptyView) View emptyView;
    @InjectView(R.id.stateSpinner) Spinner stateSpinner;
    @InjectView(R.id.refreshLayout) SwipeRefreshLayout refreshLayout;
    @InjectView(R.id.recyclerView) RecyclerView recyclerView;

    private StateAdapter stateAdapter;
    private InventoryAdapter inventoryAdapter;
    private MetricsAdapter metricsAdapter;

    private MyInventoryContract.MyInventoryPresenter presenter;

    /**
     * Also passed to the presenter's constructor, so the value at onCreateView time sets the
     * presenter's starting mode.
     */
    private boolean statsMode = false;

    /**
     * The guard drops clicks that arrive after the view is destroyed or when onCreateView returned
     * early without a presenter.
     */
    private final InventoryAdapter.VehicleClickListener vehicleClickListener = vehicle -> {
        if (getView() != null && presenter != null) {
            presenter.onVehicleClicked(vehicle);
        }
    };

    private final AdapterView.OnItemSelectedListener stateSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (getView() == null || stateAdapter == null) {
                return;
            }

            // The spinner position indexes the list held by the current stateAdapter. After
            // setStates has run, that is the list setStates supplied.
            State state = (State) stateAdapter.getItem(position);
            if (state != null && presenter != null) {
                presenter.onStateSelected(state);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // nothing here
        }
    };

    private final MetricsAdapter.VehicleClickListener metricsClickListener
            = new MetricsAdapter.VehicleClickListener() {
        @Override
        public void onVehicleClick(InventoryVehicleBase vehicle) {
            // With no listener registered, metrics clicks are ignored.
            if (selectionListener == null) {
                return;
            }
            selectionListener.onVehicleSelected(vehicle);
        }
    };

    @Override
    public String getScreenName() {
        return statsMode ? ScreenName.INVENTORY_LISTING_STATS.name : ScreenName.MY_INVENTORY.name;
    }

    public static MyInventoryFragment newInstance(VehicleSelectionListener vehicleSelectionListener) {
        selectionListener = vehicleSelectionListener;
        return new MyInventoryFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tracking here reports the name for the mode in effect when the fragment becomes visible.
        Tracker.trackScreen(getScreenName());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Every resume reloads vehicles with false as the refresh flag, whichever mode is
            // active.
            presenter.loadVehicles(false);
        }
        // Registration happens in onResume and is undone in onPause, so events are only received
        // while the fragment is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
        // Any throwable from unregister is logged, not rethrown, so onPause always finishes.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable throwable) {
            Logger.error(throwable, throwable.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_my_inventory, container, false);
        // Injection must run before any injected field is used below.
        ButterKnife.inject(this, view);

        VentureService ventureService = ApiManager.getInstance().getVentureService();
        // Without a service, the view is returned with no presenter and no adapters. The null
        // checks in the callbacks and listeners then turn them into no-ops.
        if (ventureService == null) {
            return view;
        }

        SessionManager sessionManager = SessionManager.getInstance();
        InventoryDataSource inventoryDataSource = new InventoryDataSource(ventureService, sessionManager);
        MetricsDataSource metricsDataSource = new MetricsDataSource(ventureService, sessionManager);
        // The first state is the initial selection, so this throws if initStates returns an empty
        // list.
        List<State> states = State.initStates();
        this.presenter = new MyInventoryPresenterImpl(this, inventoryDataSource, metricsDataSource, states.get(0), statsMode);

        Context context = getContext();
        // Without a context, the spinner, list and refresh setup below are skipped.
        if (context == null) {
            return view;
        }

        stateAdapter = new StateAdapter(context, states);
        // Only on API 16 to 20 is the drop-down shifted up by 55 dp.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            stateSpinner.setDropDownVerticalOffset(-KeyboardUtils.dpToPx(55));
        }
        stateSpinner.setAdapter(stateAdapter);
        stateSpinner.setOnItemSelectedListener(stateSelectedListener);
        setStateEnabled(false);

        Country country = CountryManager.getCurrentCountry();
        if (country == null) {
            return null;
        }

        Currency currency = country.getCurrency();
        // The adapter starts empty and is filled later through showVehicles or showEmptyState. It
        // receives the current country's currency.
        inventoryAdapter = new InventoryAdapter(Collections.emptyList(), vehicleClickListener, currency, new UploadPhotosTaskModel(context));
        recyclerView.setAdapter(inventoryAdapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        refreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.colorPrimary),
                ContextCompat.getColor(context, R.color.colorAccent)
        );

        // Pull-to-refresh passes true as the refresh flag and loads stats or vehicles according to
        // the current mode.
        refreshLayout.setOnRefreshListener(() -> {
            if (getView() == null || presenter == null) {
                return;
            }
            if (statsMode) {
                presenter.loadStats(true);
            } else {
                presenter.loadVehicles(true);
            }
        });

        // Stays hidden until the presenter reports an empty result through showEmptyState.
        emptyView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected fields; the getView() checks elsewhere keep later callbacks from
        // touching them.
        ButterKnife.reset(this);
    }

    @OnClick(R.id.v_create_vehicle_btn)
    public void showCreateListingActivity() {
        if (getContext() != null) {
            startActivity(new Intent(getContext(), CreateListingActivity.class));
        }
    }

    @Override
    public void setRefreshing(boolean b) {
        if (getView() == null) {
            return;
        }
        // The change is posted to the view's message queue, and getView() is checked again when it
        // runs because the view may have been destroyed in the meantime.
        refreshLayout.post(() -> {
            if (getView() == null) {
                return;
            }
            refreshLayout.setRefreshing(b);
        });
    }

    @Override
    public void showVehicles(List<InventoryVehicleBase> vehicles) {
        if (getView() == null || inventoryAdapter == null) {
            return;
        }
        inventoryAdapter.setVehicles(vehicles);
        // A non-empty result hides any empty state left from a previous load.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyState() {
        if (getView() == null || inventoryAdapter == null) {
            return;
        }
        // The list is cleared before the empty view appears, so stale rows never show beside it.
        inventoryAdapter.setVehicles(Collections.emptyList());
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(boolean isRefresh) {
        if (getView() == null || getContext() == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(this.getView(), R.string.STRING_REQUEST_FAILED, Snackbar.LENGTH_LONG);
        View snackbarLayout = snackbar.getView();
        snackbarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
        // Looks up the Snackbar's own text view by R.id.snackbar_text so the message shows as
        // black text on the white background set above.
        TextView textView = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
        snackbar.setAction(R.string.STRING_RETRY_NOW, view -> {
            if (getView() == null || presenter == null) {
                return;
            }
            // Retry always reloads vehicles, passing along the refresh flag of the failed request.
            presenter.loadVehicles(isRefresh);
        });
        snackbar.show();
    }

    @Override
    public void openVehicleDetail(InventoryVehicle vehicle) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, InventoryVehicleDetailActivity.class);
        // The vehicle is passed under the key "vehicle", which InventoryVehicleDetailActivity must
        // read with the same key.
        intent.putExtra("vehicle", vehicle);
        startActivity(intent);
        // Called right after startActivity so the slide animation replaces the default transition.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setStates(List<State> states, int selected) {
        // An out-of-range index leaves the spinner unchanged. For example, with 3 states only 0, 1
        // and 2 are accepted, and 3 or -1 are rejected.
        if (selected >= 0 && selected < states.size() && getContext() != null) {
            stateAdapter = new StateAdapter(getContext(), states);
            stateSpinner.setAdapter(stateAdapter);
            stateSpinner.setSelection(selected);
        }
    }

    @Override
    public void setStateEnabled(boolean enable) {
        if (getView() == null) {
            return;
        }
        stateSpinner.setEnabled(enable);
    }

    @Override
    public void showMetrics(List<InventoryVehicleBase> vehicles) {
        if (getContext() == null) {
            return;
        }

        // A single MetricsAdapter is created once and then reused. Later calls reattach it,
        // because setStatsMode(false) or onCreateView may have put the inventory adapter in its
        // place, and then swap in the new list.
        if (metricsAdapter == null) {
            metricsAdapter = new MetricsAdapter(getContext(), vehicles, metricsClickListener);
            recyclerView.setAdapter(metricsAdapter);
        } else {
            recyclerView.setAdapter(metricsAdapter);
            metricsAdapter.setVehicles(vehicles);
        }
    }

    @Override
    public void clearMetrics() {

    }

    @Override
    public void showVehicleError(InventoryVehicleBase vehicle) {
        if (getView() == null || getContext() == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(this.getView(), R.string.STRING_REQUEST_FAILED, Snackbar.LENGTH_LONG);
        View snackbarLayout = snackbar.getView();
        snackbarLayout.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
        TextView textView = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
        snackbar.setAction(R.string.STRING_RETRY_NOW, view -> {
            if (getView() == null || presenter == null) {
                return;
            }
            // Retry repeats the click for the same vehicle, so the presenter runs its lookup
            // again.
            presenter.onVehicleClicked(vehicle);
        });
        snackbar.show();
    }

    @Override
    public void showLoggedOut() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, getString(R.string.STRING_NO_LONGER_LOGGED_IN), Toast.LENGTH_LONG).show();
        // The toast is shown with the activity's context before the activity finishes, which
        // closes the whole host screen.
        activity.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotifyInventoryScreenEvent notifyInventoryScreenEvent) {
        if (inventoryAdapter == null || presenter == null) {
            return;
        }
        // Rows are redrawn right away, and then a fresh vehicle load replaces the data.
        inventoryAdapter.notifyDataSetChanged();
        presenter.loadVehicles(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadStarted(UploadAndRemovePhotosHelper.UploadPhotosTaskStartedEvent event) {
        if (inventoryAdapter == null) {
            return;
        }
        // Only rebinds the existing rows; no data is reloaded.
        inventoryAdapter.notifyDataSetChanged();
    }

    // Switches the list between the inventory and the listing statistics
    void setStatsMode(boolean statsMode) {
        // The new screen name is tracked on every switch, even when the presenter is not built
        // yet.
        this.statsMode = statsMode;
        Tracker.trackScreen(getScreenName());

        // Before onCreateView has built a presenter, only the flag changes. The presenter then
        // starts in this mode when it is constructed.
        if (presenter == null) {
            return;
        }
        presenter.setStatsMode(statsMode);
        if (getContext() == null) {
            return;
        }
        if (this.statsMode) {
            // The metrics adapter is kept between switches. The inventory adapter, by contrast, is
            // rebuilt empty each time inventory mode is entered.
            if (metricsAdapter == null) {
                metricsAdapter = new MetricsAdapter(getContext(), Collections.emptyList(), metricsClickListener);
            }
            recyclerView.setAdapter(metricsAdapter);
            // In both branches the adapter is attached before the load, so the presenter's result
            // lands in the adapter that matches the mode.
            presenter.loadStats(false);
        } else {
            Country country = CountryManager.getCurrentCountry();
            if (country == null) {
                return;
            }
            Currency currency = country.getCurrency();
            inventoryAdapter = new InventoryAdapter(Collections.emptyList(), vehicleClickListener, currency, new UploadPhotosTaskModel(getContext()));
            recyclerView.setAdapter(inventoryAdapter);
            presenter.loadVehicles(false);
        }
    }

    /**
     * Implemented by the host and supplied through newInstance. It receives vehicles tapped in
     * metrics mode.
     */
    interface VehicleSelectionListener {
        void onVehicleSelected(InventoryVehicleBase vehicle);
    }
}
