/*
 * VentureResponse whose data is a FormConfig; the constructor passes the success flag, data and
 * messages unchanged to the superclass.
 */
package com.zenbetra.android.data.api.model.list;

import com.zenbetra.android.data.api.model.VentureResponse;

@SuppressWarnings("unused")
public class FormConfigResponse extends VentureResponse<FormConfig> {

    public FormConfigResponse(boolean success, FormConfig data, Messages messages) {
        super(success, data, messages);
    }
}
