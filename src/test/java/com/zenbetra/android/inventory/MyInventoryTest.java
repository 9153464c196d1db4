/*
 * Tests the seller's inventory screens against the Backend rule, with the Philippines selected
 * and, in most tests, the seller signed in. It covers the listing list with its state spinner, a
 * listing's detail screen with status change, photo editing and the edit form, and the statistics
 * tab. Most tests first change a listing in the backend's store. They then open the inventory,
 * filter it by state, tap the first row and follow the started intent to the detail screen.
 * Expected values are computed from the store through sellerListings rather than fixed, and the
 * inventory controller is kept in a field so later steps can pause and resume it.
 */
package com.zenbetra.android.inventory;

import static com.zenbetra.android.testing.Backend.waitUntil;
import static com.zenbetra.android.testing.Screens.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.testing.Screens;
import com.zenbetra.android.ui.activity.ContactUsActivity;
import com.zenbetra.android.ui.activity.EditPhotoActivity;
import com.zenbetra.android.ui.activity.InventoryVehicleDetailActivity;
import com.zenbetra.android.update.createlisting.CreateListingActivity;
import com.zenbetra.android.update.myinventory.MyInventoryActivity;
import com.zenbetra.android.update.photoupload.PhotoUploadService;
import com.zenbetra.stub.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The seller's inventory: listings by state and their statistics; one listing's status, photos and edit form. */
@RunWith(RobolectricTestRunner.class)
public class MyInventoryTest {

    /**
     * Used as spinner positions by chooseState and getItemAtPosition, so each value must match
     * where the screen places that state. The gaps between the values mean other states sit
     * between them.
     */
    private static final int ALL = 0, ACTIVE = 1, INACTIVE = 2, SOLD = 4, REJECTED = 8;

    @Rule
    public Backend backend = new Backend();

    private Country country;
    /**
     * The backend's store. Tests edit its listings in place before opening screens and afterwards
     * assert on those same objects.
     */
    private Store store;

    @Before
    public void setUp() {
        country = backend.selectCountry("ph");
        store = backend.server.getStore();
    }

    private void signInSeller() {
        Backend.signIn(country, "seller@example.com", "seller123");
    }

    /**
     * Set by openInventory and read by spinner, list and the tests. It is null until openInventory
     * runs, so every helper that uses it needs that call first.
     */
    private ActivityController<MyInventoryActivity> inventory;

    private void openInventory() {
        inventory = Robolectric.buildActivity(MyInventoryActivity.class).setup();
        // An enabled spinner is taken as the sign that the inventory has loaded its listings.
        waitUntil(() -> spinner().isEnabled());
    }

    private Spinner spinner() {
        return inventory.get().findViewById(R.id.stateSpinner);
    }

    private RecyclerView list() {
        return inventory.get().findViewById(R.id.recyclerView);
    }

    private void chooseState(int position) {
        spinner().setSelection(position);
        // The condition already holds, so the filter's reload is seen only if waitUntil lets
        // pending work run before it checks.
        waitUntil(() -> true);
    }

    private List<Store.Listing> sellerListings(String status) {
        List<Store.Listing> listings = new ArrayList<>();
        for (Store.Listing l : store.getListings()) {
            // A null status matches every listing of the seller. Ownership is matched against the
            // signed-in seller's address; for example, sellerListings(null) gives the count shown
            // in the All label.
            if ("seller@example.com".equals(l.owner) && (status == null || status.equals(l.status))) {
                listings.add(l);
            }
        }
        return listings;
    }

    /** The seller's inactive listing (given the status), opened from the inventory filtered to the state. */
    private InventoryVehicleDetailActivity openInactiveListing(String status, int state) {
        // The status is changed before sign-in, so the inventory loads the listing already
        // changed. The seed must hold at least one inactive listing of the seller, or get(0)
        // throws.
        Store.Listing listing = sellerListings("inactive").get(0);
        listing.status = status;
        signInSeller();
        openInventory();
        chooseState(state);
        // Tapping row 0 assumes that the chosen state lists this listing first.
        list().getChildAt(0).performClick();
        InventoryVehicleDetailActivity detail = follow(inventory.get(), InventoryVehicleDetailActivity.class);
        assertTrue(visibleTexts(detail).contains(listing.name));
        return detail;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Peeking waits without removing the intent. The next call then takes the intent off the
        // queue, so later checks see only newer intents.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void theInventoryListsTheSellersListingsFilteredByTheChosenState() {
        signInSeller();
        openInventory();

        // The labels carry counts taken from the backend. For example, three listings of the
        // seller would read All (3).
        assertEquals("All (" + sellerListings(null).size() + ")", spinner().getItemAtPosition(ALL).toString());
        assertEquals("Active (" + sellerListings("active").size() + ")", spinner().getItemAtPosition(ACTIVE).toString());
        assertEquals(sellerListings(null).size(), list().getAdapter().getItemCount());

        chooseState(SOLD);
        Store.Listing sold = sellerListings("sold").get(0);
        // Exactly one sold listing is expected, so the sold listing taken from the store is the
        // row shown.
        assertEquals(1, list().getAdapter().getItemCount());
        List<String> row = visibleTexts(list().getChildAt(0));
        assertTrue(row.toString(), row.contains(sold.name) && row.contains("Sold"));
    }

    @Test
    public void changingAListingsStatusReachesTheStubAndTheList() {
        Store.Listing listing = sellerListings("inactive").get(0);
        InventoryVehicleDetailActivity detail = openInactiveListing("inactive", INACTIVE);
        // An inactive listing hides the support contact. The rejected-listing test shows that a
        // rejected listing offers it.
        assertFalse(detail.findViewById(R.id.customer_support_layout).isShown());

        detail.findViewById(R.id.status_value).performClick();
        waitUntil(() -> true);
        DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("status_dialog");
        // The status choices are a ListView, the first child of the dialog's custom container.
        ListView statuses = (ListView) ((ViewGroup) dialog.getDialog().findViewById(R.id.custom)).getChildAt(0);
        assertEquals("Activate", visibleTexts(statuses.getChildAt(0)).get(0));
        // Choosing Activate updates the listing in the backend and closes the detail screen. Both
        // results are awaited below.
        statuses.performItemClick(statuses.getChildAt(0), 0, 0);

        waitUntil(detail::isFinishing);
        assertEquals("active", listing.status);

        // Pausing and resuming makes the inventory reload. With the Inactive filter still chosen,
        // the list empties, and the label of a state with no listings carries no count.
        inventory.pause().resume();
        waitUntil(() -> list().getAdapter().getItemCount() == 0);
        assertEquals("Inactive", spinner().getItemAtPosition(INACTIVE).toString());
        assertEquals("Active (" + sellerListings("active").size() + ")", spinner().getItemAtPosition(ACTIVE).toString());
    }

    @Test
    public void savingThePhotosRemovesTheTappedOneAndUploadsTheAddedOneInTheStub() throws IOException {
        Store.Listing listing = sellerListings("inactive").get(0);
        // Three extra images with ids 9001 to 9003 bring the listing to the four photos the grid
        // below expects. Their URLs point at the backend's own base URL.
        for (long id = 9001; id <= 9003; id++) {
            Store.Image image = new Store.Image();
            image.id = id;
            image.url = backend.server.getBaseUrl() + "images/extra-" + id + ".png";
            listing.images.add(image);
        }
        Store.Image first = listing.images.get(0);
        InventoryVehicleDetailActivity detail = openInactiveListing("inactive", INACTIVE);
        detail.findViewById(R.id.edit_photo).performClick();
        EditPhotoActivity photos = follow(detail, EditPhotoActivity.class);

        // Four photos and an empty slot: tapping a photo takes it out, the empty slot takes a new one.
        GridView grid = photos.findViewById(R.id.grid_gallery);
        // getView builds a fresh cell from the adapter. Tapping photo 0 removes it, and that
        // removal alone leaves Save disabled.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_card_view).performClick();
        View save = photos.findViewById(R.id.continue_to_contact_details_button);
        assertFalse(save.isEnabled());
        // After the removal, position 3 is the empty slot, which opens the photo source chooser.
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.image_card_view).performClick();
        pickFromGallery(photos);
        assertTrue(save.isEnabled());
        save.performClick();
        assertEquals(999, shadowOf(photos).getResultCode());

        Application app = RuntimeEnvironment.getApplication();
        // On each pass, any upload intent that has been started is handed to PhotoUploadService
        // and run. The loop stops once the backend has dropped the first photo and holds four
        // again: the three left plus the upload.
        waitUntil(() -> {
            Intent upload = shadowOf(app).getNextStartedService();
            if (upload != null) {
                Robolectric.buildIntentService(PhotoUploadService.class, upload).create().handleIntent();
            }
            return !listing.images.contains(first) && listing.images.size() == 4;
        });
        // The new photo comes last in the listing and carries the URL of the backend's first
        // recorded upload.
        assertEquals(store.getUploads().get(0).url, listing.images.get(3).url);
    }

    /** Chooses the gallery in the photo source dialog; Matisse's picker hands the choice to the system's picker. */
    private void pickFromGallery(EditPhotoActivity photos) throws IOException {
        waitUntil(() -> true);
        DialogFragment chooser = (DialogFragment) photos.getSupportFragmentManager().findFragmentByTag("mediaChooser");
        ((AlertDialog) chooser.getDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.PermissionsRequest request = shadowOf(photos).getLastRequestedPermission();
        // Grants the permission the screen has just asked for, so that it goes on to start the
        // picker.
        photos.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(photos).getNextStartedActivityForResult().intent;
        // Answers the picker with one photo, built by Screens.pickPhotos from the picker's intent.
        shadowOf(photos).receiveResult(picker, Activity.RESULT_OK, Screens.pickPhotos(picker, 1));
        waitUntil(() -> true);
    }

    @Test
    public void editOpensTheFormFilledWithTheListingsValues() {
        Store.Listing listing = sellerListings("inactive").get(0);
        InventoryVehicleDetailActivity detail = openInactiveListing("inactive", INACTIVE);

        detail.findViewById(R.id.edit_price).performClick();
        CreateListingActivity form = follow(detail, CreateListingActivity.class);
        // The first step shows the year, brand and model the listing's name is made of.
        waitUntil(() -> visibleTexts(form).containsAll(Arrays.asList(listing.name.split(" "))));
        Intent intent = form.getIntent();
        assertEquals(listing.sku, intent.getStringExtra("sku"));
        assertTrue(intent.getBooleanExtra("edit_existing_listing", false));
        // The price reaches the form as a typed reply named original_price, written as a plain
        // number string.
        assertEquals(String.valueOf(listing.price), replies(intent).get("original_price"));
    }

    /** The typed replies of the form's fields that the intent carries, by field name. */
    private static Map<String, String> replies(Intent form) {
        Map<String, String> replies = new HashMap<>();
        // Only these three page lists are read. A key missing from the intent gives null and stops
        // the loop, so each list must be present.
        for (String page : new String[]{"firstPageItemList", "thirdPageItemList", "fourthPageItemList"}) {
            for (Object item : form.getParcelableArrayListExtra(page)) {
                // If a field name appears on two pages, the reply from the later page is kept.
                replies.put(((VehicleConfigItem) item).getName(), ((VehicleConfigItem) item).getTypedReply());
            }
        }
        return replies;
    }

    @Test
    public void anEditThatChangesThePriceKeepsTheSellersDescription() {
        Store.Listing listing = sellerListings("inactive").get(0);
        // Repeating the first image brings the listing up to four photos, so the photo step can be
        // passed without changes.
        for (int i = 0; i < 3; i++) {
            listing.images.add(listing.images.get(0));
        }
        Store.Address address = new Store.Address();
        address.id = 9001;
        address.placeId = "place-9001|1";
        // A saved address of the seller is linked to the listing by its id, so the contact step
        // has an address to show.
        store.getUser("seller@example.com").addresses.add(address);
        listing.addressId = address.id;
        InventoryVehicleDetailActivity detail = openInactiveListing("inactive", INACTIVE);
        detail.findViewById(R.id.edit_price).performClick();
        CreateListingActivity form = follow(detail, CreateListingActivity.class);

        waitUntil(() -> true);
        RecyclerView rows = form.findViewById(R.id.recycler_view);
        // Rows are bound only once they are scrolled into view. Each row is therefore scrolled to,
        // and pending work is given a turn, before its holder is read.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            waitUntil(() -> true);
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (visibleTexts(row).contains("Price")) {
                // The price field is found by its row's label and focused before the new value is
                // typed in.
                row.findViewById(R.id.value_edit_text).requestFocus();
                ((TextView) row.findViewById(R.id.value_edit_text)).setText("149000000");
            }
        }
        // vehicle, photos, contact, description: each step's continue button
        for (int id : new int[]{R.id.continueButton, R.id.continue_to_contact_details_button, R.id.continueButton, R.id.continueButton}) {
            // Each step appears only after the previous step's button has been tapped, so every
            // button is awaited until it is shown.
            waitUntil(() -> form.findViewById(id) != null && form.findViewById(id).isShown());
            form.findViewById(id).performClick();
        }
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        // The review screen's intent carries the replies: the new price must be there and the
        // description must be unchanged.
        Map<String, String> review = replies(shadowOf(form).getNextStartedActivity());
        assertEquals("149000000", review.get("original_price"));
        assertEquals(listing.description, review.get("description"));
    }

    @Test
    public void aRejectedListingShowsWhyAndOffersCustomerService() {
        // The reason is set before opening, so the detail screen reads it from the backend.
        sellerListings("inactive").get(0).rejectionReason = "The photos do not show the vehicle.";
        InventoryVehicleDetailActivity detail = openInactiveListing("rejected", REJECTED);

        // The screen puts "Reason : " in front of the backend's text.
        assertEquals("Reason : The photos do not show the vehicle.",
                ((TextView) detail.findViewById(R.id.status_description_value)).getText().toString());
        detail.findViewById(R.id.customer_support_layout).performClick();
        assertEquals(ContactUsActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutTheScreenSaysSoAndCloses() {
        // No one is signed in for this test.
        MyInventoryActivity activity = Robolectric.buildActivity(MyInventoryActivity.class).setup().get();
        waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.STRING_NO_LONGER_LOGGED_IN), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStatsTabShowsEachListingsViewsAndLeads() {
        signInSeller();
        openInventory();
        chooseState(ACTIVE);
        String title = ((TextView) list().getChildAt(0).findViewById(R.id.tv_listing_title)).getText().toString();
        // The listing is picked by the row's title, so no particular row order is assumed.
        Store.Listing listing = sellerListings("active").stream().filter(l -> l.name.equals(title)).findFirst().get();
        // A visitor who left no number: counted with the listing's named leads, not listed with them.
        Store.Lead anonymous = new Store.Lead();
        anonymous.type = "phone";
        anonymous.sku = listing.sku;
        anonymous.createdAt = new Date();
        store.getLeads().add(anonymous);
        // Counts every lead of the listing in the backend, the anonymous one included. For
        // example, two named leads plus this one would show 3.
        long leads = store.getLeads().stream().filter(lead -> lead.sku.equals(listing.sku)).count();

        ((TabLayout) inventory.get().findViewById(R.id.inventory_tabs)).getTabAt(1).select();
        // The stats tab fills the same RecyclerView with rows that have tv_list_views, so this
        // wait holds until those rows replace the listing rows.
        waitUntil(() -> list().getChildCount() > 0 && list().getChildAt(0).findViewById(R.id.tv_list_views) != null);

        View row = list().getChildAt(0);
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_listing_title)).getText().toString());
        assertEquals(String.valueOf(listing.listViews), ((TextView) row.findViewById(R.id.tv_list_views)).getText().toString());
        assertEquals(String.valueOf(listing.pageViews), ((TextView) row.findViewById(R.id.tv_page_views)).getText().toString());
        assertEquals(String.valueOf(leads), ((TextView) row.findViewById(R.id.tv_leads_count)).getText().toString());
    }
}
