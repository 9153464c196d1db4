/*
 * Stand-in for the Adjust SDK's install referrer receiver, which no package registry serves: the
 * Adjust service is not rebuilt here, so the referrer is dropped.
 */
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdjustReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
