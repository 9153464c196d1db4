/*
 * Signs a demo user in and reaches the account screen through the drawer's sign-in item, then
 * checks that edits reach the user record in the backend's store. The setup keeps that Store.User,
 * which later assertions read directly as the server updates it. click taps a view on any activity
 * and then idles the main looper. The address test goes through AddressActivity: it picks a region
 * and a city in tagged picker dialogs, submits, hands the result back to the account screen, marks
 * the new row as default and saves it.
 */
package com.zenbetra.android.account;

import static com.zenbetra.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.CityModel;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.ui.activity.ContactUsActivity;
import com.zenbetra.android.ui.view.navigation.NavigationItems.Item;
import com.zenbetra.android.update.address.AddressActivity;
import com.zenbetra.android.update.myaccount.MyAccountActivity;
import com.zenbetra.android.update.ui.AddressView;
import com.zenbetra.stub.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


/** The signed-in user's account screen: name and phones saved to the server, addresses added and made default. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * The server's own record, read after each save with no reload, so the assertions see what the
     * server wrote.
     */
    private Store.User user;
    private MyAccountActivity screen;

    @Before
    public void signInAndOpenTheAccount() {
        Country country = backend.selectCountry("ph");
        // Signing in happens before any activity is built, so the drawer click below already sees
        // a signed-in user.
        Backend.signIn(country, "demo@example.com", "secret123");
        user = backend.server.getStore().getUser("demo@example.com");

        // the drawer's sign-in item opens the account of a signed-in user
        ContactUsActivity other = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        other.onDrawerItemClick(null, 0, new PrimaryDrawerItem().withIdentifier(Item.SIGN_UP_OR_LOGIN.getId()));
        // The intent the drawer click started; building the account screen from it keeps whatever
        // extras the click put on it.
        Intent account = shadowOf(other).getNextStartedActivity();
        screen = Robolectric.buildActivity(MyAccountActivity.class, account).setup().get();
        // Runs whatever the account screen posted during setup before any test looks at its
        // fields.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savingTheFormUpdatesTheUserOnTheServer() {
        assertEquals("demo@example.com", field(R.id.email).getText().toString());
        assertFalse("the e-mail is shown, not edited", field(R.id.email).isEnabled());
        assertEquals("Demo Buyer", field(R.id.fullName).getText().toString());
        // The save bar stays hidden until something is edited, which is why it is shown after the
        // edits below.
        assertEquals(View.GONE, screen.findViewById(R.id.saveButtonView).getVisibility());

        field(R.id.fullName).setText("Dina Santos");
        // The office phone field is filled after tapping addPhoneButton.
        click(screen, R.id.addPhoneButton);
        field(R.id.officePhone).setText("0287654321");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.saveButtonView).getVisibility());
        click(screen, R.id.saveButton);
        // Saving is asynchronous; the test waits for the STRING_SAVED toast rather than for a
        // fixed time.
        waitUntil(() -> screen.getString(R.string.STRING_SAVED).equals(ShadowToast.getTextOfLatestToast()));

        // The single full-name field is split at the space: "Dina Santos" is stored as first name
        // "Dina" and last name "Santos".
        assertEquals("Dina", user.firstName);
        assertEquals("Santos", user.lastName);
        // The primary phone was not edited and keeps the demo user's stored number.
        assertEquals("081234567890", user.phone);
        assertEquals("0287654321", user.phoneOffice);
        // The signed-in session user is updated as well, not only the server's record.
        assertEquals("Dina", SessionManager.getInstance().getUser().getFirstName());
        assertEquals(View.GONE, screen.findViewById(R.id.saveButtonView).getVisibility());
    }

    @Test
    public void anInvalidPhoneIsRefusedOnTheScreen() {
        // "12-ab" holds a hyphen and letters, so the screen refuses it with STRING_INVALID_MOBILE
        // and keeps the save bar visible.
        field(R.id.primaryPhone).setText("12-ab");
        click(screen, R.id.saveButton);

        assertEquals(screen.getString(R.string.STRING_INVALID_MOBILE), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.saveButtonView).getVisibility());
        // A further idle gives any request that might have been sent time to run before checking
        // that the server still holds the old phone.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("081234567890", user.phone);
    }

    @Test
    public void aNewAddressIsStoredListedAndMadeDefault() {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyAddressesView).getVisibility());
        click(screen, R.id.addAddressButton);
        // The address form is started for a result; that result is delivered back further down
        // through receiveResult.
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), opened.intent.getComponent().getClassName());
        AddressActivity form = Robolectric.buildActivity(AddressActivity.class, opened.intent).setup().get();

        // the region picker lists the server's regions; choosing one opens its cities
        click(form, R.id.edit_region);
        // Tapping the region field shows countryRegionDialog; choosing a region shows cityDialog,
        // so the picks must come in this order.
        pick(form, "countryRegionDialog", "Jawa Barat");
        pick(form, "cityDialog", "Bandung");
        assertEquals("Bandung", ((TextView) form.findViewById(R.id.edit_city)).getText().toString());
        ((EditText) form.findViewById(R.id.edit_street_address)).setText("Jl. Asia Afrika 8");
        click(form, R.id.action_view_submit_address);
        waitUntil(form::isFinishing);

        assertEquals(1, user.addresses.size());
        Store.Address stored = user.addresses.get(0);
        assertEquals("Jl. Asia Afrika 8", stored.formattedAddress);
        // The city id is the number after the '|' in placeId; for "x|42" the substring is "42",
        // which parses to 42 and is looked up in CityModel.
        long city = Long.parseLong(stored.placeId.substring(stored.placeId.indexOf('|') + 1));
        assertEquals("Bandung", new CityModel(App.getContext()).getCity(city).getName());
        // Storing an address does not make it the default on the server.
        assertNull(user.defaultAddressId);

        // the saved address comes back to the account and is listed with its city and region
        shadowOf(screen).receiveResult(opened.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = screen.findViewById(R.id.addressesContainer);
        assertEquals(1, list.getChildCount());
        AddressView row = (AddressView) list.getChildAt(0);
        // Each row is numbered from 1 before the street text.
        assertEquals("1. Jl. Asia Afrika 8", ((TextView) row.findViewById(R.id.address_text)).getText().toString());
        assertEquals("Bandung, Jawa Barat", ((TextView) row.findViewById(R.id.address_location)).getText().toString());

        // choosing it as default only marks it; saving sends it
        row.findViewById(R.id.set_default_address_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Marking a default only changes the screen; the server's default stays null until the
        // save.
        assertNull(user.defaultAddressId);
        click(screen, R.id.saveButton);
        // Two separate waits: first for the server's default to match the stored address id, then
        // for the save bar to hide again.
        waitUntil(() -> Long.valueOf(stored.id).equals(user.defaultAddressId));
        waitUntil(() -> screen.findViewById(R.id.saveButtonView).getVisibility() == View.GONE);
        assertEquals(Long.valueOf(stored.id), SessionManager.getInstance().getUser().getDefaultAddressRemoteId());
    }

    /** Taps the row with the text in the picker dialog shown under the tag. */
    private static void pick(AddressActivity form, String tag, String text) {
        // The dialog has to be showing under this tag already; a click that opens it must come
        // before this call.
        DialogFragment dialog = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(tag);
        RecyclerView list = findList(dialog.getDialog().getWindow().getDecorView());
        // Without an explicit measure and layout the dialog's RecyclerView has no child rows to
        // search. The 1000 by 5000 area is large enough for the rows these picks need.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                // The row's simple_item_container takes the click, not the title text, and the
                // idle runs the selection before returning.
                row.findViewById(R.id.simple_item_container).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no laid-out row shows the text.
        throw new AssertionError(text + " not listed");
    }

    /**
     * Depth-first over the tree; returns the first RecyclerView found, or null when the tree has
     * none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
