/*
 * Shows a dialog listing one country's languages with their flags, and reports the chosen language
 * or a cancellation to the hosting activity. newInstance puts the two flags and the country's ISO2
 * code into the arguments. onCreate reads them back and loads the country through CountryModel,
 * and onCreateDialog builds its list from that country. onAttach requires the host to implement
 * LanguageSelectionCallback and onDetach clears it, which is why every callback first checks the
 * listener for null. Clicks map the adapter's item id back to a Language through LanguageModel
 * before the host is notified.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.CountryModel;
import com.zenbetra.android.data.db.entity.Language;
import com.zenbetra.android.data.db.entity.LanguageModel;
import com.zenbetra.android.util.NetworkUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectionDialogFragment extends DialogFragment {

    private LanguageSelectionCallback listener;

    private Country country;
    private boolean cancelable;
    private boolean fromDrawer;


    /**
     * Only the country's ISO2 code is stored in the arguments, so each onCreate loads the country
     * again rather than keeping the passed object. The country passed in must not be null.
     */
    public static LanguageSelectionDialogFragment newInstance(boolean cancelable, boolean fromDrawer,
                                                              final Country country) {
        LanguageSelectionDialogFragment languageSelectionDialogFragment = new LanguageSelectionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("cancelable", cancelable);
        bundle.putBoolean("from_drawer", fromDrawer);
        bundle.putString("country_iso_2_code", country.getIso2Code());
        languageSelectionDialogFragment.setArguments(bundle);
        return languageSelectionDialogFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both flags stay false and country stays null.
        if (getArguments() != null) {
            cancelable = getArguments().getBoolean("cancelable", false);
            fromDrawer = getArguments().getBoolean("from_drawer", false);
            String countryIso2Code = getArguments().getString("country_iso_2_code");
            CountryModel countryModel = new CountryModel(App.getAppContext());
            country = countryModel.getCountryByIso2Code(countryIso2Code);
        }
        // here will decide whether the dialog can cancellable or not.
        setCancelable(cancelable);
    }

    /**
     * The context is cast to the callback interface. A host that does not implement it fails at
     * attach time, with a message naming the interface.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            listener = (LanguageSelectionCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement" +
                    LanguageSelectionCallback.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Back press and touches outside the dialog reach this method only when cancelable is true,
     * since setCancelable(false) blocks them.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // if the user try to cancel the dialog.
        if (listener != null) {
            listener.onSelectionCancelled();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        country.resetLanguages();

        List<Language> languages = new ArrayList<Language>();
        // Languages whose ISO2 code is "ta" (in any case) are left out. A null or empty filtered
        // list gives an empty dialog.
        if (country.getFilteredLanguages() != null && country.getFilteredLanguages().size() > 0) {
            // The loop variable shadows the country field but holds a Language.
            for (Language country : country.getFilteredLanguages()) {
                if (!"ta".equalsIgnoreCase(country.getIso2Code())) {
                    languages.add(country);
                }
            }
        }

        LanguagesAdapter languagesAdapter = new LanguagesAdapter(activity, languages, country);
        ListView listView = new ListView(activity);
        listView.setSelector(android.R.color.transparent);
        listView.setAdapter(languagesAdapter);
        // The id passed to onItemClick comes from LanguagesAdapter.getItemId, so a language
        // without an id is looked up as id 0. A null lookup result sends nothing to the host.
        final LanguageModel languageModel = new LanguageModel(activity);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    Language languageById = languageModel.getLanguageById(id);
                    if (languageById != null) {
                        // Selecting a language does not dismiss the dialog here. fromDrawer is
                        // passed back to the host unchanged.
                        listener.onLanguageSelected(languageById, fromDrawer);
                    }
                }
            }
        });

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(R.string.STRING_CHANGE_LANGUAGE);
        alertDialogBuilder.setView(listView);

        // here will check whether the dialog can be cancellable or not.
        if (cancelable) {
            // The button reports the cancellation itself because a button click dismisses the
            // dialog rather than cancelling it, so onCancel would not run.
            alertDialogBuilder.setNegativeButton(R.string.STRING_DIALOG_CANCEL_LABEL, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // notify the activity for dialog cancellation
                    if (listener != null) {
                        listener.onSelectionCancelled();
                    }
                    dismiss();
                }
            });
        }

        return alertDialogBuilder.create();
    }

    public interface LanguageSelectionCallback {
        void onLanguageSelected(Language language, boolean fromDrawer);

        void onSelectionCancelled();
    }

    /**
     * Each row shows a language's name and flag. The current language is read once at
     * construction, and its row is drawn in black while the others are grey.
     */
    static class LanguagesAdapter extends ArrayAdapter<Language> {

        private final Language currentLanguage;
        final private Country country;

        private LanguagesAdapter(Context context, List<Language> languages, final Country country) {
            super(context, 0, languages);
            this.country = country;
            this.currentLanguage = CountryManager.getCurrentLanguage();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row reuses the holder stored in its tag. A new row inflates the layout,
            // binds its views once through ButterKnife and stores the holder in the tag.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_language_dialog, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            // getting the language
            Language language = getItem(position);
            if (language != null) {
                // This relies on Language.equals, so a null current language marks no row as
                // selected.
                final boolean isSelected = language.equals(currentLanguage);
                viewHolder.tvTitle.setText(language.getName());
                viewHolder.tvTitle.setTextColor(isSelected ? Color.BLACK : Color.parseColor("#666666"));

                // The flag resource depends on both the language and the country. Picasso loads
                // that resource id into the image view, fitted to its size and without a fade.
                int drawable = NetworkUtils.getFlagResourceId(getContext(), language, country);

                Picasso.with(getContext())
                        .load(drawable)
                        .fit()
                        .noFade()
                        .into(viewHolder.ivFlag);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            Language language = getItem(position);
            // A missing item or a missing id both map to 0. That same 0 is the id the click
            // handler then looks up.
            return language == null ? 0 : language.getId() == null ? 0 : language.getId();
        }

        /**
         * The fields stay package-visible so the generated ViewInjector can assign and clear them.
         */
        static class ViewHolder {
            @InjectView(R.id.tv_title)
            TextView tvTitle;
            @InjectView(R.id.iv_flag)
            ImageView ivFlag;

            private ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
