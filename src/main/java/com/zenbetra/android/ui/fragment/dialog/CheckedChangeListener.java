/*
 * Both callbacks default to empty bodies, so an implementer overrides only the one its adapter
 * calls.
 */
package com.zenbetra.android.ui.fragment.dialog;

/**
 * Told by a multi-select list adapter when the check box of a row changes. The dialogs implement
 * one of the two names; the other stays a no-op.
 */
public interface CheckedChangeListener {

    default void onItemChecked(int position, boolean checked) {
    }

    default void onItemCheckedChanged(int position, boolean checked) {
    }
}
