/*
 * Shows and edits the user's account: email, a combined full name, up to three phone numbers and a
 * list of addresses. It is the view for a MyAccountPresenterImpl built in onCreateView from the
 * Account argument. The presenter pushes data in through showFormData, showAddresses, showLoading
 * and the error and session callbacks. The fragment sends edits back through onFormChanged and
 * forwards save and address actions. Form changes are observed between onStart and onStop, and
 * layout listeners are registered between onResume and onPause. A shared focusedField lets focus
 * changes, layout passes and save-button visibility all keep the edited field scrolled above the
 * save button.
 */
package com.zenbetra.android.update.myaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.db.entity.AccountAddress;
import com.zenbetra.android.data.db.entity.AccountAddressModel;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.ui.fragment.BaseFragment;
import com.zenbetra.android.ui.fragment.dialog.LoadingDialog;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.update.address.AddressActivity;
import com.zenbetra.android.update.data.account.Account;
import com.zenbetra.android.update.net.repository.AccountRepository;
import com.zenbetra.android.update.ui.AddressView;
import com.zenbetra.android.update.ui.EditorDoneListener;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * Implements AddressView.InteractionListener so each AddressView it creates can report its actions
 * back here.
 */
public class MyAccountFragment extends BaseFragment
        implements MyAccountContract.MyAccountView, AddressView.InteractionListener {

    /**
     * Filled by ButterKnife.inject in onCreateView and set to null by ButterKnife.reset in
     * onDestroyView, so they are only usable between those calls.
     */
    @InjectView(R.id.scrollview) ScrollView scrollView;
    @InjectView(R.id.contentView) View contentView;
    @InjectView(R.id.email) EditText email;
    @InjectView(R.id.fullName) EditText fullName;

    @InjectView(R.id.primaryPhone) EditText primaryPhone;
    @InjectView(R.id.primaryPhoneContainer) View primaryPhoneContainer;
    @InjectView(R.id.officePhone) EditText officePhone;
    @InjectView(R.id.officePhoneContainer) View officePhoneContainer;
    @InjectView(R.id.homePhone) EditText homePhone;
    @InjectView(R.id.homePhoneContainer) View homePhoneContainer;

    @InjectView(R.id.emptyPhonesView) View emptyPhonesView;
    @InjectView(R.id.phonesContainer) LinearLayout phonesView;
    @InjectView(R.id.addPhoneButton) Button addPhoneButton;

    @InjectView(R.id.emptyAddressesView) View emptyAddressesView;
    @InjectView(R.id.addressesContainer) LinearLayout addressesView;

    @InjectView(R.id.saveButtonView) View saveButtonView;

    /**
     * The edit field that last gained focus; it is never reset to null, so scrolling keeps
     * targeting it after focus leaves.
     */
    private EditText focusedField;
    /**
     * The last error toast, kept so onSaveClicked can cancel it before starting a new save.
     */
    private Toast toast;
    /**
     * Live from onStart to onStop; see subscribeToFormChanges.
     */
    private Subscription formSubscription;
    /**
     * Stays null if initPresenter could not get a service or context, and each use checks for
     * that.
     */
    private MyAccountContract.MyAccountPresenter presenter;

    /**
     * The key "ACCOUNT" is separate from the activity's extra key and is the one onCreateView
     * reads.
     */
    public static MyAccountFragment newInstance(Account account) {
        Bundle args = new Bundle();
        args.putParcelable("ACCOUNT", account);
        MyAccountFragment fragment = new MyAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final
    ViewGroup container, final Bundle savedInstanceState) {
        final View layoutView = inflater.inflate(R.layout.fragment_my_account, container, false);

        // Must run before any field access below, since it fills the annotated fields from
        // layoutView.
        ButterKnife.inject(this, layoutView);

        homePhone.setOnEditorActionListener(new EditorDoneListener());

        // Without arguments or an account no presenter is created, so the form stays empty and the
        // save and address actions do nothing.
        if (getArguments() != null) {
            Account account = getArguments().getParcelable("ACCOUNT");
            if (account != null) {
                initPresenter(account);
                if (presenter != null) {
                    presenter.loadAccount();
                }
            }
        }

        return layoutView;
    }

    /* ========== Lifecycle ========== */

    @Override
    public void onStart() {
        super.onStart();

        // Subscribed here and unsubscribed in onStop, so edits are reported only while the
        // fragment is started.
        subscribeToFormChanges();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Ensures the scroll view will always be adjusted for
        // the save button height.
        saveButtonObserver = saveButtonView.getViewTreeObserver();
        saveButtonObserver.addOnGlobalLayoutListener(paddingListener);

        // Keeps the focused field in view on layout changes.
        scrollObserver = scrollView.getViewTreeObserver();
        scrollObserver.addOnGlobalLayoutListener(scrollListener);
    }

    @Override
    public void onPause() {
        super.onPause();

        // isAlive is checked because calling a ViewTreeObserver that is no longer alive throws.
        if (saveButtonObserver != null && saveButtonObserver.isAlive()) {
            saveButtonObserver.removeGlobalOnLayoutListener(paddingListener);
        }
        if (scrollObserver != null && scrollObserver.isAlive()) {
            scrollObserver.removeGlobalOnLayoutListener(scrollListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (formSubscription != null && !formSubscription.isUnsubscribed()) {
            formSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.reset(this);
    }


    /* ========== Subscription ========== */

    private void subscribeToFormChanges() {
        // combineLatest emits only after all four fields have emitted, and RxTextView.textChanges
        // emits the current text on subscribe, so submitForm runs once right away and then on
        // every change in any of them. The combined value is null and ignored; only the change
        // signal matters. Email is not watched, though buildFormData still reads it.
        formSubscription = Observable.combineLatest(
                RxTextView.textChanges(fullName), RxTextView.textChanges(primaryPhone),
                RxTextView.textChanges(officePhone), RxTextView.textChanges(homePhone),
                (name, phone1, phone2, phone3) -> null).subscribe(e -> submitForm());
    }


    /* ========== Loads screen ========== */

    private void initPresenter(final Account account) {
        // The presenter is built only when both the API service and a context exist. One
        // AccountAddressModel instance is shared by the repository and the presenter.
        VentureService service = ApiManager.getInstance().getVentureService();
        Context context = getContext();
        if (service != null && context != null) {
            SessionManager sessionManager = SessionManager.getInstance();
            AccountAddressModel addressModel = new AccountAddressModel(context);
            AccountRepository repository = new AccountRepository(
                    service, sessionManager, addressModel);
            presenter = new MyAccountPresenterImpl(
                    this, repository, addressModel, account, sessionManager);
        }
    }

    /**
     * Fills the fields from the presenter's data. The getters must return non-null strings because
     * isEmpty is called on them. The name parts are joined with a space only when both are
     * non-empty: "Ann" and "Lee" give "Ann Lee", while "" and "Lee" give "Lee".
     */
    @Override
    public void showFormData(MyAccountFormData formData) {
        // Set values
        email.setText(formData.getEmail());

        StringBuilder name = new StringBuilder();
        final String fn = formData.getFirstName();
        final String ln = formData.getLastName();
        if (!fn.isEmpty()) {
            name.append(fn);
        }
        if (!ln.isEmpty()) {
            if (name.length() > 0) {
                name.append(" ");
            }
            name.append(ln);
        }
        fullName.setText(name.toString());

        primaryPhone.setText(formData.getPrimaryPhone());
        officePhone.setText(formData.getOfficePhone());
        homePhone.setText(formData.getHomePhone());

        // Set visibilities
        int phones = 0;
        // Each phone row is visible only when its number is non-empty, and phones counts the
        // visible rows.
        if (!formData.getPrimaryPhone().isEmpty()) {
            primaryPhoneContainer.setVisibility(View.VISIBLE);
            phones++;
        } else {
            primaryPhoneContainer.setVisibility(View.GONE);
        }
        if (!formData.getOfficePhone().isEmpty()) {
            officePhoneContainer.setVisibility(View.VISIBLE);
            phones++;
        } else {
            officePhoneContainer.setVisibility(View.GONE);
        }
        if (!formData.getHomePhone().isEmpty()) {
            homePhoneContainer.setVisibility(View.VISIBLE);
            phones++;
        } else {
            homePhoneContainer.setVisibility(View.GONE);
        }

        // With no numbers, the empty placeholder replaces the phone list.
        if (phones > 0) {
            phonesView.setVisibility(View.VISIBLE);
            emptyPhonesView.setVisibility(View.GONE);
        } else {
            phonesView.setVisibility(View.GONE);
            emptyPhonesView.setVisibility(View.VISIBLE);
        }

        // phones > 2 means all three rows are shown, so the add button has nothing left to reveal.
        if (phones > 2) {
            addPhoneButton.setVisibility(View.GONE);
        } else {
            addPhoneButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAddresses(
            final List<AccountAddress> addresses,
            final AccountAddress defaultAddress
    ) {
        // Rebuilds the address list from scratch; without a context nothing changes.
        Context context = getContext();
        if (context != null) {
            emptyAddressesView.setVisibility(View.GONE);
            addressesView.setVisibility(View.VISIBLE);

            // Clearing first stops repeated calls from appending duplicate rows.
            if (addressesView.getChildCount() > 0) {
                addressesView.removeAllViews();
            }

            int i = 0;

            // Add default address on top
            if (defaultAddress != null) {
                // The default address goes first with its set-default button disabled, and the
                // loop skips it through equals. With [A, B, C] and default B, the positions are
                // B=0, A=1, C=2.
                AddressView addressView = createAddressView(context, defaultAddress, i);
                addressView.setDefaultButtonEnabled(false);
                addressesView.addView(addressView);

                i++;
            }

            // Add the remaining addresses (if any).
            for (AccountAddress address : addresses) {
                if (!address.equals(defaultAddress)) {
                    AddressView addressView = createAddressView(context, address, i);
                    addressView.setDefaultButtonEnabled(true);
                    addressesView.addView(addressView);

                    i++;
                }
            }
        }
    }

    /**
     * position is the index within addressesView, counting the default address.
     */
    private AddressView createAddressView(Context context, AccountAddress address, int position) {
        AddressView view = new AddressView(context);
        view.setPosition(position);
        view.setAddress(address);
        view.setInteractionListener(this);
        return view;
    }

    @Override
    public void showNoAddresses() {
        // Mirrors showAddresses: the placeholder is shown and any old rows are removed.
        emptyAddressesView.setVisibility(View.VISIBLE);
        addressesView.setVisibility(View.GONE);

        if (addressesView.getChildCount() > 0) {
            addressesView.removeAllViews();
        }
    }

   /* ========== Loading Indicator ========== */

    @Override
    public void showLoading(final boolean active) {
        // Acts only while the view exists and the fragment is resumed, so a request arriving at
        // any other time is dropped rather than showing or dismissing a dialog.
        if (getView() != null && isResumed()) {
            if (active) {
                showDialog(LoadingDialog.newInstance(), "LOADING_DIALOG");
            } else {
                dismissDialogs(new String[]{"LOADING_DIALOG"});
            }
        }
    }


    /* ========== Error Indicator ========== */

    @Override
    public void showErrors(List<String> messages) {
        // Each message gets its own long toast; showMessage overwrites toast, so onSaveClicked can
        // cancel only the last one.
        for (String message : messages) {
            showMessage(message);
        }
    }

    @Override
    public void showDefaultError() {
        // A null message makes showMessage fall back to the request-failed string.
        showMessage(null);
    }

    private void showMessage(String message) {
        Context context = getContext();
        if (context != null) {
            toast = Toast.makeText(
                    context,
                    message != null ? message : getString(R.string.STRING_REQUEST_FAILED),
                    Toast.LENGTH_LONG
            );
            toast.show();
        }
    }


    /* ========== Handle Scrolling while Typing ========== */

    @OnFocusChange(R.id.fullName)
    void onNameFocusChange(boolean hasFocus) {
        // Losing focus is ignored, so focusedField keeps pointing at the last focused field.
        if (hasFocus) {
            focusField(fullName);
        }
    }

    @OnFocusChange(R.id.primaryPhone)
    void onPrimaryPhoneFocusChange(boolean hasFocus) {
        if (hasFocus) {
            focusField(primaryPhone);
        }
    }

    @OnFocusChange(R.id.officePhone)
    void onOfficePhoneFocusChange(boolean hasFocus) {
        if (hasFocus) {
            focusField(officePhone);
        }
    }

    @OnFocusChange(R.id.homePhone)
    void onHomePhoneFocusChange(boolean hasFocus) {
        if (hasFocus) {
            focusField(homePhone);
        }
    }

    /**
     * Records the field, moves the cursor to the end of its text and scrolls it into view.
     */
    private void focusField(EditText field) {
        focusedField = field;
        focusedField.setSelection(focusedField.getText().length());
        scrollToFocused();
    }


    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ Scroll Focused View

    private final ViewTreeObserver.OnGlobalLayoutListener scrollListener = () -> scrollToFocused();

    /**
     * Called after focus changes, after save-button visibility changes and on global layout
     * passes; it does nothing until some field has gained focus.
     */
    private void scrollToFocused() {
        if (focusedField != null) {
            scrollToView(focusedField);
        }
    }

    private void scrollToView(final View view) {
        if (scrollView != null) {
            // Posted so the measurement runs after the pending layout, when heights and positions
            // are current; nothing scrolls while the save button is hidden.
            scrollView.post(() -> {
                // Scrolls so that the view's bottom sits above the visible save button.
                if (scrollView != null && saveButtonView != null
                    && saveButtonView.getVisibility() == View.VISIBLE) {
                    final int scrollYPosition = scrollView.getScrollY();
                    final int scrollHeight = scrollView.getHeight();
                    final int saveButtonHeight = saveButtonView.getHeight();
                    Rect hitRect = new Rect();
                    view.getDrawingRect(hitRect);
                    // Converts the view's bounds into the scroll view's content coordinates, so
                    // hitRect.bottom is measured from the top of the scrollable content however
                    // deeply the view is nested.
                    scrollView.offsetDescendantRectToMyCoords(view, hitRect);
                    // scrollDiff is the visible height above the save button. Example: scrollY
                    // 200, scroll height 800 and button 100 give 700. A view whose bottom is at
                    // 1000 in content coordinates sits at 800 on screen, which is past 700, so the
                    // scroll moves to 300 and the bottom lands at 700, on the button's top edge. A
                    // view already above that line is left alone.
                    final int scrollDiff = scrollHeight - saveButtonHeight;
                    final int bottomViewPos = hitRect.bottom;
                    final int viewPos = bottomViewPos - scrollYPosition;
                    if (scrollDiff < viewPos) {
                        final int desiredPos = bottomViewPos - scrollDiff;
                        scrollView.scrollTo(0, desiredPos);
                    }
                }
            });
        }
    }

    /**
     * Finds the AddressView showing an equal address and scrolls to the first match; with no match
     * nothing happens.
     */
    private void scrollToAddress(AccountAddress address) {
        if (addressesView != null && address != null) {
            for (int i = 0; i < addressesView.getChildCount(); i++) {
                View view = addressesView.getChildAt(i);
                if (view instanceof AddressView
                    && ((AddressView) view).getAddress() != null
                    && ((AddressView) view).getAddress().equals(address)) {
                    scrollToView(view);
                    return;
                }
            }
        }
    }


    /* ========== Buttons ========== */

    @OnClick(R.id.saveButton)
    void onSaveClicked() {
        // Clear input focus, if any.
        if (focusedField != null) {
            focusedField.clearFocus();
            if (getContext() != null) {
                KeyboardUtils.hideKeyboard(focusedField);
            }
        }

        if (presenter != null) {
            // First, de-queue any error messages still pending.
            if (toast != null) {
                toast.cancel();
            }

            // save takes no form data; the latest values reach the presenter only through the
            // onFormChanged calls made by the text-change subscription.
            presenter.save();
        }
    }

    @OnClick(R.id.addAddressButton)
    void onAddAddressButtonClicked() {
        if (presenter != null) {
            presenter.addAddress();
        }
    }

    @OnClick(R.id.addPhoneButton)
    void onAddPhoneButtonClicked() {
        // Reveals the first hidden row in primary, office, home order, then counts the rows
        // visible after that change. Example: only primary visible means office is shown, phones
        // is 2 and the button stays; the next click shows home, phones is 3 and the button hides.
        List<View> phoneFields = new ArrayList<View>();
        phoneFields.add(primaryPhoneContainer);
        phoneFields.add(officePhoneContainer);
        phoneFields.add(homePhoneContainer);

        boolean aContainerIsMadeVisible = false;
        int phones = 0;
        for (View f : phoneFields) {
            if (f.getVisibility() == View.GONE) {
                if (!aContainerIsMadeVisible) {
                    f.setVisibility(View.VISIBLE);
                    aContainerIsMadeVisible = true;
                }
            }

            if (f.getVisibility() == View.VISIBLE) {
                phones++;
            }
        }

        // The placeholder is swapped for the list only when a row was actually revealed.
        if (aContainerIsMadeVisible) {
            emptyPhonesView.setVisibility(View.GONE);
            phonesView.setVisibility(View.VISIBLE);
        }

        if (phones > 2) {
            addPhoneButton.setVisibility(View.GONE);
        } else {
            addPhoneButton.setVisibility(View.VISIBLE);
        }
    }


    /* ========== Save Button ========== */

    @Override
    public void setSaveButtonVisible(final boolean visible) {
        // Visibility
        saveButtonView.setVisibility(visible ? View.VISIBLE : View.GONE);

        // Padding
        updateContentPadding();

        // Scroll position
        scrollToFocused();
    }

    /**
     * Kept in a field so onPause can reach the observer that onResume registered with.
     */
    private ViewTreeObserver saveButtonObserver;
    /**
     * On every layout pass the bottom padding is recomputed and the focused field is scrolled
     * again, since the save button's height is known only after layout.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener paddingListener = () -> {
        updateContentPadding();
        scrollToFocused();
    };

    // Used to ensure the scroll view will always be adjusted for
    // the save button height.
    private void updateContentPadding() {
        // The guard ensures the views are still bound. While the save button is visible, the
        // bottom padding equals its height, so the last rows can scroll out from under it. When it
        // is hidden, the bottom padding is set to the current top padding. Left, top and right
        // padding are kept.
        if (getView() != null) {
            int padding;

            boolean saveButtonVisible = saveButtonView.getVisibility() == View.VISIBLE;
            if (saveButtonVisible) {
                padding = saveButtonView.getHeight();
            } else {
                padding = contentView.getPaddingTop();
            }

            contentView.setPadding(
                    contentView.getPaddingLeft(),
                    contentView.getPaddingTop(),
                    contentView.getPaddingRight(),
                    padding
            );
        }
    }

    private ViewTreeObserver scrollObserver;


    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ Session

    @Override
    public void onSessionEnded() {
        // Tells the user, then finishes the whole activity rather than only this fragment.
        Activity activity = getActivity();
        if (activity != null) {
            Toast
                    .makeText(
                            activity,
                            getString(R.string.STRING_NO_LONGER_LOGGED_IN),
                            Toast.LENGTH_LONG
                    )
                    .show();
            activity.finish();
        }
    }


    /* ========== Address ========== */

    @Override
    public void onSetDefaultAddress(final AddressView addressView) {
        AccountAddress address = addressView.getAddress();
        // Ignored once the view is gone or when there is no presenter.
        if (address != null && presenter != null && getView() != null) {
            presenter.setDefaultAddress(address);
        }
    }

    @Override
    public void onChangeAddress(final AddressView addressView) {
        AccountAddress address = addressView.getAddress();
        Context context = getContext();
        if (context != null && address != null) {
            // Asks for confirmation first; only OK forwards to the presenter, and Cancel just
            // closes the dialog.
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setMessage(getString(R.string.STRING_ADDRESS_WILL_BE_CHANGE))
                    .setPositiveButton(
                            R.string.STRING_DIALOG_OK_LABEL,
                            (dialogInterface, which) -> {
                                if (presenter != null) {
                                    presenter.changeAddress(address);
                                }
                            }
                    )
                    .setNegativeButton(
                            R.string.STRING_DIALOG_CANCEL_LABEL,
                            (dialogInterface, which) -> {
                                // do nothing
                            }
                    )
                    .create();
            // Must come before show, since a window feature cannot be requested once the dialog's
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        }
    }

    /**
     * These request codes tell onActivityResult which AddressActivity launch is returning; each
     * expects its own result extra.
     */
    private static final int REQUEST_ADD_ADDRESS = 110;
    private static final int REQUEST_UPDATE_ADDRESS = 111;

    @Override
    public void onAddAddress() {
        Intent intent = new Intent(getContext(), AddressActivity.class);
        startActivityForResult(intent, REQUEST_ADD_ADDRESS);
    }

    @Override
    public void onEditAddress(AccountAddress address) {
        Intent intent = new Intent(getContext(), AddressActivity.class);
        // The address to edit goes out under "addressToEdit", and the edited one comes back under
        // "updatedAddress".
        intent.putExtra("addressToEdit", address);
        startActivityForResult(intent, REQUEST_UPDATE_ADDRESS);
    }

    @Override
    public void onActivityResult(
            final int requestCode,
            final int resultCode,
            final Intent intent
    ) {
        super.onActivityResult(requestCode, resultCode, intent);

        AccountAddress address;

        // Both cases hand the returned address to onAddressSaved and then scroll to its row; a
        // non-OK result, a missing extra or a missing presenter changes nothing.
        switch (requestCode) {
            case REQUEST_ADD_ADDRESS:
                // Child activity returning new address for adding
                if (resultCode == Activity.RESULT_OK
                    && presenter != null
                    && intent.hasExtra("newAddress")) {
                    address = intent.getParcelableExtra("newAddress");
                    presenter.onAddressSaved(address);
                    // scrollToAddress looks for the row immediately, so it finds it only if
                    // onAddressSaved has already rebuilt the list through showAddresses.
                    scrollToAddress(address);
                }
                break;
            case REQUEST_UPDATE_ADDRESS:
                // Child activity returning updated address for updating
                if (resultCode == Activity.RESULT_OK
                    && presenter != null
                    && intent.hasExtra("updatedAddress")) {
                    address = intent.getParcelableExtra("updatedAddress");
                    presenter.onAddressSaved(address);
                    scrollToAddress(address);
                }
                break;
            default:
                break;
        }
    }


    /* ========== Form ========== */

    private void submitForm() {
        // Skipped once the view is gone, since buildFormData reads the bound fields.
        if (presenter != null && getView() != null) {
            presenter.onFormChanged(buildFormData());
        }
    }

    private MyAccountFormData buildFormData() {
        // The single full-name box is split back into first and last names for the presenter,
        // reversing the join in showFormData.
        Pair<String, String> fullName = KeyboardUtils.splitFullName(this.fullName.getText().toString());
        return new MyAccountFormData(
                email.getText().toString(),
                fullName.first, // first name
                fullName.second, // last name
                primaryPhone.getText().toString(),
                officePhone.getText().toString(),
                homePhone.getText().toString()
        );
    }

    @Override
    public void showSaved() {
        Context context = getContext();
        // Confirms a save with a short toast; skipped when the fragment has no context.
        if (context != null) {
            Toast.makeText(
                    context,
                    getString(R.string.STRING_SAVED),
                    Toast.LENGTH_SHORT
            )
                    .show();
        }
    }

}
