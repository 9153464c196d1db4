/*
 * Subclasses update.net.otp.OtpApiClient under a nested name; it passes the service through and
 * adds nothing.
 */
package com.zenbetra.android.update.net;

import com.zenbetra.android.data.api.VentureService;

/**
 * The one-time code check as the seller phone screen names it. Its OtpApiClient is the one client
 * of update.net.otp, under this name.
 */
public interface OtpApiContract {

    class OtpApiClient extends com.zenbetra.android.update.net.otp.OtpApiClient {

        public OtpApiClient(VentureService ventureService) {
            super(ventureService);
        }
    }
}
