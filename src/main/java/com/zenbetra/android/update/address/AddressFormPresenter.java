/*
 * Sends address saves through the venture service client and reports the outcome to the form view.
 * createAddress and updateAddress follow the same path: put the view into its submitting state,
 * send the request, then either end that state and hand the server's AccountAddress to the
 * matching view callback, or fall through to the shared onError. The view and client are fixed at
 * construction, and the presenter keeps no state of its own between calls.
 */
package com.zenbetra.android.update.address;

import com.zenbetra.android.data.db.entity.AccountAddress;
import com.zenbetra.android.data.db.entity.Region;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.venture.VentureServiceClient;

import java.util.List;

import util.log.Logger;

/**
 * Sends the address form to the server and hands the saved address back to the view. A failed
 * request only ends the submitting state, so the form can be sent again.
 */
public class AddressFormPresenter {

    private final AddressFormContract.AddressFormView view;
    private final VentureServiceClient client;

    public AddressFormPresenter(AddressFormContract.AddressFormView view, VentureServiceClient client) {
        this.view = view;
        this.client = client;
    }

    /**
     * Loads the regions and cities the form's pickers list, and stores them.
     */
    public void loadRegions() {
        client.loadRegions(new NetworkHandler.Builder<List<Region>>()
                .error(error -> Logger.error(error, "Regions not loaded"))
                .build());
    }

    /**
     * cityId is a boxed Long, so a null city is passed on to the client unchanged.
     */
    public void createAddress(String street, Long cityId) {
        view.setSubmitting(true);
        client.createAddress(street, cityId, new NetworkHandler.Builder<AccountAddress>()
                .success(address -> {
                    // Submitting is switched off before the callback runs, so the view's handler
                    // already sees the form enabled.
                    view.setSubmitting(false);
                    view.onAddressCreated(address);
                })
                .error(this::onError)
                .build());
    }

    public void updateAddress(long remoteId, String street, Long cityId) {
        view.setSubmitting(true);
        client.updateAddress(remoteId, street, cityId, new NetworkHandler.Builder<AccountAddress>()
                .success(address -> {
                    view.setSubmitting(false);
                    view.onAddressUpdated(address);
                })
                .error(this::onError)
                .build());
    }

    /**
     * Both saves share this handler, so the view is not told which request failed, only that
     * submitting is over; the typed street and city stay in the form.
     */
    private void onError(Throwable error) {
        Logger.error(error, "Address not saved");
        view.setSubmitting(false);
    }
}
