/*
 * A Timber tree that forwards info, warning and error messages to the Crashlytics log, prefixing
 * warnings with "WARN: " and errors with "ERROR: ".
 */
package com.zenbetra.android.misc.logging;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class CrashlyticsTree extends Timber.Tree {

    @Override
    public void i(String message, Object... args) {
        this.logMessage(message, args);
    }

    @Override
    public void i(Throwable t, String message, Object... args) {
        this.logMessage(message, args);
    }

    @Override
    public void w(String message, Object... args) {
        this.logMessage("WARN: " + message, args);
    }

    @Override
    public void w(Throwable t, String message, Object... args) {
        this.logMessage("WARN: " + message, args);
    }

    @Override
    public void e(String message, Object... args) {
        this.logMessage("ERROR: " + message, args);
    }

    @Override
    public void e(Throwable t, String message, Object... args) {
        // Only the error overload that takes a Throwable also reports the throwable itself; the
        // info and warning overloads log just the message.
        this.logMessage("ERROR: " + message, args);
        Crashlytics.logException(t);
    }

    /**
     * Left empty, so any Timber call not overridden above, such as d or v, reaches this and
     * records nothing.
     */
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
    }

    private void logMessage(String message, Object... args) {
        // Args are applied with String.format only when present; a message with no args is
        // logged as is.
        Crashlytics.log(args == null || args.length == 0 ? message : String.format(message, args));
    }
}
