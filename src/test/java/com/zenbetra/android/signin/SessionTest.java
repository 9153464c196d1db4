/*
 * Checks session handling against the stub backend. Signing out through the API must clear the
 * local session, the server's sessions and the open account screen. After a simulated process
 * restart, start-up must sign the user in again with the stored token, unless the server has
 * revoked it. Each test begins by signing the demo user into the ph country.
 */
package com.zenbetra.android.signin;

import static com.zenbetra.android.testing.Backend.observer;
import static com.zenbetra.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.testing.Screens;
import com.zenbetra.android.update.homepage.HomePageActivity;
import com.zenbetra.android.update.myaccount.MyAccountActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The session: sign out through the backend, sign in again by the stored token at start. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Rule
    public Backend backend = new Backend();

    private Country signIn() {
        Country country = backend.selectCountry("ph");
        Backend.signIn(country, "demo@example.com", "secret123");
        return country;
    }

    @Test
    public void signOutEndsTheSessionAndClosesTheAccountScreen() {
        Country country = signIn();
        // The account screen is built with the signed in account and must still be open before the
        // sign out.
        Intent intent = new Intent(App.getContext(), MyAccountActivity.class)
                .putExtra("account", SessionManager.getInstance().getAccount());
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        assertFalse(account.isFinishing());

        AtomicReference<Object> res = new AtomicReference<>();
        // Calls the API directly rather than through a button; waitUntil polls until res holds a
        // value.
        ApiManager.getInstance().sendLogoutRequest(country, observer(res));
        waitUntil(() -> res.get() != null);

        assertFalse(SessionManager.getInstance().isUserLoggedIn());
        assertNull(SessionManager.getLatestSessionToken());
        assertTrue(backend.server.getStore().getSessions().isEmpty());
        // The open account screen must finish by itself once the session ends.
        assertTrue(account.isFinishing());
    }

    @Test
    public void storedTokenSignsInAgainAtStart() {
        signIn();
        // The restart must drop the in-memory login, as the next assertion checks, leaving
        // start-up to sign in again.
        backend.restartProcess();
        assertFalse(SessionManager.getInstance().isUserLoggedIn());

        Screens screens = new Screens();
        screens.startLauncher();
        // Waits until the launcher has reached the home page with the user logged in again.
        HomePageActivity home = screens.waitFor(HomePageActivity.class,
                a -> SessionManager.getInstance().isUserLoggedIn());
        ((DrawerLayout) home.findViewById(R.id.material_drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer opens without animation, and the check waits for the My Account label to
        // appear among the visible texts.
        waitUntil(() -> Screens.visibleTexts(home).contains(home.getString(R.string.STRING_MY_ACCOUNT)));

        assertFalse(Screens.visibleTexts(home).contains(home.getString(R.string.STRING_NAV_LOGIN_LABEL)));
        assertEquals("demo@example.com", SessionManager.getInstance().getUser().getEmail());
        // Two sessions: the one from the first sign in and the one made at start.
        assertEquals(2, backend.server.getStore().getSessions().size());
    }

    @Test
    public void revokedTokenAtStartEndsTheSession() {
        signIn();
        // Changing the server's token makes the stored one no longer match.
        backend.server.getStore().getUser("demo@example.com").apiToken = "revoked";
        backend.restartProcess();

        AtomicReference<Object> countries = new AtomicReference<>();
        // Init is called directly in place of the launcher; once it answers, the session must be
        // over and the token cleared.
        ApiManager.getInstance().init(observer(countries));
        waitUntil(() -> countries.get() != null);

        assertFalse(SessionManager.getInstance().isUserLoggedIn());
        assertNull(SessionManager.getLatestSessionToken());
    }
}
