/*
 * Shows a message with a single button, reading the title, message and button text from the
 * arguments each time the dialog is built. Two optional hooks are set only by the factory methods,
 * and each factory sets just one of them. ButtonCallback runs on the button tap. DismissListener
 * runs in onDismiss, which follows the tap as well as a back press or an outside tap, so it hears
 * of every close.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.zenbetra.android.R;

/**
 * Shows a title, a message and one button. A null or empty title leaves the dialog without one;
 * a null or empty button text shows the OK label.
 */
public class InfoDialogFragment extends DialogFragment {

    /**
     * Told once the dialog goes away, whichever way it was closed.
     */
    public interface DismissListener {
        void onDismissed();
    }

    /**
     * Told when the user taps the button.
     */
    public interface ButtonCallback {
        void onButtonClicked();
    }

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_BUTTON = "button";

    // Listeners cannot go into the arguments, so a dialog recreated by the system has none.
    private DismissListener dismissListener;
    /**
     * Both hooks are private and set only by the factories, never together.
     */
    private ButtonCallback buttonCallback;

    public static InfoDialogFragment newInstance(String title, String message, String buttonText) {
        InfoDialogFragment fragment = new InfoDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_BUTTON, buttonText);
        fragment.setArguments(args);
        return fragment;
    }

    public static InfoDialogFragment newInstanceWithDismissListener(String title, String message, String buttonText,
                                                                    DismissListener listener) {
        // Built on newInstance, so the texts go through the arguments and only the listener sits
        // in a field.
        InfoDialogFragment fragment = newInstance(title, message, buttonText);
        fragment.dismissListener = listener;
        return fragment;
    }

    public static InfoDialogFragment newInstanceWithCallback(String title, String message, String buttonText,
                                                             ButtonCallback callback) {
        InfoDialogFragment fragment = newInstance(title, message, buttonText);
        fragment.buttonCallback = callback;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String title = args.getString(ARG_TITLE);
        String message = args.getString(ARG_MESSAGE);
        String buttonText = args.getString(ARG_BUTTON);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // TextUtils.isEmpty treats null and empty alike, so either one leaves the title out; the
        // message is set even when it is null.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);

        // One listener serves either label, so the callback fires whichever text the button shows.
        DialogInterface.OnClickListener onClick = (dialog, which) -> {
            if (buttonCallback != null) {
                buttonCallback.onButtonClicked();
            }
        };
        if (TextUtils.isEmpty(buttonText)) {
            builder.setPositiveButton(R.string.STRING_DIALOG_OK_LABEL, onClick);
        } else {
            builder.setPositiveButton(buttonText, onClick);
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every close, including the one after the button tap.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }
}
