/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no package registry serves: a request
 * that no ad server ever answers.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    /**
     * The error code an AdListener gets when no ad is available.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * The ID is dropped here; the SDK serves test ads to that device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
