/*
 * Declares the view callbacks of the address form: a submitting flag to toggle, and one callback
 * each for a newly created and an updated address, carrying the saved AccountAddress.
 */
package com.zenbetra.android.update.address;

import com.zenbetra.android.data.db.entity.AccountAddress;

/**
 * The address form: a street with a city picked by region. Its presenter is AddressFormPresenter.
 */
public interface AddressFormContract {

    interface AddressFormView {

        /**
         * True while the address is being sent; the form cannot be sent again meanwhile.
         */
        void setSubmitting(boolean isSubmitting);

        void onAddressCreated(AccountAddress newAddress);

        void onAddressUpdated(AccountAddress updatedAddress);
    }
}
