/*
 * Thin wrapper over the session's AccountAddressDao for storing and looking up saved addresses.
 */
package com.zenbetra.android.data.db.entity;

import android.content.Context;

import java.util.Collection;
import java.util.List;

public class AccountAddressModel extends DaoModel {

    private final AccountAddressDao addressDao;

    public AccountAddressModel(Context context) {
        super(context);
        addressDao = session.getAccountAddressDao();
    }

    public void insertOrReplace(AccountAddress address) {
        addressDao.insertOrReplace(address);
    }

    public void insertOrReplaceAll(Collection<AccountAddress> addresses) {
        // Writes the whole collection in one transaction.
        addressDao.insertOrReplaceInTx(addresses);
    }

    public void deleteAll() {
        addressDao.deleteAll();
    }

    public List<AccountAddress> loadAll() {
        return addressDao.loadAll();
    }
    
    public AccountAddress getMostRecentlyUpdated() {
        // Sorts by LAST_UPDATED descending and keeps one row, so it returns the newest address, or
        // null when the table is empty.
        return addressDao.queryBuilder().orderDesc(AccountAddressDao.Properties.LastUpdated).limit(1).build().unique();
    }

    public AccountAddress getByRemoteId(long remoteId) {
        // unique() gives null when nothing matches and throws if several rows share the remote id,
        // since REMOTE_ID is not a unique column.
        return addressDao.queryBuilder()
                .where(AccountAddressDao.Properties.RemoteId.eq(remoteId)).unique();
    }
    
    public AccountAddress getByGooglePlaceId(String googlePlaceId) {
        return addressDao.queryBuilder()
                .where(AccountAddressDao.Properties.GooglePlaceId.eq(googlePlaceId)).unique();
    }
}
