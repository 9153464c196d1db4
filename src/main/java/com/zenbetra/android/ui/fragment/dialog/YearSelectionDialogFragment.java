/*
 * Two spinners share one list of "Any" followed by years. Both start at the ends of the query's
 * current range. On OK their positions become year strings or null, the order is checked, and then
 * the query is written and the host told. onCreate unpacks the query and vehicle type from the
 * arguments before the dialog is built. onAttach throws if the host does not implement the
 * listener.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.zenbetra.android.R;
import com.zenbetra.android.data.util.SearchQuery;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.data.util.YearRange;
import com.zenbetra.android.ui.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Lets the user pick the first and last year built, each "Any" or a year from this year back
 * YEARS_SHOWN years. OK writes the range into the search query (both "Any" clears it) and reports
 * onYearRangeLoaded; a first year after the last year is an empty range and is reported as
 * onYearRangeEmpty without changing the query.
 */
public class YearSelectionDialogFragment extends DialogFragment {

    public interface YearSelectionListener {

        void onYearRangeLoaded(VehicleType vehicleType, SearchQuery searchQuery);

        void onYearRangeEmpty(VehicleType vehicleType, SearchQuery searchQuery);
    }

    /**
     * With the "Any" row the list has 41 items: index 0 is Any and index k is the current year
     * minus (k - 1), so the oldest is the current year minus 39.
     */
    private static final int YEARS_SHOWN = 40;

    private YearSelectionListener listener;

    private VehicleType vehicleType = VehicleType.CAR;
    private SearchQuery searchQuery;

    /**
     * The flag follows the other selection dialogs; this one always has the dialog title.
     */
    public static YearSelectionDialogFragment newInstance(VehicleType vehicleType, SearchQuery searchQuery,
                                                          boolean showsTitle) {
        YearSelectionDialogFragment fragment = new YearSelectionDialogFragment();
        Bundle args = new Bundle();
        args.putInt("vehicle_type_id", vehicleType.getId());
        args.putParcelable("search_query", searchQuery);
        args.putBoolean("shows_title", showsTitle);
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
        // A missing query becomes an empty one, so getYearRange needs no null check.
        if (searchQuery == null) {
            searchQuery = new SearchQuery();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without the interface fails here, at attach time, with its name in the
            // message.
            listener = (YearSelectionListener) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString() + " must implement " +
                    YearSelectionListener.class.getSimpleName());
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
        Context context = getActivity();

        // Item 0 is "Any", then the years from the newest down.
        final List<String> items = new ArrayList<>();
        items.add(getString(R.string.STRING_ANY_LABEL));
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Counts down from Y to Y - 39, newest first, right after Any.
        for (int year = thisYear; year > thisYear - YEARS_SHOWN; year--) {
            items.add(String.valueOf(year));
        }

        // Each spinner gets its own adapter over the same items list.
        final Spinner fromSpinner = createSpinner(context, items);
        final Spinner toSpinner = createSpinner(context, items);
        YearRange current = searchQuery.getYearRange();
        if (current != null) {
            // indexOf needs the stored string to match exactly. A year outside the list gives -1,
            // which Math.max turns into Any.
            fromSpinner.setSelection(Math.max(0, items.indexOf(current.getFrom())));
            toSpinner.setSelection(Math.max(0, items.indexOf(current.getTo())));
        }

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        int padding = KeyboardUtils.dpToPx(16);
        content.setPadding(padding, padding, padding, 0);
        // A width of 0 with weight 1 makes the two spinners split the row equally.
        content.addView(fromSpinner, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        content.addView(toSpinner, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        return new AlertDialog.Builder(context)
                .setTitle(R.string.STRING_SEARCH_YEAR)
                .setView(content)
                .setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, null)
                .setPositiveButton(R.string.STRING_DIALOG_OK_LABEL, (dialog, which) -> {
                    // Position 0 is Any and becomes null, an open end; any other position is its
                    // year string.
                    String from = fromSpinner.getSelectedItemPosition() > 0 ? (String) fromSpinner.getSelectedItem() : null;
                    String to = toSpinner.getSelectedItemPosition() > 0 ? (String) toSpinner.getSelectedItem() : null;
                    // With no attached host, OK closes the dialog without writing the range.
                    if (listener == null) {
                        return;
                    }
                    // Only two real years are compared. Example: from Y - 2 and to Y - 5 give 2
                    // years after 5, so the host gets onYearRangeEmpty and the query keeps its old
                    // range.
                    if (from != null && to != null && Integer.parseInt(from) > Integer.parseInt(to)) {
                        listener.onYearRangeEmpty(vehicleType, searchQuery);
                    } else {
                        // Both Any clear the range. One null end stays open: from Y - 5 with to
                        // Any gives a range with only a lower year.
                        searchQuery.setYearRange(from == null && to == null ? null : new YearRange(from, to));
                        listener.onYearRangeLoaded(vehicleType, searchQuery);
                    }
                })
                .create();
    }

    /**
     * simple_spinner_item draws the closed spinner and simple_spinner_dropdown_item the open list.
     */
    private static Spinner createSpinner(Context context, List<String> items) {
        Spinner spinner = new Spinner(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return spinner;
    }
}
