/*
 * Callback that receives the edit text whose keyboard back press happened.
 */
package com.zenbetra.android.ui.view;

interface EditTextImeBackListener {
    void onImeBack(ImeBackListeningEditText editText);
}
