/*
 * Turns an incoming data Uri into a target screen, an optional url path, language and country
 * codes, a request source and an optional referrer map, and carries the result between components
 * as a Parcelable. fromDataUri handles the deeplink and braze schemes and returns null for a null
 * Uri, any other scheme, or a deeplink with no path segments. getDefault and inventoryRequest
 * build requests from CountryManager's current language and country instead of from a Uri.
 */
package com.zenbetra.android.misc.navigation;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.Language;
import com.zenbetra.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NavigationRequest implements Parcelable {
    public enum ScreenType {
        HOME,
        CATALOG,
        MY_INVENTORY,
        CONTACT_US,
        CREATE_LISTING,
        CREATE,
        LOGIN,
        PARKED_VEHICLES,
        SAVED_SEARCHES,
        VEHICLE_DETAIL,
        LEADS
    }

    public enum RequestSource {
        DEEP_LINK,
        PUSH_NOTIFICATION,
        LOCAL_NOTIFICATION,
        UNSPECIFIED
    }

    public static final String INTENT_KEY = "navigation_request";
    public static final String ACTION_LOCAL_PUSH = "local_push";
    /**
     * All fields are final and set only by the private constructors, so a request does not change
     * after it is created.
     */
    private final ScreenType screenType;
    private final String url;
    private final String languageIso2Code;
    private final String countryIso2Code;
    private final RequestSource requestSource;
    /**
     * Holds the braze query parameters for catalog links and is null for every other request built
     * here.
     */
    private final HashMap referrer;

    private NavigationRequest(ScreenType type, String url, String language, String country, RequestSource requestSource, HashMap<String, String> referrer) {
        screenType = type;
        this.url = url;
        this.languageIso2Code = language;
        this.countryIso2Code = country;
        this.requestSource = requestSource;
        this.referrer = referrer;
    }

    private static NavigationRequest getDefault() {
        ScreenType type = ScreenType.HOME;
        // Either code is null when CountryManager has no current language or country.
        Language language = CountryManager.getCurrentLanguage();
        String lan = (language != null) ? language.getIso2Code() : null;
        Country country = CountryManager.getCurrentCountry();
        String cou = (country != null) ? country.getIso2Code() : null;
        return new NavigationRequest(type, null, lan, cou, RequestSource.UNSPECIFIED, null);
    }

    public static NavigationRequest inventoryRequest() {
        NavigationRequest defaultRequest = getDefault();
        return new NavigationRequest(ScreenType.MY_INVENTORY, null, defaultRequest.getLanguageIso2Code(), defaultRequest.getCountryIso2Code(), RequestSource.LOCAL_NOTIFICATION, null);
    }

    public static NavigationRequest fromDataUri(Uri data) {
        if (data == null) {
            return null;

        } else if (data.getScheme().equalsIgnoreCase("deeplink")) {
            String domainName = data.getHost();

            domainName = domainName.toLowerCase(Locale.ROOT);
            List<String> paths = data.getPathSegments();

            if (paths == null || paths.size() == 0) {
                return null;

            } else {
                // The first segment is always taken as the language and the lowercased host
                // becomes the country code; with a single segment the request opens HOME,
                // otherwise the second segment picks the screen.
                ScreenType screenType = ScreenType.HOME;
                String url = null;
                String language = paths.get(0).toLowerCase(Locale.ROOT);

                if (paths.size() > 1) {
                    String subPath = paths.get(1);

                    if (subPath.equalsIgnoreCase("listing")) {
                        screenType = ScreenType.CREATE_LISTING;

                    } else if (subPath.equalsIgnoreCase("product")) {
                        screenType = ScreenType.VEHICLE_DETAIL;
                        List<String> pathsList = new ArrayList<>(paths);

                        // Example: segments [EN, product, abc] give language "en"; removing "en"
                        // fails, so "EN" is removed instead, the host is removed if it appears as
                        // a segment, remove(0) drops "product", and url becomes "abc".
                        if (!pathsList.remove(language)) {
                            pathsList.remove(language.toUpperCase(Locale.getDefault()));
                        }

                        pathsList.remove(domainName);
                        pathsList.remove(0);

                        if (pathsList.size() > 0) {
                            url = "";
                            url += pathsList.get(0);
                        }

                    } else if (subPath.equalsIgnoreCase("contact")) {
                        screenType = ScreenType.CONTACT_US;

                    } else if (subPath.equalsIgnoreCase("journal")) {

                    } else {
                        // Every other second segment, apart from journal, which leaves HOME, is
                        // read as a catalog path: for [en, cars, bmw] with a host not among them,
                        // removing the language leaves [cars, bmw], buildURL gives "/cars/bmw/",
                        // and the screen becomes CATALOG; if nothing remains, buildURL returns
                        // null and HOME stays.
                        List<String> pathsList = new ArrayList<>(paths);
                        pathsList.remove(language);
                        pathsList.remove(domainName);
                        url = buildURL(pathsList);

                        if (!TextUtils.isEmpty(url))
                            screenType = ScreenType.CATALOG;
                    }
                }

                return new NavigationRequest(screenType, url, language, domainName, RequestSource.DEEP_LINK, null);
            }

        } else if (data.getScheme().equalsIgnoreCase("braze")) {
            ScreenType screenType = ScreenType.HOME;
            String url = null;
            HashMap referrer = null;
            // A non-empty leadType query parameter selects LEADS and skips path handling, leaving
            // url and referrer null.
            String leadType = data.getQueryParameter("leadType");
            if (!TextUtils.isEmpty(leadType)) {
                screenType = ScreenType.LEADS;

            } else {
                List<String> paths = data.getPathSegments();

                if (paths.size() > 1) {
                    String subPath = paths.get(0);
                    if (subPath.equalsIgnoreCase("catalog")) {
                        screenType = ScreenType.CATALOG;
                        List<String> pathsList = new ArrayList<>(paths);
                        pathsList.remove("catalog");
                        url = buildURL(pathsList);
                        referrer = StringUtils.getQueryParameters(data.toString());
                    }
                }
            }

            // Push requests carry no language or country code.
            return new NavigationRequest(screenType, url, null, null, RequestSource.PUSH_NOTIFICATION, referrer);

        } else {
            return null;
        }
    }

    /**
     * Adds a slash before the first segment and after every segment, e.g. [a, b] gives "/a/b/"; an
     * empty list gives null rather than "/".
     */
    private static String buildURL(List<String> paths) {
        String url = null;
        if (paths.size() > 0) {
            StringBuilder newUrl = new StringBuilder();
            newUrl.append("/");
            for (String path : paths) {
                newUrl.append(path);
                newUrl.append("/");
            }
            url = newUrl.toString();
        }
        return url;
    }

    public ScreenType getScreenType() {
        return screenType;
    }

    public String getUrl() {
        return url;
    }

    public String getLanguageIso2Code() {
        return languageIso2Code;
    }

    public String getCountryIso2Code() {
        return countryIso2Code;
    }

    public RequestSource getRequestSource() {
        return requestSource;
    }

    public HashMap getReferrer() {
        return referrer;
    }

    @Override
    public String toString() {
        return "NavigationRequest{" +
                "screenType=" + screenType +
                ", url='" + url + '\'' +
                ", languageIso2Code='" + languageIso2Code + '\'' +
                ", countryIso2Code='" + countryIso2Code + '\'' +
                ", requestSource=" + requestSource +
                '}';
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; changing one side alone would
     * misread every field after the change.
     */
    private NavigationRequest(Parcel in) {
        screenType = (ScreenType) in.readValue(ScreenType.class.getClassLoader());
        url = in.readString();
        languageIso2Code = in.readString();
        countryIso2Code = in.readString();
        requestSource = (RequestSource) in.readValue(RequestSource.class.getClassLoader());
        referrer = in.readHashMap(String.class.getClassLoader());
    }

    public static final Creator<NavigationRequest> CREATOR = new Creator<NavigationRequest>() {
        @Override
        public NavigationRequest createFromParcel(Parcel in) {
            return new NavigationRequest(in);
        }

        @Override
        public NavigationRequest[] newArray(int size) {
            return new NavigationRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(screenType);
        dest.writeString(url);
        dest.writeString(languageIso2Code);
        dest.writeString(countryIso2Code);
        dest.writeValue(requestSource);
        dest.writeMap(referrer);
    }
}
