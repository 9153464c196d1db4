/*
 * Divides the inventory screen into a view and a presenter. The view only displays what it is told
 * and reports taps and selections. The presenter loads the listings or their statistics and
 * decides what the view shows.
 */
package com.zenbetra.android.update.myinventory;

import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicle;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicleBase;
import com.zenbetra.android.data.api.model.myvehicles.State;

import java.util.List;

/**
 * The seller's inventory screen: the listings of the chosen state, or their statistics.
 */
public interface MyInventoryContract {

    interface MyInventoryView {

        void setRefreshing(boolean refreshing);

        void showVehicles(List<InventoryVehicleBase> vehicles);

        void showEmptyState();

        /**
         * @param isRefresh whether the failed load was started by the user
         */
        void showError(boolean isRefresh);

        void openVehicleDetail(InventoryVehicle vehicle);

        /**
         * The states with their listing counts, and the index of the chosen one.
         */
        void setStates(List<State> states, int selected);

        /**
         * The presenter turns the state picker off while a list load runs and back on when the
         * load ends, so the state cannot change mid-load.
         */
        void setStateEnabled(boolean enable);

        void showMetrics(List<InventoryVehicleBase> vehicles);

        /**
         * Called when statistics mode is left.
         */
        void clearMetrics();

        /**
         * The full listing behind a tapped row could not be loaded.
         */
        void showVehicleError(InventoryVehicleBase vehicle);

        /**
         * Called both when no session exists and when a request fails with an authentication
         * error.
         */
        void showLoggedOut();
    }

    interface MyInventoryPresenter {

        /**
         * Loads the listings (their statistics in stats mode); refresh shows the indicator.
         */
        void loadVehicles(boolean refresh);

        void loadStats(boolean refresh);

        void onStateSelected(State state);

        void onVehicleClicked(InventoryVehicleBase vehicle);

        /**
         * Records the mode and clears the statistics when leaving it; the data for the new mode
         * arrives with the next load.
         */
        void setStatsMode(boolean statsMode);

        /**
         * Drops the requests in flight.
         */
        void pause();
    }
}
