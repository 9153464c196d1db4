/*
 * Turns a vehicle type and a SearchQuery into a slash-separated URL path. build chains the private
 * add overloads in a fixed order, and each one appends to queryPath, which the constructor starts
 * as the empty string. A list is expanded element by element, and any null value or empty key is
 * skipped. For example, a type whose key is k, conditions [NEW] and search text "golf" give
 * "/k/condition:new/q:golf/".
 */
package com.zenbetra.android.data.util;

import com.zenbetra.android.util.StringUtils;

import java.util.List;

/**
 * <p>
 * Class that builds a search string for a given {@link VehicleType} and {@link SearchQuery}.
 * <p>
 * Example: {@code new SearchQueryBuilder(vehicleType, searchQuery).build()}
 * <p>
 */

public class SearchQueryBuilder {
    private final VehicleType vehicleType;
    private final SearchQuery searchQuery;
    /**
     * Grows with each add call.
     */
    private String queryPath;

    public SearchQueryBuilder(final VehicleType vehicleType, final SearchQuery searchQuery) {
        queryPath = "";

        this.vehicleType = vehicleType;
        this.searchQuery = searchQuery;
    }

    private SearchQueryBuilder add(final VehicleType vehicleType) {
        if (vehicleType != null) {
            // The type key gets a slash on both sides, so every later segment can simply append
            // its key followed by one slash.
            queryPath += "/" + vehicleType.getUrlKey() + "/";
        }
        return this;
    }

    /**
     * A null list adds nothing. Each element goes through the single-provider overload, so a null
     * or key-less element is skipped on its own.
     */
    private SearchQueryBuilder add(final List<? extends SearchQueryParamProvider> queryParamProviders) {
        if (queryParamProviders != null) {
            for (SearchQueryParamProvider queryParamProvider : queryParamProviders) {
                add(queryParamProvider);
            }
        }
        return this;
    }

    private SearchQueryBuilder add(final SearchQueryParamProvider queryParamProvider) {
        if (queryParamProvider != null) {
            final String urlKey = queryParamProvider.getUrlKey();
            // Empty keys, such as those of the ANY enum values, are dropped so that no empty
            // segment appears.
            if (!StringUtils.isEmpty(urlKey)) {
                queryPath += urlKey + "/";
            }
        }
        return this;
    }

    /**
     * Requires a non-null searchQuery, since its getters are called directly. The order of the
     * calls here is the order of the segments in the resulting path.
     */
    public String build() {
        add(vehicleType)
                .add(searchQuery.getVehicleSubCategories())
                .add(searchQuery.getBrands())
                .add(searchQuery.getModels())
                .add(searchQuery.getYearRange())
                .add(searchQuery.getPriceRange())
                .add(searchQuery.getLocationSearch())
                .add(searchQuery.getVehicleConditions())
                .add(searchQuery.getMileageRange())
                .add(searchQuery.getVehicleTransmissions())
                .add(searchQuery.getVehicleFuelTypes())
                .add(searchQuery.getVehicleDealerTypes())
                .add(searchQuery.getVehicleColorTypes())
                .add(searchQuery.getFeaturedSearch())
                .add(searchQuery.getCertifiedSearch())
                .add(searchQuery.getEcoFriendlySearch())
                .add(searchQuery.getSearchText());

        return queryPath;
    }
}
