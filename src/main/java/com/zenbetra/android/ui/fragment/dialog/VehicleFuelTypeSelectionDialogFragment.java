/*
 * Shows every fuel type as a multiple-choice checkbox list, either inside an AlertDialog or as a
 * plain embedded view, and reports the selection to the host activity. onCreate reads the
 * arguments that newInstance stored and takes the preselected types from the search query.
 * inflateContent builds the list once and is reached from onCreateDialog or from onCreateView. Row
 * taps go from the adapter's holder to onItemCheckedChanged, which keeps ANY apart from the other
 * types and reports each change. The apply or OK button sends the final selection that
 * getSelectedFuelTypes builds.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.util.SearchQuery;
import com.zenbetra.android.data.util.VehicleFuelType;
import com.zenbetra.android.data.util.VehicleType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class VehicleFuelTypeSelectionDialogFragment extends DialogFragment
        implements CheckedChangeListener {

    /**
     * The host activity must implement these callbacks. Both pass on the vehicle type and query as
     * received, plus the current selection, which is null when only ANY is checked or nothing is.
     */
    public interface FuelTypeSelectionListener extends SelectionBaseListener {

        /**
         * Fired after every row tap, while the list is still showing.
         */
        void onSelectionChanged(VehicleType vehicleType, SearchQuery searchQuery, List<VehicleFuelType> fuelTypes);

        /**
         * Fired by the embedded apply button or by the dialog's OK button, with the final
         * selection.
         */
        void onApply(VehicleType vehicleType, SearchQuery searchQuery, List<VehicleFuelType> fuelTypes);

    }

    /**
     * Inflates a checkbox row for each fuel type and forwards row taps to the given listener,
     * which is this fragment.
     */
    static class VehicleFuelTypeAdapter extends ArrayAdapter<VehicleFuelType> {

        private final CheckedChangeListener listener;

        VehicleFuelTypeAdapter(Context context, List<VehicleFuelType> objects, CheckedChangeListener listener) {
            super(context, 0, objects);
            this.listener = listener;
        }

        /**
         * Uses the fuel type's own id as the row id, and 0 for a null item.
         */
        @Override
        public long getItemId(int position) {
            VehicleFuelType fuelType = getItem(position);
            return fuelType != null ? fuelType.getId() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;

            // A recycled row carries the holder stored in its tag when it was first inflated, so
            // only new rows are inflated and injected.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_checkbox_simple, parent, false);
                holder = new ViewHolder(view, listener);
                view.setTag(holder);
            }

            // The position is refreshed on every bind because a recycled row may now show another
            // item. Without this, its click would report the old position.
            holder.setPosition(position);

            VehicleFuelType fuelType = getItem(position);
            if (fuelType != null) {
                holder.tvTitle.setText(fuelType.getName(getContext()));
            }
            // The checkbox mirrors the ListView's checked state, which resets whatever a recycled
            // checkbox showed before. This needs parent to be a ListView in multiple choice mode.
            holder.cbTitle.setChecked(((ListView) parent).isItemChecked(position));

            return view;
        }

        /**
         * Holds a row's views and its position, and makes the whole row clickable so a tap
         * anywhere toggles the checkbox.
         */
        static class ViewHolder implements View.OnClickListener {

            @InjectView(R.id.tv_title)
            TextView tvTitle;
            @InjectView(R.id.cb_title)
            CheckBox cbTitle;

            /**
             * Null until the first bind sets it; before that, onClick reports nothing.
             */
            Integer position;
            final CheckedChangeListener listener;

            private ViewHolder(View view, CheckedChangeListener listener) {
                ButterKnife.inject(this, view);
                this.listener = listener;

                view.setOnClickListener(this);
            }

            private void setPosition(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                // The checkbox is flipped here first, and its new state is what gets reported.
                // onItemCheckedChanged then writes the ListView state, which can differ for the
                // ANY row.
                cbTitle.setChecked(!cbTitle.isChecked());

                if (listener != null && position != null) {
                    listener.onItemCheckedChanged(position, cbTitle.isChecked());
                }
            }

        }

    }

    /**
     * These views are bound by inflateContent and stay null until it runs.
     */
    @InjectView(R.id.tv_heading_title)
    TextView titleTextView;
    @InjectView(R.id.lv_fuel_types)
    ListView listView;
    @InjectView(R.id.v_apply_button_container)
    LinearLayout applyButtonContainer;

    /**
     * These defaults hold when the fragment has no arguments.
     */
    private VehicleType vehicleType = VehicleType.CAR;
    private SearchQuery searchQuery;

    private boolean showsTitle;
    /**
     * True builds the content for an AlertDialog; false returns it from onCreateView instead.
     */
    private boolean displayedInDialog = true;

    private FuelTypeSelectionListener listener;
    private VehicleFuelTypeAdapter adapter;
    /**
     * Fuel types taken from the search query. They are used only to preselect rows when the
     * content is built.
     */
    private List<VehicleFuelType> fuelTypes;
    private ViewGroup parentViewGroup;
    /**
     * Set once by inflateContent. A non-null value means the list and adapter already exist.
     */
    private View rootView;

    /**
     * Stores every option in the arguments bundle so the values survive fragment recreation.
     * vehicleType must be non-null because its id is read here.
     */
    public static VehicleFuelTypeSelectionDialogFragment newInstance(VehicleType vehicleType,
                                                                     SearchQuery searchQuery,
                                                                     boolean showsTitle,
                                                                     boolean isInDialog) {
        VehicleFuelTypeSelectionDialogFragment fragment = new VehicleFuelTypeSelectionDialogFragment();
        Bundle args = new Bundle();
        args.putInt("vehicle_type_id", vehicleType.getId());
        args.putBoolean("shows_title", showsTitle);
        args.putBoolean("displayed_in_dialog", isInDialog);
        args.putParcelable("search_query", searchQuery);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            vehicleType = VehicleType.fromId(getArguments().getInt("vehicle_type_id"));
            searchQuery = getArguments().getParcelable("search_query");
            showsTitle = getArguments().getBoolean("shows_title", false);
            // Missing booleans fall back to no title and dialog display.
            displayedInDialog = getArguments().getBoolean("displayed_in_dialog", true);

            // With no query, fuelTypes stays null and inflateContent preselects ANY.
            if (searchQuery != null) {
                fuelTypes = searchQuery.getVehicleFuelTypes();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentViewGroup = container;
        // In dialog mode onCreateDialog builds the content and sets it on the AlertDialog, so
        // returning null keeps the fragment from supplying a second view.
        if (!displayedInDialog) {
            inflateContent(inflater);
        } else {
            return null;
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement the listener. Otherwise the cast fails and is rethrown with
            // a message naming the interface.
            listener = (FuelTypeSelectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + FuelTypeSelectionListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes the null checks skip reporting once the fragment is
        // detached.
        listener = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // Cancelling with a back press or an outside touch reports a dismissal, just as the Cancel
        // button does.
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @OnClick(R.id.v_apply_btn)
    void applyButtonTapped() {
        if (listener != null) {
            listener.onApply(vehicleType, searchQuery, getSelectedFuelTypes());
        }
    }

    private void inflateContent(LayoutInflater inflater) {
        // The rootView check means later calls reuse the first view, so rows already checked are
        // not reset.
        if (rootView == null) {
            View view = inflater.inflate(R.layout.view_vehicle_fuel_type_selection_dialog, parentViewGroup, false);
            ButterKnife.inject(this, view);
            titleTextView.setVisibility(showsTitle ? View.VISIBLE : View.GONE);
            applyButtonContainer.setVisibility(showsTitle ? View.VISIBLE : View.GONE);

            // One row per fuel type constant, in declaration order, so getPosition finds every
            // type from the query.
            List<VehicleFuelType> items = new ArrayList<>(EnumSet.allOf(VehicleFuelType.class));
            adapter = new VehicleFuelTypeAdapter(inflater.getContext(), items, this);

            listView.setSelector(android.R.color.transparent);
            listView.setAdapter(adapter);
            // Multiple choice mode makes the ListView track the checked positions that getView and
            // getSelectedFuelTypes read.
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            // Checks the query's types, or ANY when the query has none or an empty list. For
            // example, a query holding two types checks exactly those two rows.
            if (fuelTypes != null && fuelTypes.size() > 0) {
                for (VehicleFuelType fuelType : fuelTypes) {
                    int position = adapter.getPosition(fuelType);
                    listView.setItemChecked(position, true);
                }
            } else {
                int position = adapter.getPosition(VehicleFuelType.ANY);
                listView.setItemChecked(position, true);
            }

            rootView = view;
        }
    }

    private List<VehicleFuelType> getSelectedFuelTypes() {
        // Stays null, not empty, when no type row is collected.
        List<VehicleFuelType> fuelTypes = null;
        if (adapter != null) {
            // The array can keep positions that were checked and later unchecked, with a false
            // value, hence the valueAt test. For example, {1: true, 3: false, 4: true} gives the
            // types at rows 1 and 4.
            SparseBooleanArray checked = listView.getCheckedItemPositions();
            for (int index = 0; index < checked.size(); index++) {
                if (!checked.valueAt(index)) {
                    continue;
                }
                int position = checked.keyAt(index);
                VehicleFuelType fuelType = adapter.getItem(position);

                // A checked ANY stops the scan, so no types at later positions are collected.
                if (fuelType != null && fuelType.equals(VehicleFuelType.ANY)) {
                    break;
                } else {
                    if (fuelTypes == null) {
                        fuelTypes = new ArrayList<>();
                    }
                    fuelTypes.add(fuelType);
                }
            }
        }
        return fuelTypes;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        // The content is built here because the dialog needs rootView as its view when it is
        // created.
        inflateContent(LayoutInflater.from(activity));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        // Cancel reports a dismissal and closes the dialog without applying. OK sends the current
        // selection, and the AlertDialog closes itself after the click.
        dialogBuilder
                .setTitle(R.string.STRING_SEARCH_CHOOSE_FUEL)
                .setView(rootView)
                .setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, (dialog, which) -> {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                    dismiss();
                })
                .setPositiveButton(R.string.STRING_DIALOG_OK_LABEL, (dialog, which) -> {
                    if (listener != null) {
                        listener.onApply(vehicleType, searchQuery, getSelectedFuelTypes());
                    }
                });

        return dialogBuilder.create();
    }

    @Override
    public void onItemCheckedChanged(int position, boolean isChecked) {
        // Guards against taps that arrive before inflateContent has created the adapter and list.
        if (adapter == null || listView == null) {
            return;
        }

        VehicleFuelType fuelType = adapter.getItem(position);

        // Checking ANY clears every other choice. A tap that would uncheck ANY still leaves it
        // checked, so ANY cannot be turned off by tapping it.
        if (fuelType != null && fuelType.equals(VehicleFuelType.ANY)) {
            if (isChecked) {
                listView.clearChoices();
            }
            listView.setItemChecked(position, true);
        } else {
            // Any other row takes the tapped state. ANY is then checked again only if no row is
            // left checked; otherwise ANY is unchecked. For example, with ANY checked, checking a
            // type row leaves just that row; unchecking it leaves zero checked rows, so ANY is
            // checked again.
            listView.setItemChecked(position, isChecked);

            int index = adapter.getPosition(VehicleFuelType.ANY);
            if (!isChecked && listView.getCheckedItemCount() == 0) {
                listView.setItemChecked(index, true);
            } else {
                listView.setItemChecked(index, false);
            }
        }

        // Every tap reports the selection after the ListView state has been corrected.
        if (this.listener != null) {
            this.listener.onSelectionChanged(vehicleType, searchQuery, getSelectedFuelTypes());
        }
    }

}
