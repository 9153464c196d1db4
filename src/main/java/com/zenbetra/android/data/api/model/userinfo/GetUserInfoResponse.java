/*
 * Response wrapper whose payload is a UserInfo; the success flag, payload and messages go
 * unchanged to VentureResponse.
 */
package com.zenbetra.android.data.api.model.userinfo;

import com.zenbetra.android.data.api.model.VentureResponse;

public class GetUserInfoResponse extends VentureResponse<UserInfo> {

    public GetUserInfoResponse(boolean success, UserInfo data, VentureResponse.Messages messages) {
        super(success, data, messages);
    }
}
