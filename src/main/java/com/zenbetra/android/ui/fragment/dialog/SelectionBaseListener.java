package com.zenbetra.android.ui.fragment.dialog;

/**
 * Common parent of the selection dialogs' host listeners. The dialogs report a cancel under
 * different names, so each is a no-op here and a host overrides only the one its dialog calls.
 */
public interface SelectionBaseListener {

    /**
     * Called by the brand and make dialogs when they are closed without a choice.
     */
    default void onCancelled() {
    }

    /**
     * Called by the comparable attribute, condition and dealer type dialogs on cancel.
     */
    default void onSelectionCancelled() {
    }

    /**
     * Called by the phone number, sort action and colour dialogs on cancel.
     */
    default void onSelectionCanceled() {
    }

    /**
     * Called by the fuel type and status dialogs on cancel.
     */
    default void onDismiss() {
    }
}
