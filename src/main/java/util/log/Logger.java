/*
 * Static pass-throughs to Timber with no state of their own. The error and logError overloads with
 * varargs hand the message and arguments to Timber.e unchanged. The remaining methods log a single
 * plain message at the error, debug or info level.
 */
package util.log;

import timber.log.Timber;

/**
 * The app's one logger: every call is forwarded to Timber, which sends it to the planted trees.
 */
public final class Logger {

    private Logger() {
    }

    public static void error(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    /**
     * The message comes first here, but the call that reaches Timber.e is the same throwable-first
     * one.
     */
    public static void error(String message, Throwable t) {
        Timber.e(t, message);
    }

    public static void logError(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void logException(Throwable t, String message) {
        Timber.e(t, message);
    }

    public static void debug(String message) {
        Timber.d(message);
    }

    public static void d(String message) {
        Timber.d(message);
    }

    public static void info(String message) {
        Timber.i(message);
    }
}
