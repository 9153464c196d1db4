/*
 * Shows the terms and conditions page in the base web view activity for the current country.
 * onCreate reads the country once into a field, and only when that country has an ISO2 code does
 * it set the title and call loadData. getContentKey turns the stored code into a content key, and
 * the toolbar home arrow closes the screen.
 */
package com.zenbetra.android.update.financing;

import android.os.Bundle;
import android.view.MenuItem;

import com.zenbetra.android.R;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.ui.activity.BaseWebViewActivity;

public class TermsAndConditionsActivity extends BaseWebViewActivity {

	 /**
     *  PRIVATE MEMBERS
     */
    private Country country;

    /**
     *  PROTECTED METHODS
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The country is kept in a field because getContentKey reads it later. With no country or
        // no code, the title is not set and loadData is not called.
        country = CountryManager.getCurrentCountry();
        if(country != null && country.getIso2Code() != null) {
            setTitle(R.string.STRING_TERMS_CONDITIONS);
            loadData();
        }
    }

    @Override
    protected String getContentKey() {
        String contentKey = null;
        // Matching ignores case: "ph" or "PH" gives terms-conditions, "id" gives
        // get-financing-conditions, and any other code returns null.
        if(country.getIso2Code() != null) {
            if(country.getIso2Code().equalsIgnoreCase("PH")) {
                contentKey = "terms-conditions";
            } else if(country.getIso2Code().equalsIgnoreCase("ID")) {
                contentKey = "get-financing-conditions";
            }
        }
        return contentKey;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The home arrow finishes the activity and reports the item as handled; every other item
        // goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
