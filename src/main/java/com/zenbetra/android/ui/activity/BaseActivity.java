package com.zenbetra.android.ui.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.model.signin.SignInResponse;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.ui.fragment.signin.LoginFragment;
import com.zenbetra.android.ui.fragment.signin.RegisterFragment;
import com.zenbetra.android.update.createlisting.AuthState;
import com.zenbetra.android.update.financing.TermsAndConditionsActivity;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;

/**
 * Base of the screens with a step flow that includes signing in (listing creation). On top of
 * BaseActionBarActivity2 it keeps the location permission state for the flow's steps.
 * It also hosts the sign-in fragments (login, registration, Facebook, Google): it sends their
 * requests to the backend and hands each answer to the observer of createSignInObserver.
 */
public abstract class BaseActivity extends BaseActionBarActivity2 implements LoginFragment.LoginListener,
        RegisterFragment.RegisterFragmentListener, GraphRequest.GraphJSONObjectCallback {

    /**
     * Whether location permission was held at the last step action.
     */
    protected boolean permissionGranted;

    /**
     * Whether the system asks to explain the location permission before requesting it again.
     */
    protected boolean showRationale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBase();
    }

    /**
     * Called at the end of onCreate for screen-specific setup before the content is shown.
     */
    protected void setupBase() {
    }

    // region Sign-in (the host side of the sign-in fragments)

    private static final int REQUEST_GOOGLE_ACCOUNT = 9001;

    private Subscription signInSubscription;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragments get their own results (the Facebook login) through the fragment manager.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GOOGLE_ACCOUNT && resultCode == RESULT_OK && data != null) {
            requestGoogleToken(new Account(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME),
                    data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (signInSubscription != null && !signInSubscription.isUnsubscribed()) {
            signInSubscription.unsubscribe();
        }
    }

    @Override
    public void onSignIn(String email, String password) {
        Country country = CountryManager.getCurrentCountry();
        if (country != null) {
            showLoadingDialog();
            signInSubscription = ApiManager.getInstance().sendLoginForm(country, email, password,
                    createSignInObserver(false, false, false, email));
        }
    }

    @Override
    public void signIn(String email, String password) {
        // The registration form's submit: creates the account, which signs it in.
        Country country = CountryManager.getCurrentCountry();
        if (country != null) {
            showLoadingDialog();
            signInSubscription = ApiManager.getInstance().sendRegistrationForm(country, email, password,
                    createSignInObserver(true, false, false, email));
        }
    }

    @Override
    public void onGoogleSignIn() {
        // The Google account comes from the device's account chooser; its OAuth token is then
        // asked from the account manager (requestGoogleToken) and sent to the backend.
        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                false, null, null, null, null);
        startActivityForResult(intent, REQUEST_GOOGLE_ACCOUNT);
    }

    @Override
    public void signInWithGoogle() {
        onGoogleSignIn();
    }

    private void requestGoogleToken(Account account) {
        AccountManager.get(this).getAuthToken(account, "oauth2:email profile", null, this, future -> {
            String token;
            try {
                token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
            } catch (Exception e) {
                Toast.makeText(this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
                return;
            }
            Country country = CountryManager.getCurrentCountry();
            if (country != null) {
                showLoadingDialog();
                signInSubscription = ApiManager.getInstance().sendGoogleLoginForm(country, token, null, null, account.name,
                        createSignInObserver(getAuthState() == AuthState.REGISTRATION, false, true, token));
            }
        }, null);
    }

    /**
     * The Facebook SDK's login result is followed by a Graph "me" request; its response (the
     * user's profile) goes to the backend, with the access token, in onCompleted.
     */
    @Override
    public FacebookCallback<LoginResult> getFacebookCallback() {
        return new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), BaseActivity.this);
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,email,first_name,last_name");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(BaseActivity.this, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        Country country = CountryManager.getCurrentCountry();
        if (country != null) {
            showLoadingDialog();
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            signInSubscription = ApiManager.getInstance().sendFacebookLoginForm(country, response,
                    createSignInObserver(getAuthState() == AuthState.REGISTRATION, true, false,
                            accessToken != null ? accessToken.getToken() : null));
        }
    }

    @Override
    public void onForgotPassword(String emailAddress) {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        intent.putExtra("email_address", emailAddress);
        startActivity(intent);
    }

    @Override
    public void showTermsOfService() {
        startActivity(new Intent(this, TermsAndConditionsActivity.class));
    }

    @Override
    public void showPrivacyPolicy() {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
    }

    // endregion

    /**
     * Whether the flow currently shows the login or the registration step.
     */
    protected abstract AuthState getAuthState();

    /**
     * The observer that handles the server's answer to a login or registration of this flow.
     */
    protected abstract Observer<SignInResponse> createSignInObserver(boolean fromRegister, boolean fromFacebook,
                                                                     boolean fromToken, String emailOrToken);

    /**
     * A step of the flow asks for an action; the permission state is read fresh for it.
     */
    public void handleStepAction(int stepAction) {
        permissionGranted = hasLocationPermission();
        showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Without the permission, asks for it; when the system wants an explanation first, the reason
     * is shown before the request.
     */
    protected void showPermissionRationale(boolean permissionGranted, boolean showRationale) {
        if (!permissionGranted) {
            if (showRationale) {
                Toast.makeText(this, R.string.STRING_USE_LOCATION, Toast.LENGTH_LONG).show();
            }
            requestLocationPermission();
        }
    }
}
