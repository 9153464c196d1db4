/*
 * Both loads fill the same vehicles field through one handler. That handler recounts every state,
 * turns the state picker back on and shows the selected state's listings, as rows or as statistics
 * depending on statsMode. listRequest and vehicleRequest each hold one request in flight; starting
 * either cancels its predecessor, and pause cancels both. Every entry point checks the login
 * first, and a missing session or an authentication error from the server ends in showLoggedOut.
 */
package com.zenbetra.android.update.myinventory;

import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicle;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicleBase;
import com.zenbetra.android.data.api.model.myvehicles.State;
import com.zenbetra.android.update.net.NetworkErrorWrapper;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.inventory.InventoryDataSource;
import com.zenbetra.android.update.net.metrics.MetricsDataSource;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Loads all of the seller's listings at once and shows those of the chosen state; the state list
 * carries each state's count. In stats mode the listings come with their view and lead counts.
 * Choosing another state filters the last loaded listings without a new request.
 */
public class MyInventoryPresenterImpl implements MyInventoryContract.MyInventoryPresenter {

    private final MyInventoryContract.MyInventoryView view;
    private final InventoryDataSource inventoryDataSource;
    private final MetricsDataSource metricsDataSource;
    /**
     * These State objects are the ones handed to the view; updateStates overwrites their counts in
     * place on every successful load.
     */
    private final List<State> states = State.initStates();

    private State selectedState;
    private boolean statsMode;
    /**
     * The listings of the last load, of every state; null until one succeeds.
     */
    private List<InventoryVehicleBase> vehicles;

    private Subscription listRequest;
    private Subscription vehicleRequest;

    public MyInventoryPresenterImpl(MyInventoryContract.MyInventoryView view,
                                    InventoryDataSource inventoryDataSource,
                                    MetricsDataSource metricsDataSource,
                                    State selectedState,
                                    boolean statsMode) {
        this.view = view;
        this.inventoryDataSource = inventoryDataSource;
        this.metricsDataSource = metricsDataSource;
        this.selectedState = selectedState;
        this.statsMode = statsMode;
    }

    @Override
    public void loadVehicles(boolean refresh) {
        // In stats mode this is the same as loadStats, so callers need not know the mode.
        if (statsMode) {
            loadStats(refresh);
            return;
        }
        if (!inventoryDataSource.isLoggedIn()) {
            view.showLoggedOut();
            return;
        }
        startLoading(refresh);
        listRequest = inventoryDataSource.loadVehicles(listHandler(refresh));
    }

    @Override
    public void loadStats(boolean refresh) {
        if (!inventoryDataSource.isLoggedIn()) {
            view.showLoggedOut();
            return;
        }
        startLoading(refresh);
        listRequest = metricsDataSource.loadMetrics(listHandler(refresh));
    }

    private void startLoading(boolean refresh) {
        // Cancelling the previous list request first stops a slower, older response from
        // overwriting the newer one through the shared handler.
        cancel(listRequest);
        // The refresh indicator shows only for a user refresh, but the picker is disabled for
        // every load.
        view.setRefreshing(refresh);
        view.setStateEnabled(false);
    }

    private NetworkHandler<List<InventoryVehicleBase>> listHandler(boolean refresh) {
        return new NetworkHandler.Builder<List<InventoryVehicleBase>>()
                .success(loaded -> {
                    // The listings of every state are kept, so a later state change can filter
                    // them without a request.
                    vehicles = loaded;
                    view.setRefreshing(false);
                    // Counts are set before the list is shown: for example, 5 listings of which 2
                    // have a state's id as their status give "all" 5 and that state 2.
                    updateStates();
                    view.setStateEnabled(true);
                    showSelected();
                })
                .error(error -> {
                    view.setRefreshing(false);
                    view.setStateEnabled(true);
                    // After an authentication error the old listings stay, and the view goes to
                    // the logged-out screen instead of showing the error message.
                    if (new NetworkErrorWrapper(error).isAuthenticationError()) {
                        view.showLoggedOut();
                    } else {
                        view.showError(refresh);
                    }
                })
                .build();
    }

    /**
     * "all" counts every listing; the other states count the listings whose status is their id.
     */
    private void updateStates() {
        for (State state : states) {
            int count = 0;
            // The count compares every listing with every state: 3 states and 10 listings take 30
            // checks.
            for (InventoryVehicleBase vehicle : vehicles) {
                if (isInState(vehicle, state)) {
                    count++;
                }
            }
            state.setCount(count);
        }
        // The index is found with State.equals, so selectedState need only equal one of the list's
        // states, not be the same object.
        view.setStates(states, states.indexOf(selectedState));
    }

    private void showSelected() {
        List<InventoryVehicleBase> shown = new ArrayList<>();
        for (InventoryVehicleBase vehicle : vehicles) {
            if (isInState(vehicle, selectedState)) {
                shown.add(vehicle);
            }
        }

        // In stats mode an empty result still goes to showMetrics, which shows no rows instead of
        // the empty state.
        if (statsMode) {
            view.showMetrics(shown);
        } else if (shown.isEmpty()) {
            view.showEmptyState();
        } else {
            view.showVehicles(shown);
        }
    }

    private static boolean isInState(InventoryVehicleBase vehicle, State state) {
        // A state whose id is ALL matches every listing. Any other state compares its id with the
        // listing's status, ignoring case. A null id or a null status never matches.
        return State.ALL.equals(state.getId()) || (state.getId() != null && state.getId().equalsIgnoreCase(vehicle.getStatus()));
    }

    /**
     * The spinner reports its selection again after setStates; the state already shown is
     * ignored.
     */
    @Override
    public void onStateSelected(State state) {
        if (state.equals(selectedState)) {
            return;
        }
        selectedState = state;
        // With listings already loaded, the change is only a local filter; before the first
        // success it starts a normal load without the refresh indicator.
        if (vehicles != null) {
            showSelected();
        } else {
            loadVehicles(false);
        }
    }

    /**
     * The detail screen needs the full listing, which is loaded first.
     */
    @Override
    public void onVehicleClicked(InventoryVehicleBase vehicle) {
        if (!inventoryDataSource.isLoggedIn()) {
            view.showLoggedOut();
            return;
        }
        // A second tap drops the first row's load, so only the last tapped listing opens.
        cancel(vehicleRequest);
        view.setRefreshing(true);
        // Only the sku is sent; the full listing comes from the server.
        vehicleRequest = inventoryDataSource.loadVehicle(vehicle.getSku(), new NetworkHandler.Builder<InventoryVehicle>()
                .success(loaded -> {
                    view.setRefreshing(false);
                    view.openVehicleDetail(loaded);
                })
                .error(error -> {
                    view.setRefreshing(false);
                    if (new NetworkErrorWrapper(error).isAuthenticationError()) {
                        view.showLoggedOut();
                    } else {
                        view.showVehicleError(vehicle);
                    }
                })
                .build());
    }

    @Override
    public void setStatsMode(boolean statsMode) {
        this.statsMode = statsMode;
        // Changing the mode loads nothing; the caller has to call loadVehicles to get the data for
        // the new mode.
        if (!statsMode) {
            view.clearMetrics();
        }
    }

    @Override
    public void pause() {
        cancel(listRequest);
        cancel(vehicleRequest);
        // Once both are null, a later start or pause has nothing left to cancel.
        listRequest = null;
        vehicleRequest = null;
        view.setRefreshing(false);
    }

    private static void cancel(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
