/*
 * Response whose payload is MyMessages; the constructor hands the success flag, payload and
 * Messages unchanged to VentureResponse.
 */
package com.zenbetra.android.data.api.model.mymessages;

import com.zenbetra.android.data.api.model.VentureResponse;

public class MyMessagesResponse extends VentureResponse<MyMessages> {

    public MyMessagesResponse(
            final boolean success,
            final MyMessages myMessages,
            final Messages messages
    ) {
        super(success, myMessages, messages);
    }
}
