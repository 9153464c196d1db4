/*
 * Gives each drawer entry a stable numeric id, a title string resource, the activity it launches
 * and whether it needs a signed-in account. Callers pass the id in the EXTRA_NAV_ID extra and look
 * the entry up again with fromId. getFragment offers content to embed instead of launching the
 * screen, and only LEADS has such content.
 */
package com.zenbetra.android.ui.view.navigation;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.zenbetra.android.R;
import com.zenbetra.android.ui.activity.ContactUsActivity;
import com.zenbetra.android.ui.activity.ParkedVehiclesActivity;
import com.zenbetra.android.ui.activity.SavedSearchesActivity;
import com.zenbetra.android.ui.activity.SignInActivity;
import com.zenbetra.android.update.createlisting.CreateListingActivity;
import com.zenbetra.android.update.homepage.HomePageActivity;
import com.zenbetra.android.update.leads.LeadsActivity;
import com.zenbetra.android.update.leads.LeadsFragment;
import com.zenbetra.android.update.myinventory.MyInventoryActivity;

/**
 * The items of the navigation drawer, each with the screen it opens. A screen opened for an item
 * gets the item's id as the int extra "navId", so its drawer shows that item as selected.
 */
public final class NavigationItems {

    /**
     * Key of the int extra that carries an Item id; an id that matches no entry makes fromId
     * return null.
     */
    public static final String EXTRA_NAV_ID = "navId";

    private NavigationItems() {
    }

    /**
     * Declaration order is not id order (SAVED_SEARCHES is fifth but has id 8), so ordering by
     * ordinal differs from ordering by id.
     */
    public enum Item {
        HOME(1, R.string.STRING_NAV_HOME_LABEL, HomePageActivity.class, false),
        INVENTORY(2, R.string.STRING_NAV_INVENTORY_LABEL, MyInventoryActivity.class, true),
        LEADS(3, R.string.STRING_TITLE_LEADS, LeadsActivity.class, true),
        FAVORITES(4, R.string.STRING_NAV_PARKED_LABEL, ParkedVehiclesActivity.class, true),
        SAVED_SEARCHES(8, R.string.STRING_NAV_SAVED_LABEL, SavedSearchesActivity.class, true),
        SIGN_UP_OR_LOGIN(5, R.string.STRING_NAV_LOGIN_LABEL, SignInActivity.class, false),
        CONTACT_US(6, R.string.STRING_SETTINGS_CONTACT_US_LABEL, ContactUsActivity.class, false),
        SELL_CAR(7, R.string.STRING_SELL_YOUR_VEHICLE, CreateListingActivity.class, false);

        /**
         * Ids are distinct across the constants; fromId returns the first match, so a repeated id
         * would hide the later constant.
         */
        private final int id;
        private final int titleResId;
        private final Class<? extends Activity> screen;
        private final boolean needsAccount;

        Item(int id, int titleResId, Class<? extends Activity> screen, boolean needsAccount) {
            this.id = id;
            this.titleResId = titleResId;
            this.screen = screen;
            this.needsAccount = needsAccount;
        }

        /**
         * Never 0, which the drawer reads as "no item".
         */
        public int getId() {
            return id;
        }

        public int getTitleResId() {
            return titleResId;
        }

        /**
         * The activity the item opens.
         */
        public Class<? extends Activity> getScreen() {
            return screen;
        }

        /**
         * Whether the item's screen shows a user's own data, so that sign-in comes first.
         */
        public boolean needsAccount() {
            return needsAccount;
        }

        /**
         * A new instance of the fragment that shows the item's content inside a hosting screen;
         * null for items that are screens of their own.
         */
        public Fragment getFragment() {
            // Creates a new fragment on every call, so a caller must keep the instance it adds
            // rather than call again.
            return this == LEADS ? new LeadsFragment() : null;
        }

        /**
         * The item with the given id, or null.
         */
        public static Item fromId(long id) {
            // Linear scan over values(), which copies the constant array on each call. The int id
            // widens to long for the comparison, so 3L finds LEADS.
            for (Item item : values()) {
                if (item.id == id) {
                    return item;
                }
            }
            return null;
        }
    }
}
