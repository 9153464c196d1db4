/*
 * Wraps VentureService calls for addresses and locations, turning each into a Subscription whose
 * outcome goes to a NetworkHandler. Create and update build an AccountAddress and share
 * saveAddress. loadRegions zips the region and city requests and stores both locally before
 * answering. Every path ends in deliver, which calls the handler's success or error callback when
 * that callback is set.
 */
package com.zenbetra.android.update.net.venture;

import com.zenbetra.android.App;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.location.CityDTO;
import com.zenbetra.android.data.api.model.location.CityResponse;
import com.zenbetra.android.data.api.model.location.RegionDTO;
import com.zenbetra.android.data.api.model.location.RegionResponse;
import com.zenbetra.android.data.db.entity.AccountAddress;
import com.zenbetra.android.data.db.entity.CityModel;
import com.zenbetra.android.data.db.entity.Region;
import com.zenbetra.android.data.db.entity.RegionModel;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.NetworkSubscriber;

import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * The address form's requests: saving the signed-in customer's address, and the regions with
 * their cities it is picked from. Results reach the handler's success or error callback on the
 * main thread.
 */
public class VentureServiceClient {

    private final VentureService ventureService;

    public VentureServiceClient(VentureService ventureService) {
        this.ventureService = ventureService;
    }

    /**
     * Creates an address of the street in the city; succeeds with the address as the server saved
     * it.
     */
    public Subscription createAddress(String street, Long cityId, NetworkHandler<AccountAddress> handler) {
        // Unlike updateAddress, no remote id is set on this address.
        AccountAddress address = new AccountAddress();
        return saveAddress(address, street, cityId, handler);
    }

    /**
     * Changes the street and city of the address with the remote id.
     */
    public Subscription updateAddress(long remoteId, String street, Long cityId, NetworkHandler<AccountAddress> handler) {
        AccountAddress address = new AccountAddress();
        // The remote id is the only difference from a create; street and city are then filled in
        // the same way.
        address.updateWithRemoteId(remoteId);
        return saveAddress(address, street, cityId, handler);
    }

    /**
     * Only the street and city id are filled in, and the city id is passed on unchecked, so it may
     * be null.
     */
    private Subscription saveAddress(AccountAddress address, String street, Long cityId, NetworkHandler<AccountAddress> handler) {
        address.setFormattedAddress(street);
        address.setCityId(cityId);
        return deliver(ventureService.saveAddress(address), handler);
    }

    /**
     * Loads the regions and the cities and stores them, so the address form and the addresses
     * shown can read them locally; succeeds with the stored regions.
     */
    public Subscription loadRegions(NetworkHandler<List<Region>> handler) {
        // zip calls store only once both responses are in. An error from either request skips
        // store and reaches the error callback.
        return deliver(Observable.zip(ventureService.getRegions(), ventureService.getCities(), this::store), handler);
    }

    private List<Region> store(RegionResponse regions, CityResponse cities) {
        // One refused response fails the whole load, so regions are never stored without their
        // cities. The exception goes to the error callback.
        if (!regions.success || !cities.success) {
            throw new IllegalStateException("Regions or cities not loaded");
        }
        // Both models are built with the application instance from App.getInstance, not with a
        // caller's context.
        RegionModel regionModel = new RegionModel(App.getInstance());
        for (RegionDTO region : regions.metadata) {
            regionModel.insertOrReplace(region.id, region.name);
        }
        CityModel cityModel = new CityModel(App.getInstance());
        for (CityDTO city : cities.metadata) {
            cityModel.insertOrReplace(city.id, city.name, city.region_id);
        }
        // The answer is read back through regionModel.loadAll after the writes, not built from the
        // response.
        return regionModel.loadAll();
    }

    /**
     * Shared by every request here. A null success or error callback just drops that outcome, and
     * the returned Subscription lets the caller stop listening.
     */
    private static <T> Subscription deliver(Observable<T> request, NetworkHandler<T> handler) {
        return request.subscribe(new NetworkSubscriber<T>() {
            @Override
            protected void onReceive(T response, Throwable error) {
                if (error == null) {
                    if (handler.getSuccessCallback() != null) handler.getSuccessCallback().onSuccess(response);
                } else {
                    if (handler.getErrorCallback() != null) handler.getErrorCallback().onError(error);
                }
            }
        });
    }
}
