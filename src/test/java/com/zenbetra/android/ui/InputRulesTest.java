/*
 * Runs under Robolectric, so the real view classes work on the JVM without a device. One test
 * types ends into the range view's two text fields and reads the bar's thumb indexes by
 * reflection. The other feeds accepted and refused samples to the e-mail and phone validators.
 */
package com.zenbetra.android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.ui.view.RangeBarManualInputView;
import com.zenbetra.android.ui.view.rangebar.RangeBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of the shared inputs: the range bar with typed ends, and the form validators. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void typedRangeStaysInOrderAndTheBarTakesTheNearestTicks() {
        // setup() takes the activity through create, start and resume, so the view sits in a live
        // window before any text is typed.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RangeBarManualInputView view = new RangeBarManualInputView(activity);
        activity.setContentView(view);
        // Collects every min-max pair the listener reports; the checks read only the last entry,
        // so earlier reports made while typing don't matter.
        List<String> changes = new ArrayList<>();
        view.setType("mileage");
        // Six ticks with indexes 0 to 5; the thumb indexes asserted below point into this list.
        view.setValues(Arrays.asList("0", "5000", "10000", "20000", "50000", "100000"));
        view.setListener(new RangeBarManualInputView.RangeBarManualInputListener() {
            @Override
            public void onValuesChanged(String type, String minValue, String maxValue, RangeBar.RangeThumb thumb) {
                changes.add(minValue + "-" + maxValue);
            }

            @Override
            public String formatValue(String type, String value) {
                // The suffix tells a formatted field text from a raw one, as in the "60000 km"
                // expected after the swap; null passes through as null.
                return value == null ? null : value + " km";
            }
        });
        // The fields and the bar are private to the view, so they are read by field name; renaming
        // them breaks this test at run time, not at compile time.
        EditText min = ReflectionHelpers.getField(view, "leftInput");
        EditText max = ReflectionHelpers.getField(view, "rightInput");
        RangeBar bar = ReflectionHelpers.getField(view, "rangeBar");

        // a minimum above the maximum pulls the maximum up to it
        min.requestFocus();
        // Each field is focused before its text is set, in the order a user would type them.
        min.setText("60000");
        max.requestFocus();
        max.setText("20000");
        // The keyboard's done action on the maximum field submits the typed pair.
        max.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Typed min 60000 is above max 20000, so the pair comes back as 60000-60000 and is not
        // swapped to 20000-60000.
        assertEquals("60000-60000", changes.get(changes.size() - 1));
        assertEquals("60000 km", max.getText().toString());
        // 60000 is not a tick. The nearest is 50000 at index 4, which is 10000 away, against 40000
        // to 100000, so both thumbs land on index 4.
        assertArrayEquals(new int[]{4, 4}, thumbs(bar));

        // a maximum beyond the last value puts the thumb on the last tick
        max.requestFocus();
        max.setText("250000");
        max.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The reported maximum keeps the typed 250000 even though the thumb is clamped; the left
        // thumb stays on index 4.
        assertEquals("60000-250000", changes.get(changes.size() - 1));
        assertArrayEquals(new int[]{4, 5}, thumbs(bar));
    }

    /**
     * Reads the bar's private leftIndex and rightIndex by name and unboxes them into the array; a
     * null field would throw NullPointerException here.
     */
    private static int[] thumbs(RangeBar bar) {
        return new int[]{ReflectionHelpers.<Integer>getField(bar, "leftIndex"), ReflectionHelpers.<Integer>getField(bar, "rightIndex")};
    }

    @Test
    public void validatorsAcceptWhatTheFormsTakeAndRefuseTheRest() {
        assertTrue(KeyboardUtils.isValidEmail("demo@example.com"));
        // Empty, missing domain, a space and missing local part must each be refused; the sample
        // is the assertion message, so a failure names it.
        for (String email : new String[]{"", "demo@", "demo example.com", "@example.com"}) {
            assertFalse(email, KeyboardUtils.isValidEmail(email));
        }
        // Spaces, dashes and a leading plus are all accepted, with 9 to 12 digits, counting the
        // country code.
        for (String phone : new String[]{"09171234567", "+63 917 123 4567", "0917-123-4567", "02 555 0101"}) {
            assertTrue(phone, KeyboardUtils.isValidPhoneNumber(phone));
        }
        // Refused: 5 digits, letters among the digits, and 18 digits with the country code.
        for (String phone : new String[]{"", "12345", "0917 abc 4567", "+63 917 123 4567 8901 23"}) {
            assertFalse(phone, KeyboardUtils.isValidPhoneNumber(phone));
        }
    }
}
