/*
 * Displays HTML text handed over in the launching intent in the inherited web view, instead of
 * fetching content. onCreate reads the extras, sets the title and then calls loadData. loadData
 * switches the error and progress views off and the web view on before loading the text. The
 * description field carries the text from onCreate to loadData, so onCreate must read the extras
 * before it calls loadData.
 */
package com.zenbetra.android.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

/**
 * Shows a listing's full HTML description, passed in the intent ("vehicleDescription") with the
 * title to show ("vehicleTitle"). The page comes from the intent, not from a static content key.
 */
public class VehicleDescriptionWebViewActivity extends BaseWebViewActivity {

    /**
     * Set only in onCreate, and stays null when the intent carries no extras.
     */
    private String vehicleDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String vehicleTitle = null;
        if (extras != null) {
            vehicleTitle = extras.getString("vehicleTitle");
            vehicleDescription = extras.getString("vehicleDescription");
        }
        // A missing title becomes an empty string rather than null.
        setTitle(vehicleTitle != null ? vehicleTitle : "");
        loadData();
    }

    /**
     * The description is not loaded by key.
     */
    @Override
    protected String getContentKey() {
        return null;
    }

    /**
     * Shows the description from the intent; nothing is requested.
     */
    @Override
    protected void loadData() {
        // Only the web view is left visible, because the text is already at hand and there is no
        // wait or network failure to show.
        vNetworkErrorScreen.setVisibility(View.GONE);
        pbLoadingWebContent.setVisibility(View.GONE);
        wvHtmlContent.setVisibility(View.VISIBLE);
        // No base URL or history URL is given, and the text is read as UTF-8 HTML.
        wvHtmlContent.loadDataWithBaseURL(null, vehicleDescription, "text/html", "utf-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The up button closes this screen; every other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
