/*
 * Stand-in for the listing creation timing tracker: it only fed an outside analytics service,
 * which is not rebuilt here. Every method records nothing.
 */
package com.zenbetra.android.update.tracking;

import java.util.concurrent.TimeUnit;

/**
 * Callers may call these methods in any order and any number of times. The sku, outcome, index and
 * time arguments are accepted and ignored, since every body is empty.
 */
public class ListingCreationTracking {

    public void trackCreationStarted() {
    }

    public void trackFirstScreen() {
    }

    public void trackSecondScreen() {
    }

    public void trackThirdScreen() {
    }

    public void trackFourthScreen() {
    }

    public void trackAuthScreen() {
    }

    public void trackPublishScreen() {
    }

    public void trackListingCreation(String sku, boolean success, long time, TimeUnit unit) {
    }

    public void trackPublishResult(String sku, boolean success, long time, TimeUnit unit) {
    }

    public void recordResult(String sku, boolean success, int index, long time, TimeUnit unit) {
    }
}
