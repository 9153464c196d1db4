/*
 * Event naming how the session started; source is fixed at construction, and EventSource lists the
 * three ways: auto login, a normal login or a registration.
 */
package com.zenbetra.android.misc.events;

/**
 * Posted when a user session started, with how it started.
 */
public class LoggedInSessionStartedEvent {

    public enum EventSource {
        AUTO_LOGIN, DEFAULT_LOGIN, REGISTRATION
    }

    private final EventSource source;

    public LoggedInSessionStartedEvent(EventSource source) {
        this.source = source;
    }

    public EventSource getSource() {
        return source;
    }
}
