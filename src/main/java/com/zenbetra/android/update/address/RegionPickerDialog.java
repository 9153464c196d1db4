/*
 * Picker dialog over a list of regions, built the same way as the city picker. newInstance stores
 * the list in the fragment arguments, and onCreateDialog rebuilds it into a vertical RecyclerView
 * inside an AlertDialog. RegionListAdapter reports a tap through onRegionClick. Keeping the list
 * in the arguments lets a recreated dialog show the same regions.
 */
package com.zenbetra.android.update.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenbetra.android.data.db.entity.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the regions; the tapped one goes to the target fragment's onActivityResult under the
 * target request code, as the "selected_region" extra, and the dialog closes.
 */
public class RegionPickerDialog extends DialogFragment implements RegionListAdapter.OnRegionClickListener {

    private static final String KEY_REGIONS = "regions";

    public static RegionPickerDialog newInstance(List<Region> regions) {
        RegionPickerDialog dialog = new RegionPickerDialog();
        Bundle args = new Bundle();
        // The list is copied into an ArrayList because putParcelableArrayList takes one, and
        // Region must be Parcelable.
        args.putParcelableArrayList(KEY_REGIONS, new ArrayList<>(regions));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<Region> regions = getArguments().getParcelableArrayList(KEY_REGIONS);

        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new RegionListAdapter(regions, this));

        return new AlertDialog.Builder(getActivity())
                .setView(recyclerView)
                .create();
    }

    @Override
    public void onRegionClick(Region region) {
        Fragment target = getTargetFragment();
        // With no target fragment nothing is delivered, but the dialog is still dismissed.
        if (target != null) {
            Intent data = new Intent();
            // The key uses an underscore, unlike the city picker's camel-case key, so the
            // receiving fragment must match each one exactly.
            data.putExtra("selected_region", region);
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
        dismiss();
    }
}
