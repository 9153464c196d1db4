/*
 * Stand-in for the Adjust SDK (attribution tracking), which no package registry serves: the
 * Adjust service is not rebuilt here, so opened deep links are not reported.
 */
package com.adjust.sdk;

import android.net.Uri;

public class Adjust {

    public static void appWillOpenUrl(Uri url) {
    }
}
