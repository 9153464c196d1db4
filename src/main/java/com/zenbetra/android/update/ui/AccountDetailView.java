/*
 * Builds its EditText in code and reads the two layout attributes into it at construction. The
 * other methods pass text, errors and listeners through to that input, so callers never touch the
 * EditText itself.
 */
package com.zenbetra.android.update.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;

/**
 * One field of the seller's details: a text input whose hint and input type come from the
 * layout's android:hint and android:inputType. Focus and editor listeners set on this view go to
 * the input, and an error shows on the input.
 */
public class AccountDetailView extends LinearLayout {

    /**
     * The order fixes the TypedArray indexes: 0 is the hint and 1 is the input type.
     */
    private static final int[] ATTRS = {android.R.attr.hint, android.R.attr.inputType};

    private final EditText input;

    public AccountDetailView(Context context) {
        this(context, null);
    }

    public AccountDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        input = new EditText(context);
        input.setSingleLine(true);

        // With no attrs, as from the one-argument constructor, the array gives no hint and the
        // default input type.
        TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
        input.setHint(array.getText(0));
        input.setInputType(array.getInt(1, InputType.TYPE_CLASS_TEXT));
        // The TypedArray has to be recycled once it has been read.
        array.recycle();

        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Emits the input's text now and after every change.
     */
    public Observable<String> getInputObservable() {
        // RxTextView emits the current text on subscribe and then each change, and every emission
        // is a new String.
        return RxTextView.textChanges(input).map(CharSequence::toString);
    }

    public String getInputText() {
        return input.getText().toString();
    }

    public void setInputText(String text) {
        input.setText(text);
        // Puts the cursor at the end of the new text; this step is skipped for null.
        if (text != null) {
            input.setSelection(input.getText().length());
        }
    }

    /**
     * A null error clears it.
     */
    public void setInputError(String error) {
        input.setError(error);
    }

    /**
     * The listener gets the done action, which this field then offers.
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        // Set here rather than in the constructor, so only fields given a listener show the done
        // action.
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setOnEditorActionListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // Overridden so the focus listener follows the input's focus rather than this container's.
        input.setOnFocusChangeListener(listener);
    }
}
