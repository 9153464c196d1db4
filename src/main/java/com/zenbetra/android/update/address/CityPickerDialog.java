/*
 * Picker dialog over a list of cities. newInstance copies the list into the fragment arguments,
 * and onCreateDialog reads it back and shows it in a vertical RecyclerView inside an AlertDialog.
 * CityListAdapter reports a tap through onCityClick. Because the list lives in the arguments
 * rather than in a field, the framework can recreate the dialog with the same cities.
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

import com.zenbetra.android.data.db.entity.City;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cities of a region; the tapped one goes to the target fragment's onActivityResult
 * under the target request code, as the "selectedCity" extra, and the dialog closes.
 */
public class CityPickerDialog extends DialogFragment implements CityListAdapter.OnCityClickListener {

    private static final String KEY_CITIES = "cities";

    public static CityPickerDialog newInstance(List<City> cities) {
        CityPickerDialog dialog = new CityPickerDialog();
        Bundle args = new Bundle();
        // The list is copied into an ArrayList because putParcelableArrayList takes one, and City
        // has to be Parcelable for it to go into the bundle.
        args.putParcelableArrayList(KEY_CITIES, new ArrayList<>(cities));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<City> cities = getArguments().getParcelableArrayList(KEY_CITIES);

        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new CityListAdapter(cities, this));

        return new AlertDialog.Builder(getActivity())
                .setView(recyclerView)
                .create();
    }

    @Override
    public void onCityClick(City city) {
        Fragment target = getTargetFragment();
        // Without a target fragment the tap is dropped, but the dialog still closes.
        if (target != null) {
            Intent data = new Intent();
            // Receivers must read this exact key; the region picker uses a differently spelled
            // key.
            data.putExtra("selectedCity", city);
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
        dismiss();
    }
}
