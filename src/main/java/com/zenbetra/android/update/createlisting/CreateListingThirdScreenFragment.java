/*
 * Shows the contact step of creating a listing: name, phone, alternate phone, an address picker
 * and a continue button. The vehicle config items arrive in the arguments and, with the session
 * and a local address store, build the presenter in onCreate; onCreateView starts it, and it calls
 * back into the view methods below to fill fields, list addresses and show errors. Text changes
 * flow to the presenter through the subscription made in onStart, while Continue hands the
 * presenter to the host activity's navigator. Focus and global-layout listeners keep the focused
 * field scrolled clear of the continue button.
 */
package com.zenbetra.android.update.createlisting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;
import com.zenbetra.android.data.db.entity.AccountAddress;
import com.zenbetra.android.data.db.entity.AccountAddressModel;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.ui.fragment.BaseFragment;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.update.address.AddressActivity;
import com.zenbetra.android.update.ui.AccountAddressesSpinnerView;
import com.zenbetra.android.update.ui.AccountDetailView;
import com.zenbetra.android.update.ui.ButtonView;
import com.zenbetra.android.update.ui.EditorDoneListener;
import com.zenbetra.android.update.util.ActivityResultData;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import util.log.Logger;

public class CreateListingThirdScreenFragment extends BaseFragment
        implements CreateListingThirdScreenContract.CreateListingThirdScreenView {

    public static final ScreenName screenName = ScreenName.CONTACT_DETAILS;

    @InjectView(R.id.scrollView)
    ScrollView scrollView;

    @InjectView(R.id.name)
    AccountDetailView name;

    @InjectView(R.id.phone)
    AccountDetailView phone;

    @InjectView(R.id.altPhone)
    AccountDetailView altPhone;

    @InjectView(R.id.addressesView)
    AccountAddressesSpinnerView addressesView;

    @InjectView(R.id.continueButton)
    ButtonView continueButton;

    private CreateListingThirdScreenContract.CreateListingThirdScreenPresenter presenter;
    private CreateListingNavigator navigator;
    /**
     * Holds a result from onActivityResult until onResume applies it; onResume sets it back to
     * null as soon as it reads it, so each result is handled at most once.
     */
    private ActivityResultData activityResult;

    private Subscription inputSubscription;
    /**
     * The input view that most recently gained focus, or null once it loses focus; the scroll
     * helpers read it.
     */
    private View focusedView;

    /**
     * Both observers are kept so onPause can remove the listener from the same observer instances
     * it was added to in onResume.
     */
    private ViewTreeObserver continueButtonTreeObserver;

    private ViewTreeObserver scrollViewTreeObserver;

    /**
     * One shared listener instance is needed so that removeOnGlobalLayoutListener matches the one
     * that was added; on each layout pass it re-scrolls to the focused field.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> scrollToFocusedView();

    /**
     * The list is copied into an ArrayList because putParcelableArrayList takes that type; a null
     * list would throw here.
     */
    public static CreateListingThirdScreenFragment newInstance(List<VehicleConfigItem> items) {
        CreateListingThirdScreenFragment fragment = new CreateListingThirdScreenFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("items", new ArrayList<>(items));
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The presenter is built only when arguments, the items list and a context are all present;
     * otherwise it stays null, and every later use of it is guarded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args == null) return;

        ArrayList<VehicleConfigItem> items = args.getParcelableArrayList("items");
        if (items == null) return;

        SessionManager sessionManager = SessionManager.getInstance();
        VehicleConfigItemList itemList = new VehicleConfigItemList(items);

        AccountAddressModel addressModel;

        Context context = getContext();
        if (context != null) {
            addressModel = new AccountAddressModel(context);
            presenter = new ThirdScreenPresenterImpl(this, sessionManager, itemList, addressModel);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_create_listing_third_screen, container, false);
        ButterKnife.inject(this, root);

        altPhone.setOnEditorActionListener(new EditorDoneListener());

        // Gaining focus records the view and losing it clears the record, so a scroll after losing
        // focus does nothing.
        View.OnFocusChangeListener onFocusChangeListener = (view, hasFocus) -> {
            if (hasFocus && view != null) focusedView = view;
            if (!hasFocus) focusedView = null;

            scrollToFocusedView();
        };
        name.setOnFocusChangeListener(onFocusChangeListener);
        phone.setOnFocusChangeListener(onFocusChangeListener);
        altPhone.setOnFocusChangeListener(onFocusChangeListener);

        // The tap does nothing when the host is not a navigator or no presenter was built; focus
        // is cleared first so the focus listener resets focusedView before the keyboard is hidden
        // and the navigator continues.
        continueButton.setListener(view -> {
            if (navigator == null || presenter == null) return;

            if (focusedView != null && focusedView.isFocused()) focusedView.clearFocus();

            KeyboardUtils.hideKeyboard(view);
            navigator.onContinue(presenter);
        });

        // Started only after injection so that the presenter's calls to setNameText, showAddresses
        // and the rest find the views bound.
        if (presenter != null) presenter.start();

        return root;
    }

    /**
     * A new subscription is made on each start and disposed in onStop, so text changes reach the
     * presenter only while the fragment is started; the combiner's null value is ignored because
     * submitInputs reads all three texts itself.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Once all three inputs have emitted, pass their current texts to the presenter on every change
        inputSubscription = Observable.combineLatest(name.getInputObservable(),
                                                     phone.getInputObservable(),
                                                     altPhone.getInputObservable(),
                                                     (s, s2, s3) -> null)
                                      .subscribe(o -> submitInputs());
    }

    @Override
    public void onStop() {
        super.onStop();

        if (inputSubscription != null && !inputSubscription.isUnsubscribed()) inputSubscription.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Observers are fetched again on every resume because one obtained earlier may no longer
        // be alive.
        continueButtonTreeObserver = continueButton.getViewTreeObserver();
        continueButtonTreeObserver.addOnGlobalLayoutListener(layoutListener);

        scrollViewTreeObserver = scrollView.getViewTreeObserver();
        scrollViewTreeObserver.addOnGlobalLayoutListener(layoutListener);

        // The pending result is cleared before any check, so a result with the wrong code, a
        // cancel or missing data is simply dropped.
        if (activityResult != null) {
            int requestCode = activityResult.getRequestCode();
            int resultCode = activityResult.getResultCode();
            Intent data = activityResult.getData();

            activityResult = null;

            // 117 is the request code that openAddressScreen passes to startActivityForResult.
            if (requestCode != 117) return;
            if (resultCode != Activity.RESULT_OK) return;

            if (presenter == null) return;
            if (data == null) return;
            if (!data.hasExtra("newAddress")) return;

            AccountAddress newAddress = data.getParcelableExtra("newAddress");
            presenter.onNewAddressAdded(newAddress);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The isAlive check matters because removing a listener from an observer that is no longer
        // alive throws.
        if (continueButtonTreeObserver != null && continueButtonTreeObserver.isAlive()) {
            continueButtonTreeObserver.removeOnGlobalLayoutListener(layoutListener);
        }

        if (scrollViewTreeObserver != null && scrollViewTreeObserver.isAlive()) {
            scrollViewTreeObserver.removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * If the host activity does not implement CreateListingNavigator the cast fails, the error is
     * only logged, and navigator stays null, so the continue button then does nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            navigator = (CreateListingNavigator) context;
        } catch (ClassCastException e) {
            Logger.error(e, e.getMessage());
        }
    }

    @Override
    public void showRequestFailed() {
        showToast(getString(R.string.STRING_REQUEST_FAILED));
    }

    /**
     * Each show*Error method sets the text on its field and scrolls it into view; the matching
     * clear method passes null to remove the error.
     */
    @Override
    public void showNameError(FragmentItem errorItem) {
        name.setInputError(getErrorText(errorItem));
        scrollToView(name);
    }

    @Override
    public void clearNameError() {
        name.setInputError(null);
    }

    @Override
    public void showPhoneError(FragmentItem errorItem) {
        phone.setInputError(getErrorText(errorItem));
        scrollToView(phone);
    }

    @Override
    public void clearPhoneError() {
        phone.setInputError(null);
    }

    @Override
    public void showAltPhoneError(FragmentItem errorItem) {
        altPhone.setInputError(getErrorText(errorItem));
        scrollToView(altPhone);
    }

    @Override
    public void clearAltPhoneError() {
        altPhone.setInputError(null);
    }

    @Override
    public void showAddressesProgress() {
        addressesView.showProgress();
    }

    @Override
    public void hideAddressesProgress() {
        addressesView.hideProgress();
    }

    /**
     * An explicit error text wins; only when it is null is the item's string resource used, so an
     * empty string is still shown as the error.
     */
    private String getErrorText(FragmentItem errorItem) {
        String errorText = errorItem.getErrorText();
        return errorText == null ? getString(errorItem.getErrorResId()) : errorText;
    }

    private void showToast(String message) {
        FragmentActivity activity = getActivity();
        if (activity != null) Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * These setters check for null because the presenter may call them after reset has nulled the
     * fields.
     */
    @Override
    public void setNameText(String fullName) {
        if (name != null) name.setInputText(fullName);
    }

    @Override
    public void setPhoneText(String phoneNumber) {
        if (phone != null) phone.setInputText(phoneNumber);
    }

    @Override
    public void setAltPhoneText(String altPhoneNumber) {
        if (altPhone != null) altPhone.setInputText(altPhoneNumber);
    }

    /**
     * The selection listener is removed while the list and selection are set, so the programmatic
     * selection is not reported to the presenter as a user choice; it is attached again
     * afterwards.
     */
    @Override
    public void showAddresses(List<AccountAddress> addresses, int selectedIndex) {
        if (getActivity() == null || isDetached() || isRemoving()) return;

        addressesView.setOnAddressSelectedListener(null);
        addressesView.setAddresses(addresses);
        addressesView.setSelection(selectedIndex);
        addressesView.setOnAddressSelectedListener(address -> {
            if (presenter != null) presenter.onAddressSelected(address);
        });
    }

    @Override
    public void openAddressScreen() {
        Intent intent = new Intent(getContext(), AddressActivity.class);
        startActivityForResult(intent, 117);
    }

    /**
     * A newer result overwrites any stored one that onResume has not yet handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handled later in onResume
        activityResult = new ActivityResultData(requestCode, resultCode, data);
    }

    @OnClick(R.id.addAddress)
    void onAddNewAddress() {
        if (presenter != null) presenter.addNewAddress();
    }

    /**
     * All three current texts are sent together, even when only one field changed.
     */
    private void submitInputs() {
        if (presenter != null) {
            presenter.onNameChanged(name.getInputText());
            presenter.onPhoneChanged(phone.getInputText());
            presenter.onAltPhoneChanged(altPhone.getInputText());
        }
    }

    private void scrollToFocusedView() {
        if (focusedView != null) scrollToView(focusedView);
    }

    /**
     * Posted so the measurement runs after layout. It scrolls only downward, and only when the
     * view's bottom falls below the part of the scroll view not covered by the continue button;
     * nothing happens while that button is not visible. Example: height 1000, button 150, scrollY
     * 200, view bottom 1100; the visible limit 850 is below 900, so it scrolls to 1100 − 850 =
     * 250, putting the view's bottom just above the button.
     */
    private void scrollToView(View view) {
        if (scrollView == null) return;

        scrollView.post(() -> {
            if (scrollView == null) return;
            if (continueButton == null || continueButton.getVisibility() != View.VISIBLE) return;

            int scrollViewY = scrollView.getScrollY();
            int scrollViewHeight = scrollView.getHeight();
            int continueButtonHeight = continueButton.getHeight();

            Rect rect = new Rect();
            view.getDrawingRect(rect);
            // This converts the view's own drawing rect into the scroll view's content
            // coordinates, which is what makes rect.bottom comparable with getScrollY.
            scrollView.offsetDescendantRectToMyCoords(view, rect);

            if (scrollViewHeight - continueButtonHeight < rect.bottom - scrollViewY) {
                int y = rect.bottom - (scrollViewHeight - continueButtonHeight);
                scrollView.scrollTo(0, y);
            }
        });
    }
}
