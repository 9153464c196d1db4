/*
 * Offers a list of possible vehicle statuses in an AlertDialog and reports the tapped one to the
 * host activity. newInstance stores the statuses in the arguments, and onCreate reads them back.
 * onCreateDialog wraps them in a ListView built in code. The host, cast in onAttach, receives
 * onStatusSelected for a row tap, and onDismiss for a cancel or the Cancel button.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.myvehicles.PossibleStatus;

import java.util.ArrayList;
import java.util.List;

public class VehicleStatusSelectionDialogFragment extends DialogFragment {

    public interface StatusSelectionListener extends SelectionBaseListener {

        /**
         * Receives the status held by the tapped row; it is never called with null.
         */
        void onStatusSelected(PossibleStatus status);

    }

    /**
     * Shows each status's title in a simple single-text row.
     */
    static class PossibleStatusAdapter extends ArrayAdapter<PossibleStatus> {

        PossibleStatusAdapter(Context context, List<PossibleStatus> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;

            // A recycled row reuses the holder stored in its tag; a new row is inflated and tagged
            // once.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_simple, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }

            PossibleStatus possibleStatus = getItem(position);
            if (possibleStatus != null) {
                holder.tvTitle.setText(possibleStatus.getTitle());
            }

            return view;
        }

        static class ViewHolder {

            @InjectView(R.id.tv_title)
            TextView tvTitle;

            private ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }

        }

    }

    /**
     * Non-null only between attach and detach; each callback checks it before reporting.
     */
    private StatusSelectionListener listener;
    /**
     * Null when no arguments were set, which gives a dialog without a list.
     */
    private List<PossibleStatus> statuses;

    /**
     * statuses must be non-null. It is copied into an ArrayList, the list type the bundle accepts
     * for parcelables.
     */
    public static VehicleStatusSelectionDialogFragment newInstance(List<PossibleStatus> statuses) {
        VehicleStatusSelectionDialogFragment fragment = new VehicleStatusSelectionDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("possible_statuses", new ArrayList<>(statuses));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            statuses = getArguments().getParcelableArrayList("possible_statuses");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement the listener. A failed cast is rethrown with a message
            // naming the interface.
            listener = (StatusSelectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + StatusSelectionListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // A back press or an outside touch reports a dismissal too.
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        // The Cancel button reports a dismissal, and the AlertDialog closes itself after the
        // click.
        dialogBuilder
                .setTitle(R.string.STRING_STATUS_LABEL)
                .setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, (dialog, which) -> {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                });

        // Without statuses, the dialog shows only its title and the Cancel button.
        if (statuses == null) {
            return dialogBuilder.create();
        } else {
            PossibleStatusAdapter adapter = new PossibleStatusAdapter(activity, statuses);

            // Built in code and set as the dialog's view. The transparent selector hides the press
            // highlight.
            ListView listView = new ListView(activity);
            listView.setSelector(android.R.color.transparent);
            listView.setAdapter(adapter);
            // A tap reports the item at that position when a listener is attached. This listener
            // does not dismiss the dialog itself.
            listView.setOnItemClickListener((parent, view, position, id) -> {
                if (listener != null && adapter.getItem(position) != null) {
                    listener.onStatusSelected(adapter.getItem(position));
                }
            });

            dialogBuilder.setView(listView);
            return dialogBuilder.create();
        }
    }

}
