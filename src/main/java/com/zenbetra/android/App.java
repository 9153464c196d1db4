/*
 * Sets up the process once in onCreate: it publishes itself through static accessors, opens the
 * database through CountryModel, plants a Timber tree chosen by build type, and counts started
 * activities with lifecycle callbacks. The accessors all return that one stored instance, and
 * isForeground reads the counter the callbacks keep. The navigation request is a single slot that
 * other code sets and reads. clearSession empties the cookie store held by ServiceProvider, and
 * logging out reuses it.
 */
package com.zenbetra.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import com.zenbetra.android.data.api.ServiceProvider;
import com.zenbetra.android.data.db.entity.CountryModel;
import com.zenbetra.android.misc.logging.CrashlyticsTree;
import com.zenbetra.android.misc.navigation.NavigationRequest;

import timber.log.Timber;

/**
 * The application. Holds the instance every class reads its context from, the foreground state
 * of the screens, the pending navigation request and the Braze (analytics) session flags.
 */
public class App extends Application {

    /**
     * Implemented by every screen; the screen name is what the trackers report.
     */
    public interface AppListener {
        String getScreenName();
    }

    /**
     * Set once in onCreate and never cleared; a process has one Application, so every static
     * accessor returns the same object.
     */
    private static App sInstance;

    /**
     * Number of activities between onStart and onStop; the app is in the foreground while above
     * zero.
     */
    private static int startedActivities = 0;

    /**
     * One pending request at a time: setting a new one replaces the old, and the getter leaves it
     * in place, so the same request is returned until it is set again (null clears it).
     */
    private NavigationRequest navigationRequest;
    private boolean brazeReady = false;
    private boolean sessionStarted = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the static accessors already return the application to anything run
        // later in this method, including the CountryModel constructor.
        sInstance = this;
        // Open the database with the application context before any screen builds its models in a
        // field initialiser, where the screen has no context yet.
        new CountryModel(this);

        // Release builds send info, warn and error logs to Crashlytics; debug builds log to logcat.
        if (BuildConfig.DEBUG) {
            Timber.plant(new Timber.DebugTree());
        } else {
            Timber.plant(new CrashlyticsTree());
        }

        // The callbacks run on the main thread for every activity of this process; only start and
        // stop are counted, which gives the number isForeground reads.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Going from screen A to screen B starts B before A stops, so the count goes 1, 2,
                // 1 and does not touch zero between screens.
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Reaches zero only when the last started screen stops, for example when the user
                // leaves the app.
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        initializeTracking();
    }

    public static App getInstance() {
        return sInstance;
    }

    /**
     * All three return the application itself; null before onCreate has run.
     */
    public static Context getContext() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public static Context c() {
        return sInstance;
    }

    /**
     * True while at least one of the app's screens is started (visible).
     */
    public static boolean isForeground() {
        return startedActivities > 0;
    }

    /**
     * PowerManager.isScreenOn works on every API level from minSdk 16 (isInteractive needs 20).
     */
    @SuppressWarnings("deprecation")
    public static boolean isScreenOn() {
        // Needs onCreate to have run first; getSystemService may answer null, which is reported as
        // screen off.
        PowerManager powerManager = (PowerManager) sInstance.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isScreenOn();
    }

    /**
     * Braze is an outside service that is not rebuilt here (com.appboy is a stand-in): there is
     * nothing to configure.
     */
    public static void configureBraze() {
    }

    /**
     * The trackers (tracking.Tracker, AnalyticsTracker) are stand-ins that need no setup.
     */
    public static void initializeTracking() {
    }

    public void setBrazeReady(boolean brazeReady) {
        this.brazeReady = brazeReady;
    }

    /**
     * Marks the Braze session as opened (see BaseActionBarActivity, after Appboy.openSession).
     */
    public void startSession() {
        sessionStarted = true;
    }

    /**
     * True only in release-test builds, which hide the coach marks.
     */
    public boolean isReleaseTest() {
        // Compares the generated build type name, so debug and release builds both give false.
        return "releaseTest".equals(BuildConfig.BUILD_TYPE);
    }

    /**
     * Called after a failed sign-in: drops the cookies the server may have set for the half-made
     * session, so the next sign-in starts clean.
     */
    public void clearSession() {
        // The shared cookie manager may still be null, hence the check; removeAll empties the
        // whole store, not only one host's cookies.
        if (ServiceProvider.cookieManager != null) {
            ServiceProvider.cookieManager.getCookieStore().removeAll();
        }
    }

    /**
     * Called by SessionManager once a login is stored. Only the analytics services (not rebuilt)
     * follow the user, so there is nothing more to do here.
     */
    public void onUserLoggedIn() {
    }

    /**
     * Called by SessionManager once the local data of the user is deleted.
     */
    public void onUserLoggedOut() {
        // Logging out drops the server session cookies the same way a failed sign-in does.
        clearSession();
    }

    public NavigationRequest getNavigationRequest() {
        return navigationRequest;
    }

    public void setNavigationRequest(NavigationRequest navigationRequest) {
        this.navigationRequest = navigationRequest;
    }
}
