/*
 * Handles the install referrer broadcast in three steps on the same intent. First the Adjust
 * receiver gets it. Then the referrer extra is parsed into key/value pairs, and any utm_source,
 * utm_medium and utm_campaign values are saved to the shared referrer preferences. Last, the
 * Google Analytics campaign receiver gets it. The referred flag is set whenever the referrer
 * string is non-empty, even when it has none of the three UTM keys.
 */
package com.zenbetra.android.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.zenbetra.android.data.prefs.ReferrerPrefs;
import com.zenbetra.android.util.StringUtils;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the install referrer broadcast, stores its UTM parameters and forwards it
 * to Adjust and Google Analytics.
 */
public class InstallReceiver
        extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AdjustReferrerReceiver adjustReferrer = new AdjustReferrerReceiver();
        // Adjust gets the broadcast before any parsing, so it still receives the intent when the
        // extras or the referrer are missing.
        adjustReferrer.onReceive(context, intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String referrer = extras.getString("referrer");
            if (!StringUtils.isEmpty(referrer)) {
                Map<String, String> params = parseReferrerParams(referrer);
                ReferrerPrefs prefs = ReferrerPrefs.getInstance();
                // A key absent from this referrer leaves any earlier stored value as it was rather
                // than clearing it.
                if (params.containsKey("utm_source")) {
                    String utmSource = params.get("utm_source");
                    prefs.getSourcePref().set(utmSource);
                }
                if (params.containsKey("utm_medium")) {
                    String utmMedium = params.get("utm_medium");
                    prefs.getMediumPref().set(utmMedium);
                }
                if (params.containsKey("utm_campaign")) {
                    String utmCampaign = params.get("utm_campaign");
                    prefs.getCampaignPref().set(utmCampaign);
                }
                prefs.getReferredPref().set(true);
            }
        }
        //Google Analytics!
        CampaignTrackingReceiver gaReferrer = new CampaignTrackingReceiver();
        gaReferrer.onReceive(context, intent);
    }


    /**
     * Splits on '&', then splits each piece on '='. Only the text between the first and second '='
     * is kept as the value, and nothing is URL-decoded. For "utm_source=a&utm_medium" the map
     * holds utm_source mapped to "a" and utm_medium mapped to the empty string. A repeated key
     * keeps the last occurrence, because HashMap.put overwrites.
     */
    private static Map<String, String> parseReferrerParams(String referrer) {
        String[] params = referrer.split("&");
        Map<String, String> map = new HashMap<>();
        for (String param : params) {
            String[] keyValue = param.split("=");
            String key = "";
            String value = "";
            if (keyValue.length > 0) {
                key = keyValue[0];
                if (keyValue.length > 1) {
                    value = keyValue[1];
                }
                map.put(key, value);
            }
            map.put(key, value);
        }
        return map;
    }
}
