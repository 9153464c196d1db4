package com.zenbetra.android.ui.view.navigation;

import android.support.v4.app.Fragment;

import com.zenbetra.android.R;

/**
 * The items of the navigation drawer, each with the screen it opens. A screen opened for an item
 * gets the item's id as the int extra "navId", so its drawer shows that item as selected.
 *
 * Screens and fragments are named here by class name, the one place that maps items to them:
 * the drawer is part of every screen's base class and must not depend on the screens it opens.
 */
public final class NavigationItems {

    public static final String EXTRA_NAV_ID = "navId";

    /**
     * Opened instead of an item's screen when the item needs an account and no user is logged in.
     */
    public static final String SIGN_IN_SCREEN = "com.zenbetra.android.ui.activity.SignInActivity";

    /**
     * Opened for SIGN_UP_OR_LOGIN while a user is logged in; it reads the account from the
     * parcelable extra "account".
     */
    public static final String MY_ACCOUNT_SCREEN = "com.zenbetra.android.update.myaccount.MyAccountActivity";

    private NavigationItems() {
    }

    public enum Item {
        HOME(1, R.string.STRING_NAV_HOME_LABEL,
                "com.zenbetra.android.update.homepage.HomePageActivity", false, null),
        INVENTORY(2, R.string.STRING_NAV_INVENTORY_LABEL,
                "com.zenbetra.android.update.myinventory.MyInventoryActivity", true, null),
        LEADS(3, R.string.STRING_TITLE_LEADS,
                "com.zenbetra.android.update.leads.LeadsActivity", true,
                "com.zenbetra.android.update.leads.LeadsFragment"),
        FAVORITES(4, R.string.STRING_NAV_PARKED_LABEL,
                "com.zenbetra.android.ui.activity.ParkedVehiclesActivity", true, null),
        SIGN_UP_OR_LOGIN(5, R.string.STRING_NAV_LOGIN_LABEL, SIGN_IN_SCREEN, false, null),
        CONTACT_US(6, R.string.STRING_SETTINGS_CONTACT_US_LABEL,
                "com.zenbetra.android.ui.activity.ContactUsActivity", false, null),
        SELL_CAR(7, R.string.STRING_SELL_YOUR_VEHICLE,
                "com.zenbetra.android.update.createlisting.CreateListingActivity", false, null);

        private final int id;
        private final int titleResId;
        private final String screenClassName;
        private final boolean needsAccount;
        private final String fragmentClassName;

        Item(int id, int titleResId, String screenClassName, boolean needsAccount, String fragmentClassName) {
            this.id = id;
            this.titleResId = titleResId;
            this.screenClassName = screenClassName;
            this.needsAccount = needsAccount;
            this.fragmentClassName = fragmentClassName;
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
        public String getScreenClassName() {
            return screenClassName;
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
            if (fragmentClassName == null) {
                return null;
            }
            try {
                return (Fragment) Class.forName(fragmentClassName).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + fragmentClassName, e);
            }
        }

        /**
         * The item with the given id, or null.
         */
        public static Item fromId(long id) {
            for (Item item : values()) {
                if (item.id == id) {
                    return item;
                }
            }
            return null;
        }
    }
}
