/*
 * Defines the view and presenter of the listing flow's contact step. The presenter fills the
 * fields from stored replies or the signed-in user, writes each edit back into the step, loads the
 * stored addresses behind a progress indicator, and on validation has the view show field errors
 * or open the address screen.
 */
package com.zenbetra.android.update.createlisting;

import com.zenbetra.android.data.db.entity.AccountAddress;

import java.util.List;

/**
 * The contact step of the listing flow: the seller's name, phone, other phone and address.
 */
public interface CreateListingThirdScreenContract {

    interface CreateListingThirdScreenView {

        void showRequestFailed();

        void showNameError(FragmentItem errorItem);

        void clearNameError();

        void showPhoneError(FragmentItem errorItem);

        void clearPhoneError();

        void showAltPhoneError(FragmentItem errorItem);

        void clearAltPhoneError();

        void showAddressesProgress();

        void hideAddressesProgress();

        void setNameText(String fullName);

        void setPhoneText(String phoneNumber);

        void setAltPhoneText(String altPhoneNumber);

        /**
         * selectedIndex is -1 only when there is nothing to select, that is when the address list
         * is empty.
         */
        void showAddresses(List<AccountAddress> addresses, int selectedIndex);

        /**
         * Reached both from addNewAddress and from validate when no address is chosen.
         */
        void openAddressScreen();
    }

    interface CreateListingThirdScreenPresenter {

        /**
         * Fills the fields from the step's replies, or from the signed-in user, and loads the
         * addresses.
         */
        void start();

        void onNameChanged(String name);

        void onPhoneChanged(String phone);

        void onAltPhoneChanged(String altPhone);

        void onAddressSelected(AccountAddress address);

        void addNewAddress();

        void onNewAddressAdded(AccountAddress address);

        /**
         * Shows what is missing or wrong; true when the step is complete.
         */
        boolean validate();
    }
}
