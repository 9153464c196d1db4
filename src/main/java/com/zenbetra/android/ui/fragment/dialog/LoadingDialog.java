/*
 * Shows an indeterminate spinner inside a padded frame as the whole content of a dialog with no
 * title, text or buttons. newInstance makes the fragment non-cancelable, and onCreateDialog builds
 * the view again each time the dialog is created.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zenbetra.android.ui.util.KeyboardUtils;

/**
 * A spinner shown while a request runs. The user cannot close it; the screen removes it by its
 * tag when the request ends.
 */
public class LoadingDialog extends DialogFragment {

    public static LoadingDialog newInstance() {
        LoadingDialog dialog = new LoadingDialog();
        // The flag is set on the fragment, which applies it to every dialog it creates, so back
        // presses and outside taps are ignored and only a dismiss from code closes it.
        dialog.setCancelable(false);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(getActivity());
        // 24 dp are turned into pixels here because setPadding takes pixels.
        int padding = KeyboardUtils.dpToPx(24);
        content.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(getActivity());
        progressBar.setIndeterminate(true);
        content.addView(progressBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        return new AlertDialog.Builder(getActivity())
                .setView(content)
                .create();
    }
}
