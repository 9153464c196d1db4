/*
 * Runs the one-time-password verification screen. It swaps an OTP entry fragment and a
 * max-entry/request fragment in one content frame, and returns the outcome to the caller through
 * setResult before finishing. On create it either registers an SMS receiver and shows the entry
 * fragment at once, or first asks for SMS permissions; the permission callback always shows the
 * fragment but registers the receiver only if the first result is granted. TimerService drives a
 * countdown whose TimeTickEvents arrive on the main thread, update the shared timerDone flag and
 * go to the tick listener. Incoming SMS from the expected sender have their pin filled into the
 * entry fragment.
 */
package com.zenbetra.android.update.otp;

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

import com.zenbetra.android.R;
import com.zenbetra.android.data.OtpSmsMessage;
import com.zenbetra.android.data.prefs.OtpPrefs;
import com.zenbetra.android.misc.events.TimeTickEvent;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.activity.BaseActionBarActivity2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.log.Logger;

/**
 * Activity that confirms user mobile number verification
 */
public class OTPActivity extends BaseActionBarActivity2 implements ActivityCompat.OnRequestPermissionsResultCallback {

    OTPFragment otpFragment;
    BroadcastReceiver smsReceiver;
    Intent timerServiceIntent;
    Tracker.EmailEvent openedLocation;

    /**
     * Seeded from stored prefs when the activity is constructed, so restartTimer can tell whether
     * an earlier countdown already finished; each TimeTickEvent then overwrites it.
     */
    boolean timerDone = OtpPrefs.getInstance().getTimer().isDone();

    //Listener used to reset the timer and update the views
    OTPFragment.TickListener tickListener = new OTPFragment.TickListener() {
        @Override
        public void onTick(int secs) {
            // Ticks keep coming after the entry fragment has been replaced by the limit screen, so
            // the view update runs only while the fragment is still attached.
            if (otpFragment.isAdded()) {
                otpFragment.showWaitTimer(secs);
            }
        }

        @Override
        public void onTimeUp() {
            if (otpFragment.isAdded()) {
                otpFragment.showResendLink();
            }
        }

        @Override
        public void onOtpSent() {
            // A resend restarts the countdown only once the previous one is done; a resend while
            // it is still running leaves it alone.
            restartTimer();
        }
    };

    OTPFragment.ActionListener actionListener = new OTPFragment.ActionListener() {
        @Override
        public void onChangeMobile(String mobileNumber) {
            returnChangedMobile(mobileNumber);
        }

        @Override
        public void onOtpFailed() {
            // The countdown is stopped before the limit screen appears, the same cancel and
            // time-up pair used before every exit from the entry screen.
            TimerService.cancelTimer();
            TimerService.onTimeUp();
            // Mode 0 is passed when entries fail, while onMaxRequestReached passes 1, so one
            // fragment serves both limits.
            showFragment(OTPMaxEntryAndRequestFragment.newInstance(
                    0,
                    getMobileNumber(),
                    maxEntryListener));
        }

        @Override
        public void onLeadSubmitted() {
            Intent intent = new Intent();
            // Success returns RESULT_OK with no extras, unlike a mobile change, which also returns
            // RESULT_OK but sets change_mobile.
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onMaxRequestReached() {
            TimerService.cancelTimer();
            TimerService.onTimeUp();
            showFragment(OTPMaxEntryAndRequestFragment.newInstance(
                    1,
                    getMobileNumber(),
                    maxEntryListener));
        }
    };

    OTPMaxEntryAndRequestFragment.MaxEntryListener maxEntryListener = new OTPMaxEntryAndRequestFragment.MaxEntryListener() {

        @Override
        public void requestNewOtp() {
            // Reset timer and show the OTP screen again
            TimerService.cancelTimer();
            TimerService.onTimeUp();
            showOtpFragment();
            // Relies on timerServiceIntent having been built in onCreate or the permission
            // callback before this listener can fire.
            startService(timerServiceIntent);
        }

        @Override
        public void dismiss() {
            Intent intent = new Intent();
            // Returns result code 1, which differs from RESULT_OK (-1), so the caller can tell a
            // dismissal from a successful verification.
            setResult(1, intent);
            finish();
        }

        @Override
        public void onChangeMobile(String mobileNumber) {
            returnChangedMobile(mobileNumber);
        }
    };

    @Override
    protected void onBackNavigation() {
        super.onBackNavigation();
        onNavigateBack(-1L);
        finish();
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Clearing the navigation icon leaves the toolbar without an up arrow.
            toolbar.setNavigationIcon(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        setTitle(R.string.STRING_ONE_TIME_PASSWORD);
        Intent intent = getIntent();

        if (intent != null) {
            // showOtpFragment needs this extra; if it is missing, no fragment is ever shown.
            openedLocation = (Tracker.EmailEvent) getIntent().getSerializableExtra("opened_location");

            //Initialize sms receiver
            if (hasSmsPermissions()) {
                registerSmsReceiver();
                showOtpFragment();
                // Built after the fragment is shown but before any listener can start the
                // countdown through restartTimer or requestNewOtp.
                timerServiceIntent = new Intent(this, TimerService.class);
            } else {
                requestSmsPermissions();
            }
        }
    }

    public void showFragment(Fragment fragment) {
        if (getSupportFragmentManager() != null) {
            // replace keeps only one fragment in the frame, so switching screens drops the
            // previous one.
            FragmentTransaction minimumParamForFragTrans = getSupportFragmentManager().beginTransaction();
            minimumParamForFragTrans.replace(R.id.otp_content_frame, fragment);
            minimumParamForFragTrans.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void restartTimer() {
        //Restart the timer on resend code
        if (timerDone) {
            startService(timerServiceIntent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeTickEvent event) {
        // For example, an event with done false and secs 30 calls onTick(30) and the fragment
        // shows a 30-second wait; an event with done true shows the resend link instead.
        timerDone = event.done;

        if (timerDone) {
            tickListener.onTimeUp();
        } else {
            tickListener.onTick(event.secs);
        }
    }

    private void showOtpFragment() {
        Intent intent = getIntent();

        // All three must be present; otherwise otpFragment keeps its earlier value, which may be
        // null, and nothing is shown.
        if (intent != null && intent.getExtras() != null && openedLocation != null) {
            String name = intent.getStringExtra("userName");
            String email = intent.getStringExtra("userEmail");
            String leadId = intent.getStringExtra("leadId");

            otpFragment = OTPFragment.newInstance(getMobileNumber(), name, email, leadId, tickListener, actionListener, openedLocation);
            showFragment(otpFragment);
        }
    }

    private String getMobileNumber() {
        Intent intent = getIntent();
        // The number always comes from the launching intent, so a changed number is handed back to
        // the caller rather than used here.
        return intent == null ? null : intent.getStringExtra("mobileNumber");
    }

    private void returnChangedMobile(String mobileNumber) {

        // Return the new mobile number to the caller
        TimerService.cancelTimer();
        TimerService.onTimeUp();

        Intent intent = new Intent();
        // The caller reads this flag together with the new number to restart verification for it.
        intent.putExtra("change_mobile", true);
        intent.putExtra("mobileNumber", mobileNumber);
        setResult(RESULT_OK, intent);
        finish();
    }

    public boolean hasSmsPermissions() {
        // Both READ_SMS and RECEIVE_SMS must be granted; holding only one sends onCreate down the
        // request path.
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECEIVE_SMS)
                        == PackageManager.PERMISSION_GRANTED);
    }

    private void requestSmsPermissions() {
        // Request code 5678 is matched again in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(OTPActivity.this, new String[]{android.Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_SMS}, 5678);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result, RECEIVE_SMS in the request order, is checked before the receiver
        // is registered.
        if (requestCode == 5678 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            registerSmsReceiver();
        }

        // Proceed to next screen
        showOtpFragment();
        // The fragment appears even when permission is denied, so the user can still type the code
        // by hand.
        timerServiceIntent = new Intent(this, TimerService.class);
    }

    private void registerSmsReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                Logger.debug("SMS Received");
                handleSmsIntent(intent);
            }
        };
        // Requiring BROADCAST_SMS limits delivery to senders that hold that permission.
        registerReceiver(smsReceiver, intentFilter, Manifest.permission.BROADCAST_SMS, null); // Register BroadcastReceiver for SMS
    }

    private void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; it is logged and not rethrown.
            try {
                unregisterReceiver(smsReceiver);
            } catch (IllegalArgumentException exception) {
                Logger.error(exception.getMessage(), exception);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is stopped here too, so the service stops ticking once the screen is gone.
        TimerService.cancelTimer();
        TimerService.onTimeUp();
        unregisterSmsReceiver();
    }

    private void handleSmsIntent(Intent intent) {
        if (intent.getExtras() != null) {
            Bundle bundles = intent.getExtras();
            OtpSmsMessage otpSmsMessage = new OtpSmsMessage(bundles);

            // Check the sender to be sure that message is for OTP
            if (otpSmsMessage.getSender() != null &&
                    otpSmsMessage.getSender().equalsIgnoreCase(getString(R.string.ZENBETRA))) {
                Logger.debug("pin received");
                // Puts the pin from the SMS into the entry fragment's code fields.
                otpFragment.fillCodes(otpSmsMessage.getPin());
            }
        }
    }
}
