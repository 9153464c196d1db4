/*
 * Drives a buyer's contact flows from a listing's detail page under Robolectric, with the Backend
 * rule serving a stub store whose leads, codes and sessions the assertions read directly. Each
 * test loads listing CA001 through ApiManager in openDetail and builds VehicleDetailActivity with
 * it. opened() plays the system's part by building whichever screen a button started, and
 * returnToDetail hands a finished screen's result back and resumes the page. Messages go through
 * MessageSellerActivity, the seller's numbers through SellerPhoneActivity and its code step, and
 * the last test through OTPActivity once e-mail messages need a code.
 */
package com.zenbetra.android.contact;

import static com.zenbetra.android.testing.Backend.observer;
import static com.zenbetra.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.model.vehicledetails.VehicleDetailsResponse;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.MobileNumberModel;
import com.zenbetra.android.data.prefs.OtpPrefs;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.ui.activity.VehicleDetailActivity;
import com.zenbetra.android.update.leadmax.SellerPhoneActivity;
import com.zenbetra.android.update.messageseller.MessageSellerActivity;
import com.zenbetra.android.update.otp.OTPActivity;
import com.zenbetra.android.update.otp.TimerService;
import com.zenbetra.stub.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** A buyer contacts the seller of a listing from its detail page: a message, or the seller's numbers. */
@RunWith(RobolectricTestRunner.class)
public class ContactSellerTest {

    /**
     * In the last test the code is stored under 639171234567, which is this number with its
     * leading 0 swapped for 63.
     */
    private static final String BUYER_MOBILE = "09171234567";

    /**
     * JUnit creates the class anew for each test, so each test gets its own Backend instance; the
     * tests read and change its store through backend.server.
     */
    @Rule
    public Backend backend = new Backend();

    private Application app;
    private Country country;
    /**
     * Set only by openDetail, which every test runs, directly or through requestSellersPhone,
     * before touching the detail page.
     */
    private ActivityController<VehicleDetailActivity> detail;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The chosen country is what openDetail passes to loadVehicle.
        country = backend.selectCountry("ph");
    }

    /** The detail page of CA001, a dealer's car (mobile 081255501010, office 0215550101). */
    private void openDetail() {
        // loadVehicle delivers through the observer, and loaded stays null until it does; the cast
        // below needs that value to be a VehicleDetailsResponse, and anything else fails the test
        // with a ClassCastException.
        AtomicReference<Object> loaded = new AtomicReference<>();
        ApiManager.getInstance().loadVehicle(country, backend.server.getStore().getListing("CA001").urlKey, "CA001", observer(loaded));
        waitUntil(() -> loaded.get() != null);
        Intent intent = new Intent(app, VehicleDetailActivity.class)
                .putExtra("vehicle", ((VehicleDetailsResponse) loaded.get()).convertedVehicle);
        // setup() runs create, start, postCreate, resume and visible, so the page's buttons can be
        // clicked at once.
        detail = Robolectric.buildActivity(VehicleDetailActivity.class, intent).setup();
    }

    /** Opens the screen the given one started (waiting for it), as the system would. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        AtomicReference<Intent> started = new AtomicReference<>();
        waitUntil(() -> {
            // The argument is evaluated on every check, so each check takes the next started
            // intent off the shadow's queue; compareAndSet keeps only the first non-null one, and
            // the wait then ends.
            started.compareAndSet(null, shadowOf(from).getNextStartedActivity());
            return started.get() != null;
        });
        // Only the first screen started since the last call is checked, so every extra start must
        // be taken by its own call.
        assertEquals(type.getName(), started.get().getComponent().getClassName());
        // The started intent is handed in whole, so its extras reach the new screen as the system
        // would deliver them.
        return Robolectric.buildActivity(type, started.get()).setup().get();
    }

    /** Hands the finished screen's result back to the detail page, which then resumes. */
    private void returnToDetail(Activity finished) {
        // receiveResult matches the finished screen's intent against the page's
        // startActivityForResult calls to find the request code and delivers the result to
        // onActivityResult.
        shadowOf(detail.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // Pausing and resuming replays the return to the foreground, and idling the main looper
        // runs what was posted meanwhile, so a dialog shown then is attached before the tests look
        // for it.
        detail.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MessageSellerActivity openMessageForm() {
        detail.get().findViewById(R.id.v_email_btn).performClick();
        return opened(detail.get(), MessageSellerActivity.class);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void fillMessage(Activity form, String email) {
        type(form, R.id.edit_name, "Demo Buyer");
        type(form, R.id.edit_email_address, email);
        type(form, R.id.edit_mobile_no, BUYER_MOBILE);
        type(form, R.id.edit_message, "Is it still for sale?");
        form.findViewById(R.id.action_view_send_message).performClick();
    }

    private static void typeCode(Activity a, String code) {
        // Puts one character per box in order, "1234" giving 1, 2, 3, 4; a code shorter than four
        // characters makes substring throw.
        int[] boxes = {R.id.edit_code1, R.id.edit_code2, R.id.edit_code3, R.id.edit_code4};
        for (int i = 0; i < 4; i++) {
            type(a, boxes[i], code.substring(i, i + 1));
        }
    }

    private static String wrong(String code) {
        // Always returns a code unlike the one given: 1111 gives 2222, anything else gives 1111.
        return code.equals("1111") ? "2222" : "1111";
    }

    private Store.Lead lastLead() {
        List<Store.Lead> leads = backend.server.getStore().getLeads();
        // The last entry of the store's list; with no leads, get(-1) throws.
        return leads.get(leads.size() - 1);
    }

    @Test
    public void aValidMessageReachesTheSellerAndTheDetailPageConfirmsIt() {
        openDetail();
        MessageSellerActivity form = openMessageForm();
        // A second form opened over the first (a double tap) answers to its own screen only.
        MessageSellerActivity second = openMessageForm();
        fillMessage(form, "demo@example.com");
        // A valid send closes the form.
        waitUntil(form::isFinishing);
        assertFalse(second.isFinishing());

        Store.Lead lead = lastLead();
        assertEquals("email", lead.type);
        assertEquals("CA001", lead.sku);
        assertEquals("demo@example.com", lead.email);
        assertEquals("Is it still for sale?", lead.comment);
        returnToDetail(form);
        // The "info_dialog" fragment on the detail page is the confirmation after a sent message.
        assertTrue(detail.get().getSupportFragmentManager().findFragmentByTag("info_dialog") != null);

        // The contact details were kept: the next message form starts with them.
        MessageSellerActivity next = openMessageForm();
        assertEquals("Demo Buyer", text(next, R.id.edit_name));
        assertEquals("demo@example.com", text(next, R.id.edit_email_address));
        assertEquals(BUYER_MOBILE, text(next, R.id.edit_mobile_no));
    }

    @Test
    public void anInvalidEmailIsRefusedOnTheScreen() {
        openDetail();
        // Counted first, so the check below proves the refused send added no lead.
        int leads = backend.server.getStore().getLeads().size();
        MessageSellerActivity form = openMessageForm();
        fillMessage(form, "demo@example");

        assertTrue(shown(form, R.id.tv_email_validation));
        assertEquals(form.getString(R.string.STRING_INVALID_EMAIL), text(form, R.id.tv_email_validation));
        // Runs the posted work, so a late send or finish would show in the two checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());
        assertEquals(leads, backend.server.getStore().getLeads().size());
    }

    @Test
    public void textTypedInTheMessageFormIsKeptOverAPause() {
        // Contact details saved beforehand fill the form when it opens.
        new MobileNumberModel(app).saveMobileNumber("Demo Buyer", "demo@example.com", BUYER_MOBILE);
        openDetail();
        detail.get().findViewById(R.id.v_email_btn).performClick();
        // Built by hand instead of through opened() to keep the controller, whose pause and resume
        // the test needs.
        Intent started = shadowOf(detail.get()).getNextStartedActivity();
        ActivityController<MessageSellerActivity> form = Robolectric.buildActivity(MessageSellerActivity.class, started).setup();
        assertEquals("Demo Buyer", text(form.get(), R.id.edit_name));

        type(form.get(), R.id.edit_name, "Ann Reyes");
        // Pause and resume keep the same activity, so the typed name must survive without a
        // re-creation.
        form.pause().resume();
        assertEquals("Ann Reyes", text(form.get(), R.id.edit_name));
    }

    /** A buyer whose number the app kept asks for the seller's phone with a loan: the code check opens. */
    private SellerPhoneActivity requestSellersPhone() {
        // With a number already saved, the call button goes straight to the code step.
        new MobileNumberModel(app).saveMobileNumber("Demo Buyer", "demo@example.com", BUYER_MOBILE);
        openDetail();
        detail.get().findViewById(R.id.v_call_btn).performClick();
        SellerPhoneActivity screen = opened(detail.get(), SellerPhoneActivity.class);
        assertEquals(5678, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Both SMS permissions are refused, so nothing reads the code from a message and the tests
        // type it.
        screen.onRequestPermissionsResult(5678, new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Waits for both sides: the store holds a code for the number and the screen shows the
        // request as sent.
        waitUntil(() -> backend.server.getStore().getOtpCode(BUYER_MOBILE) != null && shown(screen, R.id.otp_request_submitted));
        return screen;
    }

    @Test
    public void theRightCodeShowsTheSellersNumbersAndAWrongOneTheError() {
        SellerPhoneActivity screen = requestSellersPhone();
        Store.Lead lead = lastLead();
        assertEquals("phone", lead.type);
        // The phone lead was sent with a loan request.
        assertTrue(lead.loan);
        String code = backend.server.getStore().getOtpCode(BUYER_MOBILE);

        typeCode(screen, wrong(code));
        waitUntil(() -> shown(screen, R.id.tv_otp_error));
        // After a wrong code the last box is emptied for a new try.
        assertEquals("", text(screen, R.id.edit_code4));
        assertFalse(screen.isFinishing());

        typeCode(screen, code);
        waitUntil(screen::isFinishing);
        assertEquals(1298, shadowOf(screen).getResultCode());
        // The lead was read before the right code was typed, so this check needs the store to
        // update that same object.
        assertTrue(lead.verified);

        returnToDetail(screen);
        // Back on the page with a verified lead, the call button reopens the screen with the
        // numbers and no code card.
        SellerPhoneActivity numbers = opened(detail.get(), SellerPhoneActivity.class);
        assertFalse(shown(numbers, R.id.otp_card_view));
        assertEquals("081255501010", text(numbers, R.id.seller_number_1));
        assertEquals("0215550101", text(numbers, R.id.seller_number_2));
    }

    @Test
    public void theHighlightedNumberOfTheCodeStepGoesBackToTheMessageFormToChangeIt() {
        SellerPhoneActivity screen = requestSellersPhone();
        TextView number = screen.findViewById(R.id.tv_mobile_number);
        Spanned text = (Spanned) number.getText();
        // The first clickable span on the shown number is the link back to the form.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(number);

        assertTrue(screen.isFinishing());
        MessageSellerActivity form = opened(screen, MessageSellerActivity.class);
        assertEquals(BUYER_MOBILE, text(form, R.id.edit_mobile_no));
        assertTrue(form.findViewById(R.id.edit_mobile_no).hasFocus());
    }

    @Test
    public void theResendLinkWaitsForTheTimer() {
        SellerPhoneActivity screen = requestSellersPhone();
        // The code step starts TimerService; Robolectric does not run started services, so the
        // test builds it and delivers the command itself.
        Intent timer = shadowOf(app).getNextStartedService();
        assertEquals(TimerService.class.getName(), timer.getComponent().getClassName());
        Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1);

        // Two seconds in, the countdown shows and the resend link does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shown(screen, R.id.tv_timer));
        assertFalse(shown(screen, R.id.tv_request_new_otp));

        // Sixty-two seconds in, the two have swapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(shown(screen, R.id.tv_request_new_otp));
        assertFalse(shown(screen, R.id.tv_timer));
        screen.findViewById(R.id.tv_request_new_otp).performClick();
        // The second request is the resend; the first came from the code step itself.
        waitUntil(() -> backend.server.getStore().getOtps().get(BUYER_MOBILE).requests == 2);
    }

    @Test
    public void theTryLimitShowsTheMaxTriesScreenAndANewCodeConfirmsTheMessage() {
        // With codes on e-mail messages switched on, sending the form opens OTPActivity.
        OtpPrefs.getInstance().getOtpEnabledOnEmailPref().set(true);
        // The SMS permissions are granted up front, unlike in requestSellersPhone.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        openDetail();
        MessageSellerActivity form = openMessageForm();
        fillMessage(form, "demo@example.com");
        OTPActivity otp = opened(form, OTPActivity.class);
        String mobile = "639171234567";
        waitUntil(() -> backend.server.getStore().getOtpCode(mobile) != null);

        String code = backend.server.getStore().getOtpCode(mobile);
        for (int i = 0; i < 3; i++) {
            typeCode(otp, wrong(code));
            // Each wait ends on either the error of a wrong code or the view shown once the tries
            // are used up.
            waitUntil(() -> otp.findViewById(R.id.tv_max_message) != null || shown(otp, R.id.tv_otp_error));
        }
        assertEquals(otp.getString(R.string.STRING_OTP_MAX_ENTRY_MESSAGE), text(otp, R.id.tv_max_message));
        assertTrue(shown(otp, R.id.btn_request_new_otp));

        otp.findViewById(R.id.btn_request_new_otp).performClick();
        // Waits for the second code request, a stored code and the code boxes shown again.
        waitUntil(() -> backend.server.getStore().getOtps().get(mobile).requests == 2
                && backend.server.getStore().getOtpCode(mobile) != null && otp.findViewById(R.id.edit_code1) != null);
        typeCode(otp, backend.server.getStore().getOtpCode(mobile));
        waitUntil(otp::isFinishing);
        assertTrue(lastLead().verified);

        // The code screen's result goes to the form, which then finishes, and the form's result
        // goes on to the page.
        shadowOf(form).receiveResult(otp.getIntent(), shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        assertTrue(form.isFinishing());
        returnToDetail(form);
        assertTrue(detail.get().getSupportFragmentManager().findFragmentByTag("info_dialog") != null);
    }
}
