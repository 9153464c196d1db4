/*
 * Enumerates transmission filter choices, each with an index into a string-array resource and a
 * URL key, and turns every choice except ANY into a Transmission entity carrying a resource label
 * and that key.
 */
package com.zenbetra.android.data.util;

import android.content.Context;

import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.Transmission;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public enum VehicleTransmission implements SearchQueryParamProvider {
    ANY(0, ""), MANUAL(1, "manual"), AUTOMATIC(2, "automatic");

    private final int id;

    private final String urlKey;

    /**
     * Returns an empty list when the context is null. ANY is skipped, so its empty URL key never
     * becomes a listed option.
     */
    public static List<Transmission> getTransmissions(final Context context) {
        List<Transmission> transmissions = new ArrayList<>();
        if (context != null) {
            List<VehicleTransmission> mVehicleTransmissions = new ArrayList<>(EnumSet.allOf(VehicleTransmission.class));
            for (final VehicleTransmission transmission : mVehicleTransmissions) {
                if (transmission == VehicleTransmission.ANY) {
                    continue;
                }
                transmissions.add(Transmission.with(transmission.getName(context), transmission.getUrlKey()));
            }
        }
            return transmissions;
    }

    VehicleTransmission(final int id, final String urlKey) {
        this.id = id;
        this.urlKey = urlKey;
    }

    private String getName(Context context) {
        final String[] vehicleTransmissionNames = context.getResources().getStringArray(R.array.STRING_ARRAY_TRANSMISSION);
        // The id also serves as the array index. For example, AUTOMATIC with id 2 needs at least
        // three entries; otherwise the generic any label is returned instead.
        return vehicleTransmissionNames.length > id ? vehicleTransmissionNames[id] : context.getString(R.string.STRING_ANY_LABEL);
    }

    @Override
    public String getUrlKey() {
        return urlKey;
    }
}
