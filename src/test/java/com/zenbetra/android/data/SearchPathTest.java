/*
 * Checks the path SearchQueryBuilder makes from a vehicle type and a SearchQuery: the type's url
 * key first, then one segment per non-empty filter, each ending in a slash.
 */
package com.zenbetra.android.data;

import static org.junit.Assert.assertEquals;

import com.zenbetra.android.data.prefs.VehicleCategoryKeys;
import com.zenbetra.android.data.util.SearchQuery;
import com.zenbetra.android.data.util.VehicleCategoriesUrlKeyManager;
import com.zenbetra.android.data.util.SearchQueryBuilder;
import com.zenbetra.android.data.util.SearchText;
import com.zenbetra.android.data.util.VehicleCondition;
import com.zenbetra.android.data.util.VehicleFuelType;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.data.util.YearRange;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The search path the catalog and count requests are built from. */
@RunWith(RobolectricTestRunner.class)
public class SearchPathTest {

    /**
     * Stores url keys for cars and motorcycles, then reloads the manager so it reads them; the
     * builder takes its first segment from these keys.
     */
    @Before
    public void categoryKeysLoaded() {
        // as the categories load stores them
        VehicleCategoryKeys.getInstance().getUrlKeyPreference(VehicleType.CAR).setValue("cars");
        VehicleCategoryKeys.getInstance().getUrlKeyPreference(VehicleType.MOTORCYCLE).setValue("motorcycles");
        VehicleCategoriesUrlKeyManager.getInstance().reload();
    }

    @Test
    public void filtersBecomeSegmentsInTheirFixedOrderWithTextLast() {
        SearchQuery query = new SearchQuery();
        query.setSearchText(new SearchText("red, car!"));
        query.setVehicleFuelTypes(Collections.singletonList(VehicleFuelType.PETROL));
        query.setVehicleConditions(Arrays.asList(VehicleCondition.ANY, VehicleCondition.NEW));
        query.setYearRange(new YearRange("2015", "2018"));

        // Traced: the year range gives year_built:2015-2018, ANY is dropped while NEW gives
        // condition:new, PETROL gives petrol, and "red, car!" loses its punctuation and joins its
        // words with + as q:red+car, placed last.
        assertEquals("/cars/year_built:2015-2018/condition:new/petrol/q:red+car/",
                new SearchQueryBuilder(VehicleType.CAR, query).build());
    }

    @Test
    public void emptyFiltersAddNothing() {
        SearchQuery query = new SearchQuery();
        query.setSearchText(new SearchText("!!"));
        query.setYearRange(new YearRange(null, null));

        // Text made only of punctuation and a year range with both ends null add no segment, so
        // only the type key remains.
        assertEquals("/motorcycles/", new SearchQueryBuilder(VehicleType.MOTORCYCLE, query).build());
    }
}
