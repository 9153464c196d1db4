/*
 * Both tests share one setup: the loan form of the first store listing is filled in, then the
 * server is stopped so that sending fails. Connectivity is faked through Robolectric's
 * ConnectivityManager shadow, and the outcome depends on it: offline gives the tagged error
 * dialog, online a toast. For the retry, a new server starts on the saved port, and the finance
 * lead in its store shows that the request really went out again.
 */
package com.zenbetra.android.ui;

import static com.zenbetra.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.zenbetra.android.R;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.ui.activity.FinancingActivity;
import com.zenbetra.android.ui.fragment.dialog.ErrorDialogFragment;
import com.zenbetra.stub.StubServer;
import com.zenbetra.stub.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** A request that fails while the device is offline shows the network-error dialog, whose retry sends it again. */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorDialogTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * These three are set by fillFormWithBackendDown, which each test must call first.
     */
    private FinancingActivity screen;
    private String sku;
    private int port;

    /** The loan form of a listing, filled in, with the backend out of reach. */
    private void fillFormWithBackendDown() {
        backend.selectCountry("ph");
        // The first listing in the store once the country is chosen; the finance lead must carry
        // its sku.
        sku = backend.server.getStore().getListings().get(0).sku;
        screen = Robolectric.buildActivity(FinancingActivity.class, new Intent().putExtra("sku", sku)).setup().get();
        ((EditText) screen.findViewById(R.id.et_email_address)).setText("ann@example.com");
        ((EditText) screen.findViewById(R.id.et_full_name)).setText("Ann Reyes");
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText("0917 123 4567");
        // Read before stop, so the restarted server can listen on the same port the app was set up
        // with.
        port = backend.server.getPort();
        // Stopped only after the screen is built, so loading the form still works and only the
        // send fails.
        backend.server.stop();
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network whose detailed state and connected flag both follow online; the
        // available flag stays true either way.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online));
    }

    private DialogFragment errorDialog() {
        // Found by the tag the screen gives the dialog; null while no dialog is showing.
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("NETWORK_ERROR_DIALOG");
    }

    @Test
    public void offlineFailureShowsTheDialogAndRetrySendsAgain() {
        fillFormWithBackendDown();
        setOnline(false);
        screen.findViewById(R.id.v_send_btn).performClick();
        // waitUntil polls, because the failure is reported after the click has returned.
        waitUntil(() -> errorDialog() != null);
        assertTrue(errorDialog() instanceof ErrorDialogFragment);

        // The rule's field is replaced so that the store read below belongs to the new server.
        backend.server = StubServer.start(port);
        // Back online before the retry, which is the dialog's positive button.
        setOnline(true);
        ((AlertDialog) errorDialog().getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The screen finishing is taken as the end of a successful send.
        waitUntil(() -> screen.isFinishing());

        // Read from the restarted server's store, so the lead came from the retry and not from the
        // first attempt.
        Store.FinanceLead lead = backend.server.getStore().getFinanceLeads().get(0);
        assertEquals(sku, lead.sku);
        assertEquals("ann@example.com", lead.email);
    }

    @Test
    public void onlineFailureShowsAToastInstead() {
        fillFormWithBackendDown();
        setOnline(true);
        screen.findViewById(R.id.v_send_btn).performClick();
        // Online, the same failure gives the generic request-failed toast.
        waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(screen.getString(R.string.STRING_REQUEST_FAILED), ShadowToast.getTextOfLatestToast());
        // The dialog is kept for the offline case only.
        assertNull(errorDialog());
    }
}
