/*
 * Sends the contact-us form and checks the result both on the screen and in the backend's store.
 * Before each test, open selects the Philippines and builds a fresh ContactUsActivity with the
 * navigation id of the contact-us item. fill types the three fields, taps send and idles the main
 * looper, so the click and any validation it triggers have run before the assertions. A valid send
 * finishes the activity and stores the message. A refused one stays on the screen and stores
 * nothing.
 */
package com.zenbetra.android.account;

import static com.zenbetra.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbetra.android.R;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.ui.activity.ContactUsActivity;
import com.zenbetra.android.ui.view.navigation.NavigationItems.Item;
import com.zenbetra.stub.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The contact-us form, sent by anyone. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    @Rule
    public Backend backend = new Backend();

    private ContactUsActivity screen;

    @Before
    public void open() {
        backend.selectCountry("ph");
        // The navId extra carries Item.CONTACT_US's id, the value the screen is opened with from
        // the navigation.
        Intent intent = new Intent().putExtra("navId", Item.CONTACT_US.getId());
        screen = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
    }

    private void fill(String email, String phone, String message) {
        ((EditText) screen.findViewById(R.id.et_email_address)).setText(email);
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_message)).setText(message);
        screen.findViewById(R.id.v_send_btn).performClick();
        // Runs the work posted by the click before the caller inspects views, toasts or the store.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFormIsStoredByTheServer() {
        fill("ann@example.com", "0917 123 4567", "Do you deliver to Cebu?");
        // Sending completes asynchronously, so the toast and the stored message are checked only
        // once the screen is finishing.
        waitUntil(screen::isFinishing);

        assertEquals(screen.getString(R.string.STRING_MESSAGE_SENT), ShadowToast.getTextOfLatestToast());
        // The refusal test shows the store starts with no messages, so index 0 is the one this
        // form sent.
        Store.ContactMessage stored = backend.server.getStore().getContactMessages().get(0);
        assertEquals("ann@example.com", stored.email);
        assertEquals("0917 123 4567", stored.phone);
        assertEquals("Do you deliver to Cebu?", stored.message);
    }

    @Test
    public void anEmptyMessageIsRefusedOnTheScreen() {
        // A message of blanks alone counts as missing, while the e-mail and a phone written
        // without spaces pass. That way only the message error should appear.
        fill("ann@example.com", "09171234567", "   ");

        TextView error = screen.findViewById(R.id.tv_message_validation_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(screen.getString(R.string.STRING_ERROR_MISSING_ATTRIBUTE), error.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_email_address_validation_error).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_phone_number_validation_error).getVisibility());
        // No waiting is needed: after the idle in fill the refusal has already happened, so the
        // screen is still open and the store is still empty.
        assertFalse(screen.isFinishing());
        assertTrue(backend.server.getStore().getContactMessages().isEmpty());
    }
}
