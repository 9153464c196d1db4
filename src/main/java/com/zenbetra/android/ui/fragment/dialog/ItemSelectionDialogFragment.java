/*
 * Shows the options in a single-pick list through ListItemSelectorAdapter, which is given the
 * chosen id to mark the current pick. A tap builds a result intent from the tapped SubItem and
 * delivers it straight to the onActivityResult of the target fragment, or else of the parent
 * fragment, then dismisses. With neither, the pick is dropped. The cancel button closes the dialog
 * without reporting anything.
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
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;
import com.zenbetra.android.ui.adapter.ListItemSelectorAdapter;

import java.util.ArrayList;

/**
 * Lets the user pick one option of a listing field. The pick goes, as "selectedItemId" and
 * "selectedItemName", to the target fragment under its request code, or, for a dialog shown
 * without one, to the fragment that shows it under REQUEST_CODE.
 */
public class ItemSelectionDialogFragment extends DialogFragment {

    /**
     * The code a parent fragment receives the pick under.
     */
    public static final int REQUEST_CODE = 1;

    private String label;
    private ArrayList<VehicleConfigItem.SubItem> subItems;
    /**
     * -1 when no pick was passed in or the arguments are missing.
     */
    private int chosenId;

    public static ItemSelectionDialogFragment newInstance(String label, ArrayList<VehicleConfigItem.SubItem> subItems,
                                                          int chosenId) {
        ItemSelectionDialogFragment fragment = new ItemSelectionDialogFragment();
        Bundle args = new Bundle();
        args.putString("label", label);
        args.putParcelableArrayList("subItems", subItems);
        args.putInt("chosenId", chosenId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subItems = new ArrayList<>();
        // Defaults are set before the arguments are read, so missing arguments still leave an
        // empty list and -1.
        chosenId = -1;
        if (getArguments() != null) {
            label = getArguments().getString("label");
            ArrayList<VehicleConfigItem.SubItem> argItems = getArguments().getParcelableArrayList("subItems");
            if (argItems != null) {
                subItems = argItems;
            }
            chosenId = getArguments().getInt("chosenId", -1);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ListItemSelectorAdapter adapter = new ListItemSelectorAdapter(getActivity(), subItems, chosenId);
        return new AlertDialog.Builder(getActivity())
                .setTitle(label)
                .setAdapter(adapter, (dialog, which) -> onItemSelected(adapter.getSubItem(which)))
                .setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, null)
                .create();
    }

    private void onItemSelected(VehicleConfigItem.SubItem subItem) {
        Intent data = new Intent();
        data.putExtra("selectedItemId", subItem.getId());
        data.putExtra("selectedItemName", subItem.getLabel());

        // The target fragment wins, and gets its own request code back; only without a target does
        // the parent get the fixed REQUEST_CODE.
        Fragment target = getTargetFragment();
        if (target != null) {
            // onActivityResult is called directly and synchronously, not through the activity.
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        } else if (getParentFragment() != null) {
            getParentFragment().onActivityResult(REQUEST_CODE, Activity.RESULT_OK, data);
        }
        // Removes the fragment as well, without throwing if the state was already saved.
        dismissAllowingStateLoss();
    }
}
