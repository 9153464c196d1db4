/*
 * Robolectric tests cover publishing a car listing from the review screen and the background
 * photo-upload tasks, all against the Backend rule's stub server. Helpers build the review Bundle
 * from the form config the app loads, write real JPEG files into the app's files dir, queue upload
 * tasks in the app's task store and switch connectivity. Robolectric only records startService, so
 * uploadUntil runs each recorded PhotoUploadService intent by hand while it polls a condition;
 * other tests call UploadPhotosTasksManager.runTasks directly. Results are checked in the Store
 * (listings, uploads, sessions), the task store, toasts, dialogs and notifications.
 */
package com.zenbetra.android.publish;

import static com.zenbetra.android.testing.Backend.observer;
import static com.zenbetra.android.testing.Backend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.model.list.ListingSortedLists;
import com.zenbetra.android.data.api.model.list.VehicleConfigItem;
import com.zenbetra.android.data.api.model.list.creation.Image;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.Photo;
import com.zenbetra.android.data.db.entity.PhotoModel;
import com.zenbetra.android.data.db.entity.UploadPhotosTask;
import com.zenbetra.android.data.db.entity.UploadPhotosTaskModel;
import com.zenbetra.android.data.util.VehicleType;
import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.ui.activity.SplashActivity;
import com.zenbetra.android.update.createlisting.CreateListingPublishActivity;
import com.zenbetra.android.update.data.photo.UploadPhotosTaskBuilder;
import com.zenbetra.android.update.data.photo.UploadPhotosTasksManager;
import com.zenbetra.android.update.myinventory.MyInventoryActivity;
import com.zenbetra.android.update.photoupload.PhotoUploadService;
import com.zenbetra.stub.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The review screen publishes a listing; its photos go up in the background upload task. */
@RunWith(RobolectricTestRunner.class)
public class PublishListingTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Both are set in setUp before each test, and the country is always "ph".
     */
    private Application app;
    private Country country;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        country = backend.selectCountry("ph");
    }

    /**
     * Tests that skip this call see the server refuse their requests.
     */
    private void signInSeller() {
        Backend.signIn(country, "seller@example.com", "seller123");
    }

    /**
     * Writes a 64x48 bitmap as a quality-90 JPEG, so the upload path reads a real image file.
     * Using the same name again overwrites the file.
     */
    private String photo(String name) throws IOException {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** The car form as the app loads it, answered; year "" leaves a required field out. */
    private Bundle reviewBundle(String year, String... photoPaths) {
        // Gives the seller in the Store an address with id 77, so that the form's
        // fk_customer_address answer of 77 names an address the server knows.
        Store.Address address = new Store.Address();
        address.id = 77;
        address.placeId = "place-77|1";
        backend.server.getStore().getUser("seller@example.com").addresses.add(address);

        AtomicReference<Object> form = new AtomicReference<>();
        // observer(form) stores the loaded result, and waitUntil polls until it arrives; the cast
        // expects a ListingSortedLists.
        ApiManager.getInstance().loadListingFormConfig(country, VehicleType.CAR, observer(form));
        waitUntil(() -> form.get() != null);
        ListingSortedLists lists = (ListingSortedLists) form.get();
        // The new list holds the same item objects, so the answers set below also show in the
        // lists put into the bundle. Only first- and third-page items are answered.
        List<VehicleConfigItem> all = new ArrayList<>(lists.getFirstPageItems());
        all.addAll(lists.getThirdPageItems());
        for (VehicleConfigItem item : all) {
            switch (item.getName()) {
                case "brand": item.setChosenId(1); break;
                case "brand_model": item.setChosenId(101); break;
                case "condition": item.setChosenId(2); break;
                case "fk_customer_address": item.setChosenId(77); break;
                case "year_built": item.setTypedReply(year); break;
                case "item_contact_name": item.setTypedReply("Sari Penjual"); break;
                case "item_contact_mobile": item.setTypedReply("081298765432"); break;
                default: break;
            }
        }
        // As CreateListingPresenterImpl.showReview puts the draft for the review screen.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("firstPageItemList", lists.getFirstPageItems());
        bundle.putParcelableArrayList("hiddenItemList", lists.getHiddenItems());
        bundle.putParcelableArrayList("thirdPageItemList", lists.getThirdPageItems());
        bundle.putParcelableArrayList("fourthPageItemList", lists.getFourthPageItems());
        bundle.putInt("selectedVehicleType", VehicleType.CAR.getId());
        ArrayList<Image> images = new ArrayList<>();
        for (String path : photoPaths) {
            images.add(new Image(path, true));
        }
        bundle.putParcelableArrayList("imageList", images);
        bundle.putParcelableArrayList("removed_imageList", new ArrayList<Image>());
        bundle.putString("sku", "");
        return bundle;
    }

    /**
     * Builds the review screen from the bundle's extras and clicks publish at once; the caller
     * waits for the outcome.
     */
    private CreateListingPublishActivity publish(Bundle bundle) {
        Intent intent = new Intent(app, CreateListingPublishActivity.class).putExtras(bundle);
        CreateListingPublishActivity activity = Robolectric.buildActivity(CreateListingPublishActivity.class, intent).setup().get();
        activity.findViewById(R.id.publish_button_text).performClick();
        return activity;
    }

    /** Runs each photo upload the app starts (startService only records it here) until done. */
    private void uploadUntil(BooleanSupplier done) {
        // Each poll takes at most one recorded service intent. Upload intents run synchronously on
        // the test thread through handleIntent, and any other intent taken is dropped.
        waitUntil(() -> {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null && PhotoUploadService.class.getName().equals(next.getComponent().getClassName())) {
                Robolectric.buildIntentService(PhotoUploadService.class, next).create().handleIntent();
            }
            return done.getAsBoolean();
        });
    }

    /**
     * Read afresh on each call, so a finished task that has been removed no longer appears.
     */
    private List<UploadPhotosTask> tasks() {
        return new UploadPhotosTaskModel(app).getAll();
    }

    /**
     * The task built here is what tasks() later reads back.
     */
    private UploadPhotosTask queue(String sku, String... paths) {
        return new UploadPhotosTaskBuilder(sku, country, Arrays.asList(paths), new PhotoModel(app), new UploadPhotosTaskModel(app)).build();
    }

    /** A task whose photo went up already: the sync with the listing and the publish are left. */
    private void queueUploaded(String sku) throws IOException {
        // Giving the photo a remote URL on the stub server and saving it with insertOrReplace
        // makes the task treat the upload as already done.
        Photo photo = queue(sku, photo("side.jpg")).getPhotos().get(0);
        photo.setRemoteUrl(backend.server.getBaseUrl() + "images/uploads/1.jpg");
        new PhotoModel(app).insertOrReplace(photo);
    }

    /**
     * Installs a Wi-Fi NetworkInfo that is either connected or disconnected, then broadcasts
     * CONNECTIVITY_ACTION so the app's receivers look again.
     */
    private void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(online
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void publishingCreatesTheListingUploadsItsPhotosAndPublishesIt() throws IOException {
        signInSeller();
        Store store = backend.server.getStore();
        // The new listing is expected at index listings, the end of the Store's list.
        int listings = store.getListings().size();

        CreateListingPublishActivity activity = publish(reviewBundle("2018", photo("front.jpg"), photo("back.jpg")));
        // Waits both for the server to hold the listing and for the screen to start its next
        // activity.
        waitUntil(() -> store.getListings().size() == listings + 1 && shadowOf(activity).peekNextStartedActivity() != null);
        Store.Listing listing = store.getListings().get(listings);
        assertEquals("seller@example.com", listing.owner);
        assertEquals(2018, listing.year);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyInventoryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("listingMessage", false));

        // The listing turns active and its task disappears only after both photos have gone up.
        uploadUntil(() -> "active".equals(listing.status) && tasks().isEmpty());
        assertEquals(2, store.getUploads().size());
        assertEquals(2, listing.images.size());
        // The first upload's URL must be the listing's first image.
        assertEquals(store.getUploads().get(0).url, listing.images.get(0).url);
        // The idle runs the posted toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.STRING_INFO_USER_ON_PHOTO_ADDED), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFormTheServerRefusesShowsTheFieldsMessage() {
        signInSeller();
        int listings = backend.server.getStore().getListings().size();

        publish(reviewBundle(""));
        // other dialogs (the loading one) may come first
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                        .contains("Year: This field is required."));
        // The refused form must not add a listing on the server.
        assertEquals(listings, backend.server.getStore().getListings().size());
    }

    @Test
    public void editingAfterARefusedFirstStepFieldGoesBackToTheFirstStep() {
        signInSeller();
        CreateListingPublishActivity activity = publish(reviewBundle(""));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                        .startsWith("Year: This field is required."));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Clicking the error dialog's negative button finishes the screen with the result code
        // checked below.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // RESPONSE_ACTION_EDIT, which CreateListingActivity answers by going to the first step
        assertEquals(3271898, shadowOf(activity).getResultCode());
    }

    @Test
    public void aTaskLeftPendingOfflineRunsWhenTheNetworkComesBack() throws IOException {
        signInSeller();
        Store.Listing listing = backend.server.getStore().getListing("CA004");
        int images = listing.images.size();
        // Setting the listing to draft lets the later switch to active show that the publish
        // happened.
        listing.status = "draft";
        queue("CA004", photo("side.jpg"));

        setOnline(false);
        shadowOf(Looper.getMainLooper()).idle();
        // While offline, no upload service is started.
        assertNull(shadowOf(app).peekNextStartedService());

        // Coming back online starts the pending task.
        setOnline(true);
        uploadUntil(() -> tasks().isEmpty());
        assertEquals(images + 1, listing.images.size());
        assertEquals("active", listing.status);
    }

    @Test
    public void aLostSessionIsRenewedAndTheListingStillPublished() throws IOException {
        signInSeller();
        Store.Listing listing = backend.server.getStore().getListing("CA004");
        listing.status = "draft";
        queueUploaded("CA004");
        // Clearing every server session makes the app's next request arrive without a valid
        // session.
        backend.server.getStore().getSessions().clear();

        new UploadPhotosTasksManager(app).runTasks();
        waitUntil(() -> tasks().isEmpty());
        assertEquals("active", listing.status);
        // Exactly one session exists afterwards, the renewed one.
        assertEquals(1, backend.server.getStore().getSessions().size());
    }

    @Test
    public void photosSyncedWithTheListingCountNoFailure() throws IOException, InterruptedException {
        signInSeller();
        Store.Listing listing = backend.server.getStore().getListing("CA004");
        int images = listing.images.size();
        listing.status = "draft";
        queueUploaded("CA004");
        shadowOf(Looper.getMainLooper()).idle();

        new UploadPhotosTasksManager(app).runTasks();
        // Polls for up to 500 × 20 ms, ten seconds, until the sync has added an image and a task
        // is waiting on the main looper.
        for (int i = 0; i < 500 && (listing.images.size() == images || shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        // The sync's answer runs; the publish it then sends is answered on a later turn.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // At this point only the sync's answer has run, so no failure may be counted yet.
        assertEquals(0, tasks().get(0).getNumFailures());
        waitUntil(() -> tasks().isEmpty());
        assertEquals("active", listing.status);
    }

    @Test
    public void aListingTheServerCannotPublishIsDroppedAfterThreeTriesWithAToastInFront() throws IOException {
        signInSeller();
        // A resumed SplashActivity keeps the app in front, so the failure is reported as a toast
        // rather than a notification.
        ActivityController<SplashActivity> front = Robolectric.buildActivity(SplashActivity.class).setup();
        queueUploaded("XX404");

        new UploadPhotosTasksManager(app).runTasks();
        // The task for XX404 ends up removed from the store.
        waitUntil(() -> tasks().isEmpty());
        assertEquals(app.getString(R.string.STRING_NOTIFICATION_UPLOAD_FAILED), ShadowToast.getTextOfLatestToast());
        // Tears the front activity down so it does not outlive the test.
        front.pause().stop().destroy();
    }

    @Test
    public void aFailedUploadCountsItsFailuresAndTheNotificationSaysSo() throws IOException {
        // Not signed in: the server refuses every upload.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        // The screen is set non-interactive, and the failure is then reported by a notification,
        // as asserted below.
        queue("CA004", photo("side.jpg"));
        setOnline(true);

        // The first run stops once one failure is counted; the isEmpty check keeps tasks().get(0)
        // from running on an empty list.
        uploadUntil(() -> tasks().isEmpty() || tasks().get(0).getNumFailures() == 1);
        assertEquals(1, tasks().get(0).getNumFailures());

        // Keeps running the restarted uploads until the task is dropped.
        uploadUntil(() -> tasks().isEmpty());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.STRING_NOTIFICATION_UPLOAD_FAILED), shadowOf(notification).getContentText());
        // The notification opens SplashActivity and carries a navigation_request extra.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertNotNull(opens.getParcelableExtra("navigation_request"));
    }
}
