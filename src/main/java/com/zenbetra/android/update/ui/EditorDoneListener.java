/*
 * Editor action listener that handles only the done action and lets every other action pass
 * through.
 */
package com.zenbetra.android.update.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zenbetra.android.ui.util.KeyboardUtils;

/**
 * For the last field of a form: the keyboard's done action closes the keyboard and leaves the
 * field, so its focus-change handling runs.
 */
public class EditorDoneListener implements TextView.OnEditorActionListener {

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyboard(view);
            view.clearFocus();
            // True marks the action as handled, so the default done handling does not run; false
            // for other actions keeps their default behaviour.
            return true;
        }
        return false;
    }
}
