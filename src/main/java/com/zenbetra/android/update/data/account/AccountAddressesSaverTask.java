/*
 * Serves as an RxJava flatMap step that replaces every locally stored address with the remote
 * list. It then reloads the store and emits that stored list. If the session's default address is
 * not among them, the session default is cleared.
 */
package com.zenbetra.android.update.data.account;

import com.zenbetra.android.data.db.entity.AccountAddress;
import com.zenbetra.android.data.db.entity.AccountAddressModel;
import com.zenbetra.android.misc.session.SessionManager;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class AccountAddressesSaverTask implements Func1<List<AccountAddress>, Observable<List<AccountAddress>>> {
    private final SessionManager sessionManager;
    private final AccountAddressModel addressModel;

    public AccountAddressesSaverTask(SessionManager sessionManager, AccountAddressModel addressModel) {
        this.sessionManager = sessionManager;
        this.addressModel = addressModel;
    }

    @Override
    public Observable<List<AccountAddress>> call(List<AccountAddress> remoteAddresses) {
        // A null list leaves the store untouched and yields null instead of an Observable.
        if(remoteAddresses == null) return null;

        // Deleting everything first means addresses missing from the remote list do not survive
        // the replace.
        addressModel.deleteAll();
        addressModel.insertOrReplaceAll(remoteAddresses);

        // What is emitted is what the store returns after the insert, not the input list.
        List<AccountAddress> cachedAddresses = addressModel.loadAll();

        if (!containsDefaultAddress(cachedAddresses)) {
            sessionManager.saveUserDefaultAddress(null);
        }

        return Observable.just(cachedAddresses);
    }

    /**
     * Membership is decided by AccountAddress.equals; with no session default, contains(null) is
     * false unless the list holds a null entry.
     */
    private boolean containsDefaultAddress(List<AccountAddress> addresses) {
        AccountAddress userDefaultAddress = sessionManager.getUserDefaultAddress();
        return (addresses != null) && (addresses.contains(userDefaultAddress));
    }
}
