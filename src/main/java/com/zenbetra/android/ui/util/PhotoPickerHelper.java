/*
 * Has no state and cannot be instantiated; openGallery limits the picker to image MIME types and
 * ties its result to ImagePicker.REQUEST_CODE.
 */
package com.zenbetra.android.ui.util;

import android.support.v4.app.Fragment;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/**
 * Opens Matisse's picker for photos for a fragment, so the picked file paths come back to the
 * fragment's onActivityResult under ImagePicker.REQUEST_CODE.
 */
public final class PhotoPickerHelper {

    private PhotoPickerHelper() {
    }

    public static void openGallery(Fragment fragment) {
        Matisse.from(fragment).choose(MimeType.ofImage()).forResult(ImagePicker.REQUEST_CODE);
    }
}
