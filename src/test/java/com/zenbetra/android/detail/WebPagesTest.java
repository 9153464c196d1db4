/*
 * Opens each web-content screen under Robolectric and checks what its WebView was handed: the HTML
 * given to loadDataWithBaseURL for the privacy page and for a listing's description, and the URL
 * given to loadUrl for a journal article. All three screens are read through the web helper, which
 * reaches the same view id on each. Content that arrives from the backend is awaited before the
 * shadow's last call is read.
 */
package com.zenbetra.android.detail;

import static com.zenbetra.android.detail.VehicleDetailTest.click;
import static com.zenbetra.android.detail.VehicleDetailTest.open;
import static com.zenbetra.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.ui.activity.PrivacyPolicyActivity;
import com.zenbetra.android.ui.activity.VehicleDescriptionWebViewActivity;
import com.zenbetra.android.ui.activity.VehicleDetailActivity;
import com.zenbetra.android.update.homepage.JournalWebViewActivity;
import com.zenbetra.stub.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The web pages: static content by key, a listing's long description, a journal article by address. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Returns the shadow of the screen's WebView. The cast assumes that every screen passed in
     * lays out wv_html_content as a WebView.
     */
    private static ShadowWebView web(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wv_html_content));
    }

    @Test
    public void privacyPageShowsTheStubsText() {
        backend.selectCountry("ph");
        PrivacyPolicyActivity activity = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        // The page text comes from the backend asynchronously. Until that response is handled, the
        // last loadDataWithBaseURL call is null.
        waitUntil(() -> web(activity).getLastLoadDataWithBaseURL() != null);

        String html = web(activity).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<h1>Privacy policy</h1>"));
        assertTrue(html, html.contains("We never sell it."));
    }

    @Test
    public void longDescriptionOpensFromTheListing() {
        VehicleDetailActivity detail = open(backend, "CA001");
        Store.Listing listing = backend.server.getStore().getListing("CA001");
        click(detail, R.id.show_description_toggle);
        Intent intent = shadowOf(detail).getNextStartedActivity();

        VehicleDescriptionWebViewActivity page = Robolectric.buildActivity(VehicleDescriptionWebViewActivity.class, intent).setup().get();
        // The loaded body is the listing's description with each newline turned into a line break.
        // For example, two lines joined by one newline load as the same two lines joined by <br/>.
        assertEquals(listing.description.replace("\n", "<br/>"), web(page).getLastLoadDataWithBaseURL().data);
        // The title only has to end with the listing's year, so any text before the year can
        // change without breaking this check.
        assertTrue(page.getTitle().toString(), page.getTitle().toString().endsWith(String.valueOf(listing.year)));
    }

    @Test
    public void journalArticleLoadsTheGivenAddress() {
        backend.selectCountry("ph");
        String url = backend.server.getBaseUrl() + "journal/new-suvs";
        Intent intent = new Intent(App.getContext(), JournalWebViewActivity.class).putExtra("full_url", url);
        JournalWebViewActivity activity = Robolectric.buildActivity(JournalWebViewActivity.class, intent).setup().get();

        // The address given in the full_url extra is loaded as it is, with no change.
        assertEquals(url, web(activity).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.STRING_LATEST_NEWS), activity.getTitle().toString());
    }
}
