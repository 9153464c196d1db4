/*
 * Collects and verifies a seller contact phone number through SellerPhoneFormFragment, then hands
 * the result back to the caller. onCreate reads SellerPhoneParams from the launching intent and
 * picks one of three paths. An anonymous request goes straight to the form. A loan application
 * that still needs OTP first asks for SMS permissions and shows the form from the permission
 * callback. Any other request registers the SMS receiver if it is allowed and prepares the
 * TimerService intent. The form reports OTP sends and outcomes through two listeners,
 * TimeTickEvent messages drive the resend countdown, and an SMS from the expected sender fills in
 * the code.
 */
package com.zenbetra.android.update.leadmax;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;

import com.zenbetra.android.R;
import com.zenbetra.android.data.OtpSmsMessage;
import com.zenbetra.android.data.db.entity.Language;
import com.zenbetra.android.data.prefs.OtpPrefs;
import com.zenbetra.android.misc.events.TimeTickEvent;
import com.zenbetra.android.ui.activity.BaseActionBarActivity2;
import com.zenbetra.android.update.data.leadmax.SellerPhoneParams;
import com.zenbetra.android.update.messageseller.MessageSellerActivity;
import com.zenbetra.android.update.otp.TimerService;

import timber.log.Timber;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class SellerPhoneActivity extends BaseActionBarActivity2 implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Read from the launching intent in onCreate; when it is null no form is shown and
     * onBackPressed returns RESULT_OK.
     */
    SellerPhoneParams params;

    /**
     * Set by showFormFragment; the listeners and the SMS handler call it directly, so they rely on
     * the form having been shown first.
     */
    SellerPhoneFormFragment formFragment;

    /**
     * Built in onCreate's last branch or after the permission answer; startTimerService passes it
     * to startService.
     */
    Intent serviceIntent;
    /**
     * Set only by registerSmsReceiver; unregisterSmsReceiver skips the call while it is null.
     */
    BroadcastReceiver smsReceiver;
    /**
     * Starts from the stored timer-done preference, then follows the done flag of each
     * TimeTickEvent.
     */
    boolean verificationDone;

    /**
     * Countdown callbacks: sending an OTP starts the timer service, and tick or finish updates
     * reach the form only while it is attached, so updates after it is detached are dropped.
     */
    SellerPhoneFormFragment.ActionListener formListener = new SellerPhoneFormFragment.ActionListener() {
        @Override
        public void onOtpSent() {
            startTimerService();
        }

        @Override
        public void onTimerTick(int secs) {
            if (formFragment.isAdded()) {
                formFragment.showResendTimer(secs);
            }
        }

        @Override
        public void onTimerFinished() {
            if (formFragment.isAdded()) {
                formFragment.showResendLink();
            }
        }
    };

    /**
     * Outcome callbacks; each outcome except verify success stops the timer with cancelTimer
     * followed by onTimeUp before changing the screen.
     */
    SellerPhoneFormFragment.ResultListener otpListener = new SellerPhoneFormFragment.ResultListener() {
        @Override
        public void onPhoneConfirmed(SellerPhoneParams phoneParams) {
            returnResult(phoneParams);
        }

        @Override
        public void onVerifySuccess() {
            // Marks this activity's params as verified, which onBackPressed later reads to pick
            // the result code.
            formFragment.hideOtpCard();
            if (params != null) {
                params.setVerified(true);
            }
        }

        // A cancelled lead and too many attempts both stop the timer and hide the OTP form, and
        // differ only in which blocked state the form then shows.
        @Override
        public void onLeadCancelled() {
            TimerService.cancelTimer();
            TimerService.onTimeUp();
            formFragment.hideOtpForm();
            formFragment.showMaxEntryState();
        }

        @Override
        public void onMaxTrialReached() {
            TimerService.cancelTimer();
            TimerService.onTimeUp();
            formFragment.hideOtpForm();
            formFragment.showMaxTrialState();
        }

        /**
         * The number is typed in the message form: it opens there with the number, flagged as a
         * change the way the code screen (OTPActivity) hands a changed number back.
         */
        @Override
        public void onEditMobile(SellerPhoneParams phoneParams) {
            TimerService.cancelTimer();
            TimerService.onTimeUp();
            // vehicle and opened_location come from the same params, and this screen finishes so
            // that going back does not return here.
            Intent intent = new Intent(SellerPhoneActivity.this, MessageSellerActivity.class);
            intent.putExtra("vehicle", phoneParams.getVehicle());
            intent.putExtra("opened_location", phoneParams.getPageActionSource());
            intent.putExtra("change_mobile", true);
            intent.putExtra("mobileNumber", phoneParams.getMobileNumber());
            startActivity(intent);
            finish();
        }
    };

    public SellerPhoneActivity() {
        super();
        // The preference is read at construction, so the flag holds a value before the first
        // TimeTickEvent arrives.
        verificationDone = OtpPrefs.getInstance().getTimerDonePref().get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_phone);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            params = (SellerPhoneParams) bundle.getParcelable("sellerPhoneParams");

            if (params != null) {
                if (params.isAnonymous()) {
                    showFormFragment();
                } else if (params.isApplyForLoan() && params.isOtpEnabled() && !params.isVerified()) {
                    // the form is shown once the permission request has been answered
                    requestSmsPermission();
                } else {
                    // On this path the receiver is registered only if both permissions are already
                    // granted; no request is made, so without them the code must be typed.
                    if (hasSmsPermission()) {
                        registerSmsReceiver();
                    }
                    serviceIntent = new Intent(this, TimerService.class);
                    showFormFragment();
                }
            }
        }
    }

    void showFormFragment() {
        setTitle(R.string.STRING_SELLER_CONTACT_DETAILS);
        // Builds a new fragment wired to both listeners and replaces whatever is in the content
        // frame.
        formFragment = SellerPhoneFormFragment.newInstance(params, formListener, otpListener);
        replaceFragment(formFragment);
    }

    @Override
    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    public void replaceFragment(Fragment newFragment) {
        if (getSupportFragmentManager() != null) {
            FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
            fm.replace(R.id.seller_phone_content_frame, newFragment);
            // commit runs the transaction later on the main thread, so the fragment is not
            // attached the moment this returns.
            fm.commit();
        }
    }

    private void startTimerService() {
        // startService can throw IllegalStateException when the app may not start a service, for
        // example from the background on newer platform versions; it is logged and the countdown
        // does not start.
        try {
            startService(serviceIntent);
        } catch (IllegalStateException e) {
            Timber.d(e, e.getMessage());
        }
    }

    /**
     * Each timer tick updates verificationDone; when done is set the form switches to the resend
     * link, otherwise the remaining seconds, for example 42, are shown as the countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeTickEvent event) {
        verificationDone = event.done;
        if (verificationDone) {
            formListener.onTimerFinished();
        } else {
            int secs = event.secs;
            formListener.onTimerTick(secs);
        }
    }

    /**
     * Stops the timer, then returns the params under sellerPhoneParams with result code 1298 and
     * closes.
     */
    private void returnResult(SellerPhoneParams params) {
        TimerService.cancelTimer();
        TimerService.onTimeUp();

        Intent intent = new Intent();
        intent.putExtra("sellerPhoneParams", params);
        setResult(1298, intent);
        finish();
    }

    public boolean hasSmsPermission() {
        // Both READ_SMS and RECEIVE_SMS must be granted; one alone gives false.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestSmsPermission() {
        // Request code 5678 is matched in onRequestPermissionsResult; RECEIVE_SMS is first in the
        // array.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS},
                5678);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 5678) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                registerSmsReceiver();
            }
        }
        // The form and the timer intent are set up whatever the answer, so a refused permission
        // still leads to manual code entry.
        showFormFragment();
        serviceIntent = new Intent(this, TimerService.class);
    }

    private void registerSmsReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the platform SMS_RECEIVED broadcast by its action string; the receiver lives
        // as long as this activity and is removed in onDestroy.
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");

        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Timber.d("SMS Received");
                handleSmsIntent(intent);
            }
        };

        registerReceiver(smsReceiver, intentFilter);
    }

    private void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; that is logged and ignored.
                unregisterReceiver(smsReceiver);
            } catch (IllegalArgumentException e) {
                Timber.d(e, e.getMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (params != null) {
            // With params, code 3498 is set when the number is verified or this is not a loan
            // application; an unverified loan application finishes with no result set, which the
            // caller gets as the default RESULT_CANCELED.
            if (params.isVerified() || !params.isApplyForLoan()) {
                setResult(3498);
            }
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown the same way as the other exits in case the screen closes while it
        // runs, then detaches the SMS receiver.
        TimerService.cancelTimer();
        TimerService.onTimeUp();
        unregisterSmsReceiver();
    }

    private void handleSmsIntent(Intent intent) {
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            // The message is parsed from the broadcast extras; its sender and pin are used below.
            OtpSmsMessage smsMessage = new OtpSmsMessage(bundle);
            if (smsMessage.getSender() != null) {
                // Only messages whose sender equals the ZENBETRA string resource, ignoring case,
                // are used; other SMS are dropped.
                if (smsMessage.getSender().equalsIgnoreCase(getString(R.string.ZENBETRA))) {
                    Timber.d("pin received");
                    // Puts the received pin into the form's code field.
                    formFragment.setOtpCode(smsMessage.getPin());
                }
            }
        }
    }

    @Override
    public void onLanguageChanged(Language lang, boolean refreshData) {
        super.onLanguageChanged(lang, refreshData);
    }

    @Override
    public void onFinishLoading() {
        super.onFinishLoading();
    }
}
