/*
 * Gives the custom views one place to read their styleable arrays. Each constant aliases the
 * generated R.styleable array, so attributes obtained with it are read at the indices listed
 * beside it.
 */
package com.zenbetra.android;

/**
 * The app's own styleable arrays, read by its custom views. Each equals the R.styleable array of
 * the same name in res/values/attrs.xml, whose attribute order gives the indices the views read.
 */
public final class AppResources {

    /**
     * Never instantiated; only the nested constants are used.
     */
    private AppResources() {
    }

    public static final class Styleable {
        /** [0] alpha_factor, [1] circular_parallax, [2] inner_parallax_factor, [3] parallax_factor, [4] parallax_views_num */
        public static final int[] ParallaxScrollView = R.styleable.ParallaxScrollView;
        /** [0] minTextSize */
        public static final int[] AutoScaleTextView = R.styleable.AutoScaleTextView;
        /** [0] descriptionText */
        public static final int[] CollapsibleDescriptionText = R.styleable.CollapsibleDescriptionText;

        private Styleable() {
        }
    }
}
