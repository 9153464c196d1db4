/*
 * Drives the first step of a vehicle-listing form: it shows VehicleConfigItem entries in a
 * RecyclerView, walks the user from one item to the next by opening the matching picker dialog,
 * and writes each dialog's result back into the items. Items arrive through fragment arguments,
 * are copied into displayItems for the adapter, and are kept across recreation in the saved state.
 * Picker results come back through onActivityResult under request codes 1 to 4. Brand and model
 * lists, vehicle type changes and focus requests arrive as EventBus events. The host activity,
 * when it implements ListingCallbacks, fetches brand and model data, receives field updates and
 * runs the final validation.
 */
package com.zenbetra.android.update.createlisting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;
import com.zenbetra.android.data.api.model.list.brand.ListingBrandConfig;
import com.zenbetra.android.data.api.model.list.model.ListingModel;
import com.zenbetra.android.data.util.VehicleCondition;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.data.util.YearRange;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.misc.events.FillAttributeScoreEvent;
import com.zenbetra.android.misc.events.GetListingBrandEvent;
import com.zenbetra.android.misc.events.GetListingModelEvent;
import com.zenbetra.android.misc.events.NotifyListingFragmentEvent;
import com.zenbetra.android.misc.events.VehicleTypeChangedEvent;
import com.zenbetra.android.tracking.Tracker;
import com.zenbetra.android.ui.adapter.CreateListingConfigItemsAdapter;
import com.zenbetra.android.ui.fragment.BaseFragment;
import com.zenbetra.android.ui.fragment.dialog.CheckBoxDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.ItemSelectionDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.YearPickerDialogFragment;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.update.data.createlisting.CreateListingDataManager;
import com.zenbetra.android.update.data.createlisting.CreateListingStage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateListingFirstScreenFragment extends BaseFragment implements
        CreateListingConfigItemsAdapter.ConfigItemListener,
        CreateListingConfigItemsAdapter.VehicleTypeChangeListener {

    public static final ScreenName screenName = ScreenName.VEHICLE_LISTING;
    @InjectView(R.id.focus_layout)
    View focusLayout;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Set from the arguments. When true, onResume jumps to the autocomplete or price item.
     * onNextItemRequested clears both flags once it has focused an edit-text item.
     */
    private boolean editLocation;
    private boolean editPrice;
    /**
     * Filled by buildYearOptions the first time a year picker opens, then kept for the fragment's
     * life.
     */
    private String[] years;
    private CreateListingConfigItemsAdapter adapter;
    private ListingCallbacks listener;
    private ArrayList<VehicleConfigItem> itemList;
    private ArrayList<VehicleConfigItem> displayItems;
    /**
     * Numeric type mapped by currentVehicleType: 1 car, 2 motorcycle, 3 commercial; any other
     * value is treated as car there.
     */
    private int vehicleType = 1;
    /**
     * Position in displayItems of the item whose dialog is open or was last picked; -1 means none.
     * Dialog results are written at this position, so it must still point at the same item when a
     * result arrives. It is saved and restored with the instance state.
     */
    private int selectedIndex = -1;
    /**
     * Status id from the arguments; a non-empty value that occurs inside any keyword below marks
     * the listing as status-filtered.
     */
    private String listingStatus = "";
    /**
     * Matching is by substring, ignoring case. A status of "active" matches both "active" and
     * "inactive", and "pend" matches "pending approval".
     */
    private final String[] statusKeywords = {
            "pending approval",
            "rejected",
            "active",
            "inactive",
            "sold",
            "disabled"
    };

    /**
     * Builds the fragment from the data manager's current first-page items, vehicle type, listing
     * state and edit flags.
     */
    public static CreateListingFirstScreenFragment newInstance(
            CreateListingDataManager listingDataManager) {
        return createWithArguments(
                listingDataManager.getFirstPageItemList(),
                listingDataManager.getSelectedVehicleType(),
                listingDataManager.getListingStateId(),
                listingDataManager.isToEditLocation(),
                listingDataManager.isToEditPrice());
    }

    /**
     * Packs the values under the keys that onCreate reads back. "itemListTag" and
     * "selectedVehicleType" are reused as keys for the saved state. isToEditLocation is unboxed by
     * putBoolean, so a null value throws NullPointerException.
     */
    private static CreateListingFirstScreenFragment createWithArguments(
            ArrayList<VehicleConfigItem> vehicleConfigItems,
            int vehicleType,
            String listingStateId,
            Boolean isToEditLocation,
            boolean isToEditPrice) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("itemListTag", vehicleConfigItems);
        args.putBoolean("EDIT_LOCATION", isToEditLocation);
        args.putBoolean("EDIT_PRICE", isToEditPrice);
        args.putString("LISTING_STATUS", listingStateId);
        args.putInt("selectedVehicleType", vehicleType);

        CreateListingFirstScreenFragment fragment = new CreateListingFirstScreenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments supply the starting values. On recreation, the saved item list, vehicle
        // type and selected index replace them; the edit flags and status always come from the
        // arguments.
        Bundle argument = getArguments();
        editLocation = argument.getBoolean("EDIT_LOCATION", false);
        editPrice = argument.getBoolean("EDIT_PRICE", false);
        itemList = argument.getParcelableArrayList("itemListTag");
        listingStatus = argument.getString("LISTING_STATUS");
        vehicleType = argument.getInt("selectedVehicleType");

        if (savedInstanceState != null) {
            itemList = savedInstanceState.getParcelableArrayList("itemListTag");
            vehicleType = savedInstanceState.getInt("selectedVehicleType");
            selectedIndex = savedInstanceState.getInt("clickedItemIndex");
        }

        // Registered here and unregistered in onDestroy, so events are delivered for the
        // fragment's whole life, including while it has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        // Views must be injected before setupList, which uses recyclerView.
        ButterKnife.inject(this, rootView);
        setupList();

        return rootView;
    }

    /**
     * Reapplies the header rule and vehicle type and redraws all rows. It then gives focus to
     * focusLayout so no input field holds it and reports the values to the listener. Finally, if
     * the arguments asked for it, it jumps to the autocomplete or price item.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateFilter();

        if(adapter != null)
            adapter.notifyDataSetChanged();

        if (listener != null)
            listener.hideKeyboard();

        focusLayout.requestFocus();
        onValuesChanged();

        if (editLocation) {
            focusAutoCompleteItems();
        } else if (editPrice) {
            focusPriceItem();
        }
    }

    /**
     * Hides the adapter header when the status is filtered, using the same rule as
     * isStatusFiltered, and passes on the current vehicle type. Before setupList creates the
     * adapter it does nothing.
     */
    private void updateFilter() {
        if (adapter != null) {
            boolean filtered = false;
            if (!TextUtils.isEmpty(listingStatus)) {
                //check for status match
                for (String statusKeyword: statusKeywords) {
                    statusKeyword = statusKeyword.toLowerCase(Locale.ROOT);
                    if (statusKeyword.contains(listingStatus.toLowerCase(Locale.ROOT))) {
                        //if found in the list, mark filtered
                        filtered = true;
                    }
                }
            }

            //if filtered, hide header
            adapter.setHasHeader(!filtered);
            adapter.setVehicleType(vehicleType);
        }
    }

    /**
     * Passes i-1 because onNextItemRequested opens the item after the index it gets, so item i
     * itself is opened. Each autocomplete item in the list triggers such a call, in order.
     */
    private void focusAutoCompleteItems(){
        if (displayItems != null && !displayItems.isEmpty()){
            int i = 0;
            for (VehicleConfigItem item : displayItems){
                if (item.isAutoComplete()){
                    onNextItemRequested(i-1);
                }
                i++;
            }
        }
    }

    /**
     * Uses the same i-1 offset to open the item named original_price.
     */
    private void focusPriceItem() {
        if (displayItems != null && !displayItems.isEmpty()) {
            int i = 0;
            for (VehicleConfigItem item : displayItems) {
                if (item.getName().equals("original_price")) {
                    onNextItemRequested(i - 1);
                }
                i++;
            }
        }
    }

    /**
     * Copies itemList into a new displayItems list. Adding or removing entries in one list leaves
     * the other unchanged, but both hold the same item objects, so edits to an item show in both.
     */
    private void setupList() {
        displayItems = new ArrayList<>();
        if (itemList != null) {
            displayItems.addAll(itemList);
        }

        // A status-filtered listing locks brand, model, year and series. onItemClicked refuses to
        // open restricted items.
        if (isStatusFiltered()) {
            for (VehicleConfigItem item : displayItems) {
                if (item.getName().equals("brand") ||
                        item.getName().equals("brand_model") ||
                        item.getName().equals("year_built") ||
                        item.getName().equals("brand_model_series")) {
                    item.setRestricted(true);
                }
            }
        }

        // A price reply of exactly "0.01" is cleared so the field appears blank; "0.010" or "0"
        // are left as they are. Items named original_price must have a non-null reply here.
        for (VehicleConfigItem item : displayItems) {
            if (item.getName().equals("original_price")) {
                if (item.getTypedReply().equals("0.01")) {
                    item.setTypedReply("");
                }
            }
        }

        // The adapter is given its listeners, header rule and vehicle type before it is attached
        // to the RecyclerView.
        adapter = new CreateListingConfigItemsAdapter(getActivity(), displayItems);
        adapter.setItemListener(this);
        adapter.setVehicleTypeListener(this);
        updateFilter();

        LinearLayoutManager digitLayoutManager = new LinearLayoutManager(getSafeContext());
        digitLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(digitLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Check whether status filter is enabled or not
     *
     * @return true if enabled false otherwise
     */
    private boolean isStatusFiltered() {
        boolean filtered = false;
        if (!TextUtils.isEmpty(listingStatus)) {
            //check for status match
            for (String statusKeyword : statusKeywords) {
                statusKeyword = statusKeyword.toLowerCase(Locale.ROOT);
                // Example: status "sold" is found in "sold", so the result is true; a status that
                // occurs in no keyword leaves it false.
                if (statusKeyword.contains(listingStatus.toLowerCase(Locale.ROOT))) {
                    //if found in the list, mark filtered
                    filtered = true;
                }
            }
        }
        return filtered;
    }

    /**
     * Stores the type, turns off validation error display in the adapter and forwards the type to
     * the listener. The listener is not null-checked here, so onAttach must have set it.
     */
    @Override
    public void onVehicleTypeSelected(int vehicleType) {
        this.vehicleType = vehicleType;

        // disable showing of error messages once vehicleType is changed.
        if (adapter != null)
            adapter.setShowValidationErrors(false);

        listener.onVehicleTypeChanged(vehicleType);
    }

    /**
     * If any required field is empty, errors are shown and the first one is scrolled to. Otherwise
     * the click is tracked and the listener is asked to validate and continue, with failures
     * reported by toast.
     */
    @OnClick(R.id.continueButton)
    void onAddPhotoButtonClicked() {
        if (!validateRequired()) {
            focusNextInput();
        } else if (listener != null) {
            Tracker.trackAddPhotoClicked();
            listener.validateAndContinue(errors -> {
                // The callback can run after the fragment has lost its context; in that case no
                // toast is shown.
                Context context = getContext();
                if (context != null) {
                    // An empty error list is shown as a generic request failure. Otherwise only
                    // the first error is shown, so a title "Price" and message "m" give "Price:
                    // m".
                    if (errors.isEmpty()) {
                        Toast.makeText(context, R.string.STRING_REQUEST_FAILED, Toast.LENGTH_LONG).show();
                    }

                    if (!errors.isEmpty()) {
                        ListingError error = errors.get(0);
                        Toast.makeText(context,
                                String.format(Locale.getDefault(), "%s: %s", error.getTitle(), error.getMessage(context)),
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Turns on validation errors and scrolls the first missing item to the top with offset 0;
     * other layout managers fall back to a plain scroll. It then requests focus on the matching
     * row view when one is found.
     */
    private void focusNextInput() {
        if (adapter != null) {
            adapter.setShowValidationErrors(true);
            adapter.notifyDataSetChanged();

            int missingIndex = adapter.findFirstMissingIndex();
            if (missingIndex != -1) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                    (((LinearLayoutManager) layoutManager)).scrollToPositionWithOffset(missingIndex, 0);
                } else {
                    recyclerView.scrollToPosition(missingIndex);
                }
            }

            View itemView = findFirstInvalidView();
            if(itemView != null)
                itemView.requestFocus();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields once the view is gone.
        ButterKnife.reset(this);
    }

    private VehicleType currentVehicleType() {
        switch (vehicleType) {
            case 1:
                return VehicleType.CAR;

            case 2:
                return VehicleType.MOTORCYCLE;

            case 3:
                return VehicleType.COMMERCIAL;

            default:
                return VehicleType.CAR;
        }
    }

    /**
     * Returns the chosen id of the first item named brand, or 1 when the list is empty or has no
     * brand item. The result is sent as the data string when models are requested.
     */
    private int getBrandId() {
        if (itemList == null || itemList.isEmpty()) {
            return 1;
        }

        for (VehicleConfigItem item : itemList) {
            if (item.getName().equals("brand")) {
                return item.getChosenId();
            }
        }

        return 1;
    }

    /**
     * Set the selected year as reply of the clicked item
     * and move on to the next item.
     *
     * @param yearRange The selected year range.
     */
    private void applyYearRange(YearRange yearRange) {
        // selectedIndex must be a valid position, since displayItems.get throws for -1 or past the
        // end. Only the range's upper bound, getTo, is stored as the reply.
        if (displayItems != null) {
            VehicleConfigItem vehicleConfigItem = displayItems.get(selectedIndex);
            if (vehicleConfigItem != null) {
                vehicleConfigItem.setTypedReply(yearRange.getTo());
            }
        }

        if (recyclerView != null) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            onNextItemRequested(selectedIndex);
        }
    }

    /**
     * Counts down 65 years from the current one: for current year Y the result is Y, Y-1, ...,
     * Y-64.
     */
    private String[] buildYearOptions() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);

        String[] years = new String[65];
        for (int index = 0; index < years.length; index++) {
            years[index] = currentYear - index + "";
        }

        return years;
    }

    /**
     * Check the field that is the dependency of the given item
     * is already filled in
     *
     * @param configItem the {@link VehicleConfigItem}
     * @return true if it is already filled up
     */
    private boolean isDependencySatisfied(VehicleConfigItem configItem) {
        // The named dependency counts as filled when its chosen id is not -1 or its typed reply is
        // not empty. A null dependency matches no name, so the result is false.
        String dependency = configItem.getDependency();
        boolean found = false;
        if (itemList != null && !itemList.isEmpty()) {
            for (VehicleConfigItem item : itemList) {
                if (item.getName().equals(dependency) &&
                        (item.getChosenId() != -1 || !item.getTypedReply().isEmpty())) {
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * Validate if there are required fields not yet filled up
     *
     * @return true if all required fields are filled up
     */
    private boolean validateRequired() {
        // Mandatory autocomplete and edit-text items need a non-empty reply; other mandatory items
        // need a chosen id other than -1. Separately, any price that is not zero makes
        // price_conditions required. Example: price "1500" with price_conditions id -1 gives
        // false, while price "0.0" skips that check.
        if (itemList != null) {
            for (VehicleConfigItem item : itemList) {
                if (item.isMandatory()) {
                    if (item.isAutoComplete()) {
                        if (item.getTypedReply().isEmpty()) {
                            return false;
                        }
                    } else if (item.isEditText()) {
                        if (item.getTypedReply().isEmpty()) {
                            return false;
                        }
                    } else if (item.getChosenId() == -1) {
                        return false;
                    }
                }

                if (item.getName().equals("original_price") &&
                        !isZeroPrice(item.getTypedReply())) {
                    for (VehicleConfigItem item2 : itemList) {
                        if (item2.getName().equals("price_conditions") &&
                                item2.getChosenId() == -1) {
                            return false;
                        }
                    }
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Check if the price item is 0
     *
     * @param price the price
     * @return true if it is zero price or missing
     */
    private boolean isZeroPrice(String price) {
        // Only these exact strings count as zero, so "0.00" is zero but "0.000" or " 0" is not;
        // null also counts as zero.
        if (price != null) {
            String[] possibleStrings = new String[]{"", "0", "00", "0.00", "0.0"};
            for (String posStr : possibleStrings) {
                if (price.equals(posStr)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    /**
     * Adapter callback that is also called from onResume and the result handlers; it forwards to
     * the listener without a null check.
     */
    @Override
    public void onValuesChanged() {
        listener.onFieldsUpdated();
    }

    /**
     * Moves from index to index+1 and opens that item's dialog when needed; callers pass i-1 to
     * open item i. The dialog opens when the item is the year or model, has an empty reply, or an
     * edit flag is set. It must also sit at position 0 to 2, or brand, model and year must all be
     * filled.
     */
    @Override
    public void onNextItemRequested(int index) {
        if (displayItems != null && index + 1 < displayItems.size()) {
            selectedIndex = index + 1;

            VehicleConfigItem item = displayItems.get(index + 1);

            // skip the mileage item when the previous item has chosen id 1
            if (item.getName().equals("mileage")) {
                // Example: if index 3 has chosen id 1 and index 4 is mileage, item 5 is opened and
                // selectedIndex becomes 5. Item 5 must then exist.
                if (displayItems.get(index).getChosenId() == 1) {
                    item = displayItems.get(index + 2);
                    selectedIndex = index + 2;
                }
            }

            // open the next item when it still needs a reply or always asks for one
            if ((item.getName().equals("year_built") ||
                    item.getName().equals("brand_model") ||
                    TextUtils.isEmpty(item.getTypedReply()) ||
                     editLocation || editPrice)
                    && (selectedIndex <= 2 || hasRequiredBrandInfo())) {
                showItemDialog(item);

                // For edit-text items other than the year, it works out which row to scroll to and
                // focus. Example: with brand, brand_model, brand_model_edition, year_built,
                // original_price and target original_price, the loop skips the edition item and
                // counts 3. The +1 below gives 4, and the price adds one more, giving 5.
                if (item.isEditText() && !item.getName().equals("year_built")) {
                    int scrollIndex = 0;
                    for (VehicleConfigItem item1 : displayItems) {
                        if (!item1.getName().equals(item.getName())) {
                            if (!item1.getName().equals("brand_model_edition")) {
                                scrollIndex++;
                            }
                        } else {
                            break;
                        }
                    }

                    if (item.getName().equals("brand_model_edition")) {
                        // For the edition item itself one is taken off. With brand and brand_model
                        // before it, the count 2 becomes 1, then 2 after the +1 below.
                        scrollIndex--;
                    }

                    scrollIndex += 1;
                    if (item.getName().equals("original_price")) {
                        scrollIndex += 1;
                    }

                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(scrollIndex);
                    }
                    if (adapter != null) {
                        adapter.setFocusPosition(scrollIndex);
                        adapter.notifyItemChanged(scrollIndex);
                    }

                    // The edit flags act once: they are cleared after an edit-text target is
                    // focused, so later onResume calls do not jump again.
                    editLocation = false;
                    editPrice = false;
                }
            }
        }
    }

    /**
     * Handles a row tap; out-of-range indices are ignored. The middle condition below groups as
     * (dependency non-null and empty) or satisfied or brand, because && binds tighter than ||. For
     * brand and model, data is fetched through the listener instead of a dialog opening here. A
     * year item that is an edit text, or whose dependency is unmet, falls to the year picker with
     * request code 4.
     */
    @Override
    public void onItemClicked(int index) {
        if (displayItems != null && index > -1 && displayItems.size() > index) {
            VehicleConfigItem item = displayItems.get(index);
            selectedIndex = index;

            if (item.isCheckBox()) {
                hideKeyboard();
                CheckBoxDialogFragment dialogFragment = CheckBoxDialogFragment.newInstance(
                        item.getSubItems(), item.getLabel());

                dialogFragment.show(getFragmentManager(), "checkBoxList");
            } else if (!item.isEditText() &&
                    (item.getDependency() != null &&
                            item.getDependency().isEmpty() ||
                            isDependencySatisfied(item) ||
                            item.getName().equals("brand")) &&
                    !item.isRestricted()) {
                switch (item.getName()) {
                    case "brand":
                        listener.requestListingData(
                                ListingRequestType.GET_LISTING_BRANDS, currentVehicleType(), "");
                        return;
                    case "brand_model":
                        listener.requestListingData(
                                ListingRequestType.GET_LISTING_BRANDS_MODEL, currentVehicleType(), getBrandId() + "");
                        return;
                }

                hideKeyboard();

                ItemSelectionDialogFragment fragment = ItemSelectionDialogFragment.newInstance(item.getLabel(),
                        item.getSubItems(),
                        item.getChosenId());
                showDialog(fragment, "dialogTag");
            } else if (item.getName().equals("year_built") && !item.isRestricted()) {
                hideKeyboard();

                if (years == null) {
                    years = buildYearOptions();
                }

                YearPickerDialogFragment dialogFragment = YearPickerDialogFragment.newInstance();
                showDialogForResult(dialogFragment, "yearDialogTag", 4);
            }
        }
    }

    /**
     * Check that brand, model and year are all filled in.
     *
     * @return true if none of them is empty.
     */
    private boolean hasRequiredBrandInfo() {
        if (itemList != null && !itemList.isEmpty()) {
            for (VehicleConfigItem item : itemList) {
                if (item.getName().equals("year_built") ||
                        item.getName().equals("brand_model") ||
                        item.getName().equals("brand")) {
                    if (TextUtils.isEmpty(item.getTypedReply())) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    private void hideKeyboard() {
        View currentView = getView();
        if (currentView != null) {
            KeyboardUtils.hideKeyboard(currentView);
        }
    }

    /**
     * Used when moving between items. Unlike onItemClicked it ignores the restricted flag and sets
     * this fragment as the target, so results return with code 1 (selection) or 4 (year). It also
     * dismisses any dialog already shown under the same tag first.
     */
    private void showItemDialog(VehicleConfigItem item) {
        hideKeyboard();
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            if (item.isCheckBox()) {
                final CheckBoxDialogFragment finalDialogFragment =
                        CheckBoxDialogFragment.newInstance(item.getSubItems(), item.getLabel());
                dismissDialogs(new String[]{"checkBoxList"});
                finalDialogFragment.show(fragmentManager, "checkBoxList");
            } else if (
                    !item.isEditText() &&
                            (item.getDependency() != null && item.getDependency().isEmpty() ||
                                    isDependencySatisfied(item) ||
                                    item.getName().equals("brand"))) {
                // An item without a data path opens its own sub-items. With a data path, only
                // brand and model fetch data through the listener; any other name opens nothing.
                if (item.getDataPath() == null || item.getDataPath().isEmpty()) {
                    final ItemSelectionDialogFragment finalDialogFragment =
                            ItemSelectionDialogFragment
                                    .newInstance(
                                            item.getLabel(),
                                            item.getSubItems(),
                                            item.getChosenId());
                    dismissDialogs(new String[]{"dialogTag"});
                    finalDialogFragment.setTargetFragment(this, 1);
                    finalDialogFragment.show(fragmentManager, "dialogTag");
                } else {
                    if (item.getName().equals("brand")) {
                        listener.requestListingData(
                                ListingRequestType.GET_LISTING_BRANDS,
                                currentVehicleType(),
                                "");
                    } else if (item.getName().equals("brand_model")) {
                        listener.requestListingData(
                                ListingRequestType.GET_LISTING_BRANDS_MODEL,
                                currentVehicleType(),
                                getBrandId() + "");
                    }
                }
            } else if (item.getName().equals("year_built")) {
                if (years == null) {
                    years = buildYearOptions();
                }

                final YearPickerDialogFragment finalDialogFragment =
                        YearPickerDialogFragment.newInstance();
                dismissDialogs(new String[]{"yearDialogTag"});
                finalDialogFragment.setTargetFragment(this, 4);
                finalDialogFragment.show(fragmentManager, "yearDialogTag");
            }
        }
    }

    /**
     * Request codes are 1 for item selection, 2 for brand, 3 for model and 4 for year range; each
     * writes the pick into displayItems at selectedIndex. Paths that end in return skip the final
     * onFieldsUpdated call, while break paths and results that are not OK reach it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    if (selectedIndex != -1 && displayItems != null && displayItems.size() >= selectedIndex) {
                        String selectedItemName = data.getStringExtra("selectedItemName");
                        int selectedItemId = data.getIntExtra("selectedItemId", -1);
                        VehicleConfigItem item = displayItems.get(selectedIndex);
                        // Picking a condition makes mileage mandatory only when the chosen id is
                        // the USED condition's id; any other choice makes mileage optional.
                        if (item.getName().equals("condition")) {
                            if (adapter != null) {
                                int mileageIndex = adapter.indexOfItem("mileage");
                                if (mileageIndex != -1) {
                                    VehicleConfigItem mileageItem = displayItems.get(mileageIndex);
                                    boolean mandatory = true;
                                    if (selectedItemId != VehicleCondition.USED.getId()) {
                                        mandatory = false;
                                    }

                                    mileageItem.setMandatory(mandatory);
                                }
                            }
                        }

                        item.setChosenId(selectedItemId);
                        item.setTypedReply(selectedItemName);

                        if (adapter != null) {
                            adapter.setItems(displayItems);
                        }

                        // Moves on to the next item and reports the change; onFieldsUpdated is
                        // called once more after the switch.
                        onNextItemRequested(selectedIndex);
                        onValuesChanged();
                    } else {
                        return;
                    }
                }

                break;
            }

            case 2: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data.hasExtra("selectedBrand")) {
                        ListingBrandConfig listingBrandConfig = data.getParcelableExtra("selectedBrand");
                        if (displayItems != null && selectedIndex < displayItems.size()&& listingBrandConfig != null) {
                            VehicleConfigItem selectedItem = displayItems.get(selectedIndex);
                            // Only a first pick or a different brand is applied; picking the same
                            // brand again reaches the return and changes nothing.
                            if(selectedItem != null &&
                                    (selectedItem.isMissingInput() || selectedItem.getChosenId() != listingBrandConfig.id)) {
                                selectedItem.setChosenId((int) listingBrandConfig.id);
                                selectedItem.setTypedReply(listingBrandConfig.name);

                                // A new brand clears the first brand_model item's id and reply.
                                for(VehicleConfigItem item : displayItems) {
                                    if(item.getName().equals("brand_model")) {
                                        item.setTypedReply("");
                                        item.setChosenId(-1);

                                        break;
                                    }
                                }

                                // The model picker opened by GetListingModelEvent reads its
                                // pre-selection from position 1. Models for the new brand id are
                                // requested after the listener's model list is reset.
                                selectedIndex = 1;
                                if (adapter != null)
                                    adapter.setItems(displayItems);

                                listener.resetBrandModels();

                                listener.requestListingData(
                                        ListingRequestType.GET_LISTING_BRANDS_MODEL,
                                        currentVehicleType(),
                                        String.valueOf(listingBrandConfig.id));
                                break;
                            }
                        }

                        return;
                    }
                }

                break;
            }

            case 3: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data.hasExtra("selectedBrand")) {
                        ListingModel listingModel = data.getParcelableExtra("selectedBrand");
                        if(displayItems != null && selectedIndex < displayItems.size() && listingModel != null) {
                            VehicleConfigItem item = displayItems.get(selectedIndex);
                            // Applies the model the same way as the brand: only a first pick or a
                            // different id is stored. Then the listener is told and the form moves
                            // on to the next item.
                            if(item != null && (item.isMissingInput() || item.getChosenId() != listingModel.getId())) {
                                item.setChosenId((int) listingModel.getId());
                                item.setTypedReply(listingModel.getName());

                                if (adapter != null)
                                    adapter.setItems(displayItems);

                                listener.onModelSelected();

                                onNextItemRequested(selectedIndex);
                                break;
                            }
                        }

                        return;
                    }
                }

                break;
            }

            case 4: {
                // Set year range for UI
                if (resultCode == Activity.RESULT_OK) {
                    if (data.hasExtra("selectedYearRange")) {
                        YearRange selectedYearRange = data.getParcelableExtra("selectedYearRange");
                        // Without the extra, the items stay unchanged.
                        applyYearRange(selectedYearRange);
                    }
                }

                break;
            }

            default: {
                break;
            }
        }

        listener.onFieldsUpdated();
    }

    /**
     * The listener is set only when the host context implements ListingCallbacks; otherwise it
     * stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ListingCallbacks) {
            listener = (ListingCallbacks) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Without a threadMode, EventBus delivers this on the posting thread. The handler redraws the
     * rows, reports the values and re-advances from selectedIndex; with -1 that targets item 0.
     */
    @Subscribe
    public void onEvent(NotifyListingFragmentEvent event) {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }

        onValuesChanged();
        onNextItemRequested(selectedIndex);
    }

    /**
     * Replaces the item set for the new vehicle type. displayItems and itemList become the same
     * list object here, unlike after setupList, so later changes to either list show in both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VehicleTypeChangedEvent event) {
        itemList = (ArrayList<VehicleConfigItem>) event.getItems();
        this.displayItems = itemList;
        vehicleType = event.getVehicleType();
        updateFilter();

        if (adapter != null) {
            adapter.setItems(displayItems);
            onValuesChanged();
        }
    }

    /**
     * Opens the brand picker for the item at selectedIndex, pre-selecting its chosen id; the
     * result returns with code 2. It is ignored when no valid item is selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetListingBrandEvent event) {
        if(displayItems != null && selectedIndex > -1 && displayItems.size() > selectedIndex) {
            VehicleConfigItem item = displayItems.get(selectedIndex);
            CreateListingBrandSelectionDialogFragment fragment =
                    CreateListingBrandSelectionDialogFragment.newInstance(event.brandList, item.getChosenId());
            dismissDialogs(new String[]{"brandSelection"});
            showDialogForResult(fragment, "brandSelection", 2);
        }
    }

    /**
     * Shows the top-five and full model lists for the selected item, and the result returns with
     * code 3. Only the upper bound is checked here, so selectedIndex must not be -1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GetListingModelEvent event) {
        if(displayItems != null && displayItems.size() > selectedIndex) {
            VehicleConfigItem item = displayItems.get(selectedIndex);
            ModelSelectionDialogFragment fragment = ModelSelectionDialogFragment.newInstance(
                    event.listModels.top5, event.listModels.models, item.getChosenId());
            dismissDialogs(new String[]{"modelSelection"});
            showDialogForResult(fragment, "modelSelection", 3);
        }
    }

    /**
     * Acts only on events for the FIRST stage. An empty item name focuses the first missing input.
     * Otherwise each item whose label matches is opened, or its dependency is opened instead while
     * that is still unfilled (id -1 and empty reply).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FillAttributeScoreEvent event) {
        if (event.getStage() != null &&
                event.getStage().equals(CreateListingStage.FIRST)) {
            String itemName = event.getItemName();
            if (TextUtils.isEmpty(itemName)) {
                focusNextInput();
            } else {
                if (itemList != null) {
                    for (int i = 0; i < itemList.size(); i++) {
                        VehicleConfigItem item = itemList.get(i);
                        if (item.getLabel().equals(itemName)) {
                            String dependency = item.getDependency();
                            if (TextUtils.isEmpty(dependency) ||
                                    dependency.equals("fk_catalog_attribute_set")) {
                                // Indices come from itemList but onNextItemRequested reads
                                // displayItems; setupList copies itemList in order, so the
                                // positions match.
                                onNextItemRequested(i - 1);
                            } else {
                                for (int j = 0; j < itemList.size(); j++) {
                                    VehicleConfigItem item2 = itemList.get(j);
                                    if (item2.getName().equals(dependency)) {
                                        if ((item2.getChosenId() == -1 && item2.getTypedReply().isEmpty())) {
                                            onNextItemRequested(j - 1);
                                        } else {
                                            onNextItemRequested(i - 1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans in order and returns on the first hit. A mandatory item with an empty reply returns
     * the child view at its own position. A non-zero price with price_conditions unchosen returns
     * the child one position before price_conditions, preferring its name_text view, or null if
     * that child is absent.
     */
    private View findFirstInvalidView() {
        if (displayItems != null && !displayItems.isEmpty()) {
            int i = 0;
            for (VehicleConfigItem item : displayItems) {
                if (item.isMandatory() && TextUtils.isEmpty(item.getTypedReply())) {
                    return recyclerView.getChildAt(i);
                } else if (item.getName().equals("original_price")) {
                    if (!isZeroPrice(item.getTypedReply())) {
                        int j = 0;
                        for (VehicleConfigItem item2 : displayItems) {
                            if (item2.getName().equals("price_conditions") &&
                                    item2.getChosenId() == -1) {
                                View view = recyclerView.getChildAt(j - 1);
                                if (view != null) {
                                    View editText = view.findViewById(R.id.name_text);
                                    return editText != null ? editText : view;
                                }

                                return null;
                            }

                            j++;
                        }
                    }
                }
                i++;
            }
        }

        return null;
    }

    /**
     * Saves what onCreate restores: the item list, vehicle type and selectedIndex. The edit flags
     * and listingStatus are not saved; they come back from the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList("itemListTag", itemList);
        outState.putInt("selectedVehicleType", vehicleType);
        outState.putInt("clickedItemIndex", selectedIndex);
    }

    /**
     * Callbacks the host activity provides. As used here, requestListingData gets an empty data
     * string for brands and the brand id for models.
     */
    interface ListingCallbacks extends CreateListingNavigator {
        void hideKeyboard();

        void resetBrandModels();

        void onModelSelected();

        void onFieldsUpdated();

        void requestListingData(ListingRequestType requestType, VehicleType vehicleType, String data);

        void onVehicleTypeChanged(int vehicleType);
    }

    /**
     * Selects which list requestListingData should fetch.
     */
    enum ListingRequestType {
        GET_LISTING_BRANDS,
        GET_LISTING_BRANDS_MODEL
    }
}
