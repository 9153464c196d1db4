/*
 * Reads a navigation request from the starting intent and stores it on App. It then applies any
 * country and language the request names, and starts a timer service when an analytics flag is not
 * yet set. Last, it opens the home page and closes itself. All of this happens in one pass of
 * onCreate, and applyCountryAndLanguage runs only for a non-null request. The country and language
 * are set before the home page is started.
 */
package com.zenbetra.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenbetra.android.App;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.CountryModel;
import com.zenbetra.android.data.db.entity.Language;
import com.zenbetra.android.data.prefs.AnalyticsPreferences;
import com.zenbetra.android.misc.navigation.NavigationRequest;
import com.zenbetra.android.tracking.ThresholdTimerService;
import com.zenbetra.android.update.homepage.HomePageActivity;

/**
 * The entry point: the launcher, the "deeplink" and "braze" links and the local notifications open
 * it. It shows nothing; it hands the navigation request of the start to App, applies the country
 * and language a link names, and opens the home page, which dispatches the request.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Milliseconds an anonymous user spends in the app before Braze is started.
     */
    private static final long BRAZE_THRESHOLD = 90000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        final NavigationRequest navigationRequest;
        // A local notification carries the request itself; a link is parsed from its data, and a
        // plain launcher start has no data and so no request.
        if (NavigationRequest.ACTION_LOCAL_PUSH.equals(intent.getAction())) {
            // getParcelableExtra returns null when the extra is absent, and that case is then
            // handled like a plain launcher start.
            navigationRequest = intent.getParcelableExtra(NavigationRequest.INTENT_KEY);
        } else {
            navigationRequest = NavigationRequest.fromDataUri(intent.getData());
        }
        // The request is stored even when it is null.
        App.getInstance().setNavigationRequest(navigationRequest);

        if (navigationRequest != null) {
            applyCountryAndLanguage(navigationRequest.getCountryIso2Code(), navigationRequest.getLanguageIso2Code());
        }

        // Braze waits for the threshold only until its session was opened once.
        if (!AnalyticsPreferences.getInstance().getBrazePrefs().get()) {
            Intent timerIntent = new Intent(this, ThresholdTimerService.class);
            // The threshold travels as an extra: 90000 ms, which is 90 seconds.
            timerIntent.putExtra("threshold", BRAZE_THRESHOLD);
            startService(timerIntent);
        }

        // CLEAR_TOP|SINGLE_TOP hands the request to a running home page through onNewIntent; the
        // link's data goes along for the screens that read it (LeadsActivity).
        Intent homeIntent = new Intent(this, HomePageActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        homeIntent.setData(intent.getData());
        startActivity(homeIntent);
        // Finishing removes this screen from the back stack, so pressing back on the home page
        // does not return here.
        finish();
    }

    /**
     * Selects the country with the given code, when it is known, and its language with the given
     * code, when the country has one. Codes a request lacks (push requests carry none) change
     * nothing.
     */
    private void applyCountryAndLanguage(String countryIso2Code, String languageIso2Code) {
        if (countryIso2Code == null) {
            return;
        }
        // An unknown code gives null and leaves the current country unchanged.
        Country country = new CountryModel(this).getCountryByIso2Code(countryIso2Code);
        if (country == null) {
            return;
        }
        // The country is set before the language is looked up, so an unmatched language code still
        // leaves the new country in place.
        CountryManager.setCountry(country);

        if (languageIso2Code != null) {
            for (Language language : country.getFilteredLanguages()) {
                // Matching ignores case, so "EN" selects a language whose code is "en". Only the
                // country's filtered languages are tried, and the first match wins.
                if (languageIso2Code.equalsIgnoreCase(language.getIso2Code())) {
                    CountryManager.setLanguage(language);
                    // The API manager is told as well, so later requests are made in the chosen
                    // language.
                    ApiManager.getInstance().setRequestLanguage(language);
                    break;
                }
            }
        }
    }
}
