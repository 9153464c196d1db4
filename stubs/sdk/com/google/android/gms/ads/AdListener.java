/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no package registry serves: the ad
 * callbacks, empty by default as in the SDK.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
