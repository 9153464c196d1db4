/*
 * Holds a contact-seller request's parsed error messages in one final field.
 */
package com.zenbetra.android.data.api.model.contactseller;

public class ContactSellerMessages {

    public final ContactSellerErrorMessages error;

    public ContactSellerMessages(ContactSellerErrorMessages error) {
        this.error = error;
    }

}
