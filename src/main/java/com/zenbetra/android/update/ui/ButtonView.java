/*
 * A button that gets a default label when its layout gives it none; setListener is only another
 * name for setOnClickListener.
 */
package com.zenbetra.android.update.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zenbetra.android.R;

/**
 * The button at the bottom of a form step; without a text of its own it reads "Continue".
 */
public class ButtonView extends AppCompatButton {

    public ButtonView(Context context) {
        this(context, null);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The super constructor has already applied any text from the attributes, so only an empty
        // text is replaced.
        if (TextUtils.isEmpty(getText())) {
            setText(R.string.STRING_CONTINUE_LABEL);
        }
    }

    public void setListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
