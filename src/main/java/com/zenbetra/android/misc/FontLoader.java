package com.zenbetra.android.misc;

import android.graphics.Typeface;

import com.zenbetra.android.App;
import com.zenbetra.android.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Loads a custom font used throughout the app.
 */
public final class FontLoader {

    private static final String FONTS_DIR = "fonts/";

    private FontLoader() {
    }

    /**
     * Initializes a custom font handler.
     */
    public static void init() {
        // Views set their font through the fontPath attribute.
        final CalligraphyConfig.Builder builder = new CalligraphyConfig.Builder().setFontAttrId(R.attr.fontPath);

        // A null custom font leaves Calligraphy without a default font path.
        final CustomFont customFont = getCustomFont();
        if (customFont != null) {
            builder.setDefaultFontPath(customFont.getPath());
        }

        CalligraphyConfig.initDefault(builder.build());
    }

    /**
     * Provides a custom font to use throughout the app.
     */
    private static CustomFont getCustomFont() {
        // Always Roboto Regular, so the null branches in init and getCustomTypeface are never
        // taken.
        return CustomFont.ROBOTO_REGULAR;
    }

    /**
     * Creates a custom font instance to set programmatically.
     */
    public static Typeface getCustomTypeface() {
        final CustomFont customFont = getCustomFont();
        return customFont != null ? createTypeface(customFont.getPath()) : null;
    }

    /**
     * Creates a Fontello font instance.
     */
    public static Typeface getFontelloTypeface() {
        return createTypeface(CustomFont.FONTELLO.getPath());
    }

    private static Typeface createTypeface(final String fontPath) {
        // Loads from app assets under "fonts/"; a missing file fails inside
        // Typeface.createFromAsset.
        return Typeface.createFromAsset(App.getContext().getAssets(), fontPath);
    }

    /*****************
     * Nested Classes
     *****************/

    private enum CustomFont {
        ROBOTO_REGULAR("Roboto-Regular.ttf"), FONTELLO("Fontello.ttf");

        private final String filename;

        CustomFont(final String filename) {
            this.filename = filename;
        }

        private String getPath() {
            // E.g. FONTELLO resolves to "fonts/Fontello.ttf".
            return FONTS_DIR + filename;
        }
    }
}
