/*
 * Stores a pending vertical offset and alpha for one view. The setters only record values, and
 * apply pushes both to the view together, so several values can be computed and the view updated
 * once.
 */
package com.zenbetra.android.ui.view;

import android.view.View;

/**
 * A view moved by a {@link ParallaxScrollView}: it is shifted down by the offset, so it scrolls
 * slower than the content, and faded by the alpha. Both take effect on {@link #apply()}.
 */
public class ParallaxItem {
    private final View view;
    private float offset;
    /**
     * Starts fully opaque, so calling apply before setAlpha leaves the view visible.
     */
    private float alpha = 1f;

    public ParallaxItem(View view) {
        this.view = view;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void apply() {
        view.setTranslationY(offset);
        view.setAlpha(alpha);
    }
}
