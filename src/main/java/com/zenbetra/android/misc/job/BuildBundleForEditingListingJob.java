/*
 * Fills a vehicle's saved field values and optional attributes into the listing form's page item
 * lists, then packs those lists, the vehicle's images and the edit flags into a Bundle. run does
 * the work off the main thread and reports the outcome only through EventBus: a succeeded event
 * carrying the Bundle, or a failed event. The item lists held by ListingSortedLists are changed in
 * place before they are put in the Bundle. Set the edit flags before calling run, since
 * buildBundle reads them at the end.
 */
package com.zenbetra.android.misc.job;

import android.os.Bundle;

import com.zenbetra.android.data.api.model.list.ListingSortedLists;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;
import com.zenbetra.android.data.api.model.list.creation.Image;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicle;
import com.zenbetra.android.data.api.model.myvehicles.OptionalAttributesCategory;
import com.zenbetra.android.data.api.model.myvehicles.StringFieldPair;
import com.zenbetra.android.data.util.Field;
import com.zenbetra.android.data.util.FieldWithId;
import com.zenbetra.android.misc.events.BuildBundleForEditingListingJobFailedEvent;
import com.zenbetra.android.misc.events.BuildBundleForEditingListingJobSucceededEvent;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BuildBundleForEditingListingJob {

    private final ListingSortedLists listingSortedLists;
    private final InventoryVehicle vehicle;

    /**
     * Each flag is copied into the Bundle as is and stays false unless its setter is called.
     */
    private boolean toEditDescription;
    private boolean toEditLocation;
    private boolean toEditPrice;

    public BuildBundleForEditingListingJob(InventoryVehicle vehicle,
                                           ListingSortedLists sortedListHolder) {
        this.vehicle = vehicle;
        this.listingSortedLists = sortedListHolder;
    }

    public void run() {
        // subscribeOn applies to the whole chain wherever it sits, so buildBundle runs on the io
        // scheduler while observeOn delivers the Bundle or error on the main thread, where the
        // EventBus posts happen.
        rx.Observable.create((rx.Observable.OnSubscribe<Bundle>) subscriber -> {
            try {
                subscriber.onNext(buildBundle());
                subscriber.onCompleted();
            } catch (Throwable throwable) {
                // Any throwable from buildBundle ends up here, including
                // MissingRequiredArgumentsException or a failure outside the helpers' own try
                // blocks, and it becomes the failed event, which carries no details of the error.
                subscriber.onError(throwable);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe((bundle) -> {
            EventBus.getDefault().post(new BuildBundleForEditingListingJobSucceededEvent(bundle));
        }, error -> {
            EventBus.getDefault().post(new BuildBundleForEditingListingJobFailedEvent());
        });
    }

    private Bundle buildBundle() throws Throwable {
        // The third page list is not checked here because both helpers return false for a null
        // list, so a missing third page is just skipped during lookup.
        if (vehicle == null ||
                listingSortedLists == null ||
                listingSortedLists.getFirstPageItems() == null ||
                listingSortedLists.getFourthPageItems() == null)
            throw new MissingRequiredArgumentsException();

        // Collects every detail field plus the nine top-level vehicle fields so one loop can match
        // them all by key.
        List<StringFieldPair> fieldsToLookFor = new ArrayList<>();
        fieldsToLookFor.addAll(vehicle.getDetails().getAllFields());

        fieldsToLookFor.add(vehicle.getBrand());
        fieldsToLookFor.add(vehicle.getModel());
        fieldsToLookFor.add(vehicle.getPriceCondition());
        fieldsToLookFor.add(vehicle.getSeries());
        fieldsToLookFor.add(vehicle.getEdition());
        fieldsToLookFor.add(vehicle.getLocation());
        fieldsToLookFor.add(vehicle.getPrice());
        fieldsToLookFor.add(vehicle.getDescription());
        fieldsToLookFor.add(vehicle.getYearBuilt());

        // Each field goes into at most one item: first page, then third, then fourth, with a later
        // page tried only if the earlier one had no item of that name or setting the reply threw.
        for (StringFieldPair fieldPair : fieldsToLookFor) {
            boolean found = findAndSetTypedReplyForCorrespondingListVehicleItem(fieldPair, listingSortedLists.getFirstPageItems());
            if (!found) found = findAndSetTypedReplyForCorrespondingListVehicleItem(fieldPair, listingSortedLists.getThirdPageItems());
            if (!found) findAndSetTypedReplyForCorrespondingListVehicleItem(fieldPair, listingSortedLists.getFourthPageItems());
        }

        // Optional attribute categories search the pages in reverse order (fourth, third, then
        // first) with the same fall-through on false.
        for (OptionalAttributesCategory category : vehicle.getOptionalAttributesCategories()) {
            boolean found = findCorrespondingListVehicleItemAndSetSubItemsChecked(category, listingSortedLists.getFourthPageItems());
            if (!found) found = findCorrespondingListVehicleItemAndSetSubItemsChecked(category, listingSortedLists.getThirdPageItems());
            if (!found) findCorrespondingListVehicleItemAndSetSubItemsChecked(category, listingSortedLists.getFirstPageItems());
        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("firstPageItemList",
                listingSortedLists.getFirstPageItems());
        bundle.putParcelableArrayList("thirdPageItemList",
                listingSortedLists.getThirdPageItems());
        bundle.putParcelableArrayList("fourthPageItemList",
                listingSortedLists.getFourthPageItems());
        bundle.putParcelableArrayList("imageList",
                Image.fromListingImages(vehicle.getImages()));
        bundle.putString("sku", vehicle.getSku());
        bundle.putInt("selectedVehicleType", vehicle.getVehicleType().getId());
        // Always true for Bundles built by this job.
        bundle.putBoolean("edit_existing_listing", true);
        bundle.putString("listing_status", vehicle.getStateId());
        bundle.putBoolean("edit_description", toEditDescription);
        bundle.putBoolean("edit_location", toEditLocation);
        bundle.putBoolean("edit_price", toEditPrice);
        return bundle;
    }

    /**
     * Finds the first item whose name equals the pair's key and writes the field's value into it
     * as the typed reply; for a FieldWithId it first parses the id string into the chosen id, e.g.
     * id "12" gives setChosenId(12). Returns false for a null list, no matching item, or any
     * exception such as a non-numeric id, which is logged at debug level so the caller moves on to
     * the next page.
     */
    private boolean findAndSetTypedReplyForCorrespondingListVehicleItem(
            StringFieldPair fieldPair, List<VehicleConfigItem> listVehicleItemList) {
        if (listVehicleItemList == null)
            return false;

        String fieldName = fieldPair.getKey();
        VehicleConfigItem item = null;
        for (VehicleConfigItem i : listVehicleItemList) {
            if (fieldName.equals(i.getName())) {
                item = i;
                break;
            }
        }

        if (item == null)
            return false;

        try {
            if (fieldPair.getField() instanceof FieldWithId) {
                int id = Integer.valueOf(((FieldWithId) fieldPair.getField()).getId());
                item.setChosenId(id);
            }
            item.setTypedReply(fieldPair.getField().getValue());
            return true;
        } catch (Exception e) {
            Timber.d(e, e.getMessage());
        }
        return false;
    }

    /**
     * Finds the item named by the category key and, for each of the category's fields, checks
     * every sub-item with the same label, copying a FieldWithId's parsed id onto it. Returns true
     * once the item is found even if no label matches, and false only for a null list, no matching
     * item or an exception; sub-items checked before an exception stay checked.
     */
    private boolean findCorrespondingListVehicleItemAndSetSubItemsChecked(
            OptionalAttributesCategory category, List<VehicleConfigItem> listVehicleItemList) {
        if (listVehicleItemList == null)
            return false;

        String fieldName = category.getKey();
        VehicleConfigItem item = null;
        for (VehicleConfigItem i : listVehicleItemList) {
            if (fieldName.equals(i.getName())) {
                item = i;
                break;
            }
        }

        if (item == null)
            return false;

        try {
            for (Field optionalAttribValue : category.getFields()) {
                for (VehicleConfigItem.SubItem subItem : item.getSubItems()) {
                    if (optionalAttribValue.getLabel().equals(subItem.getLabel())) {
                        if (optionalAttribValue instanceof FieldWithId)
                            subItem.setId(Integer.valueOf(((FieldWithId) optionalAttribValue).getId()));
                        subItem.setChecked(true);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setToEditDescription(boolean toEditDescription) {
        this.toEditDescription = toEditDescription;
    }

    public void setToEditLocation(boolean toEditLocation) {
        this.toEditLocation = toEditLocation;
    }

    public void setToEditPrice(boolean toEditPrice) {
        this.toEditPrice = toEditPrice;
    }

    /**
     * Extends Throwable rather than Exception; buildBundle declares throws Throwable, and run's
     * catch of Throwable passes it to onError.
     */
    private static class MissingRequiredArgumentsException extends Throwable {
    }
}
