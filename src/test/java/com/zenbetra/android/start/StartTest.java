/*
 * Starts the app the way its launcher, a link or a notification would, then checks where it lands
 * and what the home page shows, using the stub backend from the Backend rule. screens.start runs
 * an intent, and screens.waitFor waits for an activity of a given class that satisfies a
 * predicate. loaded() is the shared predicate: the featured row has laid-out children and the
 * highlights list has rows beyond its footers. Several tests fix the locale with the en-rPH
 * qualifier; one omits it to cover the first-start path.
 */
package com.zenbetra.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.prefs.AnalyticsPreferences;
import com.zenbetra.android.misc.navigation.NavigationRequest;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.testing.Screens;
import com.zenbetra.android.tracking.ThresholdTimerService;
import com.zenbetra.android.ui.activity.SignInActivity;
import com.zenbetra.android.ui.activity.SplashActivity;
import com.zenbetra.android.ui.activity.VehicleDetailActivity;
import com.zenbetra.android.ui.fragment.dialog.CountrySelectionDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.LanguageSelectionDialogFragment;
import com.zenbetra.android.update.homepage.HomePageActivity;
import com.zenbetra.stub.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start: launcher, home page with the stub's data, country and language, navigation requests. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * An instance field, so each test gets its own Screens.
     */
    private final Screens screens = new Screens();

    private static boolean loaded(HomePageActivity home) {
        RecyclerView featured = home.findViewById(R.id.rv_featured);
        ListView highlights = home.findViewById(R.id.lv_highlights);
        // Footers are subtracted because a ListView's count includes them, so a list holding only
        // footers is not yet loaded.
        return featured.getChildCount() > 0 && highlights.getCount() > highlights.getFooterViewsCount();
    }

    private static String featuredText(HomePageActivity home, int viewId) {
        RecyclerView featured = home.findViewById(R.id.rv_featured);
        // Reads the first laid-out featured item, so loaded() must have held first, or
        // getChildAt(0) returns null.
        return ((TextView) featured.getChildAt(0).findViewById(viewId)).getText().toString();
    }

    private static DialogFragment dialog(HomePageActivity home) {
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag("selection_dialog");
        // Returns null both when no fragment has the tag and when its dialog is not yet built, so
        // the waitFor predicates can test instanceof directly.
        return fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null ? (DialogFragment) fragment : null;
    }

    /** Taps the row of the dialog's list that shows the text. */
    private static void choose(DialogFragment dialog, String text) {
        // Only laid-out children are searched, so the wanted row must be on screen.
        ListView list = findList(dialog.getDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.visibleTexts(list.getChildAt(i)).contains(text)) {
                // The child index is mapped to an adapter position: child 2 with first visible
                // position 5 gives position 7.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Fails when no visible row shows the text, instead of clicking nothing.
        throw new AssertionError("no row " + text);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "en-rPH")
    public void launcherLeadsToTheHomePageWithTheStubsHighlightsAndFeaturedListings() {
        Store store = backend.server.getStore();
        // CA003 is marked top before launch, so the expected featured names, the active top
        // listings, include it.
        store.getListing("CA003").top = true;
        List<String> featured = new ArrayList<>();
        for (Store.Listing l : store.getListings()) {
            if (l.top && "active".equals(l.status)) {
                featured.add(l.name);
            }
        }

        screens.startLauncher();
        HomePageActivity home = screens.waitFor(HomePageActivity.class, StartTest::loaded);

        // Under the en-rPH locale the launcher is expected to select ph without asking.
        assertEquals("ph", CountryManager.getCountry().getIso2Code());
        // The title of the first highlight in the store's JSON must appear somewhere on screen.
        assertTrue(Screens.visibleTexts(home).contains(store.getHighlights().get(0).getAsJsonObject().get("title").getAsString()));
        assertEquals(featured.size(), ((RecyclerView) home.findViewById(R.id.rv_featured)).getAdapter().getItemCount());
        assertTrue(featured.contains(featuredText(home, R.id.item_tv_spotlight_title)));
        // The peso prefix shows the price is formatted for the selected country.
        assertTrue(featuredText(home, R.id.item_tv_spotlight_price).startsWith("₱ "));
        assertTrue(Screens.visibleTexts(home).contains(home.getString(R.string.STRING_MECHANIC_CERTIFIED)));
        // the ad stand-in shows nothing: the placeholder stays
        View page = home.getSupportFragmentManager().findFragmentByTag("1").getView();
        assertEquals(View.GONE, page.findViewById(R.id.publisher_ad_view).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_homepage_ads).getVisibility());
    }

    @Test
    @Config(qualifiers = "en-rPH")
    public void choosingAnotherCountryAndLanguageRestartsTheHomePageInThem() {
        screens.startLauncher();
        HomePageActivity home = screens.waitFor(HomePageActivity.class, StartTest::loaded);

        CountrySelectionDialogFragment.newInstance(true).show(home.getSupportFragmentManager(), "selection_dialog");
        // Each wait ends only once the next dialog is built, because choosing a country is what
        // opens the language dialog.
        screens.waitFor(HomePageActivity.class, a -> dialog(a) instanceof CountrySelectionDialogFragment);
        choose(dialog(home), "Indonesia");
        screens.waitFor(HomePageActivity.class, a -> dialog(a) instanceof LanguageSelectionDialogFragment);
        choose(dialog(home), "Bahasa");
        // a != home skips the old instance, so the wait ends on the new page once it has loaded.
        HomePageActivity restarted = screens.waitFor(HomePageActivity.class, a -> a != home && loaded(a));

        assertTrue(home.isFinishing());
        assertEquals("id", CountryManager.getCountry().getIso2Code());
        assertEquals("ba", CountryManager.getLanguage().getIso2Code());
        // ba_ID joins the chosen language code and the country code.
        assertEquals("ba_ID", restarted.getResources().getConfiguration().getLocales().get(0).toString());
        assertTrue(featuredText(restarted, R.id.item_tv_spotlight_price).startsWith("Rp "));
        // The certified label that the ph page showed is absent for this country.
        assertFalse(Screens.visibleTexts(restarted).contains(restarted.getString(R.string.STRING_MECHANIC_CERTIFIED)));
    }

    @Test
    @Config(qualifiers = "en-rPH")
    public void aLinkToAnotherCountryRestartsTheOpenHomePageInItsCountryAndLanguage() {
        screens.startLauncher();
        HomePageActivity home = screens.waitFor(HomePageActivity.class, StartTest::loaded);

        // The splash screen handles the link and starts the next activity; screens then runs that
        // intent so the open home page can react to it.
        Activity link = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("deeplink://id/ba"))).setup().get();
        screens.start(shadowOf(link).getNextStartedActivity());
        HomePageActivity restarted = screens.waitFor(HomePageActivity.class, a -> a != home && loaded(a));

        assertEquals("ba_ID", restarted.getResources().getConfiguration().getLocales().get(0).toString());
        assertTrue(featuredText(restarted, R.id.item_tv_spotlight_price).startsWith("Rp "));
    }

    @Test
    public void aHomePageRecreatedByTheSystemHoldsOneCarPage() {
        backend.selectCountry("ph");
        // setup() alone does not wait for data, so loaded() is polled before recreating.
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        Backend.waitUntil(() -> loaded(controller.get()));

        // recreate() destroys and rebuilds the activity with saved state, as the system does; the
        // loop then counts the fragments tagged 1.
        HomePageActivity home = controller.recreate().get();
        Backend.waitUntil(() -> loaded(home));
        int carPages = 0;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if ("1".equals(f.getTag())) carPages++;
        }
        assertEquals(1, carPages);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("1").isVisible());
    }

    @Test
    public void theFirstStartOpensTheBrazeSessionOnceItsThresholdHasPassed() {
        backend.selectCountry("ph");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The home page is built from the splash screen's started intent, and the timer service
        // start is then read from the application's shadow.
        Robolectric.buildActivity(HomePageActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        Intent timer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ThresholdTimerService.class.getName(), timer.getComponent().getClassName());
        // The flag is still false before the service has run.
        assertFalse(AnalyticsPreferences.getInstance().getBrazePrefs().get());

        // Robolectric does not run started services itself, so the service is built from the
        // recorded intent and started by hand.
        Robolectric.buildService(ThresholdTimerService.class, timer).create().startCommand(0, 1);
        // Advancing the main looper's clock by 91 seconds runs the delayed work the service
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertTrue(AnalyticsPreferences.getInstance().getBrazePrefs().get());
    }

    @Test
    public void firstStartWithoutTheDevicesCountryAsksForALanguageOfTheDefaultCountry() {
        // No qualifier is set here, so Robolectric's default locale applies.
        screens.startLauncher();
        HomePageActivity home = screens.waitFor(HomePageActivity.class, a -> dialog(a) instanceof LanguageSelectionDialogFragment);

        assertEquals("id", CountryManager.getCountry().getIso2Code());
        // The language dialog cannot be dismissed, and no featured item is laid out while it waits
        // for a choice.
        assertFalse(dialog(home).isCancelable());
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.rv_featured)).getChildCount());
    }

    @Test
    public void navigationRequestsOfLinksAndNotificationsReachTheScreensTheyName() {
        backend.selectCountry("ph");
        Store.Listing listing = backend.server.getStore().getListing("CA002");

        // a link names country, language and screen; the home page hands over to that screen
        screens.start(new Intent(Intent.ACTION_VIEW, Uri.parse("deeplink://id/en/product/" + listing.urlKey)));
        // Waiting for the listing's name makes sure the detail data has loaded.
        VehicleDetailActivity detail = screens.waitFor(VehicleDetailActivity.class,
                a -> Screens.visibleTexts(a).contains(listing.name));
        // The link's country and language segments become the selected ones.
        assertEquals(listing.urlKey, detail.getIntent().getStringExtra("vehicle_url_key"));
        assertEquals("id", CountryManager.getCountry().getIso2Code());
        assertEquals("en", CountryManager.getLanguage().getIso2Code());

        // a local notification's request for the inventory asks a logged-out user to sign in first
        screens.start(new Intent(App.getContext(), SplashActivity.class).setAction(NavigationRequest.ACTION_LOCAL_PUSH)
                .putExtra(NavigationRequest.INTENT_KEY, NavigationRequest.inventoryRequest()));
        // Waits until the home page has started something, then reads it as an intent started for
        // a result.
        HomePageActivity home = screens.waitFor(HomePageActivity.class, a -> shadowOf(a).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult signIn = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // Request code 3 is expected, and the home page stays open underneath the sign-in screen.
        assertEquals(3, signIn.requestCode);
        assertFalse(home.isFinishing());
    }
}
