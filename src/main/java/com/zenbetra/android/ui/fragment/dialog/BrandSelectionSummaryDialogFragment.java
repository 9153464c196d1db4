/*
 * Summarizes the brands and models held by the SearchQuery from the arguments as a plain list in
 * an AlertDialog. Every decision goes to the host activity, which must implement
 * BrandSelectionSummaryListener or attaching throws. onCreate restores the vehicle type and the
 * query from the arguments. onCreateDialog builds the rows with describeBrands and wires the
 * buttons. The reset button clears brands and models on this fragment's own query object before
 * handing it to the host.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.Brand;
import com.zenbetra.android.data.db.entity.Make;
import com.zenbetra.android.data.util.SearchQuery;
import com.zenbetra.android.data.util.VehicleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the brands chosen in the search query, each with its chosen models. From here the user
 * adds another brand or clears brands and models together.
 */
public class BrandSelectionSummaryDialogFragment extends DialogFragment {

    /**
     * Every callback hands back the vehicle type and the query object this dialog holds, including
     * any change made here; onCancelled comes from SelectionBaseListener.
     */
    public interface BrandSelectionSummaryListener extends SelectionBaseListener {

        void onBrandSelectionRequested(VehicleType vehicleType, SearchQuery searchQuery);

        void onBrandSelectionEmpty(VehicleType vehicleType, SearchQuery searchQuery);

        void onModelsAndBrandsReset(VehicleType vehicleType, SearchQuery searchQuery);
    }

    private BrandSelectionSummaryListener listener;

    /**
     * CAR only until onCreate reads the arguments; after that, VehicleType.fromId decides the
     * value.
     */
    private VehicleType vehicleType = VehicleType.CAR;
    /**
     * Never null after onCreate, because a missing argument gives an empty SearchQuery.
     */
    private SearchQuery searchQuery;

    /**
     * The flags follow the other selection dialogs; the summary itself only runs as a dialog.
     */
    public static BrandSelectionSummaryDialogFragment newInstance(VehicleType vehicleType, SearchQuery searchQuery,
                                                                  boolean showsTitle, boolean displayedInDialog) {
        BrandSelectionSummaryDialogFragment fragment = new BrandSelectionSummaryDialogFragment();
        Bundle args = new Bundle();
        // The type is stored by id and turned back with VehicleType.fromId in onCreate.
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
        // Guarantees that onCreateDialog can call getBrands without checking the query for null.
        if (searchQuery == null) {
            searchQuery = new SearchQuery();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Rethrows with a message naming the interface, so a host without it fails when the
            // fragment attaches rather than on a tap.
            listener = (BrandSelectionSummaryListener) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString() + " must implement " +
                    BrandSelectionSummaryListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no callback reaches a detached activity; every callback checks for null.
        listener = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs for a back press or an outside tap, not for the buttons.
        if (listener != null) {
            listener.onCancelled();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<Brand> brands = searchQuery.getBrands();
        // With no brands, the host is told at once while the dialog is still being built; the
        // dialog is still created and shows no rows.
        if ((brands == null || brands.isEmpty()) && listener != null) {
            listener.onBrandSelectionEmpty(vehicleType, searchQuery);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.STRING_SEARCH_CHOOSE_MAKE)
                .setItems(describeBrands(brands), null)
                .setPositiveButton(R.string.STRING_SEARCH_OTHER_MAKE, (dialog, which) -> {
                    if (listener != null) {
                        listener.onBrandSelectionRequested(vehicleType, searchQuery);
                    }
                })
                .setNegativeButton(R.string.STRING_SELECT_NONE, (dialog, which) -> {
                    // Both lists are cleared on the held query, which the host then receives in
                    // the callback.
                    searchQuery.setBrands(null);
                    searchQuery.setModels(null);
                    if (listener != null) {
                        listener.onModelsAndBrandsReset(vehicleType, searchQuery);
                    }
                })
                .setNeutralButton(R.string.STRING_DIALOG_OK_LABEL, null);
        return builder.create();
    }

    /**
     * One line per brand: the brand name, then its chosen models, e.g. "Toyota: Avanza, Yaris".
     * A brand without chosen models shows its name alone.
     */
    private CharSequence[] describeBrands(List<Brand> brands) {
        List<CharSequence> lines = new ArrayList<>();
        if (brands != null) {
            // Models are matched to brands by brand id. Example: brand "A" with id 3 and models
            // "X" and "Y" whose brand id is 3 gives the row "A: X, Y", while brand "B" with id 5
            // and no matching model gives "B".
            List<Make> models = searchQuery.getModels();
            for (Brand brand : brands) {
                List<String> names = new ArrayList<>();
                if (models != null) {
                    for (Make model : models) {
                        // The null check keeps equals from being called on a null brand id, so
                        // such a model is never listed.
                        if (model.getBrandId() != null && model.getBrandId().equals(brand.getId())) {
                            names.add(model.getName());
                        }
                    }
                }
                lines.add(names.isEmpty() ? brand.getName() : brand.getName() + ": " + TextUtils.join(", ", names));
            }
        }
        // Null or empty brands give an empty array, so the dialog shows no rows.
        return lines.toArray(new CharSequence[0]);
    }
}
