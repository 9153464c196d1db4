/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no package registry serves: a banner
 * view that shows nothing and loads no ad (there is no ad server here).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Never loading: a request ends at once without an ad.
     */
    public boolean isLoading() {
        return false;
    }

    /**
     * Empty: unlike the SDK, no load happens and nothing reports back.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
