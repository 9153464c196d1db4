/*
 * Wraps a step's item list with name lookups that tolerate a missing field: get gives null, reads
 * give "", writes are dropped. Each lookup scans the list, so the first item with a name wins.
 */
package com.zenbetra.android.update.createlisting;

import com.zenbetra.android.data.api.model.list.ListingUtils;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;

import java.util.ArrayList;

/**
 * The fields of a listing step, looked up by name. The items are the step's own, so replies set
 * through this list are the ones the flow sends.
 */
public class VehicleConfigItemList {

    private final ArrayList<VehicleConfigItem> items;

    public VehicleConfigItemList(ArrayList<VehicleConfigItem> items) {
        // The list is stored as given, not copied, which is what lets changes reach the flow.
        this.items = items;
    }

    /**
     * The first item with the name, or null when the step has none.
     */
    public VehicleConfigItem get(@ListingUtils.FieldName String name) {
        for (VehicleConfigItem item : items) {
            // The item's name is the argument of equals, so an item with a null name is skipped,
            // while a null name argument throws.
            if (name.equals(item.getName())) {
                return item;
            }
        }
        return null;
    }

    /**
     * The item's reply, or "" when the step has no such item.
     */
    public String getTypedReply(@ListingUtils.FieldName String name) {
        VehicleConfigItem item = get(name);
        return item == null || item.getTypedReply() == null ? "" : item.getTypedReply();
    }

    /**
     * Does nothing when the step has no such item.
     */
    public void setTypedReply(@ListingUtils.FieldName String name, String reply) {
        VehicleConfigItem item = get(name);
        if (item != null) {
            item.setTypedReply(reply);
        }
    }

    public boolean isMandatory(@ListingUtils.FieldName String name) {
        VehicleConfigItem item = get(name);
        return item != null && item.isMandatory();
    }
}
