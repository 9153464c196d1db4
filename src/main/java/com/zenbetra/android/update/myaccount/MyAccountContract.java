/*
 * Declares the account screen's contract. The presenter fills and validates the form, manages the
 * addresses and the default one, and saves. It tells the view when to show progress, errors and
 * the save button.
 */
package com.zenbetra.android.update.myaccount;

import com.zenbetra.android.data.db.entity.AccountAddress;

import java.util.List;

/**
 * The account screen: the signed-in user's name and phone numbers, and their addresses with the
 * default one. Changes to the form and the choice of default address are kept until saved.
 */
public interface MyAccountContract {

    interface MyAccountView {

        void showFormData(MyAccountFormData formData);

        /**
         * The default address (null when there is none) is shown first.
         */
        void showAddresses(List<AccountAddress> addresses, AccountAddress defaultAddress);

        /**
         * Shown instead of showAddresses when the account has no address.
         */
        void showNoAddresses();

        void showLoading(boolean active);

        /**
         * Why the form cannot be saved, one message per problem.
         */
        void showErrors(List<String> messages);

        /**
         * A request failed.
         */
        void showDefaultError();

        /**
         * Visible while the form or the default address differs from what is saved.
         */
        void setSaveButtonVisible(boolean visible);

        /**
         * The user is no longer logged in; this is sent instead of loading or saving.
         */
        void onSessionEnded();

        /**
         * Opens the form for a new address.
         */
        void onAddAddress();

        /**
         * Opens the form for an address to change.
         */
        void onEditAddress(AccountAddress address);

        /**
         * Everything that differed has been saved: the info and, if it changed, the default
         * address.
         */
        void showSaved();
    }

    interface MyAccountPresenter {

        void loadAccount();

        void onFormChanged(MyAccountFormData formData);

        /**
         * Sends the changed name and phones, then the changed default address.
         */
        void save();

        void addAddress();

        /**
         * Only opens the edit form; the change arrives later through onAddressSaved.
         */
        void changeAddress(AccountAddress address);

        /**
         * Makes the address the default one; sent on save.
         */
        void setDefaultAddress(AccountAddress address);

        /**
         * An address the address form has created or changed on the server.
         */
        void onAddressSaved(AccountAddress address);
    }
}
