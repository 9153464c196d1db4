package com.zenbetra.android.misc.session;

/**
 * API for getting session-related information.
 *
 */
interface Session {

    /**
     * Returns the session token.
     *
     * @return session token.
     */
    String getToken();
}
