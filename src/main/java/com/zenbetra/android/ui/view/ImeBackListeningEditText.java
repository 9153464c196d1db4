/*
 * EditText that tells one registered listener when the back key is released while the soft
 * keyboard has the event. The key is then passed on for its normal handling.
 */
package com.zenbetra.android.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * {@link EditText} that detects the pressing of the back button on the ime keyboard
 */
public class ImeBackListeningEditText extends AppCompatEditText {
    /**
     * Only one listener is kept; null means no notification.
     */
    private EditTextImeBackListener listener;

    public ImeBackListeningEditText(Context context) {
        super(context);
    }

    public ImeBackListeningEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeBackListeningEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        // Only the key-up of back is reported, so one press notifies the listener once, not twice.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (listener != null) {
                listener.onImeBack(this);
            }
        }

        // The event still goes to super, so the keyboard is hidden as usual after the callback.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnEditTextImeBackListener(final EditTextImeBackListener listener) {
        this.listener = listener;
    }
}
