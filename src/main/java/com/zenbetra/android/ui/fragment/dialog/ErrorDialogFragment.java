/*
 * Builds its buttons from the arguments set in newInstance. It reports to the host activity only
 * when that activity implements NetworkErrorListener; otherwise the buttons just close the dialog.
 * The request id travels in the arguments, so it survives recreation, and it comes back unchanged
 * in onNetworkErrorRetry.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zenbetra.android.R;

/**
 * Tells the user that a request failed. With tryAgain the button reads "retry" and a cancel
 * button is added; without it the button reads OK. The button reports the request id to the host
 * activity, which decides what to load again.
 */
public class ErrorDialogFragment extends DialogFragment {

    public interface NetworkErrorListener {
        void onNetworkErrorRetry(int requestId);
    }

    /**
     * Keys shared by newInstance and onCreateDialog.
     */
    private static final String ARG_TRY_AGAIN = "try_again";
    private static final String ARG_REQUEST_ID = "request_id";

    private NetworkErrorListener listener;

    public static ErrorDialogFragment newInstance(boolean tryAgain, int requestId) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_TRY_AGAIN, tryAgain);
        args.putInt(ARG_REQUEST_ID, requestId);
        fragment.setArguments(args);
        // Closing it by a back press or an outside tap would skip the host's follow-up.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An instanceof check rather than a cast, so a host without the interface gets no callback
        // instead of an exception.
        if (context instanceof NetworkErrorListener) {
            listener = (NetworkErrorListener) context;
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
        // Missing arguments fall back to an OK-only dialog and request id 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        boolean tryAgain = args.getBoolean(ARG_TRY_AGAIN, false);
        int requestId = args.getInt(ARG_REQUEST_ID, 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.STRING_ERROR)
                .setMessage(R.string.STRING_REQUEST_FAILED)
                .setPositiveButton(tryAgain ? R.string.STRING_RETRY_NOW : R.string.STRING_DIALOG_OK_LABEL,
                        (dialog, which) -> {
                            if (listener != null) {
                                // This runs for the positive button in both modes, so an OK press
                                // without tryAgain still reports the request id; the host has to
                                // tell the two cases apart itself.
                                listener.onNetworkErrorRetry(requestId);
                            }
                        });
        if (tryAgain) {
            // Cancel has no listener, so it closes the dialog and reports nothing to the host.
            builder.setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, null);
        }
        return builder.create();
    }
}
