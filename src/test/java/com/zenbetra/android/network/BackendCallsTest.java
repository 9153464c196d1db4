/*
 * Drives ApiManager against the Backend rule's server and checks each reply against that server's
 * Store, which the tests also read and change directly. Every call gets an observer that fills an
 * AtomicReference, and await blocks until it is filled. Each test calls selectCountry first and
 * passes the Country it returns to the later calls. Some tests clear the Store's sessions to make
 * the next call arrive signed out, then check that the call renewed its session and went through.
 */
package com.zenbetra.android.network;

import static com.zenbetra.android.testing.Backend.observer;
import static com.zenbetra.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenbetra.android.App;
import com.zenbetra.android.data.api.ApiClient;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.model.list.creation.Image;
import com.zenbetra.android.data.api.model.search.NumSearchResults;
import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.data.api.model.search.SearchResultsResponse;
import com.zenbetra.android.data.api.model.signin.SignInResponse;
import com.zenbetra.android.data.db.entity.BrandModel;
import com.zenbetra.android.data.db.entity.ColorModel;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.CountryModel;
import com.zenbetra.android.data.util.SearchSortAction;
import com.zenbetra.android.data.util.VehicleCategoriesUrlKeyManager;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.misc.events.LoggedInSessionStartedEvent;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.ui.misc.UploadAndRemovePhotosHelper;
import com.zenbetra.stub.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** ApiManager against the backend replacement: start-up data, search, sessions. */
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {

    /**
     * JUnit builds a new test object for each test method, so every test gets its own Backend and
     * its own Store.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Ends only once the observer has stored either a result or a Throwable, and a stored
     * Throwable becomes a test failure. The cast is unchecked, so a wrong T fails with
     * ClassCastException at the caller's assignment, not here.
     */
    private static <T> T await(AtomicReference<Object> ref) {
        waitUntil(() -> ref.get() != null);
        if (ref.get() instanceof Throwable) {
            throw new AssertionError((Throwable) ref.get());
        }
        @SuppressWarnings("unchecked") T t = (T) ref.get();
        return t;
    }

    /**
     * Computes the expected answer to a used-car search straight from the Store: active listings
     * in the car vertical with the given condition.
     */
    private long activeCars(String condition) {
        long n = 0;
        for (Store.Listing l : backend.server.getStore().getListings()) {
            if ("active".equals(l.status) && l.vertical == VehicleType.CAR.getId() && condition.equals(l.condition)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void startUpLoadsSettingsBrandsColoursAndCategories() {
        backend.selectCountry("ph");

        assertFalse(new BrandModel(App.getContext()).loadTopBrands(VehicleType.CAR).isEmpty());
        assertNotNull(new ColorModel(App.getContext()).getColorByName("Red"));
        assertNotNull(VehicleCategoriesUrlKeyManager.getInstance().getUrlKey(VehicleType.CAR));
    }

    @Test
    public void searchCountsSortsAndPagesTheStoredListings() {
        Country country = backend.selectCountry("ph");
        String cars = VehicleCategoriesUrlKeyManager.getInstance().getUrlKey(VehicleType.CAR);

        AtomicReference<Object> count = new AtomicReference<>();
        ApiManager.getInstance().searchVehicles(country, VehicleType.CAR, "condition:used/", observer(count));
        // product_count is a String, so the expected count is converted to one before comparing.
        assertEquals(String.valueOf(activeCars("used")), ((NumSearchResults) await(count)).product_count);

        List<Double> prices = new ArrayList<>();
        // Fetches two pages of three, at offsets 0 and 3, collecting up to six prices in the order
        // the server returned them.
        for (int start = 0; start < 2; start++) {
            AtomicReference<Object> page = new AtomicReference<>();
            ApiManager.getInstance().loadVehicles(country, cars + "/condition:used", SearchSortAction.LOWEST_PRICE_FIRST,
                    start * 3, 3, observer(page));
            for (Vehicle v : ((SearchResultsResponse) await(page)).convertedVehicles) {
                prices.add(v.getPrice());
            }
        }
        // With fewer than six used cars, fewer prices come back, hence the min; for example, four
        // stored used cars give four prices across the two pages.
        assertEquals(Math.min(6, activeCars("used")), prices.size());
        // Each price must be no lower than the one before it, including across the page boundary,
        // so the sort has to hold over paging.
        for (int i = 1; i < prices.size(); i++) {
            assertTrue(prices.get(i - 1) <= prices.get(i));
        }
    }

    @Test
    public void wrongPasswordGivesTheServersMessage() {
        Country country = backend.selectCountry("ph");
        AtomicReference<Object> res = new AtomicReference<>();
        // A wrong password has to come back as a normal reply with success false and a validate
        // message; a Throwable would make await fail.
        ApiManager.getInstance().sendLoginForm(country, "demo@example.com", "nope", observer(res));
        SignInResponse response = await(res);

        assertFalse(response.success);
        assertNotNull(response.signInMessages.validate);
    }

    @Test
    public void lostSessionIsRenewedByTokenOnceAndTheCallRetried() {
        Country country = backend.selectCountry("ph");
        AtomicReference<Object> res = new AtomicReference<>();
        ApiManager.getInstance().sendLoginForm(country, "demo@example.com", "secret123", observer(res));
        SignInResponse login = await(res);
        assertTrue(login.success);
        // Gives the signed-in user to SessionManager, so the following calls go out as this user.
        SessionManager.getInstance().handleSignInData(login.metadata.user, null,
                LoggedInSessionStartedEvent.EventSource.DEFAULT_LOGIN);

        Store.User user = backend.server.getStore().getUser("demo@example.com");
        // Parks a listing directly in the Store so the delete has something to remove.
        user.parked.add("PARKED-1");
        // With every session dropped, the server sees the next call as signed out, so the delete
        // only takes effect if the app renews the session by token and sends the call again.
        backend.server.getStore().getSessions().clear();

        AtomicReference<Object> removed = new AtomicReference<>();
        ApiManager.getInstance().deleteParkedVehicle(country, "PARKED-1", observer(removed));
        await(removed);

        assertFalse(user.parked.contains("PARKED-1"));
        // Exactly one session afterwards shows the session was renewed once.
        assertEquals(1, backend.server.getStore().getSessions().size());
    }

    @Test
    public void photoDeleteAfterACallForAnotherCountryGoesToTheSelectedCountrysBackend() {
        // Signs in for ph, removes one photo, runs a search for another country, then removes a
        // second photo.
        Country ph = backend.selectCountry("ph");
        Backend.signIn(ph, "seller@example.com", "seller123");
        Store.Listing listing = backend.server.getStore().getListing("CA004");
        Store.Image first = listing.images.get(0), second = listing.images.get(1);

        removePhoto(listing, first);
        AtomicReference<Object> count = new AtomicReference<>();
        // The search in between goes out for the "id" country, so the second delete follows a call
        // made for a different country than the selected one.
        Country id = new CountryModel(App.getContext()).getCountryByIso2Code("id");
        ApiManager.getInstance().searchVehicles(id, VehicleType.CAR, "condition:used/", observer(count));
        await(count);
        removePhoto(listing, second);

        // The stub serves every country alike, so the endpoint the delete was built on tells where it went.
        assertEquals(ph.getApiEndpoint(), ApiClient.getInstance().countryApiEndpoint);
    }

    /** Removes the photo as the photo screens do on saving, and waits until the stub has it removed. */
    private void removePhoto(Store.Listing listing, Store.Image photo) {
        // Image.setId takes an int, so the Store's id is narrowed to one.
        Image image = new Image(photo.url, false);
        image.setId((int) photo.id);
        // The empty first list means nothing is uploaded; the single image goes in the second list
        // and the listing's sku goes last.
        new UploadAndRemovePhotosHelper(App.getContext(), new ArrayList<>(), Collections.singletonList(image), listing.sku)
                .uploadPendingImages();
        // The removal finishes off the test thread, so the images list is read while holding the
        // Store's monitor until the photo is gone.
        waitUntil(() -> {
            synchronized (backend.server.getStore()) {
                return !listing.images.contains(photo);
            }
        });
    }
}
