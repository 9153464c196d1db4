/*
 * Static device checks plus a flag lookup. The network and call methods each reduce to one call,
 * ConnectivityHelper.isConnected or the telephony feature check, with several aliases apiece.
 * Flags are found by building a drawable name from an ISO code and asking the resources for it by
 * name. The lookup falls back from the language flag to the country flag and then to a placeholder
 * drawable.
 */
package com.zenbetra.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zenbetra.android.R;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.Language;

import java.util.Locale;

/**
 * What the device can do: network, phone calls, e-mail; and the flag images of the countries and
 * languages (drawables named "flag_" + iso2 code).
 */
public final class NetworkUtils {

    private static final String FLAG_PREFIX = "flag_";

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return ConnectivityHelper.isConnected(context);
    }

    public static boolean isConnected(Context context) {
        return ConnectivityHelper.isConnected(context);
    }

    /**
     * True when the device has telephony, so a dialled number can be called.
     */
    public static boolean isCallSupported(Context context) {
        // Only the telephony hardware feature is checked, not any call permission.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean canPlaceCalls(Context context) {
        return isCallSupported(context);
    }

    public static boolean canMakeCalls(Context context) {
        return isCallSupported(context);
    }

    /**
     * True when an app can take a "mailto:" intent.
     */
    public static boolean canSendEmails(Context context) {
        // Only resolution is tested; no intent is started.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // resolveActivity gives null when no installed activity handles the intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * The country's flag; the placeholder when there is no drawable for it.
     */
    public static int getFlagResId(Context context, Country country) {
        int resId = getFlagDrawable(context, country.getIso2Code());
        // getIdentifier gives 0 for a name with no resource, which is what selects the
        // placeholder.
        return resId != 0 ? resId : R.drawable.ic_flag_placeholder;
    }

    /**
     * The language's flag; the country's flag when there is no drawable for the language.
     */
    public static int getFlagResourceId(Context context, Language language, Country country) {
        int resId = getFlagDrawable(context, language.getIso2Code());
        // The lookup order is the language flag, then the country flag, then the placeholder.
        return resId != 0 ? resId : getFlagResId(context, country);
    }

    private static int getFlagDrawable(Context context, String iso2Code) {
        // A null code counts as not found.
        if (iso2Code == null) {
            return 0;
        }
        // An iso2 code "DE" looks up the drawable "flag_de". Locale.US keeps the lowercasing free
        // of locale-specific rules such as the Turkish dotless i.
        return context.getResources().getIdentifier(FLAG_PREFIX + iso2Code.toLowerCase(Locale.US),
                "drawable", context.getPackageName());
    }
}
