/*
 * A two-value enum with no fields or methods of its own.
 */
package com.zenbetra.android.update.createlisting;

/**
 * Which of the two sign-in screens a flow shows: the login form or the registration form.
 */
public enum AuthState {
    LOGIN,
    REGISTRATION
}
