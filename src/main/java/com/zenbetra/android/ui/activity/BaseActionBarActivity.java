/*
 * Base for toolbar screens that hooks shared work into the lifecycle. Create registers on the
 * default EventBus, applies locale and fonts, hands any deep link to Adjust and refreshes
 * ventures. Resume and pause start and end tracker sessions, and destroy unregisters and closes
 * the Appboy session. setContentView binds views and then calls the subclass's setupToolbar. Bus
 * subscribers restart the screen on locale change, report photo results and open Braze when the
 * threshold timer finishes. The location flow shows a showcase prompt for whatever is missing,
 * requests permission, and then starts Appboy location or asks for location settings.
 */
package com.zenbetra.android.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.adjust.sdk.Adjust;
import com.appboy.Appboy;
import com.appboy.services.AppboyLocationService;
import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.api.model.leads.LeadsDTO;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.prefs.AnalyticsPreferences;
import com.zenbetra.android.data.prefs.LoginPreferences;
import com.zenbetra.android.misc.FontLoader;
import com.zenbetra.android.misc.LocaleChanger;
import com.zenbetra.android.misc.events.BrazeThresholdEvent;
import com.zenbetra.android.misc.events.LocaleChangedEvent;
import com.zenbetra.android.misc.events.NotifyInventoryScreenEvent;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.android.ui.fragment.dialog.ErrorDialogFragment;
import com.zenbetra.android.ui.fragment.dialog.LoadingDialog;
import com.zenbetra.android.ui.view.showcase.ShowcaseView;
import com.zenbetra.android.update.net.NetworkHandler;
import com.zenbetra.android.update.net.requests.NetworkRequest;
import com.zenbetra.android.update.net.requests.VentureRequest;
import com.zenbetra.android.update.ui.SpanStyle;
import com.zenbetra.android.util.ConnectivityHelper;
import com.zenbetra.android.util.ContextLocaleSetter;
import com.zenbetra.android.tracking.Tracker;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;

import util.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActionBarActivity
        extends AppCompatActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback,
        App.AppListener,
        ErrorDialogFragment.NetworkErrorListener {

    /**
     * Required by the view injector, so a layout without R.id.toolbar fails inside setContentView;
     * subclasses read it in setupToolbar.
     */
    @InjectView(R.id.toolbar)
    protected Toolbar toolbar;

    //This view renders the default header for all pages.
    @Optional
    @InjectView(R.id.tb_app_logo)
    protected View appLogo;

    /**
     * The permission prompt overlay currently built, or null. showPermissionShowcase replaces it,
     * and the grant paths dismiss it.
     */
    private ShowcaseView showcaseView;
    /**
     * Counts location-settings resolution dialogs launched. The dialog is started only while this
     * is 0, so it appears at most once until the count is reset, as onDestroy does.
     */
    protected int locationResolveAttempts = 0;
    // Set to -1 by a screen that is left without finishing what it was opened for.
    private long timestamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering here pairs with the isRegistered check in onDestroy. EventBus rejects a
        // class with no @Subscribe methods, and the subscribers below satisfy that.
        super.onCreate(savedInstanceState);

        //Register this activity on the event bus.
        EventBus.getDefault().register(this);

        //Set locale here
        LocaleChanger.changeLocale(this);

        FontLoader.init();

        // This is important piece for deep linking incoming URLs.
        Adjust.appWillOpenUrl(getIntent().getData());

        //Refresh ventures
        refreshVentures();
    }

    /**
     * Returns without a request when the API manager has no venture service. Otherwise it loads
     * ventures for the current session; onLoaded and onError leave the result unused, and further
     * work happens only in onComplete.
     */
    void refreshVentures() {
        VentureService service = ApiManager.getInstance().getVentureService();

        if (service != null) {
            NetworkRequest request = new VentureRequest(service, SessionManager.getInstance());
            request.load(true, new NetworkRequest.Callback() {
                @Override
                public void onLoaded(List<LeadsDTO> data) {

                }

                @Override
                public void onError(Throwable error) {
                }

                @Override
                public void onComplete() {
                    // The builder is typed Void, so its success callback carries no data and only
                    // triggers another refreshVentures.
                    NetworkHandler.Builder<Void> handler = new NetworkHandler.Builder<>();
                    handler.setSuccess(data -> refreshVentures());
                    request.execute(handler.build());
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Ends the Appboy session opened in onBrazeThresholdEvent or initLocationService; it runs
        // on every destroy, whether or not this screen opened one.
        Appboy.getInstance(this).closeSession(this);
        locationResolveAttempts = 0;
    }

    @Override
    protected void onResume() {
        // Each screen's visible period is bracketed by Tracker.startSession here and endSession in
        // onPause; Android pauses the old screen before resuming the new one, so a screen change
        // calls endSession then startSession.
        super.onResume();
        //Send start session
        Tracker.startSession();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //Send end session
        Tracker.endSession();
    }

    /**
     * Called from setContentView after view binding, so implementations can use toolbar; it would
     * still be null any earlier.
     */
    protected abstract void setupToolbar();

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale comes from the selected country and is applied before the calligraphy
        // wrapper, so the wrapped context inflates views in that country's locale.
        newBase = ContextLocaleSetter.setLocale(newBase, CountryManager.getSelectedCountry());
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView, because the views exist only after inflation,
        // and setupToolbar relies on the bound fields.
        ButterKnife.inject(this);
        setupToolbar();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    protected void closeScreen() {
        finish();
    }

    protected void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Empty by default: a retry from the network error dialog does nothing unless a subclass
     * overrides this for its request ids.
     */
    @Override
    public void onNetworkErrorRetry(int requestId) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocaleChangedEvent event) {
        restartActivity(event);
    }

    /**
     * Reuses the launching intent so its extras survive the restart, or uses a blank one when
     * there is none; the new instance then picks up the changed locale in attachBaseContext.
     */
    protected void restartActivity(LocaleChangedEvent event) {
        Intent mIntent = getIntent();

        if (mIntent == null) {
            mIntent = new Intent();
        }

        // setClass makes the intent explicit for the concrete subclass, even when the screen was
        // first opened through an implicit action.
        mIntent.setClass(this, this.getClass());
        finish();
        startActivity(mIntent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotifyInventoryScreenEvent event) {
        // Four outcomes: photo removed or added, each succeeded or failed. Both success paths
        // clear the stored avatar URL and path, while failures keep them and only show an error
        // toast.
        boolean removePhoto = event.removePhoto;
        boolean success = event.success;
        if (removePhoto) {
            if (success) {
                Toast.makeText(BaseActionBarActivity.this, R.string.STRING_INFO_USER_ON_PHOTO_REMOVED, Toast.LENGTH_SHORT).show();
                LoginPreferences.getInstance().getAvatarUrl().set(null);
                LoginPreferences.getInstance().getAvatarPath().set(null);
            } else {
                Toast.makeText(BaseActionBarActivity.this, R.string.STRING_INFO_ERROR_ON_PHOTO_REMOVE, Toast.LENGTH_SHORT).show();
            }
        } else {
            if (success) {
                Toast.makeText(BaseActionBarActivity.this, R.string.STRING_INFO_USER_ON_PHOTO_ADDED, Toast.LENGTH_SHORT).show();
                LoginPreferences.getInstance().getAvatarUrl().set(null);
                LoginPreferences.getInstance().getAvatarPath().set(null);
            } else {
                Toast.makeText(BaseActionBarActivity.this, R.string.STRING_INFO_ERROR_ON_PHOTO_ADD, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBrazeThresholdEvent(BrazeThresholdEvent event) {
        // Every event updates the app's ready flag, including the false one the threshold timer
        // posts on each tick; the session setup runs only on the final true event.
        App.getInstance().setBrazeReady(event.done);
        if (event.done) {
            App.configureBraze();
            Appboy.getInstance(this).openSession(this);
            App.getInstance().startSession();
            // Records that Braze is set up, which initLocationService checks so it does not open a
            // second session.
            AnalyticsPreferences.getInstance().getBrazePrefs().set(true);
        }
    }

    /**
     * Collects the fragments first and removes them in one transaction; tags with no fragment are
     * skipped, so with nothing shown an empty transaction is committed. Commit is skipped while
     * finishing or, on API 17 and up, when destroyed, and failures such as committing after state
     * was saved are logged rather than thrown.
     */
    protected void removeFragmentsByTag(String... tags) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        List<Fragment> fragments = new ArrayList<>();

        for (String tag : Arrays.asList(tags)) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);

            if (fragment != null) {
                fragments.add(fragment);
            }
        }

        for (Fragment fragment : fragments) {
            ft.remove(fragment);
        }

        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check isFinishing
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed() && !isFinishing()) {
                try {
                    ft.commit();
                } catch (Exception e) {
                    Logger.error(e, e.getMessage());
                }
            }

        } else if (!isFinishing()) {
            try {
                ft.commit();
            } catch (Exception e) {
                Logger.error(e, e.getMessage());
            }
        }
    }

    /**
     * Hiding first removes any earlier loading dialog, so repeated calls do not stack several
     * "loading_dialog" fragments. On API 17 and up this branch checks only isDestroyed and catches
     * only IllegalStateException, unlike showDialog.
     */
    protected void showLoadingDialog() {
        hideLoadingDialog();
        LoadingDialog loadingDialog = LoadingDialog.newInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            if (!isDestroyed()) {
                try {

                    loadingDialog.show(getSupportFragmentManager(), "loading_dialog");

                } catch (IllegalStateException e) {
                    Logger.error(e, e.getLocalizedMessage());
                }
            }
        } else if (!isFinishing()) {
            try {
                loadingDialog.show(getSupportFragmentManager(), "loading_dialog");
            } catch (Exception e) {
                Logger.error(e, e.getLocalizedMessage());
            }
        }
    }

    protected void hideLoadingDialog() {
        removeFragmentsByTag("loading_dialog");
    }

    /**
     * If show throws, any fragment under the tag is removed before logging, so a later show with
     * the same tag starts from nothing.
     */
    protected void showDialog(DialogFragment dialog, String tag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            if (!isDestroyed() && !isFinishing()) {
                try {
                    dialog.show(getSupportFragmentManager(), tag);
                } catch (Exception exception) {
                    removeFragmentsByTag(tag);
                    Logger.error(exception, exception.getMessage());
                }
            }
        } else if (!isFinishing()) {
            try {
                dialog.show(getSupportFragmentManager(), tag);
            } catch (Exception exception) {
                removeFragmentsByTag(tag);
                Logger.error(exception, exception.getMessage());
            }
        }
    }

    protected boolean isNetworkAvailable() {
        return ConnectivityHelper.isConnected(this);
    }

    /**
     * requestId is handed to the dialog, so a retry can be told apart in onNetworkErrorRetry; the
     * fixed tag lets showDialog clean it up on failure.
     */
    protected void showNetworkErrorDialog(int requestId, boolean tryAgain) {
        DialogFragment errorDialog = ErrorDialogFragment.newInstance(tryAgain, requestId);
        showDialog(errorDialog, "NETWORK_ERROR_DIALOG");
    }

    /**
     * Request code 9000 is the only code onRequestPermissionsResult handles; fine and coarse
     * location are asked for together.
     */
    protected void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, 9000);
    }

    protected boolean hasLocationPermission() {
        return ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 9000:
                // Only the first result, fine location, decides the outcome. An empty array, which
                // Android returns when the request is interrupted, counts as denied.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    handleLocationPermission(true);
                } else {
                    handleLocationPermission(false);
                }
                break;
        }
    }

    /**
     * On grant, location work starts either way, and the showcase either goes away (notifications
     * on) or is redrawn asking only for notifications. On denial no location work runs, and the
     * showcase is dismissed if notifications are on, otherwise redrawn asking for both.
     */
    protected void handleLocationPermission(boolean granted) {
        if (granted) {
            if (areNotificationsEnabled()) {
                if (showcaseView != null) {
                    showcaseView.dismiss();
                }

                onLocationPermissionGranted();
            } else {
                showPermissionShowcase(true, false);
                onLocationPermissionGranted();
            }
        } else {
            if (areNotificationsEnabled()) {
                if (showcaseView != null) {
                    showcaseView.dismiss();
                }
            } else {
                showPermissionShowcase(false, false);
            }
        }
    }

    /**
     * Unlike checkPermissions, this runs even after the prompt was shown once. Without location it
     * shows the showcase for location, plus notifications when they are off. With location granted
     * it dismisses the showcase and starts location work, without asking about notifications.
     */
    protected void checkLocationPermission() {
        if (areNotificationsEnabled()) {
            if (hasLocationPermission()) {
                if (showcaseView != null) {
                    showcaseView.dismiss();
                }

                onLocationPermissionGranted();
            } else {
                showPermissionShowcase(false, true);
            }
        } else {
            if (hasLocationPermission()) {
                if (showcaseView != null) {
                    showcaseView.dismiss();
                }
                onLocationPermissionGranted();
            } else {
                showPermissionShowcase(false, false);
            }
        }
    }

    /**
     * With a last known location, Appboy location tracking starts. Otherwise the device settings
     * are checked against a high-accuracy request with a 3000 ms interval, and a failure that
     * needs the user's action opens a resolution dialog under request code 1122.
     */
    @SuppressLint("MissingPermission")
    private void onLocationPermissionGranted() {
        Logger.info("Location permission is granted.");
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(location -> {
            if (location != null) {
                initLocationService();
            } else {
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(3000)
                        .setFastestInterval(3000)
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                LocationSettingsRequest.Builder settingsRequestBuilder = new LocationSettingsRequest.Builder();
                settingsRequestBuilder.addLocationRequest(locationRequest)
                        .setAlwaysShow(true);

                Task<LocationSettingsResponse> getLocationSettings = LocationServices.getSettingsClient(this).checkLocationSettings(settingsRequestBuilder.build());
                getLocationSettings.addOnCompleteListener(task -> {
                    try {
                        task.getResult(ApiException.class);
                    } catch (ApiException exception) {
                        switch (exception.getStatusCode()) {
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // The counter keeps the dialog from reappearing each time this
                                    // runs. It rises only after the launch succeeds, so a launch
                                    // that throws allows another try.
                                    if (locationResolveAttempts == 0) {
                                        ResolvableApiException resolvableApiException = (ResolvableApiException) exception;
                                        resolvableApiException.startResolutionForResult(this, 1122);
                                        locationResolveAttempts++;
                                    }
                                } catch (IntentSender.SendIntentException | ClassCastException ignored) {
                                }
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Puts the app_package and app_uid extras next to EXTRA_APP_PACKAGE, so the settings screen
     * can find this app whichever form the Android version reads. Request code 1133 has no result
     * handling in this class.
     */
    protected void openNotificationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra("app_package", getPackageName());
        intent.putExtra("app_uid", getApplicationInfo().uid);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        startActivityForResult(intent, 1133);
    }

    /**
     * Returns at once after the prompt has been shown, because showPermissionShowcase records
     * that. With location granted it either starts location work with the showcase dismissed
     * (notifications on) or asks only for notifications while starting it. Without location it
     * asks for location, plus notifications when they are off.
     */
    protected void checkPermissions() {
        if (!AnalyticsPreferences.hasShownLocationPrompt()) {
            if (hasLocationPermission()) {
                // If location is granted we should check notification
                if (areNotificationsEnabled()) {
                    handleLocationPermission(true);
                } else {
                    showPermissionShowcase(true, false);
                    onLocationPermissionGranted();
                }
            } else {
                if (!areNotificationsEnabled()) {
                    showPermissionShowcase(false, false);
                } else {
                    // We can request for location permission
                    showPermissionShowcase(false, true);
                }
            }
        }
    }

    /**
     * The flags say what is already granted, and each false adds one styled line: (false, true)
     * asks only for location, (true, false) only for notifications, (false, false) for both. Skip
     * appears only when notifications are missing, and touch-dismiss only when location is
     * missing. Each button acts only if its item is still needed.
     */
    protected void showPermissionShowcase(boolean isLocationGranted, boolean isNotificationsGranted) {
        // Marked shown before anything is built, so checkPermissions will not prompt again even if
        // this overlay is dismissed at once.
        AnalyticsPreferences.setLocationPromptShown();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        if (!isLocationGranted) {
            String locationKey = this.getString(R.string.STRING_USE_LOCATION);
            SpannableString locationString = new SpannableString(locationKey);
            locationString.setSpan(new SpanStyle(20, 10), 0, locationKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("\n").append(locationString);
        }

        if (!isNotificationsGranted) {
            String notificationKey = this.getString(R.string.STRING_NOTIFY);
            SpannableString notificationString = new SpannableString(notificationKey);
            notificationString.setSpan(new SpanStyle(20, 10), 0, notificationKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append("\n").append(notificationString);
        }

        // The previous overlay is taken off the window's decor view first, so a second prompt does
        // not cover the first.
        if (showcaseView != null) {
            ((ViewGroup) getWindow().getDecorView()).removeView(showcaseView);
        }

        this.showcaseView = new ShowcaseView.ShowcaseBuilder(this)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.showcase_background))
                .setMessage(spannableStringBuilder)
                .setShowSkip(!isNotificationsGranted)
                .setDismissOnTouch(!isLocationGranted)
                .setPositiveClickListener(v -> {
                    if (!hasLocationPermission()) {
                        requestLocationPermission();
                    }
                })
                .setNegativeClickListener(v -> {
                    if (!areNotificationsEnabled()) {
                        openNotificationSettings();
                    }
                }).build();
    }

    private boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    /**
     * While the Braze preference is false, this opens the Appboy session and sets the preference,
     * the same steps onBrazeThresholdEvent takes. Every call then configures Braze again and asks
     * the Appboy location service to start.
     */
    private void initLocationService() {
        if (!AnalyticsPreferences.getInstance().getBrazePrefs().get()) {
            App.configureBraze();
            Appboy.getInstance(this).openSession(this);
            App.getInstance().startSession();
            AnalyticsPreferences.getInstance().getBrazePrefs().set(true);
        }

        App.configureBraze();
        AppboyLocationService.requestInitialization(this);

    }
}
