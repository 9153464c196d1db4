/*
 * Finds the view's top-left in window coordinates and adds half its width and height. For example,
 * a 100 by 40 view at (20, 300) gives (70, 320). The point is recomputed on each call, so it
 * follows the view.
 */
package com.zenbetra.android.ui.view.showcase;

import android.view.View;

/**
 * Target that is a view on screen: its coordinates are the view's centre in window coordinates,
 * which are those of a showcase laid over the whole decor view.
 */
public class ShowcaseTarget implements Target {
    private final View view;

    public ShowcaseTarget(View view) {
        this.view = view;
    }

    @Override
    public float[] getCoordinates() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new float[]{location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f};
    }
}
