/*
 * Stand-in for Google Mobile Ads (play-services-ads, DoubleClick), which no package registry
 * serves: a request that no ad server ever answers.
 */
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {

        /**
         * Dropped here; the SDK sends it as targeting.
         */
        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
