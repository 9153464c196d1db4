/*
 * Serves as an RxJava flatMap step that stores an address returned by the server as the user's
 * default. It saves the address to the local store and to the session, then emits it.
 */
package com.zenbetra.android.update.data.account;

import com.zenbetra.android.data.db.entity.AccountAddress;
import com.zenbetra.android.data.db.entity.AccountAddressModel;
import com.zenbetra.android.misc.session.SessionManager;

import rx.Observable;
import rx.functions.Func1;

public class DefaultAccountAddressSaverTask implements Func1<AccountAddress, Observable<AccountAddress>> {
    private final SessionManager sessionManager;
    private final AccountAddressModel addressModel;

    public DefaultAccountAddressSaverTask(SessionManager sessionManager, AccountAddressModel addressModel) {
        this.sessionManager = sessionManager;
        this.addressModel = addressModel;
    }

    /**
     * A non-null address marked new returns null and saves nothing. A null address skips the
     * store, clears the session default and is emitted as null. Any other address is inserted or
     * replaced locally, saved to the session and emitted.
     */
    @Override
    public Observable<AccountAddress> call(AccountAddress remoteAddress) {
        if (remoteAddress != null && remoteAddress.isNew()) {
            return null;
        }

        if (remoteAddress != null) {
            addressModel.insertOrReplace(remoteAddress);
        }

        sessionManager.saveUserDefaultAddress(remoteAddress);

        return Observable.just(remoteAddress);
    }
}
