/*
 * Stand-in for the Google Analytics campaign receiver (play-services-analytics 16.x), which no
 * package registry serves: Google Analytics is not rebuilt here, so the install referrer is
 * dropped.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    public CampaignTrackingReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
