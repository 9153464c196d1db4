/*
 * Stateless static helpers grouped by region; the keyboard helpers end in InputMethodManager
 * calls, and the Context variants of hiding route to hideKeyboard(View). The dp conversions read
 * the system resources, while screen width and status bar height read the given context.
 */
package com.zenbetra.android.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Small view helpers shared by the screens: the soft keyboard, dp/px conversion, screen metrics,
 * input checks and tab selection.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    // region Keyboard

    /**
     * Hides the soft keyboard from the window the given view is attached to. A null view does
     * nothing.
     */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        // The service lookup may return null, so each keyboard helper checks before use.
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token selects the keyboard, so any view of the same window can close it,
            // not only the focused one.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the soft keyboard of an activity: from its focused view, or its window when nothing
     * has focus. Any other context does nothing.
     */
    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View view = activity.getCurrentFocus();
            if (view == null) {
                // The decor view shares the activity's window token, so the keyboard still closes
                // when no view has focus.
                view = activity.getWindow().getDecorView();
            }
            hideKeyboard(view);
        }
    }

    /**
     * Same behavior as hideKeyboard(Context), kept under a second name.
     */
    public static void hideSoftKeyboard(Context context) {
        hideKeyboard(context);
    }

    /**
     * Shows the soft keyboard for the view that has focus in the activity; without a focused view
     * the keyboard is forced open.
     */
    public static void showKeyboard(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focused = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focused != null) {
            imm.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // toggleSoftInput flips the current state, so when the keyboard is already shown this
            // call may close it instead.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Moves the focus to the field and opens the keyboard for it.
     */
    public static void showKeyboardFor(EditText editText) {
        if (editText == null) {
            return;
        }
        // showSoftInput acts on the view that holds input focus, so the field is focused first.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // endregion

    // region Metrics

    public static int dpToPx(int dp) {
        // Density comes from the device display, not from any context; at density 2.75, 16dp gives
        // 44px and 10dp gives 27.5, rounded to 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int toDp(int px) {
        // The inverse rounds too, so a round trip can drift: 28px at density 2.75 gives 10.18,
        // rounded to 10dp.
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        // Follows the current orientation, so the value changes when the device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the system status bar in pixels, 0 when the system does not define one.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, which falls through to 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer,
                                                    ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    // endregion

    // region Input

    public static boolean isValidEmail(String email) {
        // Null and empty return false before the pattern runs, so the matcher never sees null.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A phone number is 6 to 15 digits, optionally led by "+"; spaces and dashes between digits
     * are allowed.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // Spaces and dashes are removed anywhere, not only between digits: "+62 812-3456-7890"
        // becomes "+6281234567890", 13 digits, and passes; "12-34-5" keeps 5 digits and fails.
        String compact = phoneNumber.trim().replaceAll("[\\s-]", "");
        return compact.matches("\\+?\\d{6,15}");
    }

    /**
     * Keeps only the digits, e.g. "Rp 1.250.000" gives "1250000". A null value gives "".
     */
    public static String extractNumber(String value) {
        // Decimal separators are dropped too, so "12,5" becomes "125".
        return value == null ? "" : value.replaceAll("[^0-9]", "");
    }

    /**
     * Parses the value as a double; an empty or unparsable value gives 0.
     */
    public static double toDouble(String value) {
        try {
            // A null value throws NullPointerException inside parseDouble, which is caught here; a
            // comma decimal such as "1,5" also gives 0.
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Splits a full name at its first space into first name and last name, e.g. "Ann Lee Smith"
     * gives ("Ann", "Lee Smith") and "Ann" gives ("Ann", ""). Both parts are trimmed.
     */
    public static Pair<String, String> splitFullName(String fullName) {
        // Only the space character splits, so a tab between names keeps them as one first name;
        // extra spaces after the split are trimmed, so "Ann  Lee" gives ("Ann", "Lee").
        String name = fullName == null ? "" : fullName.trim();
        int space = name.indexOf(' ');
        if (space < 0) {
            return new Pair<>(name, "");
        }
        return new Pair<>(name.substring(0, space), name.substring(space + 1).trim());
    }

    // endregion

    // region Tabs

    /**
     * Selects the tab at the position; an already selected tab stays as it is.
     */
    public static void selectTab(TabLayout tabLayout, int position) {
        // getTabAt gives null for a position outside the tabs, which leaves the selection
        // unchanged.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null && !tab.isSelected()) {
            // Skipping an already selected tab keeps listeners from getting a reselection call.
            tab.select();
        }
    }

    /**
     * Shows the title of the tab at the position in bold and the other titles in the normal style.
     */
    public static void updateTabs(TabLayout tabLayout, int position) {
        if (tabLayout.getChildCount() == 0) {
            return;
        }
        // The first child of the TabLayout holds one view per tab in tab order, so i matches the
        // tab position.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            if (tabView instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) tabView;
                for (int j = 0; j < group.getChildCount(); j++) {
                    View child = group.getChildAt(j);
                    // Only direct TextView children of each tab view are styled; text nested
                    // deeper keeps its typeface, and an out-of-range position leaves every title
                    // normal.
                    if (child instanceof TextView) {
                        ((TextView) child).setTypeface(null, i == position
                                ? Typeface.BOLD : Typeface.NORMAL);
                    }
                }
            }
        }
    }

    // endregion
}
