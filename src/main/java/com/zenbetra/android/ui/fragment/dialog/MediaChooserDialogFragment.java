/*
 * Shows a two-item list dialog and sends the tapped position, with the tag stored in its
 * arguments, to each listener that has been set. When both listener types are set, both are called
 * with the same tag and position. The tag is kept in the arguments, so it is still there after
 * recreation, and it lets one host tell several choosers apart. Cancel closes the dialog without
 * calling either listener.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zenbetra.android.R;

/**
 * Lets the user choose where a photo comes from: position 0 is the camera, position 1 the
 * gallery. The choice goes, with the tag given to newInstance, to the listener set on the dialog.
 */
public class MediaChooserDialogFragment extends DialogFragment {

    public interface MediaChooserListener {
        void onChooserOption(String tag, int mode);
    }

    public interface ItemSelectedListener {
        void onDialogItemSelected(String tag, int position);
    }

    private static final String ARG_TAG = "chooser_tag";

    // Listeners cannot go into the arguments, so a dialog recreated by the system reports to no one.
    private MediaChooserListener chooserListener;
    private ItemSelectedListener itemSelectedListener;

    public static MediaChooserDialogFragment newInstance(String tag) {
        MediaChooserDialogFragment fragment = new MediaChooserDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Calling this again replaces the earlier listener of this type and leaves the other type as
     * it was.
     */
    public void setListener(MediaChooserListener listener) {
        this.chooserListener = listener;
    }

    public void setListener(ItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments the tag is null, and the listeners then receive null.
        final String tag = getArguments() != null ? getArguments().getString(ARG_TAG) : null;
        // The order of this array fixes the positions the listeners receive, so a new option must
        // be appended to keep the existing positions.
        String[] options = new String[]{
                getString(R.string.STRING_TAKE_PHOTO),
                getString(R.string.STRING_CHOOSE_FROM_GALLERY)
        };

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.STRING_ADD_PICTURES)
                .setItems(options, (dialog, which) -> {
                    if (chooserListener != null) {
                        chooserListener.onChooserOption(tag, which);
                    }
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onDialogItemSelected(tag, which);
                    }
                })
                .setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, null)
                .create();
    }
}
