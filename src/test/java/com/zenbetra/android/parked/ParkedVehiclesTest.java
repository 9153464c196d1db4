/*
 * Robolectric tests drive the parked-listing flow against the stub server held by the Backend
 * rule. A test picks a country, may sign in, finds active listings in the server's Store and
 * builds screens with Robolectric. Checks read both the screens' views and the user's record in
 * the Store. Server calls answer asynchronously, so each action is followed by waitUntil or a
 * main-looper idle before anything is asserted.
 */
package com.zenbetra.android.parked;

import static com.zenbetra.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.data.util.ComparableVehicles;
import com.zenbetra.android.ui.activity.CompareVehiclesActivity;
import com.zenbetra.android.ui.activity.MainActivity;
import com.zenbetra.android.ui.activity.ParkedVehiclesActivity;
import com.zenbetra.android.ui.activity.SignInActivity;
import com.zenbetra.android.ui.fragment.CompareVehicleFragment;
import com.zenbetra.android.ui.activity.VehicleDetailActivity;
import com.zenbetra.stub.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Parking listings from their page, the parked list, and comparing parked listings. */
@RunWith(RobolectricTestRunner.class)
public class ParkedVehiclesTest {

    /**
     * Every helper reaches the stub server through backend.server; its Store is where the tests
     * see what the app sent.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Signs in with fixed credentials, then returns the Store's record for the same email, so a
     * test can watch that user's parked set change on the server side.
     */
    private Store.User signIn(Country country) {
        Backend.signIn(country, "demo@example.com", "secret123");
        return backend.server.getStore().getUser("demo@example.com");
    }

    /**
     * Counts only active listings, in Store order: n++ runs only when the status matches, because
     * && short-circuits. So index 2 returns the third active listing even if inactive ones lie
     * between. Throws AssertionError when fewer than index + 1 listings are active.
     */
    private Store.Listing activeListing(int index) {
        int n = 0;
        for (Store.Listing l : backend.server.getStore().getListings()) {
            if ("active".equals(l.status) && n++ == index) return l;
        }
        throw new AssertionError("no listing");
    }

    /**
     * The listing's url key and sku go in as extras; the wait for the loading bar to be GONE lets
     * menu clicks act on a loaded page.
     */
    private VehicleDetailActivity openListing(Store.Listing listing) {
        Intent intent = new Intent().putExtra("vehicle_url_key", listing.urlKey).putExtra("vehicle_sku", listing.sku);
        VehicleDetailActivity page = Robolectric.buildActivity(VehicleDetailActivity.class, intent).setup().get();
        waitUntil(() -> page.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        return page;
    }

    @Test
    public void parkingFromTheListingPagePutsItInTheParkedListAndDeletingThereRemovesIt() {
        Store.User user = signIn(backend.selectCountry("ph"));
        Store.Listing listing = activeListing(0);

        VehicleDetailActivity page = openListing(listing);
        shadowOf(page).clickMenuItem(R.id.action_car_park);
        // Parking is a server call, so the test polls the Store's parked set rather than the page.
        waitUntil(() -> user.parked.contains(listing.sku));

        ParkedVehiclesActivity parked = Robolectric.buildActivity(ParkedVehiclesActivity.class).setup().get();
        RecyclerView list = parked.findViewById(R.id.rv_parked_vehicles);
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals(listing.name, ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // In delete mode a row click selects it and the bottom compare button carries out the
        // deletion, as the wait on user.parked shows; each idle lets posted UI changes run first.
        shadowOf(parked).clickMenuItem(R.id.action_delete_vehicles);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        parked.findViewById(R.id.v_compare_vehicles_btn).performClick();
        waitUntil(() -> user.parked.isEmpty());
        waitUntil(() -> parked.findViewById(R.id.v_empty).getVisibility() == View.VISIBLE);
        // Once the list is empty, the empty view's search button starts MainActivity.
        parked.findViewById(R.id.v_search_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(parked).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void parkingWhileSignedOutAsksToSignInAndParksAfterwards() {
        Country country = backend.selectCountry("ph");
        Store.Listing listing = activeListing(0);
        VehicleDetailActivity page = openListing(listing);

        shadowOf(page).clickMenuItem(R.id.action_car_park);
        // The idle lets the dialog fragment's transaction commit, so the lookup by tag can find
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("parkCarSignInDialog");
        assertNotNull(ask);
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the start of SignInActivity; the test signs in through Backend
        // instead and then hands RESULT_OK back to the page.
        ShadowActivity.IntentForResult signIn = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), signIn.intent.getComponent().getClassName());

        Store.User user = signIn(country);
        // Nothing is parked before the result arrives, so any parking seen afterwards was
        // triggered by the result.
        assertTrue(user.parked.isEmpty());
        shadowOf(page).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        waitUntil(() -> user.parked.contains(listing.sku));
    }

    /**
     * The very tall screen lets the RecyclerView lay out every row as a child, so getChildAt can
     * reach each of them.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void comparingTwoParkedListingsShowsBothWithTheChosenAttributes() {
        Store.User user = signIn(backend.selectCountry("ph"));
        // Listings 0 and 2 are parked straight in the Store, without going through the UI.
        user.parked.add(activeListing(0).sku);
        user.parked.add(activeListing(2).sku);
        ParkedVehiclesActivity parked = Robolectric.buildActivity(ParkedVehiclesActivity.class).setup().get();
        RecyclerView list = parked.findViewById(R.id.rv_parked_vehicles);
        waitUntil(() -> list.getChildCount() == 3);

        list.getChildAt(0).findViewById(R.id.btn_do_it_now).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the first two rows to select them for comparing.
        for (int i = 0; i < 2; i++) {
            list.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        parked.findViewById(R.id.v_compare_vehicles_btn).performClick();
        // The recorded intent is used to build the compare screen, because Robolectric does not
        // launch started activities.
        Intent compareIntent = shadowOf(parked).getNextStartedActivity();
        CompareVehiclesActivity compare = Robolectric.buildActivity(CompareVehiclesActivity.class, compareIntent).setup().get();
        waitUntil(() -> compare.findViewById(R.id.contentView).getVisibility() == View.VISIBLE);

        AlertDialog dialog = attributesDialog(compare);
        ExpandableListView groups = find(dialog.getWindow().getDecorView(), ExpandableListView.class);
        // Confirming with nothing ticked must show the toast and leave the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(compare.getString(R.string.STRING_PLEASE_SELECT_AT_LEAST_ONE_ATTRIBUTE), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        groups.expandGroup(0);
        List<String> chosen = new ArrayList<>();
        List<String> offered = labelsOf(groups);
        // In an ExpandableListView with group 0 expanded, the group header takes flat position 0
        // and child k takes flat position k + 1. So a "Price" at child 0 is clicked at position 1.
        // chosen keeps the dialog's order.
        for (int child = 0; child < offered.size(); child++) {
            if (Arrays.asList("Price", "Brand", "Location").contains(offered.get(child))) {
                chosen.add(offered.get(child));
                groups.performItemClick(null, child + 1, 0);
            }
        }
        // Asserts that all three labels were offered and that the dialog lists them in this order.
        assertEquals(Arrays.asList("Price", "Brand", "Location"), chosen);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> skus = new ArrayList<>();
        for (Fragment f : compare.getSupportFragmentManager().getFragments()) {
            if (f instanceof CompareVehicleFragment) {
                Store.Listing l = backend.server.getStore().getListing(((CompareVehicleFragment) f).getVehicle().getSku());
                skus.add(l.sku);
                List<String> values = rowTexts(f, R.id.tv_value);
                assertEquals(chosen, rowTexts(f, R.id.tv_title));
                // Dropping every non-digit strips any currency sign and separators, so a shown
                // "1,250,000" compares as "1250000".
                assertEquals(String.valueOf(l.price), values.get(0).replaceAll("[^0-9]", ""));
                assertTrue(l.name.contains(values.get(1)));
                assertEquals(l.city + ", " + l.city + ", " + l.region, values.get(2));
            }
        }
        // The fragments must appear in the same order as the user's parked set iterates.
        assertEquals(new ArrayList<>(user.parked), skus);

        // Price unticked and the edit cancelled: the next confirm still shows the chosen attributes.
        dialog = attributesDialog(compare);
        // A fresh dialog is opened, so the list view is looked up again.
        groups = find(dialog.getWindow().getDecorView(), ExpandableListView.class);
        groups.expandGroup(0);
        // Uses the same flat-position offset of 1 as above.
        groups.performItemClick(null, 1 + labelsOf(groups).indexOf("Price"), 0);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        attributesDialog(compare).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : compare.getSupportFragmentManager().getFragments()) {
            if (f instanceof CompareVehicleFragment) {
                assertEquals(chosen, rowTexts(f, R.id.tv_title));
            }
        }
    }

    /**
     * Each call clicks the button again and returns the newly shown AlertDialog. The idle lets the
     * fragment tagged "selection_dialog" attach before it is looked up.
     */
    private static AlertDialog attributesDialog(CompareVehiclesActivity compare) {
        compare.findViewById(R.id.fab_attributes_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) compare.getSupportFragmentManager().findFragmentByTag("selection_dialog")).getDialog();
    }

    /** The text of the given view in each attribute row of a compare page. */
    private static List<String> rowTexts(Fragment page, int id) {
        // Attribute rows are the direct children of llp_attributes, and each row is expected to
        // contain a view with the given id.
        ViewGroup rows = page.getView().findViewById(R.id.llp_attributes);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Labels come from the adapter's data rather than from views, so rows that are not laid out
     * still count. Only group 0 is read.
     */
    private static List<String> labelsOf(ExpandableListView groups) {
        List<String> labels = new ArrayList<>();
        for (int child = 0; child < groups.getExpandableListAdapter().getChildrenCount(0); child++) {
            labels.add(((ComparableVehicles.Attribute) groups.getExpandableListAdapter().getChild(0, child)).getLabel());
        }
        return labels;
    }

    /**
     * Searches depth-first in pre-order and returns the first view of the type, or null. Here it
     * finds the dialog's ExpandableListView under its decor view.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
