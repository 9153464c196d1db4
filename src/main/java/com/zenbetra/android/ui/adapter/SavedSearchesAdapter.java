/*
 * Shows saved searches as cards in a RecyclerView, each with a title path, a creation date, an
 * alert-frequency spinner and a list of filter lines built at bind time. Row actions leave through
 * three listener interfaces. The trash icon removes the item from the list and then reports it,
 * and the view button reports a click. Picking a different frequency reports the raw option key
 * and marks the search as in progress, which disables the spinner and shows a progress bar.
 * Because that flag lives on the SavedSearch object, every rebind restores that state. The host
 * changes the list through setSearches, prependSearches, insertSearch and updateSearch, and each
 * of these sends the matching change notification.
 */
package com.zenbetra.android.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.SavedSearch;
import com.zenbetra.android.data.db.entity.SavedSearchLocation;
import com.zenbetra.android.data.util.VehicleDealerType;
import com.zenbetra.android.misc.FontLoader;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SavedSearchesAdapter extends RecyclerView.Adapter<SavedSearchesAdapter.ViewHolder> {

    /**
     * Used to inflate rows, read strings and colors, choose the device date format and create the
     * filter TextViews.
     */
    private final Context context;

    /**
     * All three listeners may be null; every call site checks before calling.
     */
    private final SearchClickListener clickListener;
    private final SearchRemovedListener removeListener;

    private final FrequencyChangeListener frequencyListener;

    /**
     * Held by reference, not copied, and mutated in place by removal and insert, so it must be a
     * mutable list.
     */
    private List<SavedSearch> searches;


    public SavedSearchesAdapter(Context context, SearchClickListener clickListener, SearchRemovedListener removeListener, FrequencyChangeListener frequencyListener) {

        this.context = context;
        this.searches = new ArrayList<>();

        this.clickListener = clickListener;
        this.removeListener = removeListener;
        this.frequencyListener = frequencyListener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so RecyclerView can attach the row itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_saved_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The search is captured by the click lambdas. The position argument can be out of date by
        // click time, so the trash handler asks the holder for its current position instead.
        final SavedSearch search = this.searches.get(position);

        holder.ivTrash.setOnClickListener(view -> {

            int currentPosition = holder.getAdapterPosition();
            // Removal goes by index, not by object, so the item must still be in the list and the
            // index must be in range.
            if (searches.contains(search) && this.searches.size() > currentPosition) {
                this.searches.remove(currentPosition);
                // A removal notification is followed by a full refresh, so every visible row is
                // bound again.
                notifyItemRemoved(currentPosition);
                notifyDataSetChanged();

                if (removeListener != null) {
                    // The listener gets the index the item had before removal, and it runs after
                    // the list has already shrunk.
                    removeListener.onSearchRemoved(currentPosition, search);
                }

            }

        });

        holder.bView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onSearchClicked(search);
            }
        });

        holder.tvTitle.setText(buildTitle(search));

        // The stored timestamp is parsed as "yyyy-MM-dd HH:mm:ss" and re-rendered in the device's
        // short date format. On a parse error the failure is logged and the label prefix is shown
        // with an empty date.
        if (search.getCreatedAt() != null) {
            String finalDate = "";
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                Date date = parser.parse(search.getCreatedAt());
                finalDate = DateFormat.getDateFormat(context).format(date);
            } catch (ParseException ex) {
                timber.log.Timber.e(ex, ex.getLocalizedMessage());
            }
            holder.tvCreationDate.setText(String.format("%s: %s", context.getString(R.string.STRING_SAVED_ON), finalDate));
        } else {
            holder.tvCreationDate.setText(StringUtils.formatDate(search.getCreatedAt()));
        }

        // List order sets the spinner positions: off is 0, daily is 1 and weekly is 2. These raw
        // keys are compared with the stored frequency and passed to the listener, while
        // FrequencyAdapter turns them into localized labels.
        final List<String> existingOptions = new ArrayList<>();
        existingOptions.add("off");
        existingOptions.add("daily");
        existingOptions.add("weekly");

        // A new adapter is built on every bind because the selection listener below captures this
        // row's adapter and search.
        final FrequencyAdapter adapter = new FrequencyAdapter(context, existingOptions);

        int currentSdk = Build.VERSION.SDK_INT;
        // Only on API levels from Jelly Bean up to, but not including, Lollipop is the dropdown
        // moved up by 55 dp.
        if (currentSdk < Build.VERSION_CODES.LOLLIPOP && currentSdk >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.spAlertFrequency.setDropDownVerticalOffset(-KeyboardUtils.dpToPx(55));
        }
        holder.spAlertFrequency.setAdapter(adapter);

        // An unknown or null stored frequency leaves position 0 (off). For example, "weekly"
        // matches at i = 2 and selects the third entry.
        int initialPosition = 0;
        String searchFrequency = search.getFrequency();
        for (int i = 0; i < existingOptions.size(); ++i) {
            final String option = existingOptions.get(i);
            if (searchFrequency != null && searchFrequency.equals(option)) {
                initialPosition = i;
            }
        }

        // The old listener is removed first, so setting this row's stored selection on a recycled
        // holder cannot report a change for the search that was bound before.
        holder.spAlertFrequency.setOnItemSelectedListener(null);
        holder.spAlertFrequency.setSelection(initialPosition, false);
        holder.spAlertFrequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a value that differs from the stored frequency counts as a change. A
                // selection event that only restates the stored value is ignored.
                if (frequencyListener != null && adapter.getCount() > position) {
                    final String value = adapter.getItem(position);
                    if (value != null && !value.equals(search.getFrequency())) {
                        // The listener is called before the in-progress flag is set. It receives
                        // the holder's position at selection time, not the bind-time position.
                        frequencyListener.onFrequencyChanged(value, search, holder.getAdapterPosition());
                        search.setIsFrequencyChangeInProgress(true);
                        holder.spAlertFrequency.setEnabled(false);
                        holder.pbLoading.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });


        // The in-progress state is read back from the model because holders are recycled and may
        // still show another search's state.
        if (search.getIsFrequencyChangeInProgress()) {
            holder.spAlertFrequency.setEnabled(false);
            holder.pbLoading.setVisibility(View.VISIBLE);
        } else {
            holder.spAlertFrequency.setEnabled(true);
            holder.pbLoading.setVisibility(View.GONE);
        }

        // A recycled holder still holds the filter lines of its previous search, so they are
        // cleared before rebuilding.
        holder.llFilters.removeAllViews();

        // Each line appears only when its label is non-empty and it has at least one name. Lines
        // are appended, so this call order is the display order.
        addFilterRow(search.getYearLabel(), search.getYearNames(), holder.llFilters);
        addFilterRow(search.getPriceLabel(), search.getPriceNames(), holder.llFilters);
        addFilterRow(search.getMileageLabel(), search.getMileageNames(), holder.llFilters);
        addFilterRow(search.getVehicleConditionLabel(), search.getVehicleConditionNames(), holder.llFilters);
        addFilterRow(search.getFuelLabel(), search.getFuelNames(), holder.llFilters);
        addFilterRow(search.getTransmissionLabel(), search.getTransmissionNames(), holder.llFilters);
        addFilterRow(search.getLifeStyleLabel(), search.getLifeStyleNames(), holder.llFilters);
        addFilterRow(search.getEquipmentLabel(), search.getEquipmentNames(), holder.llFilters);
        addFilterRow(search.getSoundLabel(), search.getSoundNames(), holder.llFilters);
        addFilterRow(search.getSeatFeaturesLabel(), search.getSeatFeaturesNames(), holder.llFilters);
        addFilterRow(search.getWindowsLabel(), search.getWindowsNames(), holder.llFilters);
        addFilterRow(search.getSafetyLabel(), search.getSafetyNames(), holder.llFilters);
        addFilterRow(search.getComfortLabel(), search.getComfortNames(), holder.llFilters);
        addFilterRow(search.getProductOwnerLabel(), search.getProductOwnerNames(), holder.llFilters);
        addFilterRow(search.getInteriorLabel(), search.getInteriorNames(), holder.llFilters);
        addFilterRow(search.getExteriorLabel(), search.getExteriorNames(), holder.llFilters);
        addFilterRow(search.getOtherLabel(), search.getOtherNames(), holder.llFilters);

        addFilterRow(search.getQueryLabel(), search.getQueryNames(), holder.llFilters);

        // For dealer types only the dealer-type name is shown, on one line; the names in the list
        // are not displayed.
        List<String> trustedDealerNames = search.getTrustedDealerNames();
        if (trustedDealerNames != null && trustedDealerNames.size() > 0) {
            TextView tvTrustedDealer = createFilterTextView(holder.llFilters, 1);
            tvTrustedDealer.setText(VehicleDealerType.VERIFIED.getName(context));
        }

        List<String> privateDealerNames = search.getPrivateDealerNames();
        if (privateDealerNames != null && privateDealerNames.size() > 0) {
            TextView tvTrustedDealer = createFilterTextView(holder.llFilters, 1);
            tvTrustedDealer.setText(VehicleDealerType.PRIVATE.getName(context));
        }

        addFilterRow(search.getColorLabel(), search.getColorNames(), holder.llFilters);


        // The location line requires a label and may wrap to three lines. For example, regions [A,
        // B] and cities [C] give "Label: A, B, C".
        SavedSearchLocation savedSearchLocation = search.getLocation();
        if (savedSearchLocation != null && savedSearchLocation.getLabel() != null) {

            TextView tvLabel = createFilterTextView(holder.llFilters, null);
            tvLabel.setMaxLines(3);
            tvLabel.setEllipsize(TextUtils.TruncateAt.END);

            StringBuilder locationBuilder = new StringBuilder();
            List<String> regionNames = savedSearchLocation.getRegionNames();
            if (regionNames != null && regionNames.size() > 0) {
                locationBuilder.append(joinNonEmpty(regionNames));
            }

            List<String> cityNames = savedSearchLocation.getCityNames();
            if (cityNames != null && cityNames.size() > 0) {
                // The separator is added only when regions were already written, so cities alone
                // do not start with a comma.
                if (locationBuilder.length() > 0) {
                    locationBuilder.append(", ");
                }
                locationBuilder.append(joinNonEmpty(cityNames));
            }

            tvLabel.setText(String.format("%s: %s", search.getLocation().getLabel(), locationBuilder.toString()));
        }

        // The container is hidden when no filter line was added, so an empty filter block takes no
        // space.
        if (holder.llFilters.getChildCount() > 0) {
            holder.llFilters.setVisibility(View.VISIBLE);
        } else {
            holder.llFilters.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a one-line "label: a, b" entry. The line is skipped when the label is empty or there
     * are no names.
     */
    private void addFilterRow(String label, List<String> names, LinearLayout container) {
        if (!TextUtils.isEmpty(label) && names != null && names.size() > 0) {
            TextView tvOtherInfo = createFilterTextView(container, 1);
            tvOtherInfo.setText(String.format("%s: %s", label, joinNonEmpty(names)));
        }
    }


    /**
     * Creates a full-width grey line and appends it at the end of the container. A maxLine of null
     * leaves the line count open so the caller can set its own limit. setLines with 1 fixes the
     * height to exactly one line, ellipsized at the end.
     */
    private TextView createFilterTextView(LinearLayout container, Integer maxLine) {
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        TextView textView = new TextView(context);
        textView.setLayoutParams(lparams);
        // The size is in scaled pixels, the default unit of setTextSize(float).
        textView.setTextSize(18);
        textView.setTextColor(ContextCompat.getColor(context, R.color.grey_858585));

        if (maxLine != null) {
            textView.setLines(maxLine);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        // The custom typeface is applied only when FontLoader provides one; otherwise the default
        // font stays.
        Typeface typeface = FontLoader.getCustomTypeface();
        if (typeface != null) {
            textView.setTypeface(typeface);
        }

        container.addView(textView);

        return textView;
    }


    /**
     * Skips entries that StringUtils.isEmpty reports as empty. A separator follows any kept entry
     * that is not last in the list. For example, [a, "", b] gives "a, b".
     */
    private static String joinNonEmpty(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); ++i) {
            String value = list.get(i);
            if (!StringUtils.isEmpty((CharSequence) value)) {
                sb.append(value);
                if (i != list.size() - 1) {
                    sb.append(", ");
                }
            }
        }
        return sb.toString();
    }


    /**
     * The labels only decide whether a segment is shown; only the names are written. Segments are
     * vehicle types, brands and makes, joined by " › ". For example, [Car], [X] and a null make
     * give "Car › X". Each later segment carries its own leading separator, so with no vehicle
     * type the title starts with " › ".
     */
    private static String buildTitle(SavedSearch search) {
        final StringBuilder builder = new StringBuilder();


        final String vehicleTypeLabel = search.getVehicleTypeLabel();
        final List<String> vehicleTypeNames = search.getVehicleTypeNames();
        if (vehicleTypeLabel != null && vehicleTypeNames != null) {
            builder.append(joinNames(vehicleTypeNames));
        }

        final String brandLabel = search.getBrandLabel();
        final List<String> brandNames = search.getBrandNames();
        if (brandLabel != null && brandNames != null) {
            builder.append(" \u203a ");
            builder.append(joinNames(brandNames));
        }


        final String makeLabel = search.getMakeLabel();
        final List<String> makeNames = search.getMakeNames();
        if (makeLabel != null && makeNames != null) {
            builder.append(" \u203a ");
            builder.append(joinNames(makeNames));
        }

        return builder.toString();
    }


    /**
     * Unlike joinNonEmpty, this keeps every entry, including empty ones, and puts ", " between
     * them.
     */
    private static String joinNames(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); ++i) {
            String value = list.get(i);
            sb.append(value);
            if (i != list.size() - 1) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        return this.searches.size();
    }


    /**
     * Returns the live list. Changing it without a notify call makes it disagree with what
     * RecyclerView shows.
     */
    public List<SavedSearch> getSearches() {
        return this.searches;
    }

    /**
     * Adopts the caller's list object and redraws every row.
     */
    public void setSearches(List<SavedSearch> searches) {
        this.searches = searches;
        notifyDataSetChanged();
    }

    /**
     * The caller's list is reversed in place. Searches already present, judged by equals, are
     * skipped. For example, with incoming [A, B, C] and B present, C and then A go to the top,
     * giving [A, C, ...], and a range of 2 is reported at 0.
     */
    public void prependSearches(List<SavedSearch> savedSearches) {

        // Reversed so that inserting each one at the top keeps the incoming order
        Collections.reverse(savedSearches);

        int changedCount = 0;
        boolean changed = false;

        for (SavedSearch search : savedSearches) {
            if (!this.searches.contains(search)) {
                this.searches.add(0, search);
                ++changedCount;
                changed = true;
            }
        }

        if (changed) {
            // All new items sit together at the top, so a single range insert at 0 covers them.
            notifyItemRangeInserted(0, changedCount);
        }

    }

    /**
     * A search already in the list is ignored. A negative position is not adjusted and is passed
     * straight to List.add.
     */
    public void insertSearch(int atPosition, SavedSearch savedSearch) {

        if (!this.searches.contains(savedSearch)) {
            // A position past the end appends, and the insertion is reported at the
            // appended position.
            if (atPosition > this.searches.size()) {
                atPosition = this.searches.size();
                this.searches.add(savedSearch);
            } else {
                this.searches.add(atPosition, savedSearch);
            }
            notifyItemInserted(atPosition);
        }

    }


    /**
     * Replaces the item and redraws only that row. A position at or beyond the size does nothing,
     * and a negative one is passed to List.set.
     */
    public void updateSearch(int atPosition, SavedSearch savedSearch) {

        if (this.searches != null && this.searches.size() > atPosition) {
            this.searches.set(atPosition, savedSearch);
            notifyItemChanged(atPosition);
        }

    }


    /**
     * toFrequency is one of the raw keys off, daily or weekly. atPosition is the holder's adapter
     * position when the choice was made.
     */
    public interface FrequencyChangeListener {

        void onFrequencyChanged(String toFrequency, SavedSearch search, int atPosition);

    }

    public interface SearchClickListener {

        void onSearchClicked(SavedSearch savedSearch);

    }

    /**
     * Called after the item has left the list, with the index it had before removal.
     */
    public interface SearchRemovedListener {

        void onSearchRemoved(int position, SavedSearch savedSearch);

    }

    /**
     * The fields are package-private so the generated ViewInjector can assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_title)
        TextView tvTitle;

        @InjectView(R.id.iv_trash)
        ImageView ivTrash;

        @InjectView(R.id.b_view_item)
        Button bView;

        @InjectView(R.id.tv_created_on)
        TextView tvCreationDate;

        @InjectView(R.id.pb_loading)
        ProgressBar pbLoading;

        @InjectView(R.id.sp_alert_frequency)
        Spinner spAlertFrequency;

        @InjectView(R.id.v_filters_container)
        LinearLayout llFilters;


        public ViewHolder(View itemView) {
            super(itemView);
            // Looks up and casts every annotated view once, when the holder is created; a missing
            // id fails here.
            ButterKnife.inject(this, itemView);
        }

    }

    /**
     * Shows the frequency keys as uppercase localized labels. getItem still returns the raw key.
     * The closed spinner and its dropdown use the same platform dropdown layout.
     */
    private static class FrequencyAdapter extends ArrayAdapter<String> {

        FrequencyAdapter(Context context, List<String> objects) {
            super(context, android.R.layout.simple_spinner_dropdown_item, objects);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createDropDownView(parent);
            }

            String label = frequencyLabel(getItem(position));
            // The cast requires android.R.id.text1 in simple_spinner_dropdown_item to be a
            // CheckedTextView.
            CheckedTextView textView = ((CheckedTextView) convertView.findViewById(android.R.id.text1));
            textView.setText(label.toUpperCase(Locale.getDefault()));

            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createDropDownView(parent);
            }

            String label = frequencyLabel(getItem(position));
            CheckedTextView textView = ((CheckedTextView) convertView.findViewById(android.R.id.text1));
            textView.setText(label.toUpperCase(Locale.getDefault()));

            return convertView;
        }

        private View createDropDownView(ViewGroup parent) {
            LayoutInflater i = LayoutInflater.from(getContext());
            return i.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        /**
         * Maps the three known keys to string resources. A null or unknown key gives an empty
         * label.
         */
        private String frequencyLabel(String frequency) {
            if (frequency == null) {
                return "";
            }

            switch (frequency) {
                case "daily":
                    return getContext().getString(R.string.STRING_DAILY_ALERT);
                case "off":
                    return getContext().getString(R.string.STRING_NO_ALERT);
                case "weekly":
                    return getContext().getString(R.string.STRING_WEEKLY_ALERT);
                default:
                    return "";
            }

        }

    }

}
