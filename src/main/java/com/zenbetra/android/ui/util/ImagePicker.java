package com.zenbetra.android.ui.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the system picker for photos for an activity. The result comes back to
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
        activity.startActivityForResult(createIntent(), REQUEST_CODE);
    }

    /**
     * Several photos may be picked at once.
     */
    static Intent createIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        return intent;
    }
}
