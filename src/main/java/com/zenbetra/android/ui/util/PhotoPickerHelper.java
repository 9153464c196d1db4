package com.zenbetra.android.ui.util;

import android.support.v4.app.Fragment;

/**
 * Opens the system picker for photos for a fragment, so the result comes back to the fragment's
 * onActivityResult under ImagePicker.REQUEST_CODE.
 */
public final class PhotoPickerHelper {

    private PhotoPickerHelper() {
    }

    public static void openGallery(Fragment fragment) {
        fragment.startActivityForResult(ImagePicker.createIntent(), ImagePicker.REQUEST_CODE);
    }
}
