/*
 * Holds the three custom message texts. SerializedName maps the snake_case JSON keys onto the
 * title and confirmation fields, while message is matched by its field name.
 */
package com.zenbetra.android.data.api.model.bobsettings;

import com.google.gson.annotations.SerializedName;

public class CustomMessage {

    @SerializedName("message_title")
    private String messageTitle;
    private String message;
    @SerializedName("message_confirmation")
    private String messageConfirmation;

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageConfirmation() {
        return messageConfirmation;
    }
}
