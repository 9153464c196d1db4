/*
 * Helpers for a list of inventory vehicles: one counts the vehicles in a given status, and one
 * turns a status id into a localized label.
 */
package com.zenbetra.android.data.util;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicleBase;
import com.zenbetra.android.util.StringUtils;

import java.util.List;

public class InventoryHelper {
    /**
     * Counts the vehicles whose status exactly equals state; the match is case-sensitive, unlike
     * the mapping below, and an empty list gives 0.
     */
    public static int getStateFilterCount(String state, List<InventoryVehicleBase> vehicles) {
        int count = 0;
        for (InventoryVehicleBase vehicle : vehicles) {
            // A vehicle with a null status makes this call throw.
            if (vehicle.getStatus().equals(state)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Matches the id ignoring case, so "SOLD" and "sold" both map to the sold label. An id outside
     * the eight known statuses returns null, and a null id throws.
     */
    public static String mapStatusIdToProperDisplay(String statusId) {
        if (statusId.equalsIgnoreCase("active")) {
            return StringUtils.getString(R.string.STRING_ACTIVE);
        } else if (statusId.equalsIgnoreCase("inactive")) {
            return StringUtils.getString(R.string.STRING_INACTIVE);
        } else if (statusId.equalsIgnoreCase("deleted")) {
            return StringUtils.getString(R.string.STRING_DELETED);
        } else if (statusId.equalsIgnoreCase("sold")) {
            return StringUtils.getString(R.string.STRING_SOLD);
        } else if (statusId.equalsIgnoreCase("outdated")) {
            return StringUtils.getString(R.string.STRING_OUTDATED);
        } else if (statusId.equalsIgnoreCase("draft")) {
            return StringUtils.getString(R.string.STRING_DRAFT);
        } else if (statusId.equalsIgnoreCase("pending")) {
            return StringUtils.getString(R.string.STRING_PENDING);
        } else if (statusId.equalsIgnoreCase("rejected")) {
            return StringUtils.getString(R.string.STRING_REJECTED);
        } else {
            return null;
        }
    }

}
