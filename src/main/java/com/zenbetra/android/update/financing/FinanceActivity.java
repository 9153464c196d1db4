/*
 * Hosts the financing lead form. onCreate reads a vehicle from the launching intent, then attaches
 * a new form fragment or reuses one the system restored, handing it the callback built in the
 * constructor. When the form reports a submitted lead, the callback starts the OTP screen for a
 * result with the contact details as extras. onActivityResult then does one of three things:
 * writes a changed mobile number back into the form's arguments, finishes through trackAndFinish,
 * or passes a first-user result up to this activity's caller.
 */
package com.zenbetra.android.update.financing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.misc.Vehicle;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.activity.BaseActionBarActivity2;
import com.zenbetra.android.update.otp.OTPActivity;

public class FinanceActivity extends BaseActionBarActivity2 {

    FinancingFormFragment.FormCallback formListener;
    private Vehicle vehicle;
    FinancingFormFragment formFragment;

    public FinanceActivity() {
        // The callback is built in the constructor, so it already exists when onCreate gives it to
        // either a new or a restored form fragment.
        formListener = new FinancingFormFragment.FormCallback() {
            @Override
            public void onLeadSubmitted(String mobileNumber, String userName, String userEmail, String leadId) {
                Bundle args = new Bundle();
                args.putString("mobileNumber", mobileNumber);
                args.putString("userName", userName);
                args.putString("userEmail", userEmail);
                args.putString("leadId", leadId);
                Intent goToOTP = new Intent(FinanceActivity.this, OTPActivity.class);
                goToOTP.putExtras(args);
                goToOTP.putExtra("opened_location", Tracker.EmailEvent.getFinancingPDV);
                // onActivityResult acts only on request code 1234, so this code and the one
                // checked there must stay equal.
                startActivityForResult(goToOTP, 1234);
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }

            @Override
            public void onFlowAborted() {
                trackAndFinish();
            }
        };
    }

    @Override
    public String getScreenName() {
        return ScreenName.FINANCE.name;
    }

    @Override
    protected void onExitFlow() {
        super.onExitFlow();
        setExitValue(-1L);
        finish();
    }

    @Override
    protected void setupToolbar() {
        if(toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's navigation icon goes through onBackPressed, but the home item
                // finishes here directly; neither path sets a result.
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance);

        Bundle args = getIntent().getExtras();
        // Without extras, no vehicle is read and no form is attached, so the frame stays empty and
        // formFragment stays null.
        if (args != null) {
            vehicle = args.getParcelable("vehicle");
            setTitle(R.string.STRING_APPLY_FOR_LOAN);
            // A form restored by the system is kept and given this screen's callback.
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.finance_content_frame);
            if (restored instanceof FinancingFormFragment) {
                formFragment = (FinancingFormFragment) restored;
                formFragment.setFormCallback(formListener);
            } else {
                formFragment = FinancingFormFragment.newInstance(vehicle, formListener);
                showFragment(formFragment);
            }
        }
    }

    public void showFragment(Fragment fragment) {
        // The transaction uses add, not replace, so a second call stacks another fragment in the
        // frame; onCreate reuses a restored form instead of calling this again.
        if (getSupportFragmentManager() != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.finance_content_frame, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK
                && requestCode == 1234) {
            // A changed number is not sent to the form directly; it is stored with the
            // change_mobile flag in the form's argument bundle, where the form's onResume and
            // prefill steps read it.
            if (data.getBooleanExtra("change_mobile", false)) {
                Bundle existingArgs = formFragment.getArguments();
                if (existingArgs != null) {
                    existingArgs.putString("mobileNumber", data.getStringExtra("mobileNumber"));
                    existingArgs.putBoolean("change_mobile", true);
                }
            } else {
                trackAndFinish();
            }
        } else if (resultCode == RESULT_FIRST_USER && requestCode == 1234) {
            // A first-user result from the OTP screen is passed on unchanged, with an empty
            // intent, to whoever started this activity.
            setResult(resultCode, new Intent());
            finish();
        }
    }

    private void trackAndFinish() {
        // Without a vehicle nothing is tracked or set and the activity stays open; the form tracks
        // 0 on a created lead and the error type on failure, while this path passes 1.
        if (vehicle != null) {
            Tracker.trackFinancing(vehicle.getSku(), 1, Tracker.EmailEvent.getFinancingPDV);
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
