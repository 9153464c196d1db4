/*
 * Confirms leaving the screen through an AlertDialog whose two buttons and cancel path map onto
 * the two ExitDialogListener calls. The listener is the host activity, taken only when it
 * implements the interface. It is cleared on detach, so a late click reports nothing.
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
 * Asks whether to leave the screen. Yes reports onExitConfirmed to the host activity; No, a back
 * press or an outside tap report onDialogCancelled.
 */
public class ExitDialogFragment extends DialogFragment {

    public interface ExitDialogListener {
        void onExitConfirmed();

        void onDialogCancelled();
    }

    private ExitDialogListener listener;

    public static ExitDialogFragment newInstance() {
        return new ExitDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An instanceof check, so a host without the interface gets no callback instead of an
        // exception.
        if (context instanceof ExitDialogListener) {
            listener = (ExitDialogListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.STRING_EXIT_TITLE)
                .setPositiveButton(R.string.STRING_YES, (dialog, which) -> {
                    if (listener != null) {
                        listener.onExitConfirmed();
                    }
                })
                .setNegativeButton(R.string.STRING_NO, (dialog, which) -> {
                    if (listener != null) {
                        listener.onDialogCancelled();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs for a back press or an outside tap.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onDialogCancelled();
        }
    }
}
