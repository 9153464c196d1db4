/*
 * Plays the system's part for the app's activities and keeps a single ActivityController as the
 * front screen. start builds the activity an intent names, or routes a single-top intent to the
 * open one. waitFor pumps the main looper until the front is the wanted activity, replacing the
 * front each time it finishes after starting another. Only the front is tracked, so a screen
 * started by one that stays open is not followed. pickPhotos and visibleTexts are static helpers
 * that do not use the front.
 */
package com.zenbetra.android.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhihu.matisse.ui.MatisseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Plays the system's part for the app's screens: starts the activity an intent names, and when the
 * front screen finishes after starting another (the launcher's hand-over, a screen's restart in a
 * new locale), destroys it and starts that one.
 */
public class Screens {

    /**
     * Null until the first start; waitFor needs it set.
     */
    private ActivityController<? extends Activity> front;

    /** Starts the manifest's launcher activity as a device's launcher does. */
    public Activity startLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        // The package's launch intent names the manifest's main launcher activity, as a home
        // screen would use.
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * Starts the activity the intent names, or else the one the manifest's intent filters resolve it to;
     * a single-top intent for the open front screen's activity goes to that screen's onNewIntent.
     */
    public Activity start(Intent intent) {
        if (intent.getComponent() == null) {
            // An implicit intent is resolved against the manifest's intent filters; if nothing
            // matches, the component stays null and the next lines fail.
            intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        }
        // All four conditions must hold: an open front that is not finishing, the single-top flag,
        // and the same activity class. Otherwise a new instance is built, even for the same class.
        if (front != null && !front.get().isFinishing() && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                && front.get().getClass().getName().equals(intent.getComponent().getClassName())) {
            // The open instance receives the intent through onNewIntent and stays the front.
            front.newIntent(intent);
            return front.get();
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The new activity becomes the front; the previous front is not destroyed here, only
            // on a hand-over in waitFor.
            front = Robolectric.buildActivity(type, intent).setup();
            return front.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, moving on as screens hand over, until the front screen is a T for which the condition holds. */
    public <T extends Activity> T waitFor(Class<T> type, Predicate<T> condition) {
        while (true) {
            // The wait ends either when a hand-over is pending or when the wanted screen is open
            // and meets the condition.
            Backend.waitUntil(() -> handsOver() || type.isInstance(front.get()) && !front.get().isFinishing()
                    && condition.test(type.cast(front.get())));
            // A pending hand-over wins, even if the condition also holds for the finishing screen.
            if (!handsOver()) {
                return type.cast(front.get());
            }
            // getNextStartedActivity consumes the intent, and the finished screen then goes
            // through the rest of its lifecycle as the system would do.
            Intent next = shadowOf(front.get()).getNextStartedActivity();
            front.pause().stop().destroy();
            // The loop goes on, so chains such as launcher to splash to home page are followed one
            // step at a time.
            start(next);
        }
    }

    /**
     * A hand-over needs both a finishing front and a started intent; a screen that just finishes
     * is not followed, and waitFor then times out.
     */
    private boolean handsOver() {
        return front.get().isFinishing() && shadowOf(front.get()).peekNextStartedActivity() != null;
    }

    /**
     * Plays the system's photo picker behind the picker screen the intent opens: answers it with
     * content URIs of as many new images, and returns the picker screen's own result.
     */
    public static Intent pickPhotos(Intent pickerIntent, int count) throws IOException {
        // Only a picker intent from the Matisse library is accepted.
        assertEquals(MatisseActivity.class.getName(), pickerIntent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(MatisseActivity.class, pickerIntent).setup().get();
        // The picker asks the system for content; that request is answered here instead of by a
        // real gallery.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        ClipData chosen = null;
        for (int i = 0; i < count; i++) {
            // Image URIs are numbered from 100 upward, one for each requested photo.
            Uri uri = Uri.parse("content://media/external/images/media/" + (100 + i));
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // Each URI serves a new 64 by 48 JPEG at quality 90, registered with the resolver so
            // the picker can open it.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            shadowOf(picker.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
            // The first URI creates the ClipData with an empty label, and each later one is added
            // as an item.
            if (chosen == null) {
                chosen = ClipData.newRawUri("", uri);
            } else {
                chosen.addItem(new ClipData.Item(uri));
            }
        }
        Intent answer = new Intent();
        answer.setClipData(chosen);
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, answer);
        // The picker must have set its result while handling the answer; its returned intent is
        // what the screen that opened it would receive.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    /** The text of the TextViews shown on the screen, in the order of its view tree. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so a hidden group's whole
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, and texts are collected depth-first in the order of the view
        // tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
