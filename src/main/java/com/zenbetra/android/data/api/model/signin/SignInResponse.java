/*
 * Sign-in response envelope. The user payload and generic messages go to VentureResponse, while
 * the parsed sign-in messages are kept alongside in signInMessages.
 */
package com.zenbetra.android.data.api.model.signin;

import com.zenbetra.android.data.api.model.VentureResponse;

public class SignInResponse extends VentureResponse<SignInData>{
    public final SignInMessages signInMessages;

    public SignInResponse(boolean success, SignInData data, VentureResponse.Messages messages, SignInMessages signInMessages) {
        super(success, data, messages);
        this.signInMessages = signInMessages;
    }
}
