/*
 * Lists the user's saved searches with pull-to-refresh, and lets the user open one, delete it or
 * change its alert frequency, with an empty state shown when there are none. Loading is indirect:
 * loadSearches asks ApiManager to reload, and a SavedSearchesLoadedEvent delivered on the main
 * thread then makes updateList read the searches from the local database and feed the adapter. The
 * refreshing flag, set by loadSearches and read in updateAdapter, decides whether the list is
 * replaced or only new entries are prepended. Deletes and frequency changes each go through an
 * ApiManager Observer that updates the list or restores it on failure.
 */
package com.zenbetra.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.model.savedsearches.ChangeSavedSearchResponse;
import com.zenbetra.android.data.api.model.savedsearches.RemoveSavedSearchesResponse;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.SavedSearch;
import com.zenbetra.android.data.db.entity.SavedSearchModel;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.events.LoggedInSessionEndedEvent;
import com.zenbetra.android.misc.events.RemovedSavedSearchEvent;
import com.zenbetra.android.misc.events.SavedSearchesLoadedEvent;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.adapter.SavedSearchesAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;

public class SavedSearchesActivity extends BaseActionBarActivity2 implements
        SavedSearchesAdapter.SearchClickListener, SavedSearchesAdapter.SearchRemovedListener,
        SavedSearchesAdapter.FrequencyChangeListener {

    @InjectView(R.id.pb_loading) ProgressBar pbLoading;
    @InjectView(R.id.rv_saved_searches) RecyclerView rvSavedSearches;
    @InjectView(R.id.srl_refresh) SwipeRefreshLayout srlRefresh;
    @InjectView(R.id.v_list) RelativeLayout vList;
    @InjectView(R.id.v_content_root) RelativeLayout vContentRoot;
    @InjectView(R.id.v_empty) ViewGroup vEmpty;

    /**
     * true means the next loaded list replaces the adapter's contents; false means only searches
     * not already shown are prepended.
     */
    private boolean refreshing;
    /**
     * Set when a search is opened, so that returning to this screen triggers a full reload in
     * onResume.
     */
    private boolean resumeReload;
    private SavedSearchesAdapter adapter;
    /**
     * Holds the latest delete or frequency request only; a new request replaces the reference, and
     * onDestroy cancels whichever one it holds.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_searches);

        setTitle(R.string.STRING_NAV_SAVED_LABEL);

        // Until the first load event arrives only the progress bar is visible; showEmptyState
        // later decides between list and empty view.
        vEmpty.setVisibility(View.GONE);
        vList.setVisibility(View.GONE);
        pbLoading.setVisibility(View.VISIBLE);

        srlRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.style_color_primary));
        // A pull-to-refresh uses false, so it prepends new searches instead of rebuilding the
        // list; the first load and onResume use true.
        srlRefresh.setOnRefreshListener(() -> loadSearches(false));
        srlRefresh.setEnabled(true);

        rvSavedSearches.setHasFixedSize(false);
        rvSavedSearches.setLayoutManager(new LinearLayoutManager(this));

        adapter = new SavedSearchesAdapter(this, this, this, this);
        rvSavedSearches.setAdapter(adapter);

        // The list fills when the resulting SavedSearchesLoadedEvent arrives, not when this call
        // returns.
        loadSearches(true);

        Tracker.trackScreen(getScreenName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading so each opened search causes one reload on return,
        // not one per resume.
        if (resumeReload) {
            resumeReload = false;
            loadSearches(true);
        }
    }

    @Override
    public String getScreenName() {
        return ScreenName.SAVED_SEARCHES.name;
    }

    @Override
    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            toolbar.setNavigationIcon(R.drawable.ic_hamburger);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribeRequest();
    }

    private void unsubscribeRequest() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean called;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                called = true;
                break;
            default:
                called = super.onOptionsItemSelected(item);
        }

        return called;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemovedSavedSearchEvent event) {
        // A removal reported elsewhere triggers a full reload, which replaces the adapter's list
        // rather than prepending.
        loadSearches(true);
    }

    @Override
    public void onSearchClicked(SavedSearch savedSearch) {
        Intent intent = new Intent(this, CatalogActivity.class);
        intent.putExtra("search_query_string", savedSearch.getUrl());
        intent.putExtra("disable_right_drawer", true);
        intent.putExtra("shows_saved_search", true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        // Set after starting the catalog, so the list is reloaded when the user comes back.
        resumeReload = true;
    }

    @Override
    public void onSearchRemoved(final int position, final SavedSearch removedSavedSearch) {
        // Without a current country no delete request is sent.
        Country country = CountryManager.getCountry();
        if (country == null) return;

        subscription = ApiManager.getInstance().deleteSearch(country,
                removedSavedSearch.getServerId(), new Observer<RemoveSavedSearchesResponse>() {
                    @Override
                    public void onCompleted() {
                        // After the request completes, an adapter with no items left swaps the
                        // content root for the empty view. This check runs after either response
                        // branch, including one that put the search back.
                        if (null != adapter) {
                            int adapterSize = adapter.getItemCount();
                            if (adapterSize == 0) {
                                // adapter is empty
                                vContentRoot.setVisibility(View.GONE);
                                vEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError();
                    }

                    @Override
                    public void onNext(RemoveSavedSearchesResponse response) {
                        // A null response or success == false is treated as a failure and restores
                        // the search.
                        if (response != null && response.success) {
                            Toast.makeText(SavedSearchesActivity.this, R.string.STRING_TOAST_SEARCH_DELETED, Toast.LENGTH_SHORT).show();
                            Tracker.trackSearchDeleted();
                        } else {
                            showError();
                        }
                    }

                    // The search goes back at its old position, so the list looks as it did before
                    // the delete. The scroll is posted so it runs after the insertion has reached
                    // the RecyclerView.
                    private void showError() {
                        Toast.makeText(SavedSearchesActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                        if (adapter != null) {
                            adapter.insertSearch(position, removedSavedSearch);
                        }
                        rvSavedSearches.post(() -> rvSavedSearches.scrollToPosition(position));
                    }
                });
    }

    @Override
    public void onFrequencyChanged(final String frequency, final SavedSearch savedSearch, final int position) {
        // Without a current country no request is sent and the search keeps whatever in-progress
        // state it already had.
        Country country = CountryManager.getCountry();
        if (country == null) return;

        subscription = ApiManager.getInstance().changeSavedSearchAlertFrequency(country, savedSearch.getServerId(),
                frequency, new Observer<ChangeSavedSearchResponse>() {
                    @Override
                    public void onCompleted() {
                        // nothing to do
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the in-progress flag is cleared and update() is called on the
                        // entity, but only while the adapter exists; the toast is shown either
                        // way.
                        if (SavedSearchesActivity.this.adapter != null) {
                            savedSearch.setIsFrequencyChangeInProgress(false);
                            savedSearch.update();
                            SavedSearchesActivity.this.adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(SavedSearchesActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(ChangeSavedSearchResponse changeSavedSearchResponse) {
                        // The in-progress flag is cleared in both branches, but the new frequency
                        // is stored only on success. Example: changing from one frequency to
                        // another that the server rejects leaves the old one, and
                        // notifyDataSetChanged redraws the row with it.
                        boolean success = changeSavedSearchResponse != null && changeSavedSearchResponse.success;
                        savedSearch.setIsFrequencyChangeInProgress(false);
                        if (success) {
                            savedSearch.setFrequency(frequency);
                        }
                        savedSearch.update();
                        if (SavedSearchesActivity.this.adapter != null) {
                            if (success) {
                                SavedSearchesActivity.this.adapter.updateSearch(position, savedSearch);
                            } else {
                                SavedSearchesActivity.this.adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    private void loadSearches(boolean refresh) {
        Country country = CountryManager.getCountry();
        // With no country the refreshing flag is left unchanged and no event follows, so the
        // progress bar stays as it was.
        if (country == null) return;

        refreshing = refresh;

        // The result is not returned here; the reload ends with a SavedSearchesLoadedEvent handled
        // below.
        ApiManager.getInstance().reloadSavedSearches(country);
    }

    private void updateList() {
        // The progress bar is hidden on every load, including refreshes after the first.
        pbLoading.setVisibility(View.GONE);

        List<SavedSearch> savedSearches = loadSavedSearchesFromDb();
        updateAdapter(savedSearches);
        showEmptyState(savedSearches.isEmpty());
    }

    private void updateAdapter(List<SavedSearch> loadedSearches) {
        if (adapter != null) {
            // Example for the prepend branch: showing [A, B] and loading [C, A, B] prepends just
            // [C]. Matching uses contains, so it depends on SavedSearch's equals. Searches no
            // longer in the database stay in the list in this branch.
            if (refreshing) {
                adapter.setSearches(loadedSearches);
            } else {
                List<SavedSearch> currentSearchesList = adapter.getSearches();
                List<SavedSearch> incomingSearchList = new ArrayList<>();
                for (SavedSearch item : loadedSearches) {
                    if (!currentSearchesList.contains(item)) {
                        incomingSearchList.add(item);
                    }
                }
                adapter.prependSearches(incomingSearchList);
            }
        }
    }

    private List<SavedSearch> loadSavedSearchesFromDb() {
        SavedSearchModel model = new SavedSearchModel(this);
        // Copied into a new ArrayList, and the count is tracked on every load, refreshes included.
        List<SavedSearch> savedSearches = new ArrayList<>(model.lazyLoadSearches());

        Tracker.trackSavedSearchCount(savedSearches.size());

        return savedSearches;
    }

    private void showEmptyState(boolean empty) {
        // The empty state hides both the list and the content root. Both branches stop a running
        // refresh spinner, so a pull-to-refresh always ends here.
        if (empty) {
            vList.setVisibility(View.GONE);
            vEmpty.setVisibility(View.VISIBLE);
            vContentRoot.setVisibility(View.GONE);
        } else {
            vContentRoot.setVisibility(View.VISIBLE);
            vList.setVisibility(View.VISIBLE);
            rvSavedSearches.setVisibility(View.VISIBLE);
            vEmpty.setVisibility(View.GONE);
        }

        if (srlRefresh.isRefreshing()) {
            srlRefresh.setRefreshing(false);
        }
    }

    @OnClick(R.id.v_search_btn) void onSearchButtonClicked() {
        Intent intent = new Intent(this, MainActivity.class);
        // These flags reuse an existing MainActivity instance above the cleared stack instead of
        // creating another one, and finish() then removes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(LoggedInSessionEndedEvent event) {
        // When the logged-in session ends, this screen closes.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SavedSearchesLoadedEvent event) {
        // The event is ignored while the list view is not bound, since updateList touches the
        // injected views.
        if (vList != null) {
            updateList();
        }
    }
}
