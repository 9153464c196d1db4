/*
 * Offers a list of recent years, newest first. The tapped year goes to the target fragment's
 * onActivityResult as a range whose two ends are that same year. The caller sets the target and
 * request code through setTargetFragment; without a target, a tap only closes the dialog.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.zenbetra.android.R;
import com.zenbetra.android.data.util.YearRange;

import java.util.Calendar;

/**
 * Lets the user pick the year a vehicle was built, from this year back YEARS_SHOWN years. The pick
 * goes to the target fragment under its request code as "selectedYearRange", a range of that one
 * year.
 */
public class YearPickerDialogFragment extends DialogFragment {

    /**
     * The number of list rows; the oldest year shown is the current year minus 64.
     */
    private static final int YEARS_SHOWN = 65;

    public static YearPickerDialogFragment newInstance() {
        return new YearPickerDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Taken from the device clock on every creation. With current year Y, index 0 is Y and
        // index 64 is Y - 64.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        final String[] years = new String[YEARS_SHOWN];
        for (int index = 0; index < years.length; index++) {
            years[index] = String.valueOf(thisYear - index);
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.STRING_SEARCH_YEAR)
                .setItems(years, (dialog, which) -> onYearSelected(years[which]))
                .setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, null)
                .create();
    }

    private void onYearSelected(String year) {
        Fragment target = getTargetFragment();
        if (target != null) {
            Intent data = new Intent();
            data.putExtra("selectedYearRange", new YearRange(year, year));
            // Called directly on the target, not through the activity, always with RESULT_OK.
            // Cancel never calls it.
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
        // Runs whether or not there is a target; allowing state loss avoids an exception after
        // state is saved.
        dismissAllowingStateLoss();
    }
}
