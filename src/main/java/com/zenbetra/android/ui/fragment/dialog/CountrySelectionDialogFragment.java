/*
 * Shows a list dialog of countries loaded in order from CountryModel, with the current country
 * from CountryManager drawn in black and the others in gray. Tapping a row looks the country up by
 * the row's id, reports it to the host, which must implement CountrySelectionListener, and closes
 * the dialog. The cancelable argument decides whether the user may back out and whether a cancel
 * button appears.
 */
package com.zenbetra.android.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.CountryModel;
import com.zenbetra.android.util.NetworkUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CountrySelectionDialogFragment extends DialogFragment {
    /**
     * Read from the arguments in onCreate with a default of false; it controls both setCancelable
     * and the cancel button.
     */
    private boolean cancelable;
    private CountrySelectionListener listener;

    public static CountrySelectionDialogFragment newInstance(boolean cancelable) {
        CountrySelectionDialogFragment fragment = new CountrySelectionDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("cancelable", cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cancelable = getArguments().getBoolean("cancelable", false);
        }
        // Runs even without arguments, so the dialog is then not cancelable, because the field
        // keeps its default of false.
        setCancelable(cancelable);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement CountrySelectionListener; otherwise attaching fails with
        // a ClassCastException naming the context.
        try {
            listener = (CountrySelectionListener) context;
        } catch (ClassCastException cce) {
            throw new ClassCastException(context.toString()
                    + " must implement" + CountrySelectionListener.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Back press or an outside tap reaches this only when the dialog is cancelable, and it reports
     * the cancellation to the host.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCountrySelectionCancelled();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();

        CountryModel countryModel = new CountryModel(activity);
        // Loaded each time the dialog is created, so the list shows the model as it is at that
        // moment.
        List<Country> countries = countryModel.loadCountriesOrdered();

        CountriesAdapter adapter = new CountriesAdapter(activity, countries, CountryManager.getCurrentCountry());

        ListView listView = new ListView(activity);
        listView.setSelector(android.R.color.transparent);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener == null) {
                return;
            }
            // The id comes from CountriesAdapter.getItemId, so it is the country's id, or 0 when
            // it has none; if the lookup returns null the dialog stays open.
            Country country = countryModel.getCountryById(id);
            if (country != null) {
                listener.onCountrySelected(country);
                dismissAllowingStateLoss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.STRING_SELECT_COUNTRY_LABEL);
        builder.setView(listView);

        // The cancel button exists only for a cancelable dialog; it notifies the listener when one
        // is attached and then dismisses.
        if (cancelable) {
            builder.setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, (dialog, which) -> {
                if (listener != null) {
                    listener.onCountrySelectionCancelled();
                }
                dismiss();
            });
        }

        return builder.create();
    }

    public interface CountrySelectionListener {
        void onCountrySelected(Country country);
        void onCountrySelectionCancelled();
    }

    public static class CountriesAdapter extends ArrayAdapter<Country> {
        /**
         * Country drawn in black; rows compare against it with Country.equals, so a null value
         * leaves every row gray.
         */
        private final Country selectedCountry;

        CountriesAdapter(Context context, List<Country> countries, Country selectedCountry) {
            super(context, R.layout.item_country_dialog_child, countries);
            this.selectedCountry = selectedCountry;
        }

        /**
         * Stable ids let the list view keep track of rows across data changes; they come from
         * getItemId.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            // Uses the country's id as the row id, falling back to 0 when the item or its id is
            // null.
            Country item = getItem(position);
            return item != null && item.getId() != null ? item.getId() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = getContext();
            ChildViewHolder holder;
            // Reused rows carry their holder in the tag, so inflation happens only for new rows.
            if (convertView != null) {
                holder = (ChildViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_country_dialog_child, parent, false);
                holder = new ChildViewHolder(convertView);
                convertView.setTag(holder);
            }

            Country country = getItem(position);
            if (country != null) {
                boolean selected = country.equals(selectedCountry);

                holder.tvTitle.setText(country.getName());
                // The color is set on every bind because a reused row may still carry the previous
                // row's color.
                int color = selected ? Color.BLACK : Color.parseColor("#666666");
                holder.tvTitle.setTextColor(color);

                // NetworkUtils.getFlagResId supplies the flag resource, and Picasso loads it
                // scaled to fit the image view without a fade.
                int flagResId = NetworkUtils.getFlagResId(context, country);
                Picasso.with(context)
                        .load(flagResId)
                        .fit()
                        .noFade()
                        .into(holder.ivFlag);
            }

            return convertView;
        }

        /**
         * Holds the name and flag views of a country row, filled by ButterKnife.inject from the
         * inflated layout.
         */
        static class ChildViewHolder {
            @InjectView(R.id.tv_child_title)
            TextView tvTitle;
            @InjectView(R.id.iv_child_flag)
            ImageView ivFlag;

            private ChildViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
