/*
 * Runs the account screen against an Account that holds the saved info and the default address.
 * formData holds the edits, and hasChanges compares them and the default address with the account
 * after every change to decide whether the save button shows. save checks the phones first, then
 * sends the info if it differs and, once that succeeds, the default address if it changed; a
 * failed info save leaves the address unsent. Addresses saved by the address form are written to
 * the local store and to the account here.
 */
package com.zenbetra.android.update.myaccount;

import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.AccountAddress;
import com.zenbetra.android.data.db.entity.AccountAddressModel;
import com.zenbetra.android.data.db.entity.Region;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.update.data.account.Account;
import com.zenbetra.android.update.data.account.AccountInfo;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.repository.AccountRepository;

import java.util.ArrayList;
import java.util.List;

import util.log.Logger;

/**
 * Shows the account and keeps the form's edits and the chosen default address until saved; the
 * save button shows while either differs from what the session holds. Saving sends the name and
 * phones first, then the default address. Addresses come back from the address form already
 * saved on the server and are stored here.
 */
public class MyAccountPresenterImpl implements MyAccountContract.MyAccountPresenter {

    private final MyAccountContract.MyAccountView view;
    private final AccountRepository repository;
    private final AccountAddressModel addressModel;
    private final Account account;
    private final SessionManager sessionManager;

    /**
     * Null until loadAccount runs; until then hasChanges looks only at the default address.
     */
    private MyAccountFormData formData;

    public MyAccountPresenterImpl(MyAccountContract.MyAccountView view, AccountRepository repository,
                                  AccountAddressModel addressModel, Account account, SessionManager sessionManager) {
        this.view = view;
        this.repository = repository;
        this.addressModel = addressModel;
        this.account = account;
        this.sessionManager = sessionManager;
    }

    @Override
    public void loadAccount() {
        if (!sessionManager.isUserLoggedIn()) {
            view.onSessionEnded();
            return;
        }

        AccountInfo info = account.getInfo();
        // Built from the account, so right after loading only a changed default address can show
        // the save button.
        formData = new MyAccountFormData(account.getEmail(), info.getFirstName(), info.getLastName(),
                info.getPrimaryPhone(), info.getOfficePhone(), info.getHomePhone());
        view.showFormData(formData);
        showAddresses();
        view.setSaveButtonVisible(hasChanges());

        // The addresses are shown with their city and region, and are changed in a form that
        // picks them, once the regions and cities are stored.
        repository.loadRegions(new NetworkHandler.Builder<List<Region>>()
                .success(regions -> showAddresses())
                .error(error -> Logger.error(error, "Regions not loaded"))
                .build());
    }

    @Override
    public void onFormChanged(MyAccountFormData formData) {
        this.formData = formData;
        view.setSaveButtonVisible(hasChanges());
    }

    @Override
    public void save() {
        if (!sessionManager.isUserLoggedIn()) {
            view.onSessionEnded();
            return;
        }

        List<String> errors = validate();
        if (!errors.isEmpty()) {
            view.showErrors(errors);
            return;
        }

        AccountInfo info = AccountInfo.fromFormData(formData);
        // Relies on AccountInfo.equals; unchanged info goes straight to the default address.
        if (!info.equals(account.getInfo())) {
            saveInfo(info);
        } else if (isDefaultAddressChanged()) {
            saveDefaultAddress();
        } else {
            // Nothing differs, for example because the form was edited back to the saved values,
            // so the button just hides.
            view.setSaveButtonVisible(false);
        }
    }

    private void saveInfo(AccountInfo info) {
        // The account carries the info to the request; it gets the saved one back on failure.
        final AccountInfo savedInfo = account.getInfo();
        account.setInfo(info);
        view.showLoading(true);
        repository.saveAccountInfo(account, new NetworkHandler.Builder<Boolean>()
                .success(saved -> {
                    // Chained after the info, so the default address is sent only once the info is
                    // saved; hasChanges in onSaved then sees no info change.
                    if (isDefaultAddressChanged()) {
                        saveDefaultAddress();
                    } else {
                        onSaved();
                    }
                })
                .fail(() -> {
                    // Restoring the saved info keeps hasChanges true, so the button stays for
                    // another try.
                    account.setInfo(savedInfo);
                    onSaveFailed();
                })
                .error(error -> {
                    account.setInfo(savedInfo);
                    onSaveFailed();
                })
                .build());
    }

    private void saveDefaultAddress() {
        view.showLoading(true);
        // A failure here comes after the info was saved, so the next save sends only the default
        // address.
        repository.saveDefaultAddress(account.getDefaultAddress(), new NetworkHandler.Builder<AccountAddress>()
                .success(address -> onSaved())
                .fail(this::onSaveFailed)
                .error(error -> onSaveFailed())
                .build());
    }

    private void onSaved() {
        view.showLoading(false);
        // Recomputed rather than hidden, since the form may have changed while saving.
        view.setSaveButtonVisible(hasChanges());
        view.showSaved();
    }

    private void onSaveFailed() {
        view.showLoading(false);
        view.setSaveButtonVisible(hasChanges());
        view.showDefaultError();
    }

    /**
     * A phone number that is filled in must be a valid one.
     */
    private List<String> validate() {
        List<String> errors = new ArrayList<>();
        String[] phones = {formData.getPrimaryPhone(), formData.getOfficePhone(), formData.getHomePhone()};
        for (String phone : phones) {
            // Null, empty and whitespace-only numbers pass; only a filled-in number is checked.
            if (phone != null && !phone.trim().isEmpty() && !KeyboardUtils.isValidPhoneNumber(phone)) {
                errors.add(App.getContext().getString(R.string.STRING_INVALID_MOBILE));
                // At most one message: with two invalid numbers the list still holds one entry.
                break;
            }
        }
        return errors;
    }

    private boolean hasChanges() {
        // A null formData means there is no form yet, so only the default address counts.
        return (formData != null && !AccountInfo.fromFormData(formData).equals(account.getInfo()))
                || isDefaultAddressChanged();
    }

    private boolean isDefaultAddressChanged() {
        // No default address counts as unchanged, whatever the session holds.
        return account.getDefaultAddress() != null && account.isDefaultAddressUpdated(sessionManager);
    }

    @Override
    public void addAddress() {
        view.onAddAddress();
    }

    @Override
    public void changeAddress(AccountAddress address) {
        view.onEditAddress(address);
    }

    @Override
    public void setDefaultAddress(AccountAddress address) {
        account.setDefaultAddress(address);
        showAddresses();
        view.setSaveButtonVisible(hasChanges());
    }

    @Override
    public void onAddressSaved(AccountAddress address) {
        // A changed address replaces its stored row and its place in the list, and stays the
        // default one if it was.
        AccountAddress stored = addressModel.getByRemoteId(address.getRemoteId());
        if (stored != null) {
            address.setId(stored.getId());
        }
        addressModel.insertOrReplace(address);
        // stored is null for an address that is new to the store.
        account.replaceOrAddAddress(stored, address);
        // Keeps the default pointing at the new object, so showAddresses marks it as default.
        if (stored != null && stored.equals(account.getDefaultAddress())) {
            account.setDefaultAddress(address);
        }
        showAddresses();
        view.setSaveButtonVisible(hasChanges());
    }

    private void showAddresses() {
        // Also called once the regions load, to redraw the addresses with them.
        List<AccountAddress> addresses = account.getAddresses();
        if (addresses.isEmpty()) {
            view.showNoAddresses();
        } else {
            view.showAddresses(addresses, account.getDefaultAddress());
        }
    }
}
