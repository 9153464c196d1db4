/*
 * Hosts the message-seller form for a vehicle and runs its one-time-password step. onCreate builds
 * a MessageSellerFragment from the intent's vehicle and opening location and places it in the
 * content frame. When the form submits, the listener starts OTPActivity for a result.
 * onActivityResult then either returns the user to the form to change the mobile number or
 * finishes this activity with a result code. The fragment and source fields are shared by
 * onCreate, the listener and onActivityResult.
 */
package com.zenbetra.android.update.messageseller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.tracking.Tracker.EmailEvent;
import com.zenbetra.android.tracking.Tracker.PageActionSource;
import com.zenbetra.android.ui.activity.BaseActionBarActivity;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.update.otp.OTPActivity;

public class MessageSellerActivity extends BaseActionBarActivity {

    @InjectView(R.id.contact_seller_content_frame) View fragmentView;

    private Vehicle vehicle;

    /**
     * Set in onCreate from the "opened_location" extra and mapped to emailSource when the form is
     * submitted.
     */
    PageActionSource source;
    EmailEvent emailSource;

    /**
     * Created only when both the vehicle and opened_location extras are present; onActivityResult
     * works on this same instance.
     */
    MessageSellerFragment fragment;

    private MessageSellerFragment.EmailSubmitListener fragmentListener = new MessageSellerFragment.EmailSubmitListener() {
        @Override
        public void submitEmail(String userPhoneNumber, String userName, String userEmail, String leadId) {
            // Bundles the form's contact details and lead id as extras for OTPActivity.
            Bundle openOpt = new Bundle();
            openOpt.putString("mobileNumber", userPhoneNumber);
            openOpt.putString("userName", userName);
            openOpt.putString("userEmail", userEmail);
            openOpt.putString("leadId", leadId);

            Intent intent = new Intent(MessageSellerActivity.this, OTPActivity.class);
            intent.putExtras(openOpt);

            // Only these three sources set emailSource. Any other source leaves its earlier value,
            // which is null if it was never set, and that value is still sent as opened_location.
            if (source == PageActionSource.CATALOG) {
                emailSource = EmailEvent.EmailCatalogue;
            }
            if (source == PageActionSource.VEHICLE_DETAILS) {
                emailSource = EmailEvent.EmailDetails;
            }
            if (source == PageActionSource.COMPARE_VEHICLES) {
                emailSource = EmailEvent.EmailCompare;
            }

            intent.putExtra("opened_location", emailSource);

            // Request code 1234 is the one onActivityResult matches to handle the OTP outcome.
            startActivityForResult(intent, 1234);
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }

        @Override
        public void reportEmailResult(boolean success) {
            // Success maps to result code 1000 and failure to 2000. onActivityResult reuses the
            // same two codes, but there they are chosen by the needLoan argument.
            finishWithResult(success ? 1000 : 2000);
        }
    };

    // region Lifecycle


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_seller);

        setTitle(R.string.STRING_MESSAGE_SELLER);

        Intent intent = getIntent();

        if (intent != null) {
            
            if (intent.hasExtra("vehicle")) {
                vehicle  = intent.getParcelableExtra("vehicle");
            }

            // Without a vehicle or an opened_location extra, no fragment is shown and the frame
            // stays empty.
            if (vehicle != null && intent.getSerializableExtra("opened_location") != null) {
                source = (PageActionSource) intent.getSerializableExtra("opened_location");
                fragment = MessageSellerFragment.newInstance(vehicle, fragmentListener, source);
                // a changed number comes with its "change_mobile" flag, which the form reads there
                fragment.getArguments().putAll(intent.getExtras());
                showFragment(fragment);
            }
        }
    }
    public void showFragment(Fragment newFragment) {
        if (getSupportFragmentManager() != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contact_seller_content_frame, newFragment);

            // commit only schedules the replace, so the fragment is attached asynchronously.
            transaction.commit();
        }
    }

    @Override protected void setupToolbar() {
        if (toolbar != null) {

            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }
    }
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override public String getScreenName() {
        return ScreenName.CONTACT_SELLER.name;
    }
    @Override protected void closeScreen() {
        super.closeScreen();
        setTimestamp(-1L);
        finish();
    }
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request 1234. RESULT_OK with change_mobile sends the user back to the form:
        // the mobile field is focused, the new number and the flag are written into the fragment's
        // arguments, and the activity stays open. RESULT_OK without that flag finishes with 1000
        // when needLoan is true and 2000 when it is not. Result code 1 is passed straight on to
        // the caller.
        if (resultCode == Activity.RESULT_OK && requestCode == 1234) { // RESULT_OK
            if (data.getBooleanExtra("change_mobile", false)) {
                fragment.focusMobile();

                Bundle arguments = fragment.getArguments();
                if (arguments == null) {
                    return;
                }
                arguments.putString("mobileNumber", data.getStringExtra("mobileNumber"));
                arguments.putBoolean("change_mobile", true);
                return;
            } else {
                Bundle arguments = fragment.getArguments();
                if (arguments == null) {
                    return;
                }
                boolean isMSFEnabled = arguments.getBoolean("needLoan");
                finishWithResult(isMSFEnabled ? 1000 : 2000);
            }
        } else if(resultCode == 1 && requestCode == 1234) {
            setResult(resultCode, new Intent());
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void finishWithResult(int theResult) {
        // Hides the keyboard before finishing, using fragmentView to reach the window.
        KeyboardUtils.hideKeyboard(fragmentView);
        setResult(theResult, new Intent());
        finish();
    }

}
