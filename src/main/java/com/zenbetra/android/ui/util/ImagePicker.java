/*
 * Stateless launcher: openGallery limits Matisse to image MIME types and starts it for a result on
 * the given activity.
 */
package com.zenbetra.android.ui.util;

import android.app.Activity;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/**
 * Opens Matisse's picker for photos for an activity. The picked file paths come back to
 * onActivityResult under REQUEST_CODE.
 */
public final class ImagePicker {

    /**
     * EditPhotoActivity reads the picked photos under this request code.
     */
    public static final int REQUEST_CODE = 9878;

    private ImagePicker() {
    }

    public static void openGallery(Activity activity) {
        // Other requests of the same activity need a different code to keep their results apart.
        Matisse.from(activity).choose(MimeType.ofImage()).forResult(REQUEST_CODE);
    }
}
