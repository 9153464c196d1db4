/*
 * Exercises the listing detail screen against the stub server: loading a listing, the error and
 * retry path, a page left and resumed mid-load, the park menu item, the photo pager with its
 * full-screen view, and sharing. The static helpers open, intent, click and text are also imported
 * by DealerAndReportTest, so changing them affects both classes. Several tests hold the Store's
 * monitor to keep the stub from answering while the activity's lifecycle is driven. They then
 * release it and wait for the load to finish.
 */
package com.zenbetra.android.detail;

import static com.zenbetra.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.data.api.model.misc.VehicleImage;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.ui.activity.VehicleDetailActivity;
import com.zenbetra.android.ui.activity.VehicleFullScreenPhotoActivity;
import com.zenbetra.android.ui.fragment.ImageFragment;
import com.zenbetra.stub.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The listing detail screen and its full-screen photos against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class VehicleDetailTest {

    @Rule
    public Backend backend = new Backend();

    /** Opens a listing as the parked list does (url key and sku) and waits for the stub's answer. */
    static VehicleDetailActivity open(Backend backend, String sku) {
        // The country is set to ph before the screen starts, so the listing loads under that
        // country.
        backend.selectCountry("ph");
        // The intent carries the url key and sku exactly as intent builds them from the Store's
        // listing.
        VehicleDetailActivity activity = Robolectric.buildActivity(VehicleDetailActivity.class,
                intent(backend.server.getStore().getListing(sku))).setup().get();
        TextView name = activity.findViewById(R.id.property_name);
        // Waits for either outcome, a filled name or a visible error container, so callers get the
        // activity back for loaded and refused listings alike.
        waitUntil(() -> name.getText().length() > 0 || activity.findViewById(R.id.v_error_container).getVisibility() == View.VISIBLE);
        return activity;
    }

    static Intent intent(Store.Listing listing) {
        // These two extras are the only input the detail screen is given here.
        return new Intent(App.getContext(), VehicleDetailActivity.class)
                .putExtra("vehicle_url_key", listing.urlKey).putExtra("vehicle_sku", listing.sku);
    }

    /**
     * Clicks a view and runs the main looper: ButterKnife's click listeners ignore every click
     * (on any screen) until a posted task has run after the last one.
     */
    static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(android.app.Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first walk that appends every TextView's text to the given list and returns it; views
     * that are neither TextView nor ViewGroup add nothing, and buttons count because they are
     * TextViews.
     */
    static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void listingOpensWithTitlePriceAttributesAndPhotoCount() {
        VehicleDetailActivity activity = open(backend, "CA001");
        Store.Listing listing = backend.server.getStore().getListing("CA001");

        assertEquals(listing.name, text(activity, R.id.property_name));
        // The shown price is formatted, so everything but digits, such as a currency sign or
        // separators, is stripped before comparing with the raw number.
        assertEquals(String.valueOf(listing.price), text(activity, R.id.property_price).replaceAll("[^0-9]", ""));
        // The counter starts at the first photo and reads 1 / total.
        assertEquals("1 / " + listing.images.size(), text(activity, R.id.pictures_counter));
        List<String> attributes = texts(activity.findViewById(R.id.attributes_container), new ArrayList<>());
        // The list itself is the failure message, so a failure shows every text found under the
        // container.
        assertTrue(attributes.toString(), attributes.contains("Mileage"));
        assertTrue(attributes.toString(), attributes.contains(listing.mileage + " km"));
        assertEquals("Automatic", text(activity, R.id.vehicle_transmission));
        // Opening the listing records exactly one page view in the stub, so a second load request
        // would fail this assert.
        assertEquals(1, backend.server.getStore().getListing("CA001").pageViews);
    }

    @Test
    public void listingNoLongerOnSaleShowsTheErrorWithRetry() {
        // Marking the listing inactive makes the stub refuse it, so open returns with the error
        // showing.
        backend.server.getStore().getListing("CA002").status = "inactive";
        VehicleDetailActivity activity = open(backend, "CA002");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_error_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scroll_view_content).getVisibility());

        // The listing is made active again before retry, so the retried request succeeds and the
        // error container hides.
        backend.server.getStore().getListing("CA002").status = "active";
        click(activity, R.id.v_retry_btn);
        waitUntil(() -> text(activity, R.id.property_name).length() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.v_error_container).getVisibility());
    }

    @Test
    public void leavingThePageWhileItLoadsAndComingBackLoadsIt() {
        backend.selectCountry("ph");
        Store store = backend.server.getStore();
        Store.Listing listing = store.getListing("CA001");
        ActivityController<VehicleDetailActivity> page;
        // the stub answers no request while the test holds its store
        synchronized (store) {
            page = Robolectric.buildActivity(VehicleDetailActivity.class, intent(listing)).setup();
            // The whole cycle, including saving state, runs while the first request is still
            // pending; the activity must still load once the lock is released.
            page.pause().stop().saveInstanceState(new Bundle()).restart().start().resume();
        }
        VehicleDetailActivity activity = page.get();
        waitUntil(() -> text(activity, R.id.property_name).length() > 0);
        assertEquals(listing.name, text(activity, R.id.property_name));
        // At the end the spinner must be hidden as well as the name shown.
        assertEquals(View.GONE, activity.findViewById(R.id.pb_loading).getVisibility());
    }

    @Test
    public void aParkedListingOpenedAgainOffersToUnparkIt() {
        // The park action belongs to a signed-in user, and the stub records it on that user's
        // parked list.
        Backend.signIn(backend.selectCountry("ph"), "demo@example.com", "secret123");
        VehicleDetailActivity first = open(backend, "CA001");
        // Parking goes through the toolbar menu; the wait ends when the stub's user lists CA001.
        shadowOf(first).clickMenuItem(R.id.action_car_park);
        waitUntil(() -> backend.server.getStore().getUser("demo@example.com").parked.contains("CA001"));

        Store store = backend.server.getStore();
        VehicleDetailActivity again;
        synchronized (store) { // the page makes its menu before the listing arrives
            again = Robolectric.buildActivity(VehicleDetailActivity.class, intent(store.getListing("CA001"))).setup().get();
        }
        waitUntil(() -> text(again, R.id.property_name).length() > 0);
        Toolbar toolbar = again.findViewById(R.id.toolbar);
        // With the listing already parked on the server, the reopened page titles the menu item
        // with the un-park string.
        assertEquals(again.getString(R.string.ICON_UN_PARK),
                toolbar.getMenu().findItem(R.id.action_car_park).getTitle().toString());
    }

    @Test
    public void photoPagerOpensFullScreenAtTheChosenPhoto() {
        VehicleDetailActivity activity = open(backend, "CA001");
        Store.Listing listing = backend.server.getStore().getListing("CA001");
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 / 3", text(activity, R.id.pictures_counter));

        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The ImageFragment with the user-visible hint is the photo on screen, and clicking
            // its view starts the full-screen activity.
            if (f instanceof ImageFragment && f.getUserVisibleHint()) {
                f.getView().performClick();
            }
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleFullScreenPhotoActivity.class.getName(), intent.getComponent().getClassName());
        // The whole image list is passed, not only the chosen photo, so the url at index 1 must
        // match the Store's second image.
        ArrayList<VehicleImage> images = intent.getParcelableArrayListExtra("imageList");
        assertEquals(listing.images.get(1).url, images.get(1).getUrl());

        VehicleFullScreenPhotoActivity photos = Robolectric.buildActivity(VehicleFullScreenPhotoActivity.class, intent).setup().get();
        // The full-screen pager opens at index 1, and its counter puts the localized of label
        // between position and total.
        assertEquals(1, ((ViewPager) photos.findViewById(R.id.vehicle_image_viewpager)).getCurrentItem());
        assertEquals("2 " + photos.getString(R.string.STRING_OF_LABEL) + " 3", text(photos, R.id.pictures_counter));
    }

    @Test
    public void shareSendsTheListingsNameAndLink() {
        VehicleDetailActivity activity = open(backend, "CA001");
        Store.Listing listing = backend.server.getStore().getListing("CA001");
        // A stand-alone app entry that handles text/plain ACTION_SEND is registered so the share
        // has a target to build an intent for.
        android.content.pm.ResolveInfo app = new android.content.pm.ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "com.example.chat";
        app.activityInfo.name = "com.example.chat.Share";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), app);

        click(activity, R.id.share_vehicle);

        // a chooser around the chooser of the targeted intents, the first one inside
        Intent chooser = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The innermost intent is aimed at the registered package.
        assertEquals("com.example.chat", share.getPackage());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(listing.name));
        // The shared text holds both the listing's name and its url key.
        assertTrue(text, text.contains(listing.urlKey));
    }
}
