/*
 * Launches the app as the device launcher would and dumps what the first screen shows to standard
 * output. The Backend rule is in place before start runs. Screens starts the launcher activity and
 * waits until loaded accepts the current activity. Only then are the visible texts collected and
 * printed between header and footer lines.
 */
package com.zenbetra.android;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.zenbetra.android.testing.Backend;
import com.zenbetra.android.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start (README "Start"; not a test, so plain "mvn test" leaves it out): the backend
 * replacement on a free loopback port, the manifest's launcher activity started as a device's
 * launcher starts it, on a device in the Philippines (the app takes its country from the device
 * locale), the main looper run until the first screen has loaded, and that screen's visible text
 * printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rPH")
public class StartApp {

    /**
     * As a JUnit rule it wraps the test method, so the backend replacement is up before the
     * launcher activity asks it for anything.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void start() {
        Screens screens = new Screens();
        screens.startLauncher();
        // Returns the Activity for which loaded first held, so whatever screen the launcher ends
        // on is printed.
        Activity screen = screens.waitFor(Activity.class, StartApp::loaded);

        // The header carries the activity's simple class name, so the output shows which screen
        // was reached.
        StringBuilder out = new StringBuilder("---- " + screen.getClass().getSimpleName() + " ----\n");
        for (String text : Screens.visibleTexts(screen)) {
            out.append(text).append('\n');
        }
        System.out.print(out.append("----\n"));
    }

    /** The home page shows its featured listings and journal highlights. */
    private static boolean loaded(Activity screen) {
        RecyclerView featured = screen.findViewById(R.id.rv_featured);
        ListView highlights = screen.findViewById(R.id.lv_highlights);
        // Both views must exist, the recycler must have laid out at least one row, and the list
        // must hold more items than its footers, so that footer views alone do not count as
        // loaded.
        return featured != null && featured.getChildCount() > 0
                && highlights != null && highlights.getCount() > highlights.getFooterViewsCount();
    }
}
