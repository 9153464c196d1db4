/*
 * Exercises the sign-in screen end to end against the stub server that the Backend rule starts for
 * each test. Each test fills the form or plays a Facebook SDK callback, then runs the main looper
 * until the screen finishes or a toast appears. It then checks the activity's result code, the
 * SessionManager's state and the stub Store's records. The @Before step selects the "ph" country
 * before the activity is built, because the rule has just cleared the app's country and start-up
 * data. The Store is read straight from the server, so assertions compare against what the backend
 * recorded rather than what the screen shows.
 */
package com.zenbetra.android.signin;

import static com.zenbetra.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.zenbetra.android.R;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.ui.activity.ForgotPasswordActivity;
import com.zenbetra.android.ui.activity.SignInActivity;
import com.zenbetra.stub.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;

/** The sign-in screen against the backend replacement: e-mail login, registration, forgot password, Facebook. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public Backend backend = new Backend();

    private SignInActivity activity;

    @Before
    public void openSignIn() {
        // selectCountry blocks until the bundled countries and the country's start-up data have
        // loaded, so the screen is created with a country already selected.
        backend.selectCountry("ph");
        Intent intent = new Intent().putExtra("launcher_screen_name", "test");
        // setup() runs the whole create, start and resume sequence, so the form's views can be
        // found and clicked as soon as this returns.
        activity = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
    }

    /**
     * Sets both fields and taps the native button, but does not run the looper; each caller then
     * idles or waits itself, depending on whether a network answer is expected. The registration
     * tab uses the same fields and button.
     */
    private void submit(String email, String password) {
        ((EditText) activity.findViewById(R.id.et_sign_in_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_sign_in_password)).setText(password);
        activity.findViewById(R.id.b_sign_in_native).performClick();
    }

    /**
     * Returns the live in-memory store, so a read after waitUntil reflects every request the
     * screen sent.
     */
    private Store store() {
        return backend.server.getStore();
    }

    @Test
    public void rightPasswordOpensTheSessionAndReturnsToTheCaller() {
        // The test relies on the stub store holding this user with this password.
        submit("demo@example.com", "secret123");
        // The login call is answered on another thread, so the looper has to be pumped until the
        // screen finishes itself.
        waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(SessionManager.getInstance().isUserLoggedIn());
        assertEquals("demo@example.com", SessionManager.getInstance().getUser().getEmail());
        // The session's token must be exactly the token the store issued for that user, which
        // shows the app keeps the backend's answer.
        assertEquals(store().getUser("demo@example.com").apiToken, SessionManager.getLatestSessionToken());
        // Exactly one session means the form sent exactly one login request.
        assertEquals(1, store().getSessions().size());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        submit("demo@example.com", "wrong-one");
        // Any toast ends the wait, so the text assertion below decides whether it was the right
        // one.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("The e-mail address or password you entered is incorrect.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(SessionManager.getInstance().isUserLoggedIn());
    }

    @Test
    public void emptyEmailIsRefusedOnTheScreen() {
        submit("", "secret123");
        // Validation runs on the main thread without a request, so a single idle is enough and no
        // waiting is needed.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_sign_in_email_validation_error).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_sign_in_password_validation_error).getVisibility());
        assertFalse(activity.isFinishing());
        // An empty session list proves the form never reached the server.
        assertTrue(store().getSessions().isEmpty());
    }

    @Test
    public void registeringCreatesTheUserAndSignsIn() {
        ((TabLayout) activity.findViewById(R.id.sign_in_tabs)).getTabAt(1).select();
        // The tab switch is applied through posted work, so the looper runs before the form is
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
        // "short" must fail the registration form's password check; the next assertion shows that
        // no request was made yet.
        submit("new.buyer@example.com", "short");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_sign_in_password_validation_error).getVisibility());

        // The second submit reuses the same fields, now with a password that passes the check.
        submit("new.buyer@example.com", "newpass1");
        waitUntil(activity::isFinishing);

        Store.User user = store().getUser("new.buyer@example.com");
        assertNotNull(user);
        // The store keeps the password exactly as it was sent, which shows the form passed it
        // through unchanged.
        assertEquals("newpass1", user.password);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("new.buyer@example.com", SessionManager.getInstance().getUser().getEmail());
    }

    @Test
    public void forgotPasswordReachesTheServer() {
        ((EditText) activity.findViewById(R.id.et_sign_in_email)).setText("demo@example.com");
        TextView link = activity.findViewById(R.id.tv_forgot_password);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        // getNextStartedActivity removes the intent from the shadow's queue, and Robolectric does
        // not start it, so the test builds the next screen itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());

        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        // The address typed on the sign-in screen must be carried over in the intent to the
        // forgot-password form.
        assertEquals("demo@example.com", ((EditText) forgot.findViewById(R.id.et_email_address)).getText().toString());
        forgot.findViewById(R.id.v_floating_submit_btn).performClick();
        // The forgot-password screen closes itself only after the server's answer arrives.
        waitUntil(forgot::isFinishing);

        // The stub records each address for which a reset was requested.
        assertTrue(store().getPasswordResets().contains("demo@example.com"));
        assertEquals(forgot.getString(R.string.STRING_MESSAGE_SENT), ShadowToast.getTextOfLatestToast());
    }

    /** The Facebook service is not rebuilt: the test plays the SDK's answers (token, then the Graph "me" callback). */
    @Test
    public void facebookTokenFromTheSdkSignsInThroughTheBackend() throws Exception {
        // Makes the SDK report a logged-in token for user "fb-42", as it would after a real login
        // dialog.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-1", FacebookSdk.getApplicationId(), "fb-42",
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null));
        // The Graph "me" payload that the activity's callback reads: the id, the e-mail and the
        // names.
        JSONObject me = new JSONObject().put("id", "fb-42").put("email", "fiona@example.com")
                .put("first_name", "Fiona").put("last_name", "Book");
        // GraphResponse has no public constructor, so this one is reached by reflection and made
        // accessible.
        Constructor<GraphResponse> graphResponse = GraphResponse.class.getDeclaredConstructor(
                GraphRequest.class, HttpURLConnection.class, String.class, JSONObject.class);
        graphResponse.setAccessible(true);

        // Calls the activity's Graph callback directly with the JSON payload and a response that
        // wraps the same object.
        activity.onCompleted(me, graphResponse.newInstance(null, null, me.toString(), me));
        waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Store.User user = store().getUser("fiona@example.com");
        // The backend keys social accounts as provider plus id, here "facebook:" followed by
        // "fb-42".
        assertEquals("facebook:fb-42", user.socialKey);
        assertEquals("Fiona", user.firstName);
        assertEquals(user.apiToken, SessionManager.getLatestSessionToken());
    }
}
