/*
 * Lets the user pick a point either by typing a place name or by using the device's last known
 * position, and returns its coordinates to the caller. A search action in the query field runs
 * searchPlaces, which geocodes on an IO thread and hands the answer to showPlaces on the main
 * thread. showPlaces fills places and the list adapter in the same order. Tapping a row, or a
 * successful useDeviceLocation, builds a Location that returnLocation sends back with RESULT_OK.
 * Only one lookup subscription is kept at a time, and onDestroy cancels it.
 */
package com.zenbetra.android.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.util.Location;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.ui.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Picks the place a search is made around: a place found by its name, or where the device is. The
 * result carries the place as a {@link Location} (read with {@link Location#fromIntent}).
 */
public class LocationSearchActivity extends BaseActionBarActivity {

    /**
     * This is the upper bound passed to the geocoder; it may return fewer, and showPlaces later
     * drops any without coordinates.
     */
    private static final int MAX_PLACES = 10;

    @InjectView(R.id.et_location_query)
    EditText etQuery;
    @InjectView(R.id.lv_locations)
    ListView lvLocations;
    @InjectView(R.id.pb_loading)
    ProgressBar pbLoading;

    /**
     * Holds only addresses that have coordinates, in the same order as the adapter's rows, so a
     * tapped row's position is its index here.
     */
    private final List<Address> places = new ArrayList<>();
    private ArrayAdapter<String> placesAdapter;
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_search);
        setTitle(R.string.STRING_SEARCH_LABEL);

        placesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        lvLocations.setAdapter(placesAdapter);
        // The rows were built in the same loop that filled places, so places.get(position) is
        // always the place on the tapped row.
        lvLocations.setOnItemClickListener((parent, view, position, id) -> {
            Address place = places.get(position);
            returnLocation(new Location(place.getLatitude(), place.getLongitude()));
        });

        etQuery.setOnEditorActionListener((view, actionId, event) -> {
            // The search action is consumed by returning true; any other editor action returns
            // false and keeps its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(view);
                // The text is trimmed, so a query made only of spaces becomes empty and
                // searchPlaces ignores it.
                searchPlaces(etQuery.getText().toString().trim());
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here drops a lookup that is still running, so its result never reaches the
        // views of a destroyed screen.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public String getScreenName() {
        return ScreenName.SEARCH.name;
    }

    @Override
    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            toolbar.setNavigationOnClickListener(view -> finish());
        }
    }

    /**
     * Looks the name up with the platform geocoder, off the main thread; places without
     * coordinates are left out.
     */
    private void searchPlaces(final String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The previous lookup is cancelled so that an older, slower answer cannot replace the list
        // built for a newer query.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        pbLoading.setVisibility(View.VISIBLE);
        final Geocoder geocoder = new Geocoder(this);
        // getFromLocationName blocks while it looks the name up, so it runs on the IO scheduler
        // and its answer is observed on the main thread, where the views are touched.
        subscription = Observable.fromCallable(() -> geocoder.getFromLocationName(name, MAX_PLACES))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPlaces, error -> {
                    Timber.e(error, "Failed to look up places.");
                    // On failure the spinner is hidden and the previous list is left as it was.
                    pbLoading.setVisibility(View.GONE);
                    Toast.makeText(this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                });
    }

    private void showPlaces(List<Address> addresses) {
        pbLoading.setVisibility(View.GONE);
        // Both places and the adapter are rebuilt from scratch, so a null or empty answer leaves
        // an empty list.
        places.clear();
        List<String> names = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                if (address.hasLatitude() && address.hasLongitude()) {
                    places.add(address);
                    // getMaxAddressLineIndex returns -1 when the address has no lines, and the
                    // feature name is then used as the row's label.
                    names.add(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName());
                }
            }
        }
        placesAdapter.clear();
        placesAdapter.addAll(names);
        placesAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the newest last known position of the enabled providers; without the location
     * permission it is asked for first.
     */
    @SuppressLint("MissingPermission")
    @OnClick(R.id.tv_use_location)
    void useDeviceLocation() {
        // Without the permission nothing is read now; handleLocationPermission calls this method
        // again once the permission is granted.
        if (!hasLocationPermission()) {
            requestLocationPermission();
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        android.location.Location best = null;
        if (locationManager != null) {
            // Only enabled providers are asked. A provider with no cached fix returns null and is
            // skipped.
            for (String provider : locationManager.getProviders(true)) {
                android.location.Location last = locationManager.getLastKnownLocation(provider);
                // The fix with the greatest timestamp wins: given fixes at times 1000 and 2000
                // from two providers, the one at 2000 is used.
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        }
        if (best != null) {
            returnLocation(new Location(best.getLatitude(), best.getLongitude()));
        } else {
            // With no location service, or no enabled provider that has a cached fix, the generic
            // failure message is shown and the screen stays open.
            Toast.makeText(this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The answer to the permission request started by useDeviceLocation.
     */
    @Override
    protected void handleLocationPermission(boolean granted) {
        // A refusal does nothing and leaves the screen as it was.
        if (granted) {
            useDeviceLocation();
        }
    }

    private void returnLocation(Location location) {
        Intent result = new Intent();
        result.putExtra(Location.EXTRA_LOCATION, location);
        // The result is set before finish so that the caller receives RESULT_OK together with the
        // location extra.
        setResult(RESULT_OK, result);
        finish();
    }
}
