/*
 * Shows the login or the registration form under tabs and turns the sign-in answer into a started
 * session or an error message. selectedTab is the shared state. showTab sets it, swaps the form
 * fragment and tracks the screen, while getScreenName and getAuthState read it, so both tracking
 * and the request type follow the visible tab. The observer from createSignInObserver receives the
 * answer. An answer counts as signed in only when it reports success and carries a user with an
 * API token and an e-mail. Anything else, including a stream error, goes to onSignInFailed.
 */
package com.zenbetra.android.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.signin.SignInResponse;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.events.LoggedInSessionStartedEvent;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.fragment.signin.LoginFragment;
import com.zenbetra.android.ui.fragment.signin.RegisterFragment;
import com.zenbetra.android.update.createlisting.AuthState;
import com.facebook.login.LoginManager;

import rx.Observer;

/**
 * Sign-in screen. Its tabs switch between the login and the registration form; the requests of
 * both (e-mail, Facebook, Google) are sent by BaseActivity. A successful answer starts the session
 * in SessionManager and closes the screen with RESULT_OK. "launcher_screen_name" names the screen
 * that asked for the sign-in (tracked as the login source).
 */
public class SignInActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /** Tab positions; the selected one is kept across recreation. */
    private static final int TAB_LOGIN = 0;
    private static final int TAB_REGISTER = 1;

    /**
     * Defaults to login, which is also the form onCreate adds on a first start.
     */
    private int selectedTab = TAB_LOGIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        TabLayout tabs = (TabLayout) findViewById(R.id.sign_in_tabs);
        if (savedInstanceState == null) {
            // On a first start no form fragment exists yet, so the login form is added explicitly.
            showTab(TAB_LOGIN);
        } else {
            // The fragment manager restores the form; only the tab selection is put back.
            selectedTab = savedInstanceState.getInt("selected_tab", TAB_LOGIN);
            // The tab is selected before the listener is added, so showTab does not run and
            // replace the restored fragment with a new, empty one.
            tabs.getTabAt(selectedTab).select();
        }
        tabs.addOnTabSelectedListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back; with different keys a recreated screen would
        // always return to the login tab.
        outState.putInt("selected_tab", selectedTab);
    }

    @Override
    public String getScreenName() {
        return selectedTab == TAB_REGISTER ? ScreenName.REGISTER.name : ScreenName.LOGIN.name;
    }

    @Override
    protected AuthState getAuthState() {
        // Follows the selected tab in the same way as getScreenName.
        return selectedTab == TAB_REGISTER ? AuthState.REGISTRATION : AuthState.LOGIN;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void showTab(int position) {
        // Set before the tracking call, so getScreenName reports the tab that was just shown.
        selectedTab = position;
        Fragment fragment = position == TAB_REGISTER ? RegisterFragment.newInstance() : LoginFragment.newInstance();
        // replace removes the other form's fragment, so input typed into it is not kept when
        // switching tabs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.sign_in_content, fragment)
                .commit();
        Tracker.trackScreen(getScreenName());
    }

    /**
     * A successful answer starts the session and closes the screen with RESULT_OK. A failed one
     * shows the server's message (or a generic one), clears the session cookies and, after a
     * Facebook sign-in, logs out of Facebook too.
     */
    @Override
    protected Observer<SignInResponse> createSignInObserver(final boolean fromRegister, final boolean fromFacebook,
                                                            final boolean fromToken, final String emailOrToken) {
        return new Observer<SignInResponse>() {
            @Override
            public void onCompleted() {
                hideLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                // A stream error carries no answer, so passing null leads to the generic failure
                // message.
                onSignInFailed(null);
            }

            @Override
            public void onNext(SignInResponse response) {
                // Every step of the chain is checked for null, so a partial answer is handled as a
                // failed sign-in and does not cause a crash.
                if (response != null && response.success && response.metadata != null && response.metadata.user != null
                        && response.metadata.user.api_token != null && response.metadata.user.email != null) {
                    // The event source separates a registration from a plain login; fromFacebook
                    // and fromToken only reach the login tracking below.
                    SessionManager.getInstance().handleSignInData(response.metadata.user, null,
                            fromRegister ? LoggedInSessionStartedEvent.EventSource.REGISTRATION
                                    : LoggedInSessionStartedEvent.EventSource.DEFAULT_LOGIN);
                    // This is null when the caller set no source, and it is passed to tracking
                    // unchanged.
                    String source = getIntent().getStringExtra("launcher_screen_name");
                    if (fromRegister) {
                        Tracker.trackRegistration(SignInActivity.this, source);
                    } else {
                        Tracker.trackLogin(SignInActivity.this, fromFacebook, fromToken, response.metadata.user.created_at, source);
                    }
                    // Only this branch sets RESULT_OK; after a failure the screen stays open and
                    // keeps its default result.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    onSignInFailed(response);
                }
            }

            private void onSignInFailed(SignInResponse response) {
                // Messages are tried in order: the validate text, then the first error entry, then
                // a success list containing the existing-customer marker, and finally a generic
                // text.
                if (response != null && response.signInMessages != null && response.signInMessages.validate != null) {
                    Toast.makeText(SignInActivity.this, response.signInMessages.validate, Toast.LENGTH_LONG).show();
                } else if (response != null && response.signInMessages != null && response.signInMessages.error != null
                        && !response.signInMessages.error.isEmpty()) {
                    Toast.makeText(SignInActivity.this, response.signInMessages.error.get(0), Toast.LENGTH_LONG).show();
                } else if (response != null && response.signInMessages != null && response.signInMessages.success != null
                        && response.signInMessages.success.contains("CUSTOMER_CREATE_FAILED_EXISTS")) {
                    Toast.makeText(SignInActivity.this, R.string.STRING_TOAST_USER_EXISTS, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(SignInActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                }
                // Runs after every failure, whichever message was shown.
                App.getInstance().clearSession();
                if (fromFacebook) {
                    LoginManager.getInstance().logOut();
                }
            }
        };
    }
}
