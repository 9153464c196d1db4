/*
 * Opens a country-specific page in the dynamic web view. The URL is taken from the full_url extra,
 * or else from VentureMappings.NCS for the current country, and the title text comes from the
 * title extra rather than a resource. The activity also supplies a script that hides the page's
 * navigation bar.
 */
package com.zenbetra.android.update.homepage;

import android.os.Bundle;

import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.util.VentureMappings;
import com.zenbetra.android.misc.ScreenName;
import com.zenbetra.android.update.ui.DynamicWebViewActivity;

public class NCSWebViewActivity extends DynamicWebViewActivity {

    @Override
    protected String getUrl() {
        final Country country = CountryManager.getCurrentCountry();
        // The country code is upper-cased before the lookup, so "ph" and "PH" find the same entry.
        // No country, no code or no mapping entry yields an empty string.
        final String defaultUrl =
                country != null && country.getIso2Code() != null
                        && VentureMappings.NCS.containsKey(country.getIso2Code().toUpperCase())
                        ? VentureMappings.NCS.get(country.getIso2Code().toUpperCase())
                        : "";

        // The full_url extra wins whenever it is non-null, even when it is an empty string.
        return getFullUrlExtra() != null ? getFullUrlExtra() : defaultUrl;
    }

    @Override
    protected int getTitleResId() {
        // No title resource is given: -1 here, with the title text taken from the intent by
        // getPageTitle.
        return -1;
    }

    @Override
    protected String getPageTitle() {
        return getTitleExtra();
    }

    @Override
    protected String getInjectedScript() {
        // Hides the first nav element and removes the mt-100 class from the first container
        // element. Either step throws inside the page if its element is absent.
        return "javascript:(function() { document.getElementsByTagName('nav')[0].style.display='none'; document.getElementsByClassName('container')[0].classList.remove('mt-100'); })()";
    }

    @Override
    public String getScreenName() {
        return ScreenName.NCS.name;
    }

    private String getFullUrlExtra() {
        return getIntent().getStringExtra("full_url");
    }

    private String getTitleExtra() {
        // Null when the intent carries no title extra.
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
