package com.zenbetra.android.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbetra.android.R;
import com.zenbetra.android.data.util.Range;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.ui.view.rangebar.RangeBar;

import timber.log.Timber;

import java.text.DecimalFormat;
import java.util.List;

/**
 * View to allow the change of a range either by a {@link RangeBar} or by manually
 * input of min and max value
 */
public class RangeBarManualInputView extends LinearLayout implements View.OnFocusChangeListener, TextView.OnEditorActionListener, EditTextImeBackListener, RangeBar.OnRangeBarChangeListener {
    /**
     * Listener for changes of the range
     */
    public interface RangeBarManualInputListener {
        /**
         * callback when the values of the range were changed
         */
        void onValuesChanged(String type, String minValue, String maxValue, RangeBar.RangeThumb changedValue);

        /**
         * Formats the given value
         */
        String formatValue(String type, String value);

    }

    // the range-bar used
    private final RangeBar rangeBar;

    // the list of values used for the ends of the range-bar
    private List<String> values;

    // the edit-text used for the min-value of the bar
    private final ImeBackListeningEditText leftInput;

    // the edit-text used for the max-value of the bar
    private final ImeBackListeningEditText rightInput;

    // the text-watcher registered for the edit-texts
    private TextWatcher textWatcher;

    // the listener listening for changes on the rangeBar
    private RangeBarManualInputListener listener;

    // the currently focused input-field (or null if no edit-text with focus)
    private EditText focusedInput;

    // formatter used for the input values
    private final DecimalFormat decimalFormat;

    // the type of the range, passed to the listener
    private String type;


    public RangeBarManualInputView(final Context context) {
        this(context, null);
    }

    public RangeBarManualInputView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.range_bar_manual_input_view, this, true);

        this.rangeBar = (RangeBar) findViewById(R.id.rb_range);
        // Each child's layout id is replaced by one from generateViewId, so lookups by
        // R.id.rb_range and the two edit ids no longer find these views.
        this.rangeBar.setId(KeyboardUtils.generateViewId());
        this.leftInput = (ImeBackListeningEditText) findViewById(R.id.edit_left_value);
        this.leftInput.setId(KeyboardUtils.generateViewId());
        this.rightInput = (ImeBackListeningEditText) findViewById(R.id.edit_right_value);
        this.rightInput.setId(KeyboardUtils.generateViewId());
        // Whole numbers with grouping and no decimals: 1234567.8 becomes 1,234,568, using the
        // default locale's separator.
        this.decimalFormat = new DecimalFormat("#,###,###");

        // Attached only to the focused field: added on focus gain and removed on focus loss.
        this.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence sequence, final int i, final int i1, final int i2) {
            }

            @Override
            public void onTextChanged(final CharSequence sequence, final int i, final int i1, final int i2) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // remove the text-watched to allow adjust the (formatted) input without a cycle
                if (textWatcher != null && focusedInput != null) {
                    // Removed before the setText below, so that change does not re-enter this
                    // callback.
                    focusedInput.removeTextChangedListener(textWatcher);
                }

                String currentValue = editable.toString();

                if (!TextUtils.isEmpty(currentValue)) {
                    // grab the number and format in properly
                    currentValue = KeyboardUtils.extractNumber(currentValue);
                    double val = KeyboardUtils.toDouble(currentValue);
                    String formatValue = decimalFormat.format(val);
                    // update text in the focused text box with the formatted text
                    if (focusedInput != null) {
                        if (listener != null) {
                            focusedInput.setText(listener.formatValue(type, formatValue));
                        } else {
                            focusedInput.setText(formatValue);
                        }
                    }
                    // update cursor position
                    if (focusedInput != null) {
                        // Put the caret after the replaced text so typing continues at the end.
                        focusedInput.setSelection(focusedInput.getText().length());
                    }
                }

                // Called on every edit; the range bar itself moves only when the input is applied.
                if (listener != null) {

                    // The focused side reports its extracted number and the other side its
                    // displayed text as it stands. With no focused field, both come from the
                    // fields and the thumb is RIGHT.
                    String fromValue = (focusedInput == leftInput) ? currentValue : leftInput.getText().toString();
                    String toValue = (focusedInput != rightInput) ? rightInput.getText().toString() : currentValue;

                    // change the values
                    listener.onValuesChanged(type, fromValue, toValue, (focusedInput == leftInput ? RangeBar.RangeThumb.LEFT : RangeBar.RangeThumb.RIGHT));
                }

                // re-add the text-watcher after applying changes
                if (textWatcher != null && focusedInput != null) {
                    // Re-added so the next edit is formatted again.
                    focusedInput.addTextChangedListener(textWatcher);
                }
            }
        };

        // register the listeners for the bar and the text-changes
        this.rangeBar.setOnRangeBarChangeListener(this);
        this.leftInput.setOnEditTextImeBackListener(this);
        this.rightInput.setOnEditTextImeBackListener(this);
        this.leftInput.setOnEditorActionListener(this);
        this.rightInput.setOnEditorActionListener(this);
        this.leftInput.setOnFocusChangeListener(this);
        this.rightInput.setOnFocusChangeListener(this);
    }

    /**
     * Sets the possible values for the bar
     */
    public void setValues(final List<String> values) {
        this.values = values;
        // values must not be null. A list with zero or one entry leaves the tick count unchanged.
        if (this.rangeBar.getTickCount() != this.values.size() && this.values.size() > 1) {
            this.rangeBar.setTickCount(this.values.size());
        }
    }

    public void setType(final String type) {
        this.type = type;
    }

    /**
     * Sets the listener for this view
     */
    public void setListener(final RangeBarManualInputListener listener) {
        // With no listener, setRange clears the fields and bar moves leave them unchanged.
        this.listener = listener;
    }

    /**
     * Sets the current range
     */
    public void setRange(final Range range) {
        String from = null;
        String to = null;

        // get the current values of the range
        if (range != null) {
            from = range.getFrom();
            to = range.getTo();
        }

        // change the text on the edit-texts for the ends
        leftInput.setText((listener != null ? listener.formatValue(this.type, from) : null));
        resetFocus(leftInput);
        rightInput.setText((listener != null ? listener.formatValue(this.type, to) : null));
        resetFocus(rightInput);

        // change the range-bar itself
        applyRangeValues(findValueIndex(from), findValueIndexOrNull(to));
    }

    /**
     * Applies the current input on the range
     */
    private void applyInputText(final EditText editText, RangeBar.RangeThumb thumb) {
        String fromValue = null;
        String toValue = null;

        // clear focus from input, if set before
        if (focusedInput == editText) {
            this.focusedInput = null;
        }

        // grab values from input
        fromValue = KeyboardUtils.extractNumber(leftInput.getText().toString());
        toValue = KeyboardUtils.extractNumber(rightInput.getText().toString());

        // if both values are set, make sure 'from' is not larger than 'to'
        if (!TextUtils.isEmpty(fromValue) && !TextUtils.isEmpty(toValue)) {
            // Example: 500000 and 200000 both become 500000. If either fails to parse as a long,
            // the pair passes through unordered.
            try {
                Long from = Long.parseLong(fromValue);
                Long to = Long.parseLong(toValue);

                // if 'from' is larger than 'to', 'to' takes the value of 'from' and both thumbs change
                if (from > to) {
                    thumb = RangeBar.RangeThumb.BOTH;
                    toValue = fromValue;
                }
            } catch (Throwable ex) {
                Timber.w("Error converting string to number: %s", ex.getMessage());
            }
        }

        // apply new value on input controls
        rightInput.setText(!TextUtils.isEmpty(toValue) && this.listener != null ? listener.formatValue(this.type, toValue) : null);
        leftInput.setText(!TextUtils.isEmpty(fromValue) && this.listener != null ? listener.formatValue(this.type, fromValue) : null);

        // The bar is moved with its callbacks detached, so the listener hears of this change only
        // once, from notifyListener.
        applyRangeValues(findValueIndex(fromValue), findValueIndexOrNull(toValue));
        notifyListener(fromValue, toValue, thumb);
    }

    /**
     * Applies the given from and to value to the range-bar
     */
    private void applyRangeValues(Integer from, Integer to) {

        // Does nothing unless at least two values are set.
        if (this.values != null && this.values.size() > 1) {
            if (this.rangeBar.getTickCount() != this.values.size()) {
                this.rangeBar.setTickCount(this.values.size());
            }

            // Missing or out-of-range indices snap to the ends: with five values, from becomes 0
            // and to becomes 4.
            from = (from == null || from < 0 || from >= this.values.size() ? 0 : from);
            to = (to == null || to < 0 || to >= this.values.size() ? this.values.size() - 1 : to);


            // Both listeners are detached around setThumbIndices, so no callback it raises
            // rewrites the fields with tick values or reports a second change. Both are restored
            // afterwards.
            RangeBarManualInputListener temp = this.listener;
            this.listener = null;
            this.rangeBar.setOnRangeBarChangeListener(null);
            this.rangeBar.setThumbIndices(from, to);
            this.rangeBar.setOnRangeBarChangeListener(this);
            this.listener = temp;
        }
    }

    /**
     * Applies the values of the range-bar to the input-controls
     */
    @Override
    public void onRangeChanged(final int start, final int end, final RangeBar.RangeThumb thumb) {
        applyRangeChange(start, end, thumb);
    }

    /**
     * Applies the values of the range-bar to the input-controls
     */
    private void applyRangeChange(final Integer start, final Integer end, final RangeBar.RangeThumb thumb) {
        // Without a listener the fields are not updated from the bar, since formatting needs it.
        if (listener != null) {
            // get values from bar and apply to input-fields
            String fromValue = null;
            String toValue = null;

            // For NONE nothing is set, and notifyListener stays silent because it gets two nulls.
            switch (thumb) {
                case LEFT:
                    fromValue = getValueAt(start);
                    leftInput.setText(listener.formatValue(this.type, fromValue));
                    break;
                case RIGHT:
                    toValue = getValueAtIndex(end);
                    rightInput.setText(listener.formatValue(this.type, toValue));
                    break;
                case BOTH:
                    fromValue = getValueAt(start);
                    leftInput.setText(listener.formatValue(this.type, fromValue));
                    toValue = getValueAtIndex(end);
                    rightInput.setText(listener.formatValue(this.type, toValue));
                    break;
                default:
                    break;
            }

            // notify the listener about the changes
            notifyListener(fromValue, toValue, thumb);
        }
    }

    /**
     * Returns the value at the given index
     */
    private String getValueAt(final Integer index) {
        // Null when values is unset or the index is past the end; same checks as getValueAtIndex.
        return (this.values != null && index != null && this.values.size() > index ?
                this.values.get(index) : null);
    }

    /**
     * Returns the value at the given index
     */
    private String getValueAtIndex(final Integer index) {
        return (this.values != null && index != null && this.values.size() > index ?
                this.values.get(index) : null);
    }

    /**
     * Finds the index of the element, closest to the given value. Returns NULL if no value found.
     */
    private Integer findValueIndex(final String value) {
        if (this.values != null) {
            // Null when values is unset, the value is empty, or parsing fails before any match.
            Integer index = findClosestIndex(value);
            return (index != -1 ? index : null);
        }

        return null;
    }

    /**
     * Finds the index of the element, closest to the given value. Returns NULL if no value found.
     */
    private Integer findValueIndexOrNull(final String value) {
        if (this.values != null) {
            Integer index = findClosestIndex(value);
            return (index != -1 ? index : null);
        }

        return null;
    }

    /**
     * Applies new text to the range-bar
     */
    @Override
    public void onFocusChange(final View view, final boolean focus) {
        // Only the two input fields register this listener, so the cast holds.
        EditText editText = (EditText) view;

        // if focus lost, apply the new value
        if (!focus) {
            RangeBar.RangeThumb thumb = sideOf(editText);
            // The watcher comes off first, so the text set by applyInputText is not reformatted or
            // reported through it.
            editText.removeTextChangedListener(this.textWatcher);
            applyInputText(editText, thumb);

        } else {
            // if focus gained, mark as focused input
            String currentValue = editText.getText().toString();
            if (!TextUtils.isEmpty(currentValue)) {
                // grab the number and format in properly
                currentValue = KeyboardUtils.extractNumber(currentValue);
                double val = KeyboardUtils.toDouble(currentValue);
                String formatValue = this.decimalFormat.format(val);
                // update text in the text box with the formatted text
                if (listener != null) {
                    editText.setText(listener.formatValue(this.type, formatValue));
                } else {
                    editText.setText(formatValue);
                }
            }
            // Caret to the end; selectAll below replaces this when the field was not already the
            // focused one.
            editText.setSelection(editText.getText().length());

            // only select all if focus not already set
            if (this.focusedInput != editText) {
                editText.selectAll();
            }

            // add the text-watched to allow adjust the (formatted) input
            this.focusedInput = editText;
            this.focusedInput.addTextChangedListener(this.textWatcher);
        }
    }

    /**
     * Applies the value when the user pressed enter on the edit-text
     */
    @Override
    public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
        // Other actions return false so the default handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            EditText editText = (EditText) view;
            RangeBar.RangeThumb thumb = sideOf(editText);

            // hide keyboard and focus and apply the input-value to the range-bar
            hideKeyboard(editText);
            resetFocus(editText);
            applyInputText(editText, thumb);
            return true;
        }

        return false;
    }

    @Override
    public void onImeBack(final ImeBackListeningEditText editText) {
        // apply value when the back-key was pressed, and clear focus
        RangeBar.RangeThumb thumb = sideOf(editText);
        resetFocus(editText);
        applyInputText(editText, thumb);
    }

    /**
     * Returns the side of the given edit-text
     */
    private RangeBar.RangeThumb sideOf(final EditText editText) {
        // Views other than the two inputs map to NONE.
        RangeBar.RangeThumb side = RangeBar.RangeThumb.NONE;
        if (editText == rightInput) {
            side = RangeBar.RangeThumb.RIGHT;
        } else if (editText == leftInput) {
            side = RangeBar.RangeThumb.LEFT;
        }

        return side;
    }

    /**
     * Notifies the listener about changes on the range
     */
    private void notifyListener(String fromValue, String toValue, RangeBar.RangeThumb thumb) {
        // Silent when both values are null. Values go through extractNumber, so the listener gets
        // numbers, not formatted text.
        if (listener != null && (fromValue != null || toValue != null)) {
            fromValue = (fromValue != null ? KeyboardUtils.extractNumber(fromValue) : null);
            toValue = (toValue != null ? KeyboardUtils.extractNumber(toValue) : null);

            this.listener.onValuesChanged(this.type, fromValue, toValue, thumb);
        }
    }

    /**
     * Resets focus on the given view
     */
    private void resetFocus(final EditText editText) {
        // If clearFocus hands focus straight back to this field, making it non-focusable drops
        // that focus. Both flags are then restored so it can be tapped again.
        if (editText != null) {
            editText.clearFocus();
            editText.setFocusableInTouchMode(false);
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);
        }
    }


    /**
     * Finds the index of the element in the list of values that is closest to the given value.
     * Otherwise returns -1
     */
    private int findClosestIndex(final String value) {
        int index = -1;

        // Every element must parse as a long. If one fails, the best match among earlier elements
        // is kept; if the value itself fails, -1 is returned.
        if (!TextUtils.isEmpty(value) && this.values != null) {

            // loop through the elements and find the one that is closest to the given value
            try {
                // first convert the value to a number
                Long number = Long.parseLong(KeyboardUtils.extractNumber(value));

                long lastDifference = Long.MAX_VALUE;
                int elementIndex = 0;
                for (String element : this.values) {
                    // convert element to a number to be able to compare them
                    Long elementNumber = Long.parseLong(element);

                    // calculate difference between value and current element
                    long newDifference = Math.abs(elementNumber - number);

                    // when the difference is smaller, we have found a closer element!
                    if (newDifference < lastDifference) {
                        index = elementIndex;
                        lastDifference = newDifference;
                    }
                    elementIndex++;
                }

            } catch (Throwable e) {
                Timber.w("Error while finding closest value: %s", e.getMessage());
            }
        }

        return index;
    }

    /**
     * Hides the softkeyboard
     */
    private void hideKeyboard(final View editText) {
        if (getContext() != null && editText != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

}
