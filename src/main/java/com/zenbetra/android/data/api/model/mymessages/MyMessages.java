/*
 * Wraps the list of Message objects, keeping the caller's list reference as is.
 */
package com.zenbetra.android.data.api.model.mymessages;

import java.util.List;

public class MyMessages {

    public final List<Message> messages;

    public MyMessages(final List<Message> messages) {
        this.messages = messages;
    }
}
