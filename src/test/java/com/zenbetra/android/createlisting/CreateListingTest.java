/*
 * Walks CreateListingActivity's four steps against the backend replacement and checks what reaches
 * the review intent: details, photos, contact and description. Each step is a fragment in
 * contentFrame; current returns it, and view waits until the wanted view exists in it, so helpers
 * can act right after a step change. choose waits for the latest dialog's list to fill before
 * clicking. The photo picker and the address form answer through returnFrom, which stops the form
 * while their result arrives. idle runs the main looper after each action so that assertions see
 * the handled click.
 */
package com.zenbetra.android.createlisting;

import static com.zenbetra.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;
import com.zenbetra.android.data.db.entity.AccountAddress;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.testing.Screens;
import com.zenbetra.android.update.address.AddressActivity;
import com.zenbetra.android.update.createlisting.CreateListingActivity;
import com.zenbetra.android.update.createlisting.CreateListingFirstScreenFragment;
import com.zenbetra.android.update.createlisting.CreateListingFourthScreenFragment;
import com.zenbetra.android.update.createlisting.CreateListingPublishActivity;
import com.zenbetra.android.update.createlisting.CreateListingThirdScreenFragment;
import com.zenbetra.stub.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

/** Creating a listing: the four-step form against the backend replacement, up to the review. */
@RunWith(RobolectricTestRunner.class)
public class CreateListingTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Kept to drive the activity's lifecycle: returnFrom stops and restarts it, and the draft test
     * destroys it.
     */
    private ActivityController<CreateListingActivity> controller;
    private CreateListingActivity activity;

    @Test
    public void fillingTheFourStepsReachesTheReviewWithTheirValues() throws Exception {
        Store.User seller = backend.server.getStore().getUser("seller@example.com");
        // The seller gets a stored address made default before the form opens, so the contact step
        // can list it.
        Store.Address address = new Store.Address();
        address.id = 9001;
        address.placeId = "place-9001|1";
        address.formattedAddress = "Jl. Sudirman 1, Jakarta";
        seller.addresses.add(address);
        seller.defaultAddressId = address.id;
        open();

        fillFirstStep();
        addPhotos(4);
        signInInPlaceOfTheContactStep();
        // Waits for the contact step, reached by signing in, to list the seller's default address.
        waitUntil(() -> hasText(view(R.id.addressesView), "Jl. Sudirman 1, Jakarta"));
        type(input(R.id.name), "Sari P.");
        type(input(R.id.phone), "081211112222");
        click(R.id.continueButton);
        // the description is written by the server from the first step
        waitUntil(() -> current() instanceof CreateListingFourthScreenFragment && find(current().getView(),
                v -> v instanceof EditText && ((EditText) v).getText().toString().startsWith("2019 Toyota Avanza.")) != null);
        click(R.id.continueButton);

        // The last continue starts the publish review screen; its extras hold every step's fields.
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateListingPublishActivity.class.getName(), review.getComponent().getClassName());
        Map<String, VehicleConfigItem> form = items(review.getExtras());
        assertEquals("Toyota", form.get("brand").getTypedReply());
        assertEquals("Avanza", form.get("brand_model").getTypedReply());
        assertEquals("2019", form.get("year_built").getTypedReply());
        assertEquals("Used", form.get("condition").getTypedReply());
        assertEquals("42000", form.get("mileage").getTypedReply());
        assertEquals("Sari P.", form.get("item_contact_name").getTypedReply());
        assertEquals("081211112222", form.get("item_contact_mobile").getTypedReply());
        // The chosen address id is the stored address's id, 9001.
        assertEquals(9001, form.get("fk_customer_address").getChosenId());
        // The four photos added earlier travel in the separate imageList, not in the field lists.
        assertEquals(4, review.getExtras().getParcelableArrayList("imageList").size());
    }

    @Test
    public void anEmptyRequiredFieldKeepsTheStepAndShowsItsError() {
        open();
        clickRow("Brand");
        choose("Toyota");
        choose("Avanza");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        click(R.id.continueButton); // no year

        // The continue was refused: the first step is still current, and the Year row shows its
        // missing-value error.
        assertTrue(current() instanceof CreateListingFirstScreenFragment);
        TextView error = (TextView) row("Year").findViewById(R.id.missing_attribute_dropdown);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.STRING_ERROR_MISSING_ATTRIBUTE), error.getText().toString());
    }

    @Test
    public void theContactStepWantsANameAndAnAddressAddedInPlace() throws Exception {
        open();
        fillFirstStep();
        addPhotos(4);
        signInInPlaceOfTheContactStep();
        // Clearing the name makes continue set an error on the input itself and keep the contact
        // step.
        type(input(R.id.name), "");
        click(R.id.continueButton);
        assertEquals(activity.getString(R.string.STRING_ERROR_MISSING_ATTRIBUTE), String.valueOf(input(R.id.name).getError()));
        assertTrue(current() instanceof CreateListingThirdScreenFragment);

        // the seller has no address yet: going on opens the address form, whose new address is chosen
        type(input(R.id.name), "Sari");
        click(R.id.continueButton);
        // The seller has no address, so continue started AddressActivity for a result instead of
        // moving on.
        ShadowActivity.IntentForResult form = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), form.intent.getComponent().getClassName());
        AccountAddress added = new AccountAddress();
        added.updateWithRemoteId(9002L);
        added.setFormattedAddress("Jl. Asia Afrika 8, Bandung");
        returnFrom(form, new Intent().putExtra("newAddress", added));
        waitUntil(() -> hasText(view(R.id.addressesView), "Jl. Asia Afrika 8, Bandung"));
        click(R.id.continueButton);
        assertTrue(current() instanceof CreateListingFourthScreenFragment);
    }

    @Test
    public void theScoreRisesAsFieldsAreFilledAndSuggestsTheOthers() {
        open();
        assertEquals("0", score());
        clickRow("Brand");
        choose("Toyota");
        assertEquals("10", score()); // a required field counts 10
        choose("Avanza");
        choose("2019");
        // Brand, model and year are three required fields: 3 × 10 = 30.
        assertEquals("30", score());
        choose("Automatic");
        assertEquals("35", score()); // an optional one 5

        // Tapping the score shows the fields still open; Colour is listed, while the filled Brand
        // is not.
        activity.findViewById(R.id.list_score_layout).performClick();
        idle();
        assertTrue(hasText(current().getView(), "Colour"));
        assertTrue(!hasText(current().getView(), "Brand"));
        choose(current().getView(), "Colour"); // back on the first step, with the colours open
        choose("Red");
        // Colour is optional: 35 + 5 = 40.
        assertEquals("40", score());
        assertTrue(current() instanceof CreateListingFirstScreenFragment);
    }

    @Test
    public void aDraftSavedOnLeavingIsLoadedOnReturn() {
        open();
        clickRow("Brand");
        choose("Toyota");
        choose("Avanza");
        choose("2019");
        // Tearing the activity down through destroy is what saves the draft in this test;
        // restartProcess then drops the process state, and the reopened form must load the draft.
        controller.pause().stop().destroy();

        backend.restartProcess();
        open();
        assertTrue(hasText(row("Brand"), "Toyota"));
        assertTrue(hasText(row("Model"), "Avanza"));
        assertTrue(hasText(row("Year"), "2019"));
        assertEquals("30", score());
    }

    @Test
    public void goingBackKeepsTheValues() throws Exception {
        open();
        fillFirstStep();
        addPhotos(4);
        // Back from the photo step returns to the first step with its values still set.
        activity.onBackPressed();
        idle();

        assertTrue(hasText(row("Brand"), "Toyota"));
        assertEquals("42000", rowEdit("Mileage (km)").getText().toString());
        click(R.id.continueButton);
        // the photos are still there: nothing remains to be added
        TextView next = (TextView) view(R.id.continue_to_contact_details_text);
        // With the photos kept, the photo step's button shows the plain continue label.
        assertEquals(activity.getString(R.string.STRING_CONTINUE_LABEL), next.getText().toString());
    }

    // Driving the screens

    private void open() {
        // Selected on every open, including the one after restartProcess.
        backend.selectCountry("ph");
        controller = Robolectric.buildActivity(CreateListingActivity.class).setup();
        activity = controller.get();
        // The first step's fragment and its view appear after setup; helpers need the view to
        // exist.
        waitUntil(() -> current() != null && current().getView() != null);
    }

    /** Not signed in, the seller signs in on the screen that stands in for the contact step. */
    private void signInInPlaceOfTheContactStep() {
        // Not signed in, the seller sees a sign-in form where the contact step would be.
        click(R.id.continue_to_contact_details_button);
        type((EditText) view(R.id.et_sign_in_email), "seller@example.com");
        type((EditText) view(R.id.et_sign_in_password), "seller123");
        click(R.id.b_sign_in_native);
        // Waits, through view, until signing in has brought up the contact step with its address
        // list.
        view(R.id.addressesView);
    }

    /** Brand, model and year open one after another, then transmission and condition. */
    private void fillFirstStep() {
        clickRow("Brand");
        choose("Toyota");
        choose("Avanza");
        choose("2019");
        choose("Automatic");
        choose("Used");
        type(rowEdit("Mileage (km)"), "42000");
        click(R.id.continueButton);
        // Waits for the photo step's gallery before returning.
        view(R.id.grid_gallery);
    }

    /** Picks new photos in the gallery: Matisse's picker hands the choice to the system's picker. */
    private void addPhotos(int count) throws Exception {
        GridView grid = (GridView) view(R.id.grid_gallery);
        // A fresh view for position 0 is taken from the adapter and its card clicked; the
        // adapter's click handling opens the source dialog.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_card_view).performClick();
        idle();
        choose(activity.getString(R.string.STRING_CHOOSE_FROM_GALLERY));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A single grant result, matching a request for one permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Screens.pickPhotos builds the picker's answer for count photos from the picker's own
        // intent.
        returnFrom(picker, Screens.pickPhotos(picker.intent, count));
    }

    /** The screen opened for a result answers while the form waits behind it. */
    private void returnFrom(ShadowActivity.IntentForResult started, Intent result) {
        // Stopped before the result and started again after it, the form goes through the order
        // the system uses when a screen opened for a result closes.
        controller.pause().stop();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        controller.start().resume();
        idle();
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    private View view(int id) {
        // Polls until the current step's view holds the id, so a click that changes the step can
        // be followed at once.
        waitUntil(() -> current() != null && current().getView() != null && current().getView().findViewById(id) != null);
        return current().getView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    /** The text input of one of the contact step's fields. */
    private EditText input(int id) {
        // Each contact field is a container whose first child is the EditText.
        return (EditText) ((ViewGroup) view(id)).getChildAt(0);
    }

    private static void type(EditText field, String text) {
        // Focus comes first, then the text, then an idle, so that handlers reacting to focus or
        // text changes have run.
        field.requestFocus();
        field.setText(text);
        idle();
    }

    private String score() {
        return ((TextView) activity.findViewById(R.id.list_score)).getText().toString();
    }

    /** The first step's row with the label, scrolled into view. */
    private View row(String label) {
        // Only bound rows have view holders, so each position is scrolled into view and idled
        // before its holder is looked up.
        RecyclerView list = (RecyclerView) view(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && hasText(holder.itemView, label)) {
                return holder.itemView;
            }
        }
        // Reached when no row's text equals the label.
        throw new AssertionError("no row " + label);
    }

    private void clickRow(String label) {
        row(label).performClick();
        idle();
    }

    private EditText rowEdit(String label) {
        return (EditText) row(label).findViewById(R.id.value_edit_text);
    }

    /** Clicks the entry with the text in the dialog shown last. */
    private static void choose(String text) {
        // the list fills once the dialog's data has arrived
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof AbsListView
                        && ((AbsListView) v).getAdapter() != null && !((AbsListView) v).getAdapter().isEmpty()) != null);
        choose(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Clicks the entry with the text in the list (or list of groups) within the view. */
    private static void choose(View content, String text) {
        AbsListView list = (AbsListView) find(content, v -> v instanceof AbsListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entry views are built from the adapter, not taken from the screen, so entries
            // outside the visible area are found too.
            View entry = list.getAdapter().getView(i, null, list);
            if (hasText(entry, text)) {
                // performItemClick passes the adapter's id, as a real tap on the list would.
                list.performItemClick(entry, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    private static boolean hasText(View view, String text) {
        return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())) != null;
    }

    /** The first visible view, this one or within it, that matches. */
    private static View find(View view, Predicate<View> match) {
        // A hidden view ends its branch with null, and its children are never searched; a visible
        // match is returned as it is.
        if (view.getVisibility() != View.VISIBLE || match.test(view)) {
            return view.getVisibility() == View.VISIBLE ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The form's fields of all steps in the bundle, by name. */
    private static Map<String, VehicleConfigItem> items(Bundle form) {
        Map<String, VehicleConfigItem> items = new HashMap<>();
        // Only the first, third and fourth steps' lists are merged; a name repeated on a later
        // page replaces the earlier entry.
        for (String page : new String[]{"firstPageItemList", "thirdPageItemList", "fourthPageItemList"}) {
            ArrayList<VehicleConfigItem> pageItems = form.getParcelableArrayList(page);
            for (VehicleConfigItem item : pageItems) {
                items.put(item.getName(), item);
            }
        }
        return items;
    }

    private static void idle() {
        // Runs everything queued on the main looper, so clicks and posted callbacks have finished
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
