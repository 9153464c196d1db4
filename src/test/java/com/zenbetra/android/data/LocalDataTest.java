/*
 * Checks that local state written through the app's models and preference objects reads back
 * correctly: a parked sku in its table, the stored country list, the chosen country and language
 * across a process restart, paired preference accessors and the install referrer's utm fields.
 * Each test writes through one API and asserts through another, so passing shows the two sides
 * agree.
 */
package com.zenbetra.android.data;

import static com.zenbetra.android.testing.Backend.observer;
import static com.zenbetra.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.zenbetra.android.App;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.CountryModel;
import com.zenbetra.android.data.db.entity.ParkedVehicleSku;
import com.zenbetra.android.data.db.entity.ParkedVehicleSkuModel;
import com.zenbetra.android.data.prefs.AppPreferences;
import com.zenbetra.android.data.prefs.ReferrerPrefs;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.tracking.InstallReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The database, the preferences and the country state as the app keeps them between starts. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    /**
     * JUnit makes a new rule for each test instance; in this class only the country test uses it
     * directly, through restartProcess.
     */
    @Rule
    public Backend backend = new Backend();


    @Test
    public void parkedSkusRoundTripThroughTheirModel() {
        Context context = App.getContext();
        ParkedVehicleSkuModel model = new ParkedVehicleSkuModel(context);
        ParkedVehicleSku sku = new ParkedVehicleSku();
        sku.setSku("AB123");
        model.insertOrReplace(sku);
        // The same sku is inserted twice; the second call must not throw, and the lookup below
        // must still find a row that has an id.
        model.insertOrReplace(sku);

        assertNotNull(model.getParkedVehicleSkuBySku("AB123").getId());
        // After deleting by sku, the lookup returns null rather than an empty entity.
        model.deleteParkedVehicleSkuBySku("AB123");
        assertNull(model.getParkedVehicleSkuBySku("AB123"));
    }

    @Test
    public void bundledCountriesAreStoredWithTheirLanguagesAndTheChoiceSurvivesARestart() {
        Context context = App.getContext();
        AtomicReference<List<Country>> loaded = new AtomicReference<>();
        // init hands the country list to the observer, which fills loaded; waiting for it ensures
        // the countries are stored before CountryModel queries them.
        ApiManager.getInstance().init(observer(loaded));
        waitUntil(() -> loaded.get() != null);

        Country indonesia = new CountryModel(context).getCountryByIso2Code("id");
        // The filtered languages come back in a fixed order, "ba" then "en", so index 1 below
        // picks "en".
        assertEquals(Arrays.asList("ba", "en"), Arrays.asList(
                indonesia.getFilteredLanguages().get(0).getIso2Code(),
                indonesia.getFilteredLanguages().get(1).getIso2Code()));
        CountryManager.setSelectedCountry(indonesia);
        CountryManager.setLanguage(indonesia.getFilteredLanguages().get(1));

        // The asserts after the restart read the country, the request language and the locale's
        // language, and all of them must match the choice made before it.
        backend.restartProcess();

        assertEquals("id", CountryManager.getCurrentCountry().getIso2Code());
        assertEquals("en", CountryManager.getRequestLanguage().getIso2Code());
        assertEquals("en", CountryManager.getLocale().getLanguage());
    }

    @Test
    public void settingsWrittenUnderOneNameAreReadUnderTheOther() {
        // Each value is written through one accessor and read through a differently named one;
        // distinct values make any mixed-up pairing fail.
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.getFinanceEnabledPref().set(true);
        prefs.getCarFinanceTypesPref().set(Arrays.asList("used", "new"));
        prefs.getFinancePartnerNamePref().set("Bank One");
        prefs.getAdmobAdUnitIdPref().set("unit-7");

        assertTrue(prefs.financingEnabled().get());
        assertEquals(Arrays.asList("used", "new"), prefs.carFinancingConditions().get());
        assertEquals("Bank One", prefs.getPartnerName().getValue());
        assertEquals("unit-7", prefs.getAdSettings().getAdUnitId());
    }

    @Test
    public void installReferrerKeepsItsUtmValues() {
        // The referrer extra is a url-encoded query string, and onReceive is called directly with
        // it, as a broadcast would deliver it.
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=news&utm_medium=mail&utm_campaign=spring");
        new InstallReceiver().onReceive(App.getContext(), intent);

        ReferrerPrefs prefs = ReferrerPrefs.getInstance();
        assertEquals("news", prefs.getSourcePref().get());
        assertEquals("mail", prefs.getMediumPref().get());
        assertEquals("spring", prefs.getCampaignPref().get());
        // Receiving the referrer also sets the referred flag, besides the three utm fields.
        assertTrue(prefs.getReferredPref().get());
    }
}
