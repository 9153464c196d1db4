/*
 * start fills the view, then loads the addresses off the main thread. The change callbacks and
 * validate all read and write the same VehicleConfigItemList, so the presenter keeps no copy of
 * the replies, only the last loaded address list. Errors are cleared as soon as input becomes
 * acceptable and are shown again only by validate.
 */
package com.zenbetra.android.update.createlisting;

import android.text.TextUtils;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.ListingUtils;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;
import com.zenbetra.android.data.db.entity.AccountAddress;
import com.zenbetra.android.data.db.entity.AccountAddressModel;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.misc.session.User;
import com.zenbetra.android.ui.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps the contact step's replies: every change is written into the step's items at once, so
 * the flow sends what the fields show. Empty name and phone are filled from the signed-in user.
 * The addresses are the account's, as stored on this device; the address reply is the chosen
 * address's remote id, with its text.
 */
public class ThirdScreenPresenterImpl implements CreateListingThirdScreenContract.CreateListingThirdScreenPresenter {

    private final CreateListingThirdScreenContract.CreateListingThirdScreenView view;
    private final SessionManager sessionManager;
    private final VehicleConfigItemList items;
    private final AccountAddressModel addressModel;

    /**
     * Replaced as a whole on each load; the indexes from findSelectedIndex refer to this list.
     */
    private List<AccountAddress> addresses = new ArrayList<>();

    public ThirdScreenPresenterImpl(CreateListingThirdScreenContract.CreateListingThirdScreenView view,
                                    SessionManager sessionManager,
                                    VehicleConfigItemList items,
                                    AccountAddressModel addressModel) {
        this.view = view;
        this.sessionManager = sessionManager;
        this.items = items;
        this.addressModel = addressModel;
    }

    @Override
    public void start() {
        // A signed-out user gives no fallback, so empty replies stay empty.
        User user = sessionManager.isUserLoggedIn() ? sessionManager.getUser() : null;

        String name = items.getTypedReply(ListingUtils.FieldName.CONTACT_NAME);
        if (TextUtils.isEmpty(name) && user != null) {
            // The filled-in name is written back, so validate sees it even if the field is never
            // edited.
            name = fullName(user);
            items.setTypedReply(ListingUtils.FieldName.CONTACT_NAME, name);
        }
        view.setNameText(name);

        String phone = items.getTypedReply(ListingUtils.FieldName.CONTACT_MOBILE);
        // A user without a primary number leaves the phone empty; a stored reply is never
        // overwritten.
        if (TextUtils.isEmpty(phone) && user != null && user.getPrimaryPhoneNumber() != null) {
            phone = user.getPrimaryPhoneNumber();
            items.setTypedReply(ListingUtils.FieldName.CONTACT_MOBILE, phone);
        }
        view.setPhoneText(phone);

        // The alternate phone has no fallback from the user.
        view.setAltPhoneText(items.getTypedReply(ListingUtils.FieldName.CONTACT_ALT_PHONE));

        // Null means no address was just added.
        loadAddresses(null);
    }

    private static String fullName(User user) {
        String firstName = user.getFirstName() == null ? "" : user.getFirstName();
        String lastName = user.getLastName() == null ? "" : user.getLastName();
        // Trim drops the joining space when a part is missing: first name "Jo" and a null last
        // name give "Jo " and then "Jo"; both null give "".
        return (firstName + " " + lastName).trim();
    }

    @Override
    public void onNameChanged(String name) {
        // The reply is stored even when empty; the error is cleared only for non-empty text and is
        // never shown here.
        items.setTypedReply(ListingUtils.FieldName.CONTACT_NAME, name);
        if (!TextUtils.isEmpty(name)) {
            view.clearNameError();
        }
    }

    @Override
    public void onPhoneChanged(String phone) {
        items.setTypedReply(ListingUtils.FieldName.CONTACT_MOBILE, phone);
        // An invalid number is stored anyway; validate reports it later.
        if (KeyboardUtils.isValidPhoneNumber(phone)) {
            view.clearPhoneError();
        }
    }

    @Override
    public void onAltPhoneChanged(String altPhone) {
        items.setTypedReply(ListingUtils.FieldName.CONTACT_ALT_PHONE, altPhone);
        // Empty is accepted for the optional second phone, so its error clears then too.
        if (TextUtils.isEmpty(altPhone) || KeyboardUtils.isValidPhoneNumber(altPhone)) {
            view.clearAltPhoneError();
        }
    }

    @Override
    public void onAddressSelected(AccountAddress address) {
        VehicleConfigItem item = items.get(ListingUtils.FieldName.CUSTOMER_ADDRESS);
        // Does nothing when the step has no address field or no address is given; the reply keeps
        // the remote id, not the list position.
        if (item != null && address != null) {
            item.setChosenId(address.getRemoteId());
            item.setTypedReply(address.getFormattedAddress());
        }
    }

    @Override
    public void addNewAddress() {
        view.openAddressScreen();
    }

    @Override
    public void onNewAddressAdded(AccountAddress address) {
        // The address screen saved it on the server; it is kept here too, once.
        if (address != null && addressModel.getByRemoteId(address.getRemoteId()) == null) {
            addressModel.insertOrReplace(address);
        }
        // Reloads from storage and selects the new address when its remote id is in the list,
        // otherwise falls back as usual.
        loadAddresses(address);
    }

    /**
     * The name and the mobile are required, and a phone given must be a phone number. Without an
     * address to choose, the address screen is opened.
     */
    @Override
    public boolean validate() {
        boolean valid = true;

        String name = items.getTypedReply(ListingUtils.FieldName.CONTACT_NAME);
        // getTypedReply returns "" rather than null, so trim cannot fail; a name made only of
        // spaces counts as missing.
        if (TextUtils.isEmpty(name.trim())) {
            view.showNameError(new FragmentItem(ListingUtils.FieldName.CONTACT_NAME, null,
                    R.string.STRING_ERROR_MISSING_ATTRIBUTE));
            valid = false;
        }

        // A missing number and an invalid one get different messages; both stop the step.
        String phone = items.getTypedReply(ListingUtils.FieldName.CONTACT_MOBILE);
        if (TextUtils.isEmpty(phone)) {
            view.showPhoneError(new FragmentItem(ListingUtils.FieldName.CONTACT_MOBILE, null,
                    R.string.STRING_ERROR_MISSING_ATTRIBUTE));
            valid = false;
        } else if (!KeyboardUtils.isValidPhoneNumber(phone)) {
            view.showPhoneError(new FragmentItem(ListingUtils.FieldName.CONTACT_MOBILE, null,
                    R.string.STRING_INVALID_MOBILE));
            valid = false;
        }

        String altPhone = items.getTypedReply(ListingUtils.FieldName.CONTACT_ALT_PHONE);
        if (!TextUtils.isEmpty(altPhone) && !KeyboardUtils.isValidPhoneNumber(altPhone)) {
            view.showAltPhoneError(new FragmentItem(ListingUtils.FieldName.CONTACT_ALT_PHONE, null,
                    R.string.STRING_INVALID_MOBILE));
            valid = false;
        }

        VehicleConfigItem address = items.get(ListingUtils.FieldName.CUSTOMER_ADDRESS);
        // The address check runs only when the fields are valid, so the address screen never opens
        // over field errors; a chosen id of -1 is read as no address chosen.
        if (valid && address != null && address.getChosenId() == -1) {
            view.openAddressScreen();
            valid = false;
        }

        return valid;
    }

    /**
     * Shows the stored addresses with the chosen one selected: the one given, else the step's
     * reply, else the account's default, else the first.
     */
    private void loadAddresses(AccountAddress toSelect) {
        view.showAddressesProgress();
        // addressModel.loadAll runs on the io scheduler; the result is handled on the main thread,
        // where the view is touched.
        Observable.fromCallable(addressModel::loadAll)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    view.hideAddressesProgress();
                    // A null result is treated as an empty list.
                    addresses = loaded != null ? loaded : new ArrayList<>();
                    int selectedIndex = findSelectedIndex(toSelect);
                    if (selectedIndex != -1) {
                        // The selection is written into the address item before the list is shown,
                        // so the reply matches the highlighted row.
                        onAddressSelected(addresses.get(selectedIndex));
                    }
                    view.showAddresses(addresses, selectedIndex);
                }, error -> {
                    view.hideAddressesProgress();
                    view.showRequestFailed();
                });
    }

    private int findSelectedIndex(AccountAddress toSelect) {
        // Each candidate counts only if its remote id is in the loaded list; otherwise the next is
        // tried, and only an empty list gives -1.
        if (toSelect != null) {
            int index = indexOfRemoteId(toSelect.getRemoteId());
            if (index != -1) {
                return index;
            }
        }

        VehicleConfigItem item = items.get(ListingUtils.FieldName.CUSTOMER_ADDRESS);
        if (item != null && item.getChosenId() != -1) {
            int index = indexOfRemoteId(item.getChosenId());
            if (index != -1) {
                return index;
            }
        }

        AccountAddress defaultAddress = sessionManager.getUserDefaultAddress();
        if (defaultAddress != null) {
            int index = indexOfRemoteId(defaultAddress.getRemoteId());
            if (index != -1) {
                return index;
            }
        }

        return addresses.isEmpty() ? -1 : 0;
    }

    /**
     * Linear search by remote id; the first match wins if ids repeat.
     */
    private int indexOfRemoteId(long remoteId) {
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getRemoteId() == remoteId) {
                return i;
            }
        }
        return -1;
    }
}
