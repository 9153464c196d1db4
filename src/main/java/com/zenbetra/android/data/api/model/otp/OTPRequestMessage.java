package com.zenbetra.android.data.api.model.otp;

/**
 * Declares no fields, so deserialization keeps no payload content.
 */
public class OTPRequestMessage {
}
