/*
 * Sign-in payload wrapping the signed-in user's details.
 */
package com.zenbetra.android.data.api.model.signin;

public class SignInData {
    public final UserConfig user;

    public SignInData(UserConfig user) {
        this.user = user;
    }
}
