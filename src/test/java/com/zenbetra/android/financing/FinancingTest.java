/*
 * Drives the financing flows against the Backend rule. The newer flow runs from a listing's detail
 * screen to the finance form; submitting the form stores a lead in the backend's store and starts
 * the OTP screen. The older loan form stores its lead and then finishes with a notice. openForm
 * does, in a fixed order, the setup each newer-form test needs: choose Indonesia, reload its
 * settings, open the detail screen, wait for the financing button and follow the intent it starts.
 * The local click helper idles the main looper after every tap, so posted work has run before the
 * next step.
 */
package com.zenbetra.android.financing;

import static com.zenbetra.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.ui.activity.FinancingActivity;
import com.zenbetra.android.ui.activity.VehicleDetailActivity;
import com.zenbetra.android.update.financing.FinanceActivity;
import com.zenbetra.android.update.financing.FinancingFormFragment;
import com.zenbetra.android.update.otp.OTPActivity;
import com.zenbetra.stub.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

/** A buyer asks for financing on a listing: the lead goes to the stub, then on to the OTP step. */
@RunWith(RobolectricTestRunner.class)
public class FinancingTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * The financing form of a listing, opened from its detail screen. Indonesia: the country whose
     * settings offer financing on cars and name a partner bank.
     */
    private ActivityController<FinanceActivity> openForm(String sku) {
        Country country = backend.selectCountry("id");
        // The financing conditions are saved under the category url keys, which a fresh install
        // receives alongside the settings, in either order: load the settings again, as a later
        // start of the app does.
        AtomicReference<Object> settings = new AtomicReference<>();
        // Backend.observer fills the reference when the call delivers. The wait below therefore
        // ends only once this second load of the settings has arrived.
        ApiManager.getInstance().loadBobSettings(country, Backend.observer(settings));
        waitUntil(() -> settings.get() != null);
        Store.Listing listing = backend.server.getStore().getListing(sku);
        // Both extras are copied from the backend's listing, so they always match the sku that was
        // asked for.
        Intent intent = new Intent(App.getContext(), VehicleDetailActivity.class)
                .putExtra("vehicle_url_key", listing.urlKey).putExtra("vehicle_sku", listing.sku);
        VehicleDetailActivity detail = Robolectric.buildActivity(VehicleDetailActivity.class, intent).setup().get();
        // shown with the loaded listing (its own flag is VISIBLE from the start)
        waitUntil(() -> detail.findViewById(R.id.financing_button).isShown());
        click(detail, R.id.financing_button);
        Intent next = shadowOf(detail).getNextStartedActivity();
        // Fails early if the button started anything other than the finance form, before the form
        // is built from that same intent.
        assertEquals(FinanceActivity.class.getName(), next.getComponent().getClassName());
        // Returns the controller rather than the activity, so a caller can still drive the
        // lifecycle, as the recreate test does.
        return Robolectric.buildActivity(FinanceActivity.class, next).setup();
    }

    /** Clicks and runs the looper (ButterKnife ignores clicks until a posted task has run). */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs every task queued up to this point. The tap's follow-up work has therefore
        // run when this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fill(Activity screen, String name, String email, String mobile) {
        ((EditText) screen.findViewById(R.id.edit_name)).setText(name);
        ((EditText) screen.findViewById(R.id.edit_email_address)).setText(email);
        ((EditText) screen.findViewById(R.id.edit_mobile_no)).setText(mobile);
    }

    @Test
    public void validFormStoresTheFinanceLeadAndGoesOnToTheOtpStep() {
        FinanceActivity screen = openForm("CA001").get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bank_content).getVisibility());

        fill(screen, "Budi Hartono", "budi@example.com", "0812 3456 7890");
        click(screen, R.id.action_view_submit_financing);
        // Submitting goes through the backend asynchronously. Peeking leaves the started intent in
        // the queue for the getNextStartedActivity call further down.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        // Index 0 is taken as this submission's lead. The refused-number test shows that the list
        // is empty before any lead is stored.
        Store.FinanceLead lead = backend.server.getStore().getFinanceLeads().get(0);
        assertEquals("lead", lead.source);
        assertEquals("CA001", lead.sku);
        assertEquals("Budi Hartono", lead.name);
        assertEquals("budi@example.com", lead.email);
        assertEquals("0812 3456 7890", lead.phone);

        Intent otp = shadowOf(screen).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
        // The number typed with a leading 0 reaches the OTP step in international form. The 0 is
        // dropped and 62 is put in front, and once the dashes are removed the result is
        // 6281234567890.
        assertEquals("6281234567890", otp.getStringExtra("mobileNumber").replace("-", "")); // +62 812-3456-7890
        // The OTP intent carries the stored lead's id as a string, which ties the confirmation to
        // that lead.
        assertEquals(String.valueOf(lead.id), otp.getStringExtra("leadId"));
        assertEquals("Budi Hartono", otp.getStringExtra("userName"));

        // the number confirmed, the financing flow ends well
        shadowOf(screen).receiveResult(otp, Activity.RESULT_OK, new Intent());
        // When the OTP screen returns RESULT_OK, the form finishes with RESULT_OK as well.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void numberTheStubRefusesShowsItsMessageUnderTheField() {
        FinanceActivity screen = openForm("CA001").get();
        // a number the form accepts, written in a way the backend does not
        fill(screen, "Budi Hartono", "budi@example.com", "(0812) 3456-7890");
        click(screen, R.id.action_view_submit_financing);
        View progress = screen.findViewById(R.id.pb_financing);
        // Waits for two things: the progress bar to be hidden and the button to be enabled again.
        // Together they mark the refused request as fully handled before anything is checked.
        waitUntil(() -> progress.getVisibility() == View.GONE && screen.findViewById(R.id.action_view_submit_financing).isEnabled());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_mobile_validation).getVisibility());
        assertEquals("Please enter a valid phone number.", ((TextView) screen.findViewById(R.id.tv_mobile_validation)).getText().toString());
        // A refused number stores no lead, starts no OTP step and leaves the form open.
        assertTrue(backend.server.getStore().getFinanceLeads().isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aFormRecreatedByTheSystemIsTheOnlyOneAndStillGoesOnToTheOtpStep() {
        // recreate() rebuilds the activity as a configuration change would. The form fragment must
        // not be added a second time on top of the one the fragment manager restores.
        FinanceActivity screen = openForm("CA001").recreate().get();
        int forms = 0;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof FinancingFormFragment) forms++;
        }
        assertEquals(1, forms);

        fill(screen, "Budi Hartono", "budi@example.com", "0812 3456 7890");
        click(screen, R.id.action_view_submit_financing);
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("Budi Hartono", backend.server.getStore().getFinanceLeads().get(0).name);
        assertEquals(OTPActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderLoanFormSendsEachFieldUnderItsName() {
        // The older form is opened directly, with the sku in its intent, under the Philippines
        // rather than through a detail screen.
        backend.selectCountry("ph");
        FinancingActivity screen = Robolectric.buildActivity(FinancingActivity.class,
                new Intent().putExtra("sku", "CA003")).setup().get();
        ((EditText) screen.findViewById(R.id.et_email_address)).setText("ann@example.com");
        ((EditText) screen.findViewById(R.id.et_full_name)).setText("Ann Reyes");
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText("0917 123 4567");
        click(screen, R.id.v_send_btn);
        // Finishing marks the end of the submission, so the store is read only after that point.
        waitUntil(screen::isFinishing);

        Store.FinanceLead lead = backend.server.getStore().getFinanceLeads().get(0);
        assertEquals("apply", lead.source);
        assertEquals("CA003", lead.sku);
        assertEquals("Ann Reyes", lead.name);
        assertEquals("ann@example.com", lead.email);
        assertEquals("0917 123 4567", lead.phone);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent carries a thank-you text that starts with the name typed into the
        // form.
        String notice = shadowOf(screen).getResultIntent().getStringExtra("financing_success");
        assertTrue(notice, notice.startsWith("Thank you, Ann Reyes."));
    }
}
