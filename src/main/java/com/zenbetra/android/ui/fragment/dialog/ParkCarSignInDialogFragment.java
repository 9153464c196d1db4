/*
 * Asks a logged-out user to sign in before parking and reports the answer to the host activity.
 * onAttach picks up the listener only when the activity implements it, and onDetach clears it, so
 * no callback goes to a detached activity. Both buttons close the dialog after their callback.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zenbetra.android.R;

/**
 * Shown when a logged-out user parks a vehicle: parking needs an account. Continue reports
 * onSignInRequested to the host activity; Not now, a back press or an outside tap report
 * onSignInFailed.
 */
public class ParkCarSignInDialogFragment extends DialogFragment {

    public interface ParkCarSignInListener {
        void onSignInRequested();

        void onSignInFailed();
    }

    private ParkCarSignInListener listener;

    public static ParkCarSignInDialogFragment newInstance() {
        return new ParkCarSignInDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is accepted without an error, and the
        // buttons then only close the dialog.
        if (context instanceof ParkCarSignInListener) {
            listener = (ParkCarSignInListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a late button tap or cancel after detaching reaches nobody.
        listener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.STRING_TOAST_LOGIN_LABEL)
                .setPositiveButton(R.string.STRING_CONTINUE_LABEL, (dialog, which) -> {
                    if (listener != null) {
                        listener.onSignInRequested();
                    }
                })
                .setNegativeButton(R.string.STRING_NOT_NOW, (dialog, which) -> {
                    if (listener != null) {
                        listener.onSignInFailed();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onSignInFailed();
        }
    }
}
