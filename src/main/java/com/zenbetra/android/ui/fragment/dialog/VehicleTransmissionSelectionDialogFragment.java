/*
 * Reads the stored transmissions each time the dialog is built. It shows them as a multi-choice
 * list after an "Any" row, with ticks on the ones in the current query. On OK it turns the ticks
 * into a list, writes that list into the query unpacked from the arguments, and hands both to the
 * host. onCreate must have run before onCreateDialog so that vehicleType and searchQuery are set.
 * onAttach throws when the host does not implement the listener.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.Transmission;
import com.zenbetra.android.data.db.entity.TransmissionModel;
import com.zenbetra.android.data.util.SearchQuery;
import com.zenbetra.android.data.util.VehicleType;

import org.greenrobot.greendao.query.LazyList;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick transmissions from those stored for the country, after an "Any" row. The
 * picked ones are written into the search query; "Any" or no pick clears the filter (null).
 * With no stored transmissions the host is told at once and the dialog offers only Cancel.
 */
public class VehicleTransmissionSelectionDialogFragment extends DialogFragment {

    public interface VehicleTransmissionSelectionListener {

        void onTransmissionsLoaded(VehicleType vehicleType, SearchQuery searchQuery, List<Transmission> transmissions);

        void onTransmissionsEmpty(VehicleType vehicleType, SearchQuery searchQuery, List<Transmission> transmissions);
    }

    private VehicleTransmissionSelectionListener listener;

    /**
     * CAR is used only when there are no arguments; otherwise fromId decides.
     */
    private VehicleType vehicleType = VehicleType.CAR;
    private SearchQuery searchQuery;

    /**
     * The flags follow the other selection dialogs; this one only runs as a dialog.
     */
    public static VehicleTransmissionSelectionDialogFragment newInstance(VehicleType vehicleType, SearchQuery searchQuery,
                                                                         boolean showsTitle, boolean displayedInDialog) {
        VehicleTransmissionSelectionDialogFragment fragment = new VehicleTransmissionSelectionDialogFragment();
        Bundle args = new Bundle();
        args.putInt("vehicle_type_id", vehicleType.getId());
        args.putParcelable("search_query", searchQuery);
        args.putBoolean("shows_title", showsTitle);
        args.putBoolean("displayed_in_dialog", displayedInDialog);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            vehicleType = VehicleType.fromId(getArguments().getInt("vehicle_type_id"));
            searchQuery = getArguments().getParcelable("search_query");
        }
        // An empty query replaces a missing one, so getVehicleTransmissions can be called without
        // a null check.
        if (searchQuery == null) {
            searchQuery = new SearchQuery();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A cast failure is rethrown with the host's name, so a host without the interface
            // fails as soon as the dialog attaches.
            listener = (VehicleTransmissionSelectionListener) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString() + " must implement " +
                    VehicleTransmissionSelectionListener.class.getSimpleName());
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
        // Loaded on every creation, so a recreated dialog reflects the current stored list.
        final List<Transmission> transmissions = loadTransmissions();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.STRING_SEARCH_TRANSMISSION)
                .setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, null);

        if (transmissions.isEmpty()) {
            if (listener != null) {
                // The host gets the empty list itself. The dialog is still returned and shows only
                // the title and Cancel.
                listener.onTransmissionsEmpty(vehicleType, searchQuery, transmissions);
            }
            return builder.create();
        }

        // Row 0 is "Any"; row i + 1 is transmissions.get(i).
        CharSequence[] names = new CharSequence[transmissions.size() + 1];
        // The lambdas capture this array and update it on each tap, so OK reads the final ticks.
        final boolean[] checked = new boolean[names.length];
        names[0] = getString(R.string.STRING_ANY_LABEL);
        List<Transmission> current = searchQuery.getVehicleTransmissions();
        for (int i = 0; i < transmissions.size(); i++) {
            names[i + 1] = transmissions.get(i).getName();
            // Matching uses Transmission equality. Example: stored [A, B] and query [B] give
            // checked [false, false, true].
            checked[i + 1] = current != null && current.contains(transmissions.get(i));
        }
        // Any is ticked when the filter is absent or empty, so an unfiltered query opens with only
        // Any ticked.
        checked[0] = current == null || current.isEmpty();

        builder.setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.STRING_DIALOG_OK_LABEL, (dialog, which) -> {
                    List<Transmission> selected = null;
                    // A ticked Any wins over every other tick, and the result is null.
                    if (!checked[0]) {
                        for (int i = 1; i < checked.length; i++) {
                            if (checked[i]) {
                                // The list is created only on the first tick, so no ticks give
                                // null, not an empty list; null clears the filter.
                                if (selected == null) {
                                    selected = new ArrayList<>();
                                }
                                // i - 1 undoes the offset of the Any row.
                                selected.add(transmissions.get(i - 1));
                            }
                        }
                    }
                    // This writes into the fragment's own query, which is then passed on; the
                    // third argument is the selection, possibly null.
                    searchQuery.setVehicleTransmissions(selected);
                    if (listener != null) {
                        listener.onTransmissionsLoaded(vehicleType, searchQuery, selected);
                    }
                });
        return builder.create();
    }

    private List<Transmission> loadTransmissions() {
        // The LazyList is copied into an ArrayList and then closed in finally, so it is closed
        // even if the copy throws, and the copy stays usable afterwards.
        LazyList<Transmission> lazyList = new TransmissionModel(getActivity()).lazyLoadTransmissions();
        try {
            return new ArrayList<>(lazyList);
        } finally {
            lazyList.close();
        }
    }
}
