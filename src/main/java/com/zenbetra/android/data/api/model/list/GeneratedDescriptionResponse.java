/*
 * VentureResponse carrying a GeneratedDescription as its data; the constructor passes the success
 * flag, data and messages unchanged to the superclass.
 */
package com.zenbetra.android.data.api.model.list;

import com.zenbetra.android.data.api.model.VentureResponse;

@SuppressWarnings("unused")
public class GeneratedDescriptionResponse extends VentureResponse<GeneratedDescription> {

    public GeneratedDescriptionResponse(boolean success, GeneratedDescription data,
            Messages message) {
        super(success, data, message);
    }
}
