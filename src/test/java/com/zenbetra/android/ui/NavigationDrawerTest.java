/*
 * Builds real screens under Robolectric and presses drawer items through the screen's own click
 * handler, then reads the activity that was started from the shadow. The first test runs signed
 * out and the second signs in first, so the same items open the sign-in screen or the user's own
 * screens. tap empties the queue of started activities before each press, so every check sees only
 * the intent that item produced.
 */
package com.zenbetra.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.ui.activity.BaseActionBarActivity2;
import com.zenbetra.android.ui.activity.ContactUsActivity;
import com.zenbetra.android.ui.activity.ParkedVehiclesActivity;
import com.zenbetra.android.ui.activity.SignInActivity;
import com.zenbetra.android.ui.view.navigation.NavigationItems.Item;
import com.zenbetra.android.update.createlisting.CreateListingActivity;
import com.zenbetra.android.update.homepage.HomePageActivity;
import com.zenbetra.android.update.leads.LeadsActivity;
import com.zenbetra.android.update.myaccount.MyAccountActivity;
import com.zenbetra.android.update.myinventory.MyInventoryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The navigation drawer: each item opens its screen, sign-in first for a user's own data. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    /**
     * A JUnit rule wraps each test; both tests pick a country on it before building a screen.
     */
    @Rule
    public Backend backend = new Backend();

    /** Taps the item as the drawer does and returns the screen it started (null for none). */
    private static Intent tap(BaseActionBarActivity2 screen, Item item) {
        // Popping until null empties Robolectric's queue of started activities; otherwise an
        // intent started earlier would reach the check below.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // drops what the screen opened by itself
        }
        // Passes a bare drawer item that carries only the identifier; the handler must return
        // false and so must not consume the click.
        assertFalse(screen.onDrawerItemClick(null, 0, new PrimaryDrawerItem().withIdentifier(item.getId())));
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            // Every screen opened from the drawer must carry the item's id as the navId extra.
            assertEquals(item.getId(), next.getIntExtra("navId", 0));
        }
        return next;
    }

    private static Class<?> screenOf(Intent intent) throws ClassNotFoundException {
        // Maps the started component to its class so it can be compared with activity classes; a
        // null intent throws NullPointerException here, so use it only on taps that start
        // something.
        return Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void itemsOpenTheirScreensAndSignInComesFirstForOwnData() throws Exception {
        backend.selectCountry("ph");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();

        // Home pressed on the home screen starts nothing.
        assertNull(tap(home, Item.HOME));
        assertEquals(ContactUsActivity.class, screenOf(tap(home, Item.CONTACT_US)));
        assertEquals(CreateListingActivity.class, screenOf(tap(home, Item.SELL_CAR)));
        // Every item showing a user's own data, and the account item, sends a signed-out user to
        // sign-in; the item's name labels a failure.
        for (Item item : new Item[]{Item.INVENTORY, Item.LEADS, Item.FAVORITES, Item.SAVED_SEARCHES, Item.SIGN_UP_OR_LOGIN}) {
            assertEquals(item.name(), SignInActivity.class, screenOf(tap(home, item)));
        }

        // The navId extra tells the new screen which item it belongs to, so tapping that same item
        // there starts nothing.
        Intent contactUs = new Intent().putExtra("navId", Item.CONTACT_US.getId());
        ContactUsActivity other = Robolectric.buildActivity(ContactUsActivity.class, contactUs).setup().get();
        assertNull(tap(other, Item.CONTACT_US));
        Intent backHome = tap(other, Item.HOME);
        assertEquals(HomePageActivity.class, screenOf(backHome));
        // Home from another screen must clear the screens above an existing home screen instead of
        // stacking a second one.
        assertTrue((backHome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void signedInTheItemsOpenTheUsersScreens() throws Exception {
        Country country = backend.selectCountry("ph");
        // Signed in before the home screen is built, so the screen starts with the user already
        // known.
        Backend.signIn(country, "seller@example.com", "seller123");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();

        assertEquals(MyInventoryActivity.class, screenOf(tap(home, Item.INVENTORY)));
        assertEquals(LeadsActivity.class, screenOf(tap(home, Item.LEADS)));
        assertEquals(ParkedVehiclesActivity.class, screenOf(tap(home, Item.FAVORITES)));
        Intent account = tap(home, Item.SIGN_UP_OR_LOGIN);
        assertEquals(MyAccountActivity.class, screenOf(account));
        // the account screen finishes at once without the account it shows
        Activity opened = Robolectric.buildActivity(MyAccountActivity.class, account).setup().get();
        // The drawer's intent must carry the account as a parcelable extra, and with it the screen
        // is still running after setup.
        assertNotNull(account.getParcelableExtra("account"));
        assertFalse(opened.isFinishing());
    }
}
