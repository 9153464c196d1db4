/*
 * Holds one account: its email, its name and phone info, its default address and an ordered list
 * of addresses without duplicates, and it can be passed in a Parcel. Equality and hashing use only
 * the email. Addresses are copied on the way in and on the way out. replaceOrAddAddress and
 * setDefaultAddress are the only ways to change the stored set, and isDefaultAddressUpdated
 * compares the default address against the session user's.
 */
package com.zenbetra.android.update.data.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.data.db.entity.AccountAddress;
import com.zenbetra.android.misc.session.SessionManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class Account implements Parcelable {
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }
        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
    private final String email;
    private AccountInfo info;
    private AccountAddress defaultAddress;
    /**
     * The LinkedHashSet keeps insertion order and drops entries that AccountAddress.equals treats
     * as duplicates.
     */
    private LinkedHashSet<AccountAddress> addresses;

    /**
     * The addresses list must be non-null, and the email must be non-null for equals and hashCode
     * to work; null name or phone values become empty strings inside AccountInfo.
     */
    public Account(String email, String firstName, String lastName, String primaryPhone, String OfficePhone, String HomePhone, AccountAddress defaultAddress, List<AccountAddress> addresses) {
        this.email = email;
        info = new AccountInfo(firstName, lastName, primaryPhone, OfficePhone, HomePhone);
        this.defaultAddress = defaultAddress;
        this.addresses = new LinkedHashSet<>(addresses);
    }

    public String getEmail() {
        return email;
    }

    public AccountInfo getInfo() {
        return info;
    }

    public void setInfo(AccountInfo info) {
        this.info = info;
    }

    /**
     * Returns a copy, so changing the list does not change the account.
     */
    public List<AccountAddress> getAddresses() {
        return new ArrayList<>(addresses);
    }

    private void setAddresses(List<AccountAddress> addresses) {
        this.addresses = new LinkedHashSet<>(addresses);
    }

    /**
     * The new address takes the old one's position, or is appended if the old one is absent.
     * Rebuilding the set removes duplicates and keeps the first occurrence: replacing A with C in
     * [A,B,C] gives [C,B,C], which becomes [C,B].
     */
    public synchronized void replaceOrAddAddress(AccountAddress oldAddress, AccountAddress newAddress) {
        ArrayList<AccountAddress> addresses = new ArrayList<>(this.addresses);
        int indexOfAddress = addresses.indexOf(oldAddress);

        if (indexOfAddress == -1) addresses.add(newAddress);
        else {
            addresses.remove(oldAddress);
            addresses.add(indexOfAddress, newAddress);
        }

        setAddresses(addresses);
    }

    /**
     * A non-null default is also appended to the addresses if it is missing there; null clears the
     * default without changing the list.
     */
    public void setDefaultAddress(AccountAddress defaultAddress) {
        this.defaultAddress = defaultAddress;

        if (defaultAddress == null) return;
        if (!addresses.contains(defaultAddress)) addresses.add(defaultAddress);
    }

    /**
     * Keeps set order and skips null entries; an address counts as unsynced when it is updated or
     * new.
     */
    public List<AccountAddress> getUnSyncedAddresses() {
        List<AccountAddress> addressList = new ArrayList<>(addresses.size());

        for (AccountAddress address : addresses) {
            if ((address != null) && (address.isUpdated() || address.isNew())) addressList.add(address);
        }

        return addressList;
    }

    public AccountAddress getDefaultAddress() {
        return defaultAddress;
    }

    /**
     * Compares the remote id of the session user's default address with the remote id of this
     * account's default. It returns true when the two ids differ or when exactly one is null, and
     * false when both are null. Example: 5 and 5 gives false, 5 and null gives true.
     */
    public boolean isDefaultAddressUpdated(SessionManager sessionManager) {
        Long accountDefaultRemoteId = null;

        if (sessionManager.getUser() != null) {
            accountDefaultRemoteId = sessionManager.getUser().getDefaultAddressRemoteId();
        }

        Long cacheDefaultRemoteId = null;

        if (defaultAddress != null) {
            cacheDefaultRemoteId = defaultAddress.getRemoteId();
        }

        if (accountDefaultRemoteId != null && cacheDefaultRemoteId != null) {
            return !accountDefaultRemoteId.equals(cacheDefaultRemoteId);
        } else {
            return accountDefaultRemoteId != null || cacheDefaultRemoteId != null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Account account = (Account) o;

        return email.equals(account.email);
    }

    @Override
    public int hashCode() {
        return email.hashCode();
    }
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * The write order (email, info, default address, addresses) must match the reads in the
     * private Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeParcelable(info, flags);
        dest.writeParcelable(defaultAddress, flags);
        dest.writeTypedList(new ArrayList<>(addresses));
    }

    private Account(Parcel parcelReader) {
        email = parcelReader.readString();
        info = parcelReader.readParcelable(AccountInfo.class.getClassLoader());
        defaultAddress = parcelReader.readParcelable(AccountAddress.class.getClassLoader());
        addresses = new LinkedHashSet<>(parcelReader.createTypedArrayList(AccountAddress.CREATOR));
    }
}
