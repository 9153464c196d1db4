/*
 * Each method starts one request and reports through a NetworkHandler. saveDefaultAddress chains
 * two steps with flatMap: the server call, then, only when its raw answer says success,
 * DefaultAccountAddressSaverTask stores the address. A refusal is carried on as a null address so
 * onReceive can tell fail from success. Account info and regions are handed to UpdateAccountInfo
 * and VentureServiceClient.
 */
package com.zenbetra.android.update.net.repository;

import com.google.gson.JsonElement;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.AccountDefaultAddressResponse;
import com.zenbetra.android.data.db.entity.AccountAddress;
import com.zenbetra.android.data.db.entity.AccountAddressModel;
import com.zenbetra.android.data.db.entity.Region;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.update.data.account.Account;
import com.zenbetra.android.update.data.account.DefaultAccountAddressSaverTask;
import com.zenbetra.android.update.data.account.UpdateAccountInfo;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.NetworkSubscriber;
import com.zenbetra.android.update.net.venture.VentureServiceClient;

import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * The account screen's requests: the signed-in customer's name and phones, their default address,
 * and the regions and cities their addresses are shown with. Results reach the handler on the main
 * thread: success, fail when the server refused, error when the request failed.
 */
public class AccountRepository {

    private final VentureService ventureService;
    private final SessionManager sessionManager;
    /**
     * Used only by the default address save, where the saver task is built with it.
     */
    private final AccountAddressModel addressModel;

    public AccountRepository(VentureService ventureService, SessionManager sessionManager, AccountAddressModel addressModel) {
        this.ventureService = ventureService;
        this.sessionManager = sessionManager;
        this.addressModel = addressModel;
    }

    /**
     * Sends the account's info; on success the session's user holds it too.
     */
    public Subscription saveAccountInfo(Account account, NetworkHandler<Boolean> handler) {
        return new UpdateAccountInfo(account, ventureService, sessionManager).execute(handler);
    }

    /**
     * Makes the (saved) address the customer's default one; on success it is stored as the
     * session's default address.
     */
    public Subscription saveDefaultAddress(AccountAddress address, NetworkHandler<AccountAddress> handler) {
        // The server is told the address by getRemoteId().
        return ventureService.setDefaultAddress(address.getRemoteId())
                .flatMap(response -> isSuccess(response)
                        ? new DefaultAccountAddressSaverTask(sessionManager, addressModel).call(address)
                        : Observable.just((AccountAddress) null))
                .subscribe(new NetworkSubscriber<AccountAddress>() {
                    @Override
                    protected void onReceive(AccountAddress saved, Throwable error) {
                        // Checked in this order: an error from the request or the save wins, null
                        // means refused, anything else is success with the stored address.
                        if (error != null) {
                            if (handler.getErrorCallback() != null) handler.getErrorCallback().onError(error);
                        } else if (saved == null) {
                            if (handler.getFailCallback() != null) handler.getFailCallback().onFail();
                        } else {
                            if (handler.getSuccessCallback() != null) handler.getSuccessCallback().onSuccess(saved);
                        }
                    }
                });
    }

    /**
     * Loads and stores the regions with their cities.
     */
    public Subscription loadRegions(NetworkHandler<List<Region>> handler) {
        // A new client is built per call, with the same service.
        return new VentureServiceClient(ventureService).loadRegions(handler);
    }

    /**
     * The answer is kept raw; it tells success by its "success" flag.
     */
    private static boolean isSuccess(AccountDefaultAddressResponse response) {
        JsonElement body = response != null ? response.getBody() : null;
        // Every check is needed: a missing body, a body that is not an object or a missing flag
        // all count as refused, e.g. {"success": false} and {} both give false.
        return body != null && body.isJsonObject() && body.getAsJsonObject().has("success")
                && body.getAsJsonObject().get("success").getAsBoolean();
    }
}
