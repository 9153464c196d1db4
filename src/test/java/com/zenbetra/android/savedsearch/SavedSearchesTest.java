/*
 * Robolectric tests drive the saved searches screen against the Backend rule's stub server.
 * openSavedSearches signs in, seeds one saved search in the Store, reaches the screen through the
 * home page drawer and waits for its single row. It fills the user, listing and controller fields
 * that the tests read afterwards, so each test calls it first.
 */
package com.zenbetra.android.savedsearch;

import static com.zenbetra.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.ui.activity.CatalogActivity;
import com.zenbetra.android.ui.activity.SavedSearchesActivity;
import com.zenbetra.android.ui.view.navigation.NavigationItems;
import com.zenbetra.android.update.homepage.HomePageActivity;
import com.zenbetra.stub.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.TreeSet;

/** The saved searches screen: alert frequency, deletion, opening a search. */
@RunWith(RobolectricTestRunner.class)
public class SavedSearchesTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * All three are set by openSavedSearches.
     */
    private Store.User user;
    private Store.Listing listing;
    private ActivityController<SavedSearchesActivity> controller;

    /** Signs the demo user in with one saved search (the cars of the first active car's brand) and opens the drawer's item. */
    private SavedSearchesActivity openSavedSearches() {
        Country country = backend.selectCountry("ph");
        Backend.signIn(country, "demo@example.com", "secret123");
        user = backend.server.getStore().getUser("demo@example.com");
        // The null guard keeps the first active listing with vertical 1 in Store order. Its brand
        // builds the saved search's url and later the expected results.
        for (Store.Listing l : backend.server.getStore().getListings()) {
            if (listing == null && "active".equals(l.status) && l.vertical == 1) listing = l;
        }
        Store.SavedSearch search = new Store.SavedSearch();
        search.id = "501";
        search.url = "cars/" + listing.brand;
        search.createdAt = "2024-05-01 10:00:00";
        user.savedSearches.add(search);

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Calls the drawer handler directly with an item carrying the SAVED_SEARCHES id; the view
        // argument is null and the position 0.
        home.onDrawerItemClick(null, 0, new PrimaryDrawerItem().withIdentifier(NavigationItems.Item.SAVED_SEARCHES.getId()));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SavedSearchesActivity.class.getName(), opened.getComponent().getClassName());
        // The controller is kept so tests can drive the screen's lifecycle.
        controller = Robolectric.buildActivity(SavedSearchesActivity.class, opened).setup();
        SavedSearchesActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rv_saved_searches);
        waitUntil(() -> list.getChildCount() == 1);
        return screen;
    }

    private static View row(SavedSearchesActivity screen) {
        return ((RecyclerView) screen.findViewById(R.id.rv_saved_searches)).getChildAt(0);
    }

    @Test
    public void changingTheFrequencyAndDeletingReachTheServer() {
        SavedSearchesActivity screen = openSavedSearches();
        Spinner frequency = row(screen).findViewById(R.id.sp_alert_frequency);
        // A newly added search shows "daily" as its frequency.
        assertEquals("daily", frequency.getSelectedItem());

        // Spinner position 2 is the "weekly" entry, as the wait on the Store confirms.
        frequency.setSelection(2);
        waitUntil(() -> "weekly".equals(user.savedSearches.get(0).freq));
        // Waiting for the row's progress bar to hide lets the frequency request finish before the
        // delete is sent.
        waitUntil(() -> row(screen).findViewById(R.id.pb_loading).getVisibility() == View.GONE);

        row(screen).findViewById(R.id.iv_trash).performClick();
        waitUntil(() -> user.savedSearches.isEmpty());
        waitUntil(() -> screen.findViewById(R.id.v_empty).isShown());
    }

    @Test
    public void aDeletionTheServerRefusesPutsTheRowBack() {
        SavedSearchesActivity screen = openSavedSearches();
        RecyclerView list = screen.findViewById(R.id.rv_saved_searches);
        // With the search gone on the server, the delete request is refused.
        user.savedSearches.clear();

        row(screen).findViewById(R.id.iv_trash).performClick();
        // The row is removed at once, before the server's answer arrives.
        assertEquals(0, list.getAdapter().getItemCount());
        // The app goes to the background and back before the answer comes.
        controller.pause().stop().saveInstanceState(new Bundle()).restart().start().resume();
        // After the refusal, a toast appears and the row is put back.
        waitUntil(() -> screen.getString(R.string.STRING_REQUEST_FAILED).equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> list.getChildCount() == 1);
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void openingASavedSearchListsItsResults() {
        SavedSearchesActivity screen = openSavedSearches();
        row(screen).findViewById(R.id.b_view_item).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CatalogActivity.class.getName(), next.getComponent().getClassName());
        CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class, next).setup().get();
        RecyclerView results = catalog.findViewById(R.id.rv_vehicles);
        // Sets ignore order, and listings with duplicate names collapse into one entry.
        Set<String> expected = new TreeSet<>();
        for (Store.Listing l : backend.server.getStore().getListings()) {
            if ("active".equals(l.status) && l.vertical == 1 && l.brand.equals(listing.brand)) expected.add(l.name);
        }
        Set<String> shown = new TreeSet<>();
        // Rows bind asynchronously, so the titles are collected again on each poll. Children
        // without tv_title are skipped, and the final equality check runs once the counts match.
        waitUntil(() -> {
            shown.clear();
            for (int i = 0; i < results.getChildCount(); i++) {
                TextView title = results.getChildAt(i).findViewById(R.id.tv_title);
                if (title != null) shown.add(title.getText().toString());
            }
            return shown.size() == expected.size();
        });
        assertEquals(expected, shown);
    }
}
