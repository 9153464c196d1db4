/*
 * Runs the multi-step listing-creation flow. It builds a CreateListingDataManager from the
 * launching intent's extras and saved state, then hands it to a CreateListingPresenterImpl. It
 * then acts as the view that the presenter drives: it swaps step fragments into the content frame,
 * updates the step indicator and score, and opens the publish activity. Fragment callbacks,
 * step-indicator taps, toolbar step actions and EventBus login/logout events are forwarded to the
 * presenter, each behind a null check on it. Publish results return through onActivityResult and
 * either jump to a stage or finish, while sign-in responses are turned into toasts and a started
 * or cleared session.
 */
package com.zenbetra.android.update.createlisting;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.ListSuggestionItem;
import com.zenbetra.android.data.api.model.list.creation.Image;
import com.zenbetra.android.data.api.model.signin.SignInResponse;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.misc.LocaleChanger;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.events.LocaleChangedEvent;
import com.zenbetra.android.misc.events.LoggedInSessionEndedEvent;
import com.zenbetra.android.misc.events.LoggedInSessionStartedEvent;
import com.zenbetra.android.misc.events.ThirdPagePassedEvent;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.activity.BaseActivity;
import com.zenbetra.android.ui.fragment.auth.ListingLoginFragment;
import com.zenbetra.android.ui.fragment.auth.RegistrationFragment;
import com.zenbetra.android.ui.fragment.dialog.ScoreDialogFragment;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.ui.util.ListingDraftUtil;
import com.zenbetra.android.update.data.createlisting.CreateListingDataManager;
import com.zenbetra.android.update.data.createlisting.CreateListingStage;
import com.zenbetra.android.update.tracking.ListingCreationTracking;
import com.zenbetra.android.update.tracking.ListingTrackingFactory;
import com.zenbetra.android.update.ui.stepview.HorizontalStepView;
import com.zenbetra.android.update.ui.stepview.HorizontalStepViewIndicator;
import com.zenbetra.android.util.LocaleUtil;
import com.facebook.login.LoginManager;
import com.mikepenz.materialdrawer.Drawer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.log.Logger;
import rx.Observer;

public class CreateListingActivity extends BaseActivity
        implements
        ListingLoginFragment.LoginFragmentListener,
        RegistrationFragment.RegistrationFragmentListener,
        ScoreDialogFragment.ScoreDialogListener,
        CreateListingFirstScreenFragment.ListingCallbacks,
        CreateListingFourthScreenFragment.Listener,
        CreateListingSecondScreenFragment.ImageListCallback,
        CreateListingContract.CreateListingView,
        HorizontalStepViewIndicator.OnStepClickListener {

    /**
     * Bound by ButterKnife.inject in onCreate; every use below null-checks it first.
     */
    @InjectView(R.id.stepView) HorizontalStepView stepView;

    @InjectView(R.id.list_score) TextView listScoreText;

    /**
     * Created once in onCreate; each forwarding method checks it for null, so a callback arriving
     * before that is dropped instead of crashing.
     */
    private CreateListingContract.CreateListingPresenter presenter;

    /**
     * Records whether the login or the registration fragment was shown last; starts at LOGIN and
     * is reported to the base class through getAuthState.
     */
    private AuthState authState = AuthState.LOGIN;
    private ListingCreationTracking tracking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_listing);
        // Must run after setContentView because it looks views up in the inflated layout;
        // initStepView below needs stepView already bound.
        ButterKnife.inject(this);
        tracking = ListingTrackingFactory.create(this);
        initStepView();
        setTitle(R.string.STRING_MY_INVENTORY_ADD_NEW_LISTING_LABEL);
        // The data manager starts from the intent extras and is then overlaid with any saved
        // instance state, so a recreated activity keeps its entered data before the presenter
        // starts.
        CreateListingDataManager dataManager = CreateListingDataManager.fromBundle(getIntent().getExtras());
        dataManager.updateWithSavedInstanceState(savedInstanceState);
        presenter = new CreateListingPresenterImpl(this, dataManager);
        presenter.start();
        // Shows "0" until the presenter reports a score through setListScore.
        if (listScoreText != null) {
            listScoreText.setText(String.valueOf(0));
        }
        // Only a new listing attaches the view to the presenter here; when editing an existing
        // listing, attachment waits for step action 2 in handleStepAction.
        if (!dataManager.isEditingExistingListing()) {
            initPresenterData();
        }
        if (!dataManager.isToEdit()) {
            tracking.trackCreationStarted();
        }
        // Vehicle type is tracked only on a fresh start, not after recreation, and not when only
        // the photos or the description are being edited.
        if (savedInstanceState == null && !dataManager.isToEditPhoto() && !dataManager.isToEditDescription()) {
            Tracker.trackVehicleType(this, VehicleType.fromId(dataManager.getSelectedVehicleType()));
        }

    }

    @Override
    public void bindListener(ListingListener listener) {
        if (presenter != null) {
            presenter.bindListener(listener);
        }
    }

    /**
     * Overrides the base hook with an empty body, so whatever the base implementation does is
     * skipped for this screen.
     */
    @Override
    protected void setupBase() {
        // Intentionally left empty.
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume so a locale change made while this screen was in the background
        // is applied when it returns.
        applyLocale();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.stop();
        }
    }

    private void applyLocale() {
        Locale locale = CountryManager.getCurrentLocale();
        Resources resources = getResources();
        // Calls LocaleChanger only on a mismatch between the resources' configured locale and the
        // country manager's locale; equal locales leave the configuration untouched.
        if (resources != null && !LocaleUtil.fromConfiguration(resources.getConfiguration()).equals(locale)) {
            LocaleChanger.changeLocale(this);
        }
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        // View elevation exists only from Lollipop onward, so older devices keep the default
        // toolbar look.
        if (toolbar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0f);
        }
    }

    @Override
    public void onBackPressed() {
        Drawer drawer = getDrawer();
        // An open navigation drawer is closed first and consumes the back press; only with the
        // drawer shut does the presenter decide what back does.
        if (drawer != null && drawer.isDrawerOpen()) {
            DrawerLayout drawerLayout = drawer.getDrawerLayout();
            if (drawerLayout != null) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        } else if (presenter != null) {
            presenter.handleBackPress();
        }
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 666 is handled, which is the code openPublishScreen uses. The separate
        // ifs test distinct values, so at most one matches: RESULT_OK or 3271898 go to FIRST,
        // 3271897 to THIRD, 3271896 to FOURTH, and 777 finishes. Any other result, such as
        // RESULT_CANCELED, leaves the current screen as it is.
        switch (requestCode) {
            case 666:
                if (resultCode == RESULT_OK) {
                    goToStage(CreateListingStage.FIRST);
                }
                if (resultCode == 3271898) {
                    goToStage(CreateListingStage.FIRST);
                }
                if (resultCode == 3271897) {
                    goToStage(CreateListingStage.THIRD);
                }
                if (resultCode == 3271896) {
                    goToStage(CreateListingStage.FOURTH);
                }
                if (resultCode == 777) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            showLoadingDialog();
        } else {
            hideLoadingDialog();
        }
    }

    /**
     * Moves the presenter to a stage by its position. If the third screen is visible at that
     * moment, it first posts ThirdPagePassedEvent so subscribers learn that page is being left.
     */
    private void goToStage(CreateListingStage stageToGo) {
        if (presenter != null) {
            // Looks up the same tag that showThirdScreen passes to showFragment, so the lookup
            // finds that fragment when it is in the content frame.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(CreateListingThirdScreenFragment.screenName.name);
            if (fragment != null && fragment.isVisible()) {
                EventBus.getDefault().post(new ThirdPagePassedEvent());
            }
            presenter.goToStep(stageToGo.getPosition());
        }
    }

    @Override
    public String getScreenName() {
        return ScreenName.CREATE_LISTING.name;
    }

    /**
     * Every screen swap is tracked under the same tag the fragment is registered with, before the
     * fragment replaces whatever is in the content frame.
     */
    private void showFragment(Fragment fragment, String tag) {
        Tracker.trackScreen(tag);
        replaceFragment(R.id.contentFrame, fragment, tag);
    }

    private void initStepView() {
        if (stepView != null) {
            stepView.init();
            stepView.setOnStepClickListener(this);
        }
    }

    @Override
    public void onStepClick(int position) {
        if (presenter != null) {
            presenter.goToStep(position);
        }
    }

    @Override
    public void setStepIndicator(int finishedSteps, int drawableResId) {
        if (stepView != null) {
            stepView.setStepsViewIndicatorCurrentPosition(finishedSteps);
            Drawable drawable = ContextCompat.getDrawable(this, drawableResId);
            if (drawable != null) {
                stepView.setStepsViewIndicatorAttentionIcon(drawable);
            }
        }
    }

    @Override
    public void setStepTitles(List<Integer> stringResourceIds) {
        if (stepView != null) {
            stepView.setStepViewTitleResources(stringResourceIds);
        }
    }

    @Override
    public void setListScore(String currentScore) {
        if (listScoreText != null) {
            // The text is set inside a runnable posted to the view, so it runs later on the UI
            // thread; the field is checked again inside because reset may have cleared it by then.
            listScoreText.post(() -> {
                if (listScoreText != null) {
                    listScoreText.setText(currentScore);
                }
            });
        }
    }

    @Override
    public void showFirstScreen(CreateListingDataManager manager) {
        showFragment(CreateListingFirstScreenFragment.newInstance(manager), CreateListingFirstScreenFragment.screenName.name);
        if (tracking != null) {
            tracking.trackFirstScreen();
        }
    }

    @Override
    public void showSecondScreen(CreateListingDataManager manager) {
        showFragment(CreateListingSecondScreenFragment.newInstance(manager.getImageList()), CreateListingSecondScreenFragment.screenName.name);
        if (tracking != null) {
            tracking.trackSecondScreen();
        }
    }

    @Override
    public void showFourthScreen(CreateListingDataManager manager) {
        showFragment(CreateListingFourthScreenFragment.newInstance(manager.getFourthPageItemList()), CreateListingFourthScreenFragment.screenName.name);
        // A review the presenter flagged as pending is shown as soon as the fourth screen is
        // requested.
        if (presenter != null && presenter.isReviewPending()) {
            presenter.showReview();
        }
        if (tracking != null) {
            tracking.trackFourthScreen();
        }
    }

    @Override
    public void showThirdScreen(CreateListingDataManager manager) {
        showFragment(CreateListingThirdScreenFragment.newInstance(manager.getThirdPageItemList()), CreateListingThirdScreenFragment.screenName.name);
        if (tracking != null) {
            tracking.trackThirdScreen();
        }
    }

    @Override
    public void showLoginScreen() {
        authState = AuthState.LOGIN;
        // Pops the registration entry and anything above it off the back stack before showing
        // login; any failure is logged and swallowed so the login fragment is still shown.
        try {
            getSupportFragmentManager()
                    .popBackStackImmediate(RegistrationFragment.screenName.name, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Throwable e) {
            Logger.error(e, "Error popping back stack with tag: %s", RegistrationFragment.screenName.name);
        }
        showFragment(ListingLoginFragment.newInstance(), ListingLoginFragment.screenName.name);
        if (tracking != null) {
            tracking.trackAuthScreen();
        }
    }

    private void showRegistrationScreen() {
        authState = AuthState.REGISTRATION;
        showFragment(RegistrationFragment.newInstance(), RegistrationFragment.screenName.name);
        if (tracking != null) {
            tracking.trackAuthScreen();
        }
    }

    /**
     * When a journey item is given, its label is replaced with the add-more-photos text and it is
     * appended to the caller's list, which is then passed to the score dialog shown under the tag
     * "score_dialog".
     */
    @Override
    public void showScoreDialog(ArrayList<ListSuggestionItem> items, int currentScore, ListSuggestionItem journeyItemToChange) {
        if (journeyItemToChange != null) {
            journeyItemToChange.setLabel(getString(R.string.STRING_ADD_MORE_PHOTOS));
            items.add(journeyItemToChange);
        }
        showFragment(ScoreDialogFragment.newInstance(items, currentScore), "score_dialog");
    }

    private void initPresenterData() {
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onRequestError(int loadType) {
        // Any existing network error dialog is removed first so at most one stays up. Offline
        // shows the dialog for this load type, while online failures only toast.
        removeFragmentsByTag(new String[]{"NETWORK_ERROR_DIALOG"});
        if (!isNetworkAvailable()) {
            showNetworkErrorDialog(loadType, true);
        } else {
            Toast.makeText(this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadDraft(CreateListingDataManager dataManager) {
        ListingDraftUtil.readDraftFromFile(this, dataManager);
    }

    @Override
    public void onSubmitImages(ArrayList<Image> removedImages, ArrayList<Image> images) {
        if (presenter != null) {
            presenter.updateImages(removedImages, images);
            presenter.refreshImages();
        }
    }

    @Override
    public void onImagesUpdated(ArrayList<Image> imageList) {
        if (presenter != null) {
            presenter.updateImages(null, imageList);
            presenter.refreshForm();
        }
    }

    @Override
    public void hideKeyboard() {
        if (stepView != null) {
            KeyboardUtils.hideKeyboard(stepView);
        }
    }

    @Override
    public void refresh() {
        if (stepView != null) {
            KeyboardUtils.hideKeyboard(stepView);
        }
    }

    @Override
    protected Observer<SignInResponse> createSignInObserver(final boolean fromRegister, final boolean fromFacebook, final boolean fromToken, final String emailOrToken) {
        return new Observer<SignInResponse>() {

            @Override
            public void onNext(SignInResponse response) {
                handleSignInResponse(response);
            }

            @Override
            public void onCompleted() {
                hideLoadingDialog();
            }

            // Any transport error clears the session, logs out of Facebook for a Facebook sign-in,
            // and reports load type 4 for registration or 3 for login through onRequestError.
            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                App.getInstance().clearSession();
                if (fromFacebook) {
                    LoginManager.getInstance().logOut();
                }
                onRequestError(fromRegister ? 4 : 3);
            }

            // Three outcomes: an explicit failure shows the best available message, a response
            // carrying user, token and email starts the session, and anything else, including a
            // null response, counts as a generic failure.
            public void handleSignInResponse(SignInResponse response) {
                if (response != null && !response.success) {
                    // A validate message is preferred; otherwise a success message containing
                    // CUSTOMER_CREATE_FAILED_EXISTS shows the user-exists toast; otherwise a
                    // generic failure toast is shown.
                    if (response.signInMessages != null && response.signInMessages.validate != null) {
                        Toast.makeText(CreateListingActivity.this, response.signInMessages.validate, Toast.LENGTH_LONG).show();
                    } else if (response.signInMessages != null
                            && response.signInMessages.success != null
                            && response.signInMessages.success.contains("CUSTOMER_CREATE_FAILED_EXISTS")) {
                        Toast.makeText(CreateListingActivity.this, R.string.STRING_TOAST_USER_EXISTS, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(CreateListingActivity.this, R.string.STRING_REQUEST_FAILED,
                                Toast.LENGTH_SHORT).show();
                    }
                    App.getInstance().clearSession();
                    if (fromFacebook) {
                        LoginManager.getInstance().logOut();
                    }
                } else if (response != null && response.metadata != null && response.metadata.user != null
                        && response.metadata.user.api_token != null
                        && response.metadata.user.email != null) {
                    // The event source given to SessionManager is REGISTRATION for sign-up and
                    // DEFAULT_LOGIN for all other sign-ins, Facebook and token ones included.
                    LoggedInSessionStartedEvent.EventSource eventSource = LoggedInSessionStartedEvent.EventSource.DEFAULT_LOGIN;
                    if (fromRegister) {
                        eventSource = LoggedInSessionStartedEvent.EventSource.REGISTRATION;
                    }
                    SessionManager.getInstance().handleSignInData(response.metadata.user, emailOrToken, eventSource);
                    if (fromRegister) {
                        Tracker.trackRegistration(CreateListingActivity.this, ScreenName.LISTING_REGISTER.name);
                    } else {
                        Tracker.trackLogin(CreateListingActivity.this, fromFacebook, fromToken,
                                response.metadata.user.created_at,
                                ScreenName.LISTING_LOGIN.name);
                    }
                    Toast.makeText(CreateListingActivity.this, R.string.STRING_TOAST_LOGIN_LABEL,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CreateListingActivity.this, R.string.STRING_REQUEST_FAILED,
                            Toast.LENGTH_SHORT).show();
                    App.getInstance().clearSession();
                    if (fromFacebook) {
                        LoginManager.getInstance().logOut();
                    }
                }
            }
        };
    }

    @Override
    protected AuthState getAuthState() {
        return authState;
    }

    @Override
    public void onVehicleTypeChanged(int itemPosition) {
        if (presenter != null) {
            presenter.selectVehicleType(itemPosition);
        }
    }

    @Override
    public void saveDraft(CreateListingDataManager data) {
        ListingDraftUtil.writeDraftToFile(this, data);
    }

    @Override
    public void requestListingData(CreateListingFirstScreenFragment.ListingRequestType requestType, VehicleType vehicleType, String brandKey) {
        if (presenter != null) {
            // Brands need only the vehicle type id, while models also need the brand key; any
            // other request type is ignored.
            if (requestType.equals(CreateListingFirstScreenFragment.ListingRequestType.GET_LISTING_BRANDS)) {
                presenter.loadBrands(vehicleType.getId());
            } else if (requestType.equals(CreateListingFirstScreenFragment.ListingRequestType.GET_LISTING_BRANDS_MODEL)) {
                presenter.loadListingData(vehicleType, brandKey);
            }
        }
    }

    @Override
    public void resetBrandModels() {
        if (presenter != null) {
            presenter.resetBrandModels();
        }
    }

    @Override
    public void onModelSelected() {
        if (presenter != null) {
            presenter.onModelSelected();
        }
    }

    @Override
    public void onFieldsUpdated() {
        if (presenter != null) {
            presenter.refreshForm();
        }
    }

    @Override
    public void onReviewReady() {
        if (presenter != null) {
            presenter.onReviewReady();
        }
    }

    @Override
    public void openPublishScreen(Bundle bundle) {
        // Started with request code 666, whose result codes are mapped to stages or to finishing
        // in onActivityResult.
        Intent intent = new Intent(CreateListingActivity.this, CreateListingPublishActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 666);
        if (tracking != null) {
            tracking.trackPublishScreen();
        }
    }

    @Override
    public void onContentChanged() {
        if (presenter != null) {
            presenter.refreshForm();
        }
    }

    @Override
    public void onLoginRequested() {
        showLoginScreen();
    }

    @Override
    public void onRegisterRequested() {
        showRegistrationScreen();
    }

    /**
     * Also reached through the injector's debounced click listener on the score layout.
     */
    @OnClick(R.id.list_score_layout)
    void onScoreButtonClicked() {
        if (presenter != null) {
            presenter.showScore();
        }
    }

    @Override
    public void updateField(String fieldKey, int fieldPosition) {
        if (presenter != null) {
            presenter.updateField(fieldKey, fieldPosition);
        }
    }

    @Override
    protected void onLocaleChanged(LocaleChangedEvent event) {
        finish();
    }

    @Override
    public void handleStepAction(int stepAction) {
        // The base handling always runs first. Then 3 shows the permission showcase, 4 the
        // rationale, 2 attaches the view, 0 moves to the next step, 5 submits and 6 goes back a
        // step; any other code gets only the base handling.
        super.handleStepAction(stepAction);
        switch (stepAction) {
            case 3:
                showPermissionShowcase(permissionGranted, showRationale);
                break;
            case 4:
                showPermissionRationale(permissionGranted, showRationale);
                break;
            case 2:
                initPresenterData();
                break;
            case 0:
                if (presenter != null) {
                    presenter.nextStep();
                }
                break;
            case 5:
                if (presenter != null) {
                    presenter.submitListing();
                }
                break;
            case 6:
                if (presenter != null) {
                    presenter.previousStep();
                }
                break;
        }
    }

    /**
     * Swaps the content frame without adding to the back stack. commitAllowingStateLoss lets a
     * swap happen after state is saved, at the cost of that swap being lost on restore; any commit
     * error is only logged.
     */
    private void replaceFragment(int resId, Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(resId, fragment, tag);
        try {
            transaction.commitAllowingStateLoss();
        } catch (Throwable e) {
            Logger.error(e, "Error committing fragment in transaction");
        }
    }

    /**
     * Delivered on the main thread, so the presenter is always called from the UI thread here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoggedOut(LoggedInSessionEndedEvent event) {
        if (presenter != null) {
            presenter.logout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoggedIn(LoggedInSessionStartedEvent event) {
        // AUTO_LOGIN sessions are ignored, so only login or registration started by the user moves
        // the flow on.
        if (presenter != null && !event.getSource().equals(LoggedInSessionStartedEvent.EventSource.AUTO_LOGIN)) {
            presenter.handleLogin(event.getSource());
        }
    }

    @Override
    public void setFragmentItems(List<FragmentItem> items) {
        // Items are pushed only if the fragment in the content frame is an ItemListFragment;
        // otherwise they are dropped.
        Fragment current = getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        if (current instanceof ItemListFragment) {
            ((ItemListFragment) current).setItems(items);
        }
    }

}
