/*
 * Holds the state of a multi-page listing form: the item lists per page, the current and removed
 * images, the vehicle type, the SKU, the listing state and the edit flags. An instance is built by
 * fromBundle, which turns every missing list into an empty one. updateWithSavedInstanceState can
 * then replace the page lists, the vehicle type and the registration flag, which are also the
 * values saveToBundle writes. The brand, model and year items on the first page drive the
 * restriction marking, the brand-translation check and the completeness check.
 */
package com.zenbetra.android.update.data.createlisting;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbetra.android.data.api.model.list.ListingUtils;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;
import com.zenbetra.android.data.api.model.list.brand.ListingBrandConfig;
import com.zenbetra.android.data.api.model.list.creation.Image;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.misc.events.NotifyListingFragmentEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class CreateListingDataManager {
    /**
     * Used by getFirstThreeItems, which matches items by name, not by position. The result follows
     * first-page order and can hold more or fewer than three items if names repeat or are absent.
     */
    private static final String[] FIRST_THREE_ITEM_NAMES = {
            "year_built",
            "brand_model",
            "brand"
    };

    /**
     * Matched in checkRestrictedStatus by a case-insensitive substring test: the listing state
     * matches when an entry contains it. For example, a state of "Pending" matches "pending
     * approval".
     */
    private final String[] restrictedStatusList = {
            "pending approval",
            "rejected",
            "active",
            "inactive",
            "sold",
            "disabled"
    };

    /**
     * The list fields can be replaced by updateWithSavedInstanceState or the setters, so a list a
     * caller fetched earlier may no longer be the one this object holds.
     */
    private ArrayList<VehicleConfigItem> firstPageItemList = new ArrayList<>();
    private ArrayList<VehicleConfigItem> hiddenItemList = new ArrayList<>();
    private ArrayList<VehicleConfigItem> thirdPageItemList = new ArrayList<>();
    private ArrayList<VehicleConfigItem> fourthPageItemList = new ArrayList<>();
    private ArrayList<Image> imageList = new ArrayList<>();
    private ArrayList<Image> removedImageList = new ArrayList<>();

    /**
     * Falls back to the CAR id whenever fromBundle or updateWithSavedInstanceState finds no stored
     * value.
     */
    @VehicleType.Id
    private int selectedVehicleType = VehicleType.CAR.getId();
    /**
     * The SKU and listing state are read only from the initial bundle; saveToBundle does not write
     * them and updateWithSavedInstanceState does not restore them.
     */
    private String skuFromListing = "";
    private String listingStateId = "";

    /**
     * fromBundle always starts this at 0; only setListScore changes it, and it is not written to a
     * bundle.
     */
    private int listScore;

    /**
     * These edit flags are set only from the initial bundle and have no setters.
     */
    private boolean editingExistingListing;
    private boolean toEditPhoto;
    private boolean toEditDescription;
    private boolean toEditLocation;
    private boolean toEditPrice;

    /**
     * The only boolean that saveToBundle writes and updateWithSavedInstanceState restores.
     */
    private boolean userDidRegisterForListingCreation;

    /**
     * Stores the given references as they are; fromBundle passes only non-null lists.
     */
    private CreateListingDataManager(ArrayList<VehicleConfigItem> firstPageItemList,
                                     ArrayList<VehicleConfigItem> hiddenItemList,
                                     ArrayList<VehicleConfigItem> thirdPageItemList,
                                     ArrayList<VehicleConfigItem> fourthPageItemList,
                                     ArrayList<Image> imageList,
                                     ArrayList<Image> removedImageList,
                                     int selectedVehicleType,
                                     String skuFromListing,
                                     String listingStateId,
                                     int listScore,
                                     boolean editingExistingListing,
                                     boolean toEditPhoto,
                                     boolean toEditDescription,
                                     boolean toEditLocation,
                                     boolean toEditPrice,
                                     boolean userDidRegisterForListingCreation) {
        this.firstPageItemList = firstPageItemList;
        this.hiddenItemList = hiddenItemList;
        this.thirdPageItemList = thirdPageItemList;
        this.fourthPageItemList = fourthPageItemList;
        this.imageList = imageList;
        this.removedImageList = removedImageList;
        this.selectedVehicleType = selectedVehicleType;
        this.skuFromListing = skuFromListing;
        this.listingStateId = listingStateId;
        this.listScore = listScore;
        this.editingExistingListing = editingExistingListing;
        this.toEditPhoto = toEditPhoto;
        this.toEditDescription = toEditDescription;
        this.toEditLocation = toEditLocation;
        this.toEditPrice = toEditPrice;
        this.userDidRegisterForListingCreation = userDidRegisterForListingCreation;
    }

    /**
     * A null bundle yields empty lists, the CAR type, empty SKU and state strings, and every flag
     * false. Keys absent from a non-null bundle fall back to the same defaults.
     */
    public static CreateListingDataManager fromBundle(Bundle bundle) {
        ArrayList<VehicleConfigItem> firstPageItemList = null;
        ArrayList<VehicleConfigItem> thirdPageItemList = null;
        ArrayList<VehicleConfigItem> fourthPageItemList = null;
        ArrayList<VehicleConfigItem> hiddenItemList = null;
        boolean toEditPhoto = false;
        boolean toEditDescription = false;
        boolean toEditLocation = false;
        boolean toEditPrice = false;
        boolean userDidRegisterForListingCreation = false;
        String listingStateId = "";
        ArrayList<Image> imageList = null;
        ArrayList<Image> removedImageList = null;
        boolean editingExistingListing = false;
        String skuFromFromListing = "";
        int selectedVehicleType = VehicleType.CAR.getId();

        if (bundle != null) {
            firstPageItemList = bundle.getParcelableArrayList("firstPageItemList");
            thirdPageItemList = bundle.getParcelableArrayList("thirdPageItemList");
            fourthPageItemList = bundle.getParcelableArrayList("fourthPageItemList");
            hiddenItemList = bundle.getParcelableArrayList("hiddenItemList");
            toEditPhoto = bundle.getBoolean("edit_photo", false);
            toEditDescription = bundle.getBoolean("edit_description", false);
            toEditLocation = bundle.getBoolean("edit_location", false);
            toEditPrice = bundle.getBoolean("edit_price", false);
            listingStateId = bundle.getString("listing_status", "");
            editingExistingListing = bundle.getBoolean("edit_existing_listing", false);
            imageList = bundle.getParcelableArrayList("imageList");
            skuFromFromListing = bundle.getString("sku", "");
            selectedVehicleType = bundle.getInt("selectedVehicleType", VehicleType.CAR.getId());
            removedImageList = bundle.getParcelableArrayList("removed_imageList");
            userDidRegisterForListingCreation = bundle.getBoolean("did_user_register", false);
        }

        // Missing lists become new empty lists, so the rest of the class can iterate and clear
        // them without null checks.
        if (firstPageItemList == null) firstPageItemList = new ArrayList<>();
        if (imageList == null) imageList = new ArrayList<>();
        if (removedImageList == null) removedImageList = new ArrayList<>();
        if (thirdPageItemList == null) thirdPageItemList = new ArrayList<>();
        if (fourthPageItemList == null) fourthPageItemList = new ArrayList<>();
        if (hiddenItemList == null) hiddenItemList = new ArrayList<>();

        return new CreateListingDataManager(
                firstPageItemList,
                hiddenItemList,
                thirdPageItemList,
                fourthPageItemList,
                imageList,
                removedImageList,
                selectedVehicleType,
                skuFromFromListing,
                listingStateId,
                0,
                editingExistingListing,
                toEditPhoto,
                toEditDescription,
                toEditLocation,
                toEditPrice,
                userDidRegisterForListingCreation
        );
    }

    /**
     * A saved list replaces the current one only when present. The registration flag and the
     * vehicle type are overwritten whether or not they are present, falling back to false and the
     * CAR id. The keys must match those in saveToBundle.
     */
    public void updateWithSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            ArrayList<VehicleConfigItem> savedFirstPageItemList = savedInstanceState.getParcelableArrayList("firstPageItemList");
            if (savedFirstPageItemList != null) firstPageItemList = savedFirstPageItemList;
            ArrayList<VehicleConfigItem> savedThirdPageItemList = savedInstanceState.getParcelableArrayList("thirdPageItemList");
            if (savedThirdPageItemList != null) thirdPageItemList = savedThirdPageItemList;
            ArrayList<VehicleConfigItem> savedFourthPageItemList = savedInstanceState.getParcelableArrayList("fourthPageItemList");
            if (savedFourthPageItemList != null) fourthPageItemList = savedFourthPageItemList;
            ArrayList<VehicleConfigItem> savedHiddenItemList = savedInstanceState.getParcelableArrayList("hiddenItemList");
            if (savedHiddenItemList != null) hiddenItemList = savedHiddenItemList;
            userDidRegisterForListingCreation = savedInstanceState.getBoolean("did_user_register", false);
            selectedVehicleType = savedInstanceState.getInt("selectedVehicleType", VehicleType.CAR.getId());
        }
    }

    /**
     * Writes under the same keys that fromBundle and updateWithSavedInstanceState read. The image
     * lists, SKU, state, score and edit flags are not written.
     */
    public void saveToBundle(Bundle outState) {
        outState.putParcelableArrayList("firstPageItemList", firstPageItemList);
        outState.putParcelableArrayList("hiddenItemList", hiddenItemList);
        outState.putParcelableArrayList("thirdPageItemList", thirdPageItemList);
        outState.putParcelableArrayList("fourthPageItemList", fourthPageItemList);
        outState.putBoolean("did_user_register", userDidRegisterForListingCreation);
        outState.putInt("selectedVehicleType", selectedVehicleType);
    }

    public boolean didUserRegisterForListingCreation() {
        return userDidRegisterForListingCreation;
    }

    public void setUserDidRegisterForListingCreation(boolean userDidRegisterForListingCreation) {
        this.userDidRegisterForListingCreation = userDidRegisterForListingCreation;
    }

    /**
     * Searches the first, third and fourth page lists in that order and returns the first item
     * whose name equals itemName, or null if none does. The hidden list is not searched. itemName
     * must be non-null because equals is called on it.
     */
    private VehicleConfigItem getItemWithName(@ListingUtils.FieldName String itemName) {
        List<VehicleConfigItem> allItems = new ArrayList<>();
        allItems.addAll(firstPageItemList);
        allItems.addAll(thirdPageItemList);
        allItems.addAll(fourthPageItemList);
        Iterator<VehicleConfigItem> iterator = allItems.iterator();
        while (iterator.hasNext()) {
            VehicleConfigItem item = iterator.next();
            if (itemName.equals(item.getName())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns null when no contact-name item exists, which callers can tell apart from an item
     * with an empty reply.
     */
    public String getContactName() {
        VehicleConfigItem sellerName = getItemWithName("item_contact_name");
        return sellerName == null ? null : sellerName.getTypedReply();
    }

    /**
     * As with getContactName, null means no item of that name exists on the searched pages.
     */
    public String getContactMobilePhone() {
        VehicleConfigItem contactMobile = getItemWithName("item_contact_mobile");
        return contactMobile == null ? null : contactMobile.getTypedReply();
    }

    public ArrayList<Image> getRemovedImageList() {
        return removedImageList;
    }

    public String getSkuFromListing() {
        return skuFromListing;
    }

    public ArrayList<VehicleConfigItem> getFirstPageItemList() {
        return firstPageItemList;
    }

    public ArrayList<VehicleConfigItem> getThirdPageItemList() {
        return thirdPageItemList;
    }

    public ArrayList<VehicleConfigItem> getFourthPageItemList() {
        return fourthPageItemList;
    }

    public ArrayList<VehicleConfigItem> getHiddenItemList() {
        return hiddenItemList;
    }

    public ArrayList<Image> getImageList() {
        return imageList;
    }

    @VehicleType.Id
    public int getSelectedVehicleType() {
        return selectedVehicleType;
    }

    public String getListingStateId() {
        return listingStateId;
    }

    public int getListScore() {
        return listScore;
    }

    public boolean isEditingExistingListing() {
        return editingExistingListing;
    }

    public boolean isToEditPhoto() {
        return toEditPhoto;
    }

    public boolean isToEditDescription() {
        return toEditDescription;
    }

    public boolean isToEditLocation() {
        return toEditLocation;
    }

    public boolean isToEditPrice() {
        return toEditPrice;
    }

    /**
     * True only when none of the five flags is set. For example, if toEditPrice alone is true, the
     * result is false.
     */
    public boolean isToEdit() {
        return !editingExistingListing
                && !toEditPhoto
                && !toEditDescription
                && !toEditLocation
                && !toEditPrice;
    }

    /**
     * An empty state skips the check. Otherwise, a state matching any entry marks the first-page
     * brand, model, year and series items as restricted. This method never clears the flag. Each
     * first-page item needs a non-null name, since equals is called on it.
     */
    public void checkRestrictedStatus() {
        boolean hasRestrictedStatus = false;
        if (!TextUtils.isEmpty(listingStateId)) {
            for (String status : restrictedStatusList) {
                if (status.toLowerCase(Locale.ROOT).contains(listingStateId.toLowerCase(Locale.ROOT))) {
                    hasRestrictedStatus = true;
                }
            }
        }

        if (hasRestrictedStatus) {
            for (VehicleConfigItem item : firstPageItemList) {
                if (item.getName().equals("brand")
                        || item.getName().equals("brand_model")
                        || item.getName().equals("year_built")
                        || item.getName().equals("brand_model_series"))
                    item.setRestricted(true);
            }
        }
    }

    /**
     * Only the first brand item and the first model item count. A reply is taken only when
     * chosenId is not -1. Returns true when the brand yields a non-empty reply and the model does
     * not. For example, a brand with id 5 and reply "X" plus a model with chosenId -1 gives true.
     * With no brand item, the result is false.
     */
    public boolean checkTranslationOfBrand() {
        String brandId = "";
        String modelId = "";
        // Only the first matching item of each kind is considered
        for (VehicleConfigItem item : firstPageItemList) {
            if (item.getName().equals("brand")) {
                if (item.getChosenId() != -1) {
                    brandId = item.getTypedReply();
                }
                break;
            }
        }

        for (VehicleConfigItem item : firstPageItemList) {
            if (item.getName().equals("brand_model")) {
                if (item.getChosenId() != -1) {
                    modelId = item.getTypedReply();
                }
                break;
            }
        }
        return !TextUtils.isEmpty(brandId) && TextUtils.isEmpty(modelId);
    }

    /**
     * Finds the first brand item and gives it the name of the first config whose id equals its
     * chosenId. It then posts one NotifyListingFragmentEvent on the default EventBus. With no
     * brand item or no matching id, nothing changes and no event is posted.
     */
    public void changeBrandWithTranslation(List<ListingBrandConfig> listingBrandConfigList) {
        VehicleConfigItem brand = null;
        for (VehicleConfigItem item : firstPageItemList) {
            if (item.getName().equals("brand")) {
                brand = item;
                break;
            }
        }

        if (brand != null) {
            for (ListingBrandConfig config : listingBrandConfigList) {
                if (brand.getChosenId() == config.id) {
                    brand.setTypedReply(config.name);
                    EventBus.getDefault().post(new NotifyListingFragmentEvent());
                    break;
                }
            }
        }
    }

    /**
     * Clears the lists in place, so lists previously handed out by the getters empty too. The
     * third-page list, the removed images, the vehicle type, the SKU and the flags are kept.
     */
    public void resetItems() {
        firstPageItemList.clear();
        fourthPageItemList.clear();
        hiddenItemList.clear();
        imageList.clear();
    }

    /**
     * Replaces the reference rather than copying the elements into the existing list.
     */
    public void setImageList(ArrayList<Image> imageList) {
        this.imageList = imageList;
    }

    public void setRemovedImageList(ArrayList<Image> removedImageList) {
        this.removedImageList = removedImageList;
    }

    public void setSelectedVehicleType(@VehicleType.Id int selectedVehicleType) {
        this.selectedVehicleType = selectedVehicleType;
    }

    public void setListScore(int listScore) {
        this.listScore = listScore;
    }

    /**
     * Returns false at the first matched item with an empty reply. If no first-page item has one
     * of the three names, the loop never runs and the result is true.
     */
    public boolean isFirstThreeItemsFilled() {
        for (VehicleConfigItem item : getFirstThreeItems()) {
            if (TextUtils.isEmpty(item.getTypedReply())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a new list on each call, so adding to or removing from it leaves firstPageItemList
     * unchanged, though the items are shared.
     */
    public List<VehicleConfigItem> getFirstThreeItems() {
        List<VehicleConfigItem> firstThreeItems = new ArrayList<>();
        for (VehicleConfigItem item : firstPageItemList) {
            if (Arrays.asList(FIRST_THREE_ITEM_NAMES).contains(item.getName())) {
                firstThreeItems.add(item);
            }
        }
        return firstThreeItems;
    }
}
