/*
 * Warns about too few photos with two buttons, of which only Not now has an action: it calls the
 * host's finishActivity. The listener is taken in onAttach when the activity implements it and is
 * cleared in onDetach.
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
 * Shown when the user leaves the photo screen with fewer photos than a listing needs. Not now
 * leaves anyway through the host's finishActivity; the other button keeps the screen open to add
 * photos.
 */
public class RemovePhotoDialogFragment extends DialogFragment {

    public interface RemovePhotoListener {
        void finishActivity();
    }

    private RemovePhotoListener listener;

    public static RemovePhotoDialogFragment newInstance() {
        return new RemovePhotoDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without an implementing host, Not now just closes the dialog and the user stays on the
        // photo screen.
        if (context instanceof RemovePhotoListener) {
            listener = (RemovePhotoListener) context;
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
                .setTitle(R.string.STRING_INFO)
                .setMessage(R.string.STRING_UPLOAD_AT_LEAST_4_PHOTO)
                .setNegativeButton(R.string.STRING_NOT_NOW, (dialog, which) -> {
                    if (listener != null) {
                        listener.finishActivity();
                    }
                })
                .setPositiveButton(R.string.STRING_ADD_PICTURE_PROGRESS, null)
                .create();
    }
}
