/*
 * The list adapter edits the check state of the SubItem objects from the arguments directly, so
 * the dialog keeps a snapshot of each item's state from its first creation. That snapshot is saved
 * in onSaveInstanceState and read back in onCreate, so a recreated dialog still compares against
 * the states it first opened with. OK passes the same edited list with the result of hasChanged.
 * The cancel button and onCancel both restore the snapshot.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;
import com.zenbetra.android.ui.adapter.ListCheckableDialogAdapter;

import java.util.ArrayList;

/**
 * Lets the user check any options of a listing field. The options are checked in place, as the
 * rows are tapped; OK keeps them and tells the listener whether any changed, cancelling puts back
 * the checks the dialog opened with.
 */
public class CheckBoxDialogFragment extends DialogFragment {

    public interface Listener {
        void onSubItemsSelected(ArrayList<VehicleConfigItem.SubItem> subItems, boolean didChanged);
    }

    /**
     * Never null after onCreate; the same list goes to the adapter and back to the listener.
     */
    private ArrayList<VehicleConfigItem.SubItem> subItems;
    private String label;
    /**
     * One entry per item, index-aligned with subItems; hasChanged and restoreChecks both rely on
     * the lengths matching.
     */
    private boolean[] initialChecks;

    // A listener cannot go into the arguments, so a dialog recreated by the system reports to no one.
    private Listener listener;

    public static CheckBoxDialogFragment newInstance(ArrayList<VehicleConfigItem.SubItem> subItems, String label) {
        CheckBoxDialogFragment fragment = new CheckBoxDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("subItems", subItems);
        args.putString("label", label);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subItems = new ArrayList<>();
        if (getArguments() != null) {
            ArrayList<VehicleConfigItem.SubItem> argItems = getArguments().getParcelableArrayList("subItems");
            if (argItems != null) {
                subItems = argItems;
            }
            label = getArguments().getString("label");
        }
        // A saved snapshot takes priority, so the edited checks are not mistaken for the starting
        // ones after recreation.
        if (savedInstanceState != null) {
            initialChecks = savedInstanceState.getBooleanArray("initialChecks");
        }
        // On first creation the snapshot is taken from the items, e.g. items checked true, false,
        // false give the array [true, false, false].
        if (initialChecks == null) {
            initialChecks = new boolean[subItems.size()];
            for (int i = 0; i < subItems.size(); i++) {
                initialChecks[i] = subItems.get(i).isChecked();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBooleanArray("initialChecks", initialChecks);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ListCheckableDialogAdapter(getActivity(), subItems));

        return new AlertDialog.Builder(getActivity())
                .setTitle(label)
                .setView(listView)
                .setPositiveButton(R.string.STRING_DIALOG_OK_LABEL, (dialog, which) -> {
                    if (listener != null) {
                        // The listener receives the edited list itself, together with whether any
                        // check differs from the snapshot.
                        listener.onSubItemsSelected(subItems, hasChanged());
                    }
                })
                .setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, (dialog, which) -> restoreChecks())
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs for a back press or an outside tap.
        restoreChecks();
    }

    private boolean hasChanged() {
        for (int i = 0; i < subItems.size(); i++) {
            // Stops at the first differing index. Example: a snapshot of [true, false, false]
            // against current checks of [true, true, false] returns true at index 1; tapping that
            // row again makes it return false.
            if (subItems.get(i).isChecked() != initialChecks[i]) {
                return true;
            }
        }
        return false;
    }

    private void restoreChecks() {
        for (int i = 0; i < subItems.size(); i++) {
            subItems.get(i).setChecked(initialChecks[i]);
        }
    }
}
